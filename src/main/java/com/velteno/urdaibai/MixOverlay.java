/*
 * Keeps a list of map items, plus a parallel list of action strings, and both draws the items and
 * reacts to taps on them. Each addOverlay call triggers populate, so the base ItemizedOverlay
 * re-reads size and createItem. An item titled "yo" (in any case) is drawn as the user's own spot:
 * an icon plus a translucent circle sized from the data view's radius in kilometres. Other items
 * get their marker bitmap and, above zoom 15, their title. A tap uses the same index into urls to
 * open a web page, a video activity or an audio activity.
 */
package com.velteno.urdaibai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.velteno.urdaibai.utils.MixUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

class MixOverlay extends ItemizedOverlay<OverlayItem> {
	private MixMap mixMap;
	private ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	/**
	 * Entry i holds the action string for overlayItems entry i, and onTap reads both lists by the
	 * same index; a null entry means the tap does nothing. setUrls replaces the whole list.
	 */
	private ArrayList<String> urls;

	protected OverlayItem createItem(int i) {
		return overlayItems.get(i);
	}

	public MixOverlay(MixMap mixMap , Drawable marker) {
		super(boundCenterBottom(marker));

		// populate reads size(), which is 0 here because no item has been added yet; each
		// addOverlay calls it again.
		populate();
		this.mixMap = mixMap;
		urls = new ArrayList<String>();
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

	@Override
	protected boolean onTap(int index) {
		// The "yo" item shows the start-point message in place of any URL action; both sides are
		// upper-cased, so "Yo" and "YO" also match.
		if (overlayItems.get(index).getTitle().toUpperCase().equals(
				"yo".toUpperCase()))
			mixMap.startPointMsg();
		else if (urls.get(index) != null) {
			String url = urls.get(index);
			try {
				// The prefix of the action string picks the action, and MixUtils.parseAction
				// yields the target. For a web page, the language string is appended: a target
				// "ruta" with idioma "ES" loads "ruta-es.html".
				if (url != null && url.startsWith("webpage")) {
					String newUrl = MixUtils.parseAction(url);
					mixMap.getDataView().getContext().loadWebPage(newUrl+"-"+mixMap.getMapContext().getResources().getString(R.string.idioma).toLowerCase()+".html",
							mixMap.getMapContext());
					

				} else if (url != null && url.startsWith("video")) {
					String video = MixUtils.parseAction(url);
					

					Intent intent = new Intent(mixMap.getMapContext(),
							VideoActivity.class);
					intent.putExtra("video", video);
					mixMap.getMapContext().startActivity(intent);
				} else if (url != null && url.startsWith("audio")) {
					String audio = MixUtils.parseAction(url);
					

					Intent intent = new Intent(mixMap.getMapContext(),
							AndroidBuildingMusicPlayerActivity.class);
					intent.putExtra("audio", audio);
					mixMap.getMapContext().startActivity(intent);

				}
			} catch (Exception ex) {
				// Any failure while opening the page or starting the activity is only logged with
				// the action string, and the tap still counts as handled.
				Log.e("MapView", "open " + url);
			}

		}
		// Returns true for every index, including items with no action, so the tap is always
		// reported as consumed.
		return true;
	}
	public void addOverlay(OverlayItem overlay) {
	    overlayItems.add(overlay);
	    // populate must follow each add so the base overlay picks up the new size and the new
	    // item.
	    populate();
	}

	public ArrayList<OverlayItem> getOverlayItems() {
		return overlayItems;
	}

	/**
	 * @param canvas
	 * @param mapView
	 * @param shadow
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Everything is painted in the non-shadow pass, and the base draw is not called, so this
		// loop is the only thing that paints the items.
		for (int i = 0; i < overlayItems.size(); i++) {
			final GeoPoint geoPoint = overlayItems.get(i).getPoint();
			if (!shadow) {
				Point centro = new Point();
				mapView.getProjection().toPixels(geoPoint, centro);
				Paint p = new Paint();
				if (overlayItems.get(i).getTitle().toUpperCase().equals(
						"yo".toUpperCase())) {
					p.setColor(Color.BLUE);
					Bitmap bmp = BitmapFactory.decodeResource(mixMap.getMapContext()
							.getResources(), R.drawable.ico_yo);
					canvas.drawBitmap(bmp, centro.x - bmp.getWidth() / 2,
							centro.y - bmp.getHeight() / 2, p);

					p.setColor(Color.WHITE);
					p.setTextSize(22);
					p.setAntiAlias(true);
				   // The radius in kilometres becomes metres and then equator pixels, which are
				   // divided by cos(latitude) to match the Mercator scale. Example: 2 km giving 50
				   // px at the equator becomes 100 px at latitude 60°, since cos 60° = 0.5.
				   double meters = mixMap.getDataView().getRadius() * 1000;
				    float pixels = mapView.getProjection().metersToEquatorPixels((float)meters);
				    double circleradius = pixels * ( 1 / Math.cos(Math.toRadians(geoPoint.getLatitudeE6()/1000000.0)));				    
				    p.setColor(Color.BLUE);
				    // The Paint still has its default fill style here, so this is a filled disc at
				    // alpha 30; the same circle is then stroked 3 px wide at alpha 100.
				    p.setAlpha(30);
					canvas.drawCircle(centro.x, centro.y, (float)circleradius, p);
					p.setStyle(Style.STROKE);
					p.setStrokeWidth(3);
					p.setAlpha(100);
					final RectF oval = new RectF();
					oval.set(centro.x - (float)circleradius, centro.y - (float)circleradius, centro.x + (float)circleradius, centro.y + (float)circleradius);
					canvas.drawArc(oval,360, 360, false, p); // draw the outline of the radius circle
				} else { // para dibujar el nombre de lugar de interes
					// Titles are shown only above zoom level 15, drawn 25 px right of the point
					// and 10 px above it.
					if (mixMap.getMapView().getZoomLevel() > 15) {
						p.setColor(Color.WHITE);
						p.setTextSize(20);
						p.setAntiAlias(true);
						canvas.drawText(overlayItems.get(i).getTitle(), centro.x + 25,
								centro.y - 10, p);
					}
					

					// The marker for state 0 is cast to BitmapDrawable; its bitmap is centred
					// horizontally with its bottom on the point, matching boundCenterBottom in the
					// constructor.
					BitmapDrawable bmp = (BitmapDrawable) overlayItems.get(i)
							.getMarker(0);
					canvas.drawBitmap(bmp.getBitmap(), centro.x
							- bmp.getBitmap().getWidth() / 2, centro.y
							- bmp.getBitmap().getHeight(), p);
				}
			}
		}
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}


}
