/*
 * Draws on-screen guidance for a route made of POILine points. The points are sorted by id once,
 * and distMarkers precomputes their distances along the route. Each update picks the point the
 * user is nearest to, plus its next and previous neighbours. draw then measures the straight-line
 * distance from the current location to that nearest point. Under 200 metres it draws arrows
 * chosen by the point's getiDobleSentido value; otherwise it draws one yellow arrow there, and
 * each arrow drawn gets a label from a drawText method that shares the inherited textBlock and
 * txtLab objects, so update must run before draw.
 */
package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.location.Location;

import com.velteno.urdaibai.DataView;
import com.velteno.urdaibai.IdeAR;
import com.velteno.urdaibai.MixContext;
import com.velteno.urdaibai.R;
import com.velteno.urdaibai.gui.PaintScreen;
import com.velteno.urdaibai.gui.TextObj;
import com.velteno.urdaibai.utils.ComparadorIds;
import com.velteno.urdaibai.utils.MixUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Sirve para generar una línea con el itinerario
 */
public class NavigationItinerarioMarker extends Marker {

	/**
	 * Static, so it is shared by every instance and replaced from IdeAR.dataView each time one is
	 * constructed.
	 */
	private static DataView dataView;
	/**
	 * Taken from the DataView; it supplies the current location and the app resources used for
	 * strings and icons.
	 */
	private MixContext mixContext;
	/**
	 * One row per sorted marker, filled by distMarkers: [0] the index, [1] metres along the route
	 * from the first marker, [2] metres left to the last marker.
	 */
	private float[][] fDist;
	/**
	 * Index of the marker after the nearest one, or the nearest itself when it is the last; the
	 * blue arrow and its label are placed there.
	 */
	private int iMarkerAngleBlue;
	/**
	 * Index of the marker before the nearest one, or the nearest itself when it is the first; the
	 * red arrow and its label are placed there.
	 */
	private int iMarkerAngleRed;
	/**
	 * Index of the marker nearest to the user, chosen in update; it is -1 until update has run,
	 * and drawArrow indexes the list with it.
	 */
	private int iMarker;
	private String strTipo = "line";
	

	
	/**
	 * Route points, sorted by id in the constructor; this is the caller's list itself, so the sort
	 * reorders it for the caller too.
	 */
	private ArrayList<POILine> markers;
	/**
	 * Value handed back by getMaxObjects.
	 */
	public static final int MAX_OBJECTS = 5000;
	
	/**
	 * Uses the first element for the base Marker's title, position, URL and source, so an empty
	 * list throws IndexOutOfBoundsException before anything else runs.
	 */
	public NavigationItinerarioMarker (ArrayList<POILine> markers){
			super(markers.get(0).getTitle()+"Navigation", markers.get(0).mGeoLoc.getLatitude(), markers.get(0).mGeoLoc.getLongitude(), 0, markers.get(0).getURL(), markers.get(0).datasource);
		dataView = IdeAR.dataView;
		mixContext = dataView.getContext();		
		this.markers = markers;
		// Sorting must come before distMarkers, because the accumulated distances follow list
		// order and every index used later refers to this sorted order.
		Collections.sort(this.markers, new ComparadorIds()); //ordenar el array por el id que se ha incluido		
		fDist = this.distMarkers();
		iMarkerAngleBlue=-1;
		iMarkerAngleRed=-1;
		iMarker=-1;
	}

