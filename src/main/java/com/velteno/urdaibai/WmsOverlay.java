/*
 * Draws a semi-transparent WMS map image over the visible part of a MapView. On each draw call,
 * the canvas's top-left and bottom-right pixels are converted to geographic points. A GetMap
 * request is built whose bounding box spans those points in EPSG:4326 degrees, at exactly the
 * canvas size. The response is downloaded and decoded into a Bitmap, then painted at the canvas
 * origin. The download runs inside draw on every call, and nothing is cached between calls.
 */
package com.velteno.urdaibai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class WmsOverlay extends Overlay {
    public static String TAG = "Mixare";

    public WmsOverlay() {
    }

    @Override
    public void draw(Canvas canvas, MapView mapv, boolean shadow) {
        super.draw(canvas, mapv, shadow);

        // corners[0] is the point under the top-left pixel and corners[1] the point under the
        // bottom-right one; loadMap depends on this order when building the bounding box.
        GeoPoint[] corners = getCornerCoordinates(mapv.getProjection(), canvas);

        Bitmap image = loadMap(canvas.getWidth(), canvas.getHeight(), corners[0], corners[1]);
        Paint paint = new Paint();
        // 0x88 is 136 of 255, about 53% opaque, so the base map stays visible under the WMS layer.
        paint.setAlpha(0x88);
        // The WMS request may fail and leave no image to draw
        if (image != null) {
            // Drawn at (0,0) without scaling: the image was requested at the canvas's width and
            // height for the on-screen corners, so it lines up pixel for pixel.
            canvas.drawBitmap(image, 0, 0, paint);
        }

    }

    public Bitmap loadMap(int width, int height, GeoPoint p1, GeoPoint p2) {

        URL url = null;
        try {

            // The bbox is minLon,minLat,maxLon,maxLat: west from p1, south from p2, east from p2,
            // north from p1. For example, p1 = (43.40, -2.70) and p2 = (43.30, -2.60) give
            // bbox=-2.7,43.3,-2.6,43.4.
            url = new URL(
                    "http://www.cartociudad.es/wms/CARTOCIUDAD/CARTOCIUDAD?LAYERS=DivisionTerritorial,FondoUrbano,Vial,Portal,Toponimo,SeccionCensal,CodigoPostal&request=GetMap&transparent=true&format=image/png&exceptions=application/vnd.ogc.se_xml&bbox="
                            + longitude(p1)
                            + ","
                            + latitude(p2)
                            + ","
                            + longitude(p2) + "," + latitude(p1)
                            + "&srs=EPSG:4326&width=" + width + "&height=" + height);
        } catch (MalformedURLException e) {
            Log.w(TAG, e.getMessage());
        }
        InputStream is = null;
        try {
            is = url.openStream();
        } catch (IOException e) {
            Log.w(TAG, "****************** Error en WmsOverlay: " + e.getMessage());
        }
        Bitmap bm = BitmapFactory.decodeStream(is);
        try {
            if (is != null)
                is.close();
        } catch (IOException ignored) {}
        return bm;

    }

    private float longitude(GeoPoint p) {
        // GeoPoint stores microdegrees, so -2700000 / 1E6 gives -2.7 degrees.
        return (float) (p.getLongitudeE6() / 1E6);
    }

    private float latitude(GeoPoint p) {
        return (float) (p.getLatitudeE6() / 1E6);
    }

    private GeoPoint[] getCornerCoordinates(Projection projection, Canvas canvas) {
        GeoPoint[] corners = new GeoPoint[2];
        corners[0] = projection.fromPixels(0, 0);
        // Minus one picks the last pixel that lies inside the canvas, not the first one past its
        // edge.
        corners[1] = projection.fromPixels(canvas.getWidth() - 1, canvas.getHeight() - 1);
        return corners;
    }

}
