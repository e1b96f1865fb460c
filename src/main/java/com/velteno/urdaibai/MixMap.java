package com.velteno.urdaibai;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.velteno.urdaibai.data.DataHandler;
import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.marker.LineMarker;
import com.velteno.urdaibai.marker.Marker;

import java.util.List;

/**
 * The markers of IdeAR.dataView on a map: my position ("yo") with the radius circle, an item per
 * active point of interest and the line of each route, which stands for the route's own points.
 */
public class MixMap extends MapActivity {

	/** What the map shows; MixListView lists it in mode 3. */
	public static DataHandler dataHandler;
	/** The full marker list, kept by MixListView before a search replaces it. */
	public static List<Marker> originalMarkerList;

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this, "key");
		mapView.setClickable(true);
		mapView.setBuiltInZoomControls(true);
		setContentView(mapView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		addContentView(getLayoutInflater().inflate(R.layout.buttons_map, null), params);

		dataHandler = getDataView().getDataHandler();
		Location fix = getDataView().getContext().getCurrentLocation();
		GeoPoint yo = toGeoPoint(fix.getLatitude(), fix.getLongitude());
		MapController controller = mapView.getController();
		controller.setZoom(15);
		controller.setCenter(yo);

		MixOverlay mixOverlay = new MixOverlay(this, getResources().getDrawable(R.drawable.ico_yo));
		mixOverlay.addOverlay(new OverlayItem(yo, "yo", ""));
		// "yo" never reads its url: the null keeps every url at its item's index.
		mixOverlay.getUrls().add(null);
		for (int i = 0; i < dataHandler.getMarkerCount(); i++) {
			Marker ma = dataHandler.getMarker(i);
			if (ma instanceof LineMarker) {
				LineMarker line = (LineMarker) ma;
				mapView.getOverlays().add(new MyOverlay(line, mapView.getProjection(), line.getColor()));
			} else if (ma.isActive() && ma.getDatasource().getDisplay() != DataSource.DISPLAY.ITINERARIO_MARKER) {
				// MixOverlay draws each item's own BitmapDrawable; its bounds (bottom centre on
				// the point) are where a tap hits it.
				BitmapDrawable icon = new BitmapDrawable(getResources(), ma.otherBitmap());
				int w = icon.getIntrinsicWidth();
				int h = icon.getIntrinsicHeight();
				icon.setBounds(-w / 2, -h, w - w / 2, 0);
				OverlayItem item = new OverlayItem(toGeoPoint(ma.getLatitude(), ma.getLongitude()), ma.getTitle(), "");
				item.setMarker(icon);
				mixOverlay.addOverlay(item);
				mixOverlay.getUrls().add(ma.getURL());
			}
		}
		// Added last, so my position and the points are drawn over the route lines.
		mapView.getOverlays().add(mixOverlay);
	}

	private GeoPoint toGeoPoint(double latitude, double longitude) {
		return new GeoPoint((int) (latitude * 1000000), (int) (longitude * 1000000));
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public DataView getDataView() {
		return IdeAR.dataView;
	}

	public Context getMapContext() {
		return this;
	}

	public MapView getMapView() {
		return mapView;
	}

	/** Shown when "yo", my position, is tapped. */
	public void startPointMsg() {
		Toast.makeText(this, getString(R.string.map_current_location_click), Toast.LENGTH_LONG).show();
	}

	/** The same points as a list (MixListView mode 3, which reads dataHandler). */
	public void goList(View view) {
		MixListView.setList(3);
		Intent intent = new Intent(this, MixListView.class);
		startActivityForResult(intent, 42);
	}
}