	@Override
	public void update(Location curGPSFix) {
		// Start value for the minimum search: if no marker reports a distance below 999999,
		// iMarker keeps its previous value, which is -1 on the first call.
		double dDist = 999999; //distancia muy alta para luego ir descartándolas en base a ella
		for (int i=0; i<markers.size();i++){
			// Strict comparison, so among equal distances the lowest index wins.
			if (markers.get(i).getDistance() < dDist){
				dDist = markers.get(i).getDistance() ;
				iMarker = i; // Marcamos el que tiene menor distancia al usuario
			}
		}
		// Neighbours are clamped to the list ends. With four markers, nearest 3 gives blue 3 and
		// red 2; nearest 0 gives blue 1 and red 0; a single marker gives 0 for all three.
		if (iMarker != markers.size()-1) iMarkerAngleBlue = iMarker+1;
		else iMarkerAngleBlue = iMarker;			
		if (iMarker != 0) iMarkerAngleRed = iMarker-1;
		else iMarkerAngleRed = iMarker;			
		
		// The nearest search above reads getDistance as each POILine currently reports it, before
		// the base update runs for this marker.
		super.update(curGPSFix);
	}
	
	@Override
	public void draw(PaintScreen dw) {

		// All drawing, labels included, happens in drawArrow.
		this.drawArrow(dw);

	}
	
