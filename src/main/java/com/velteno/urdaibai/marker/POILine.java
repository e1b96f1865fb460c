package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;

import com.velteno.urdaibai.R;
import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.gui.PaintScreen;

/**
 * A point of a route. Json makes two per point: the "NavMap" one, joined by the LineMarker,
 * carries muestraDist; the "Nav" one (muestraDist 0) feeds NavigationItinerarioMarker. A point
 * draws its etiqueta and distance only when muestraDist is not 0.
 */
public class POILine extends Marker {
	private int muestraDist;
	private String etiqueta;
	private int iOrden;
	private int iDobleSentido;

	/**
	 * id is the order of the point in the route; onMap tells the NavMap copy from the Nav one,
	 * which muestraDist already does.
	 */
	public POILine(String title, double latitude, double longitude, double altitude, String link,
			DataSource datasource, int muestraDist, String etiqueta, int id, boolean onMap, int dobleSentido) {
		super(title, latitude, longitude, altitude, link, datasource);
		this.muestraDist = muestraDist;
		this.etiqueta = etiqueta;
		this.iOrden = id;
		this.iDobleSentido = dobleSentido;
	}

	public int getiOrden() {
		return iOrden;
	}

	/** 0 one way, 1 both ways, 2 turn back, 3 meets another route. */
	public int getiDobleSentido() {
		return iDobleSentido;
	}

	@Override
	public void draw(PaintScreen dw) {
		if (muestraDist != 0)
			drawLabel(dw, etiqueta);
	}

	@Override
	public Bitmap otherBitmap() {
		return decodeIcon(R.drawable.ico_itinerario);
	}
}