    /**
     * Draws the guidance shapes and their labels at the markers' screen positions (cMarker), each
     * rotated by the angle MixUtils.getAngle gives between that marker's cMarker and signMarker
     * points. It relies on update having set iMarker and its neighbours.
     */
    public void drawArrow(PaintScreen dw){
		float[] fDistIni = new float[3];
		float fAngle=0;
		double dDistHeyThere=0;
		Path arrow;
		float fSizeScreen;
		float fSize;
		
		// Nothing is drawn while the first marker of the route is not visible, whatever the state
		// of the others.
		if (markers.get(0).isVisible) {
				//Calculo la distancia desde mi posicion a la mas cercana--> Y añado una flecha con esa distancia
				Location.distanceBetween(mixContext.getCurrentLocation().getLatitude(), mixContext.getCurrentLocation().getLongitude(), markers.get(iMarker).getLatitude(), markers.get(iMarker).getLongitude(), fDistIni);
				// fDistIni[0] holds the distance in metres from the current location to the
				// nearest marker; under 200 m the route arrows are drawn, otherwise the yellow
				// far-from-route arrow.
				if (fDistIni[0] < 200) {
					// Branches on the nearest marker's getiDobleSentido: 0 draws a blue arrow at
					// the next marker and a red one at the previous; 1, 2 and 3 each draw one blue
					// shape at the nearest marker; any other value draws nothing.
					if (markers.get(iMarker).getiDobleSentido()==0){// No es de doble sentido
						
						// Rutina para la parte azul
						if (iMarker != markers.size()-1) {
							fAngle = MixUtils.getAngle(markers.get(iMarkerAngleBlue).cMarker.x, markers.get(iMarkerAngleBlue).cMarker.y, markers.get(iMarkerAngleBlue).signMarker.x, markers.get(iMarkerAngleBlue).signMarker.y);
							// Remaining route length from the nearest marker minus the user's
							// distance to it. With legs of 100, 150 and 200 m the remaining column
							// is [450, 350, 200, 0], so nearest index 1 at 30 m shows 350 - 30 =
							// 320 m. A negative result is made positive by Math.abs in
							// drawTextBlock.
							dDistHeyThere = fDist[iMarker][2] - fDistIni[0]; //Distancia respecto el punto de destino
						}
						else{
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							// At the last marker no route is left, so the label shows only the
							// straight-line distance to it.
							dDistHeyThere = fDistIni[0];//Distancia respecto el punto de destino
						}
				        // Sizes scale with screen height: 800 px gives fSizeScreen 81, fSize 54, a
				        // stroke of 8.1, and a 108 by 108 painting box.
				        fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
				        fSize = fSizeScreen / 1.5f;
				        dw.setStrokeWidth(fSizeScreen/10);
				        dw.setFill(false);
				        dw.setColor(Color.BLUE);
				        arrow = new Path();
		                // Single arrow around (0,0): a shaft 2/3 fSize wide from y 0 to fSize, and
		                // a head spanning x -fSize to fSize with its tip at (0, -fSize), so before
		                // rotation it points to the top of the screen.
		                arrow.moveTo(0 - fSize/3, 0 + fSize );
		                arrow.lineTo(0 + fSize/3, 0 + fSize );
		                arrow.lineTo(0 + fSize/3, 0);
		                arrow.lineTo(0 + fSize, 0);
		                arrow.lineTo(0, 0 - fSize);
		                arrow.lineTo(0 - fSize, 0);
		                arrow.lineTo(0 - fSize/3, 0);
		                arrow.close();
		                float xFch = markers.get(iMarkerAngleBlue).cMarker.x; //le situo exactamente en la posicion objetivo
		                float yFch = markers.get(iMarkerAngleBlue).cMarker.y;
		                
		                // Rotated by the getAngle result plus 90 degrees; the label sits 50 units
		                // above and, with blnFechaAzul true, ends at the arrow's x.
		                dw.paintPath(arrow, xFch, yFch, fSize*2 , fSize*2 , fAngle+90, 1);
						this.drawTextBlock(dw, xFch, yFch-50, false, dDistHeyThere,iMarkerAngleBlue, true);
						
						// Rutina para la parte roja
						if (iMarker != 0) {
							fAngle = MixUtils.getAngle(markers.get(iMarkerAngleRed).cMarker.x, markers.get(iMarkerAngleRed).cMarker.y, markers.get(iMarkerAngleRed).signMarker.x, markers.get(iMarkerAngleRed).signMarker.y);
							// Route already covered up to the nearest marker plus the user's
							// distance to it; with the example above, 100 + 30 = 130 m.
							dDistHeyThere = fDist[iMarker][1] + fDistIni[0]; //Distancia para volver
						}
						else{
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							dDistHeyThere = fDistIni[0];//Distancia respecto el punto de destino
						}
						// Same geometry as the blue arrow, drawn in red at the previous marker.
						fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
				        fSize = fSizeScreen / 1.5f;
				        dw.setStrokeWidth(fSizeScreen/10);
				        dw.setFill(false);
				        dw.setColor(Color.RED);
				        arrow = new Path();
		                arrow.moveTo(0 - fSize/3, 0 + fSize );
		                arrow.lineTo(0 + fSize/3, 0 + fSize );
		                arrow.lineTo(0 + fSize/3, 0);
		                arrow.lineTo(0 + fSize, 0);
		                arrow.lineTo(0, 0 - fSize);
		                arrow.lineTo(0 - fSize, 0);
		                arrow.lineTo(0 - fSize/3, 0);
		                arrow.close();
		                xFch = markers.get(iMarkerAngleRed).cMarker.x; //le situo exactamente en la posicion objetivo
		                yFch = markers.get(iMarkerAngleRed).cMarker.y;		                
		                dw.paintPath(arrow, xFch, yFch, fSize*2, fSize*2 , fAngle+90,1);
						// blnInicio true selects red and text_itinerario1; blnFechaAzul false
						// makes the label start at the arrow's x instead of ending there.
						this.drawTextBlock(dw, xFch, yFch-50, true, dDistHeyThere , iMarkerAngleRed, false);

					} else if (markers.get(iMarker).getiDobleSentido()==1){ // Existe doble sentido
				        if (iMarker != markers.size()-1) {
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							dDistHeyThere = fDist[iMarker][2] - fDistIni[0]; //Distancia respecto el punto de destino
						}
						else{
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							dDistHeyThere = fDistIni[0];
						}
				        fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
				        fSize = fSizeScreen / 1.5f;
				        dw.setStrokeWidth(fSizeScreen/10);
				        dw.setFill(false);
				        dw.setColor(Color.BLUE);
				        arrow = new Path();
						// Adds a second head below the shaft with its tip at (0, 2·fSize), so the
						// shape points both ways along its axis.
						arrow.moveTo(0 - fSize/3, 0 + fSize );
				        arrow.lineTo(0 - fSize, 0 + fSize );			
						arrow.lineTo(0, 0 + 2*fSize );
				        arrow.lineTo(0 + fSize, 0 + fSize );
		                arrow.lineTo(0 + fSize/3, 0 + fSize );
		                arrow.lineTo(0 + fSize/3, 0);
		                arrow.lineTo(0 + fSize, 0);
		                arrow.lineTo(0, 0 - fSize);
		                arrow.lineTo(0 - fSize, 0);
		                arrow.lineTo(0 - fSize/3, 0);
		                arrow.close();
		                float xFch = markers.get(iMarker).cMarker.x; //le situo exactamente en la posicion objetivo
		                float yFch = markers.get(iMarker).cMarker.y;
		                dw.paintPath(arrow, xFch , yFch , fSize*2 , fSize*2 , fAngle+90, 1);
						// Label 450 units left of the marker and 50 up; drawTextDobleSentido moves
						// it a further 50 left.
						this.drawTextDobleSentido(dw, xFch-450, yFch-50, iMarker);
					}
					else if (markers.get(iMarker).getiDobleSentido()==2){ // Cambio de sentido
				        if (iMarker != markers.size()-1) {
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							dDistHeyThere = fDist[iMarker][2] - fDistIni[0]; //Distancia respecto el punto de destino
						}
						else{
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							dDistHeyThere = fDistIni[0];
						}
				        fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
				        fSize = fSizeScreen / 1.5f;
				        dw.setStrokeWidth(fSizeScreen/10);
				        dw.setFill(false);
				        dw.setColor(Color.BLUE);
				        arrow = new Path();
				        float x = 0;
				        float y = 0;
				        // x and y hold the marker's screen centre, while the path is built around
				        // (0,0).
				        x = markers.get(iMarker).cMarker.x; y = markers.get(iMarker).cMarker.y; //gaurdo el centro del objeto
						// U-shaped outline: two upward heads with tips at (±fSize, -2/3·fSize),
						// joined by a band between x = ±2/3·fSize and ±4/3·fSize that bends
						// through y = 2·fSize + 2/3·fSize.
						arrow.moveTo(0 - fSize/3, 0 );
						arrow.lineTo(0 - fSize, 0 - fSize*2/3);
						arrow.lineTo(0 - fSize-fSize*2/3, 0 );
						arrow.lineTo(0 - fSize-fSize*1/3, 0 );
						arrow.lineTo(0 - fSize-fSize*1/3, 0 + fSize*2 );
						arrow.lineTo(0 - fSize*2/3, 0 + fSize*2 + fSize*2/3);
						arrow.lineTo(0 + fSize*2/3, 0 + fSize*2 + fSize*2/3);
						arrow.lineTo(0 + fSize + fSize*1/3, 0 + fSize*2);
						arrow.lineTo(0 + fSize + fSize*1/3 , 0);
						arrow.lineTo(0 + fSize + fSize*2/3 , 0);
		                arrow.lineTo(0 + fSize, 0 - fSize*2/3);
		                arrow.lineTo(0 + fSize*1/3, 0);
		                arrow.lineTo(0 + fSize*2/3, 0);
		                arrow.lineTo(0 + fSize*2/3, 0 + fSize*2 - fSize*1/3);
		                arrow.lineTo(0 + fSize*1/3 , 0 + fSize*2);
		                arrow.lineTo(0 - fSize*1/3, 0 + fSize*2 );
		                arrow.lineTo(0 - fSize*2/3, 0 + fSize*2 - fSize*1/3);
		                arrow.lineTo(0 - fSize*2/3, 0);		                
		                arrow.close();
		                // Rotated by getAngle plus 270 degrees, not the 90 used for the single and
		                // double arrows.
		                dw.paintPath(arrow, x , y , fSize*2 , fSize*2 , fAngle+270, 1);
						this.drawTextCambioSentido(dw, x-450, y-50, iMarker);
					} else if (markers.get(iMarker).getiDobleSentido()==3){ // Encuentro con otra ruta
				        if (iMarker != markers.size()-1) {
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							dDistHeyThere = fDist[iMarker][2] - fDistIni[0]; //Distancia respecto el punto de destino
						}
						else{
							fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
							dDistHeyThere = fDistIni[0];
						}
				        fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
				        fSize = fSizeScreen / 1.5f;
				        dw.setStrokeWidth(fSizeScreen/10);
				        dw.setFill(false);
				        dw.setColor(Color.BLUE);
				        arrow = new Path();
				        // x and y stay 0, so the path is built around the origin and placed at the
				        // marker through xFch and yFch.
				        float x = 0;
				        float y = 0;
				        float xFch = markers.get(iMarker).cMarker.x; //gaurdo el centro del objeto
				        float yFch = markers.get(iMarker).cMarker.y;
						// Three-headed outline: heads point right (tip at x = 5/3·fSize), up (tip
						// at y = -5/3·fSize) and left, joined by arms 2/3·fSize wide; close()
						// draws the bottom edge along y = fSize/3 back to the start.
						arrow.moveTo(x + fSize, y + fSize*1/3);
						arrow.lineTo(x + fSize, y + fSize*2/3);
						arrow.lineTo(x + fSize+fSize*2/3, y);
						arrow.lineTo(x + fSize, y-fSize*2/3);
						arrow.lineTo(x + fSize, y-fSize*1/3);
						arrow.lineTo(x + fSize*1/3, y-fSize*1/3);
						arrow.lineTo(x + fSize*1/3, y-fSize);
						arrow.lineTo(x + fSize*2/3, y-fSize);
		                arrow.lineTo(x, y-fSize-fSize*2/3);
		                arrow.lineTo(x-fSize*2/3, y-fSize);
		                arrow.lineTo(x-fSize*1/3, y-fSize);
		                arrow.lineTo(x-fSize*1/3, y-fSize*1/3);
		                arrow.lineTo(x-fSize, y-fSize*1/3);
		                arrow.lineTo(x-fSize, y-fSize*2/3);
		                arrow.lineTo(x-fSize-fSize*2/3, y);		                		                
		                arrow.lineTo(x - fSize, y + fSize*2/3);
		                arrow.lineTo(x - fSize, y + fSize*1/3);		                
		                arrow.close();
		                dw.paintPath(arrow, xFch , yFch , fSize*2 , fSize*2 , fAngle+270, 1);
						// Unlike the other labels this one has no upward shift; drawTextCruce
						// moves it 100 units further left.
						this.drawTextCruce(dw, xFch-450, yFch, iMarker);
					}
				}
				else{// si la distancia es mas grande
        			// Far from the route: the angle comes from the nearest marker and the yellow
        			// arrow is placed on it.
        			fAngle = MixUtils.getAngle(markers.get(iMarker).cMarker.x, markers.get(iMarker).cMarker.y, markers.get(iMarker).signMarker.x, markers.get(iMarker).signMarker.y);
					dDistHeyThere = fDistIni[0];
					fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
			        fSize = fSizeScreen / 1.5f;
			        dw.setStrokeWidth(fSizeScreen/10);
			        dw.setFill(false);
			        dw.setColor(Color.YELLOW);
			        arrow = new Path();
					// Rutina para lejos del itinerario
	                arrow.moveTo(0 - fSize/3, 0 + fSize );
	                arrow.lineTo(0 + fSize/3, 0 + fSize );
	                arrow.lineTo(0 + fSize/3, 0);
	                arrow.lineTo(0 + fSize, 0);
	                arrow.lineTo(0, 0 - fSize);
	                arrow.lineTo(0 - fSize, 0);
	                arrow.lineTo(0 - fSize/3, 0);
	                arrow.close();
	                float xFch = markers.get(iMarker).cMarker.x; //le situo exactamente en la posicion objetivo
	                float yFch = markers.get(iMarker).cMarker.y;
	                
	                dw.paintPath(arrow, xFch, yFch, fSize*2 , fSize*2 , fAngle+90,1);
					// Label 500 units left and 50 up; drawTextLejosItinerario moves it another 100
					// left.
					this.drawTextLejosItinerario(dw, xFch-500, yFch-50, iMarker);
				}
		}
    }
    
    
    /**
     * Builds the distance label for the red and blue arrows into the inherited textBlock, then
     * prepares txtLab from it and paints it with the rotation of the marker at iMarkerAngle.
     * blnInicio picks red with text_itinerario1, otherwise blue with text_itinerario2;
     * blnFechaAzul picks the arrival or departure icon and whether the label ends or starts at x.
     */
    public void drawTextBlock(PaintScreen dw, float x, float y, boolean blnInicio, double dDist, int iMarkerAngle,  boolean blnFechaAzul) {
        int iColor;
        String txtPrueba;
        String txtTexto;
        String textoDistancia;

        float fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
		short ITEM_SEPARATION = 5;

        double dSuperdDist = Math.abs(dDist);
    	// Pattern "@#" keeps one or two significant digits: 320 m prints "320 m", 1234 m prints
    	// "1.2 km" with the locale's decimal sign, and 999 m prints "1000 m" because the unit is
    	// chosen before rounding.
    	DecimalFormat df = new DecimalFormat("@#");
		if (dSuperdDist<1000){//En metros
			textoDistancia = " "+df.format(dSuperdDist)+" m";
		} else {
			dSuperdDist = dSuperdDist/1000;	
			textoDistancia = " "+df.format(dSuperdDist)+" km";
		};

		if (blnInicio){
			txtPrueba = markers.get(0).datasource.getName();
			txtTexto = this.mixContext.getResources().getString(R.string.text_itinerario1);
			iColor = Color.rgb(255, 0, 0);//Pongo el color del itinerario asignado			
		}else{
			txtPrueba = markers.get(0).datasource.getName();
			txtTexto = this.mixContext.getResources().getString(R.string.text_itinerario2);
			iColor = Color.rgb(0, 0, 255);//Pongo el color del itinerario asignado
		};
		
		// Ahora tenemos que poner al final la distancia
        txtTexto=txtTexto + textoDistancia;
        // Line height is a third of fSizeScreen plus the 5-unit separation, and the box is 250
        // units wide. The background set next depends on the inherited distance field of this
        // marker: under 100 a dark grey, otherwise black, both with alpha 128.
        textBlock = new TextObj(txtPrueba, txtTexto,
                Math.round(fSizeScreen / 3) + ITEM_SEPARATION, (0.5f) * 500, dw, underline, iColor,  this.otherBitmap(blnFechaAzul), true);

        // Poniendo los bloques de las cajitas... fondo negro en globales prueba... y borde del color de la ruta
        if (distance < 100)
            textBlock.setBgColor(Color.argb(128, 52, 52, 52));
        else
            textBlock.setBgColor(Color.argb(128, 0, 0, 0));
        // The border takes the arrow's colour so each label matches its arrow.
        textBlock.setBorderColor(iColor);

        float fAngle = MixUtils.getAngle(markers.get(iMarkerAngle).cMarker.x, markers.get(iMarkerAngle).cMarker.y, markers.get(iMarkerAngle).signMarker.x, markers.get(iMarkerAngle).signMarker.y);
        txtLab.prepare(textBlock);
        dw.setFontSize(4.0f);
        dw.setStrokeWidth(1.0f);
        dw.setFill(true);
        // The blue label is right-aligned to x by subtracting its width; the red one starts at x.
        if (blnFechaAzul)dw.paintObj(txtLab, x -txtLab.getWidth(), y, fAngle+90, 1);
        else dw.paintObj(txtLab, x, y, fAngle+90, 1);
    }    
    
   /**
    * Blue label with text_itinerario3 and the generic route icon for the two-way shape, in a
    * 350-unit box with no background colour set here. No font size is set either, so the text uses
    * whatever size dw last had.
    */
   public void drawTextDobleSentido(PaintScreen dw, float x, float y, int iMarkerAngle) {
        int iColor;
        String txtPrueba;
        String txtTexto;

        float fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
		short ITEM_SEPARATION = 5;
               
		txtPrueba = markers.get(0).datasource.getName();
		txtTexto = this.mixContext.getResources().getString(R.string.text_itinerario3);
		iColor = Color.rgb(0, 0, 255);//Pongo el color del itinerario asignado			
		
        textBlock = new TextObj(txtPrueba, txtTexto,
                Math.round(fSizeScreen / 3) + ITEM_SEPARATION, (0.7f) * 500, dw, underline, iColor,  this.otherBitmap(), true);
        textBlock.setBorderColor(iColor);

        float fAngle = MixUtils.getAngle(markers.get(iMarkerAngle).cMarker.x, markers.get(iMarkerAngle).cMarker.y, markers.get(iMarkerAngle).signMarker.x, markers.get(iMarkerAngle).signMarker.y);
        txtLab.prepare(textBlock);
        dw.setStrokeWidth(1.0f);
        dw.setFill(true);
        dw.paintObj(txtLab, x-50 , y, fAngle+90, 1);
    }    
   
   
   /**
    * Same build as drawTextDobleSentido, with text_itinerario4 for the U-shape and a 100-unit
    * shift to the left.
    */
   public void drawTextCambioSentido(PaintScreen dw, float x, float y, int iMarkerAngle) {
       int iColor;
       String txtPrueba;
       String txtTexto;

       float fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
		short ITEM_SEPARATION = 5;
              
		txtPrueba = markers.get(0).datasource.getName();
		txtTexto = this.mixContext.getResources().getString(R.string.text_itinerario4);
		iColor = Color.rgb(0, 0, 255);//Pongo el color del itinerario asignado			
		
       textBlock = new TextObj(txtPrueba, txtTexto,
               Math.round(fSizeScreen / 3) + ITEM_SEPARATION, (0.7f) * 500, dw, underline, iColor,  this.otherBitmap(), true);
       textBlock.setBorderColor(iColor);

       float fAngle = MixUtils.getAngle(markers.get(iMarkerAngle).cMarker.x, markers.get(iMarkerAngle).cMarker.y, markers.get(iMarkerAngle).signMarker.x, markers.get(iMarkerAngle).signMarker.y);
       txtLab.prepare(textBlock);
       dw.setStrokeWidth(1.0f);
       dw.setFill(true);
       dw.paintObj(txtLab, x-100 , y, fAngle+90, 1);
   }    

   /**
    * Label for the three-headed shape with text_itinerario5, shifted 100 units left; the caller
    * applies no vertical offset.
    */
   public void drawTextCruce(PaintScreen dw, float x, float y, int iMarkerAngle) {
       int iColor;
       String txtPrueba;
       String txtTexto;

       float fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
		short ITEM_SEPARATION = 5;
              
		txtPrueba = markers.get(0).datasource.getName();
		txtTexto = this.mixContext.getResources().getString(R.string.text_itinerario5);
		iColor = Color.rgb(0, 0, 255);//Pongo el color del itinerario asignado			
		
       textBlock = new TextObj(txtPrueba, txtTexto,
               Math.round(fSizeScreen / 3) + ITEM_SEPARATION, (0.7f) * 500, dw, underline, iColor,  this.otherBitmap(), true);
       textBlock.setBorderColor(iColor);

       float fAngle = MixUtils.getAngle(markers.get(iMarkerAngle).cMarker.x, markers.get(iMarkerAngle).cMarker.y, markers.get(iMarkerAngle).signMarker.x, markers.get(iMarkerAngle).signMarker.y);
       txtLab.prepare(textBlock);
       dw.setStrokeWidth(1.0f);
       dw.setFill(true);
       dw.paintObj(txtLab, x -100, y, fAngle+90, 1);
   }    
   
   /**
    * Yellow label with text_itinerario6 for the far-from-route arrow; the same colour becomes its
    * border.
    */
   public void drawTextLejosItinerario(PaintScreen dw, float x, float y, int iMarkerAngle) {
       int iColor;
       String txtPrueba;
       String txtTexto;

       float fSizeScreen = Math.round(dw.getHeight() / 10.0f) + 1;
		short ITEM_SEPARATION = 5;
              
		txtPrueba = markers.get(0).datasource.getName();
		txtTexto = this.mixContext.getResources().getString(R.string.text_itinerario6);
		iColor = Color.rgb(255, 255, 0);//Pongo el color del aviso que estamos lejos del itinerario			
		
       textBlock = new TextObj(txtPrueba, txtTexto,
               Math.round(fSizeScreen / 3) + ITEM_SEPARATION, (0.7f) * 500, dw, underline, iColor,  this.otherBitmap(), true);
       textBlock.setBorderColor(iColor);

       float fAngle = MixUtils.getAngle(markers.get(iMarkerAngle).cMarker.x, markers.get(iMarkerAngle).cMarker.y, markers.get(iMarkerAngle).signMarker.x, markers.get(iMarkerAngle).signMarker.y);
       txtLab.prepare(textBlock);
       dw.setStrokeWidth(1.0f);
       dw.setFill(true);
       dw.paintObj(txtLab, x-100 , y, fAngle+90, 1);
   } 

	@Override
	public int getMaxObjects() {
		return MAX_OBJECTS;
	}

	
    /**
     * Icon for drawTextBlock: ico_llegada for the blue label, ico_salida for the red one. The
     * drawable is decoded again on every call.
     */
    public Bitmap otherBitmap(boolean blnAzul) {
        Bitmap icon;
        if (blnAzul) {
        	icon = BitmapFactory.decodeResource(mixContext.getResources(), R.drawable.ico_llegada);
        }
        else {
        	icon = BitmapFactory.decodeResource(mixContext.getResources(), R.drawable.ico_salida);
        }
        return icon;
    }	
    @Override
    public Bitmap otherBitmap() {
    	return BitmapFactory.decodeResource(mixContext.getResources(), R.drawable.ico_itinerario);
    }	
	
	/**
	 * Fills fDist in two passes over the sorted list: forward, summing leg lengths into column 1,
	 * and backward, summing into column 2. Legs of 100, 150 and 200 m give column 1 = [0, 100,
	 * 250, 450] and column 2 = [450, 350, 200, 0]; a single marker gives one row of zeros.
	 */
	public float[][] distMarkers(){
		int i=0;
		float[] fD = new float[3];
		float fAcuIni=0; //Acumulador inicial
		float fAcuFin=0; //Acumulador final
		float[][]fDistAux = new float[this.markers.size()][3];

		// Por cada punto: su índice, la distancia acumulada desde el inicio y la distancia restante hasta el final
		for (i=0;i<this.markers.size();i++){
			fD = new float[3];
			fDistAux[i][0]=i;
			if (i!=0) {
				// Leg from the previous marker, added to the running total; the first row keeps 0.
				Location.distanceBetween(markers.get(i).getLatitude(), markers.get(i).getLongitude(), markers.get(i-1).getLatitude(), markers.get(i-1).getLongitude(), fD);
				fAcuIni = fAcuIni + fD[0];							
			}
			fDistAux[i][1]=fAcuIni;
		}
		for (i=this.markers.size()-1;i>-1;i--){
			fD = new float[3];
			if (i!=this.markers.size()-1) {
				// Leg to the next marker, added to the running total; the last row keeps 0.
				Location.distanceBetween(markers.get(i).getLatitude(), markers.get(i).getLongitude(), markers.get(i+1).getLatitude(), markers.get(i+1).getLongitude(), fD);
				fAcuFin = fAcuFin+ fD[0];							
			}
			fDistAux[i][2]=fAcuFin;
		}
		return fDistAux;
	}

}
