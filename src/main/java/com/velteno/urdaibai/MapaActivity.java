/*
 * Shows a hybrid map with one walking itinerary drawn as a coloured line, plus fixed markers for
 * parking, bus stops and train stops, all read from JSON files in the app's assets. onCreate
 * centres the camera, parses the three fixed sources into markersFijos and fills a gallery with
 * the nine itinerary names. Each gallery selection stores its index in the static counter and sets
 * the static intID through getItinerarioName. It then calls userLocation, which clears the map,
 * copies markersFijos into allMarkers, loads that itinerary's file into allMarkers and draws
 * everything. The fixed sources must be parsed before userLocation runs, because userLocation only
 * copies markersFijos and never reloads them.
 */
package com.velteno.urdaibai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.utils.ComparadorOrden;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.MapController;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapaActivity extends FragmentActivity {
	
	/**
	 * Upper limit on how many elements of a JSON array load reads from one file.
	 */
	public static final int MAX_JSON_OBJECTS = 1000;
	private GoogleMap mapV;
	private MapaActivity miMAct;
	private MapView mapView;

	private MapController controller;
	private GestureDetector gestureDetector;
	private static Context thisContext;
	private int selectedImagePosition = 0;
	private GalleryImageAdapter galImageAdapter;
	private ImageView selectedImageView;
	private ImageView leftArrowImageView;
	private ImageView rightArrowImageView;
	private Gallery gallery;

	/**
	 * Rebuilt on every userLocation call; it holds only the currently selected itinerary source.
	 */
	private ArrayList<DataSource> allDataSources = new ArrayList<DataSource>();

	/**
	 * Holds HashMap<String, Object> entries rather than DataSource objects: first one map per
	 * fixed point copied from markersFijos, then one map per loaded itinerary carrying "tipo" and
	 * "markers" keys.
	 */
	private List allMarkers = new ArrayList<DataSource>();
	/**
	 * Filled by load for every source whose display is not ITINERARIO_MARKER; each entry is one
	 * point map with id, title, lat, lng, altitude, tipo and json keys.
	 */
	private List markersFijos = new ArrayList<DataSource>();

	private ArrayList<DataSource> dataSourcesFijos = new ArrayList<DataSource>();

	/**
	 * Static, so the last chosen itinerary id outlives this instance; getItinerarioName sets it to
	 * counter + 1 and the map button sends it to FichaActivity.
	 */
	private static int intID = 1;
	
    /**
     * Gallery item labels; their count (nine) also bounds the arrow navigation and the end-of-list
     * checks.
     */
    private ArrayList<String> allText = new ArrayList<String>();
    
	private ArrayList<Drawable> allimages = new ArrayList<Drawable>();
	private ArrayList<String> allimagesdescriptions = new ArrayList<String>();
	
	private TextView txtList; 

	/**
	 * Index of the selected gallery item, 0 to 8; it is reset in onCreate and chooses the
	 * itinerary file and the distance text.
	 */
	private static int counter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("MapaActivity", "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// Starts at the first itinerary, so the first redraw loads itinerario1.
		counter = 0;
		miMAct = this;
		
		mapView = (MapView) findViewById(R.id.mapview);
		// MapView must receive the activity's lifecycle calls, starting with onCreate, before its
		// map can be used.
		mapView.onCreate(savedInstanceState);
		mapView.setClickable(true);
		mapView.setEnabled(true);
		
		mapV = mapView.getMap();
		
		setStartPoint();
		
		// Añade los datos de la ubicaciones que siempre apareceran el el mapa
		dataSourcesFijos.add(new DataSource(getResources().getString(R.string.datasource_10),
				"aparcamiento-" + 
				getResources().getString(R.string.idioma).toLowerCase() + ".json", "0", "10", "true"));
		dataSourcesFijos.add(new DataSource(getResources().getString(R.string.datasource_11),
				"paradabus-" + 
				getResources().getString(R.string.idioma).toLowerCase() + ".json", "0", "11", "true"));
		dataSourcesFijos.add(new DataSource(getResources().getString(R.string.datasource_12),
				"paradatren-" + 
				getResources().getString(R.string.idioma).toLowerCase() + ".json", "0", "12", "true"));		

		// Clearing first means markersFijos holds only the points that the three sources below are
		// about to append.
		markersFijos.clear();
		for (int j = 0; j < dataSourcesFijos.size(); j++) {
			procesaJsonItinerario(dataSourcesFijos.get(j));
		}
		
		// getText must fill allText before setupUI, because the adapter, the initial selection and
		// the arrow bounds all read it.
		getText();
		setupUI();
		userLocation();
		
		final ImageButton bHome = (ImageButton) findViewById(R.id.buttonhome);
		bHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Handled like the system back key.
				MapaActivity.this.onBackPressed();
			}
		});

		final ImageButton bFicha = (ImageButton) findViewById(R.id.buttonmap);
		bFicha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(miMAct, FichaActivity.class);
				// Sends the id chosen by getItinerarioName as a string (1 to 9), and finishes this
				// screen so it is not left on the back stack.
				intent.putExtra("id", "" + intID);
				
				startActivity(intent);
				miMAct.finish();
			}
		});
		
		
	}
	
	public void setStartPoint() {
		Log.d("MapaActivity", "setStartPoint()");
		
		// getMap() gives null while map services are not available on the device.
		if (mapV != null) {
			mapV.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			mapV.setIndoorEnabled(false);
		}
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria crta = new Criteria();
		// Passing false lets disabled providers be chosen as well, so the last known fix may come
		// from a provider that is currently off; a null result falls back to the fixed coordinates
		// below.
		String provider = locationManager.getBestProvider(crta, false);
		Location location = locationManager.getLastKnownLocation(provider);
		LatLng myLatLng = null;
		if (location != null)
			myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		else
			myLatLng = new LatLng(43.3311, -2.6717);

		try {
			// The Maps factories used later (CameraUpdateFactory, BitmapDescriptorFactory) need
			// this initialisation; a failure is only logged and the method carries on.
			MapsInitializer.initialize(this);
		} catch (GooglePlayServicesNotAvailableException e) {
			Log.w(getClass().getSimpleName(), "Error "
					+ e.errorCode + ": " + e.getMessage());
		}

		if (mapV != null) {
			// Zoom 13 with a 90-degree tilt; the map clamps the tilt to the largest value it
			// allows at that zoom.
			CameraPosition mCameraPosition = new CameraPosition.Builder()
					.target(myLatLng) // Sets the center of the map
					.bearing(0) // Sets the orientation of the camera to
					// north
					.tilt(90) // Sets the tilt of the camera to 90 degrees
					.zoom(13) // Sets the zoom
					.build();
			mapV.animateCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
		}

		// Zoom buttons are hidden, so zooming is left to gestures.
		if (mapV != null) mapV.getUiSettings().setZoomControlsEnabled(false);
		
	}

	
	
	
	
	private void userLocation() {
		Log.d("MapaActivity", "userLocation()");
		
		// Without a map there is nothing to draw. Otherwise every marker and polyline is
		// removed, so nothing from the previous itinerary is left.
		if (mapV == null) return;
		mapV.clear();
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria crta = new Criteria();
		String provider = locationManager.getBestProvider(crta, false);
		// The user marker uses the same provider choice as setStartPoint; with no last fix, no
		// marker is drawn and only the data layers appear.
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			Double latitud = location.getLatitude();
			Double longitud = location.getLongitude(); 
			mapV.addMarker(new MarkerOptions()
					.position(new LatLng(latitud, longitud))
					.title(getResources().getString(R.string.mi_localizacion))
					.icon(BitmapDescriptorFactory.fromResource(
							R.drawable.ico_yo))
				);
		}
		
		// Añade solo un recurso al mapa
		
		allDataSources.clear();
		// The file name is built from the selection, e.g. counter 0 with idioma "ES" gives
		// "itinerario1-es.json". The title is the same for every itinerary. load puts the result
		// into allMarkers only if the source reports ITINERARIO_MARKER; any other display would
		// append to markersFijos instead.
		allDataSources.add(new DataSource("Arratzu - Forua", "itinerario" + (counter+1) + "-" + 
				getResources().getString(R.string.idioma).toLowerCase() + ".json", "0", "8", "true"));
		// Clearing, copying the fixed points and only then loading the itinerary keeps that order.
		// Loading before the clear would drop the itinerary that load appends to allMarkers.
		allMarkers.clear();
		allMarkers.addAll(markersFijos);
		
		for (int j = 0; j < allDataSources.size(); j++) {
			procesaJsonItinerario(allDataSources.get(j));
		}

		// El icono se conserva entre marcadores si el tipo no coincide con ninguno
		int icoSel = R.drawable.ico_yo;
		for (int i = 0; i < allMarkers.size(); i++) {
			// Each entry is either an itinerary map with a "markers" list or a single point map;
			// "tipo" decides which.
			HashMap<String, Object> hash = (HashMap<String, Object>) allMarkers.get(i);
			// Los itinerarios se dibujan como línea; el resto como marker
			if (hash.get("tipo") == DataSource.DISPLAY.ITINERARIO_MARKER) {
				String color = "";
				String title = "";
				
				List markers = (List) hash.get("markers");

				List <LatLng> mGeoPoints = new ArrayList();
				for (int j = 0; j < markers.size(); j++) {
					HashMap<String, Object> hashAux = (HashMap<String, Object>) markers.get(j);

					// Punto compuesto por lat y lng
					LatLng geoP = new LatLng((Double) hashAux.get("lat"), (Double) hashAux.get("lng"));

					mGeoPoints.add(geoP);
					
				
					
					// The camera follows the first point of the sorted route, replacing the start
					// position set in setStartPoint.
					if (j == 0) {
						CameraPosition mCameraPosition = new CameraPosition.Builder()
						.target(geoP) // Sets the center of the map
						.bearing(0) // Sets the orientation of the camera to
									// north
						.tilt(90) // Sets the tilt of the camera to 90 degrees
						.zoom(13) // Sets the zoom
						.build();
						mapV.animateCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
					}
				}

				if (markers.size() > 0) {
					// Colour and title come from the first point; load gives every point of one
					// file the same colour.
					HashMap<String, Object> hashAux = (HashMap<String, Object>) markers.get(0);
					color = (String) hashAux.get("color");
					title = (String) hashAux.get("title");

				}

				// Dibuja la ruta
				int routeColor = Color.parseColor(color);

				// One polyline, 8 pixels wide, through the points in the order ComparadorOrden
				// left them.
				mapV.addPolyline(new PolylineOptions()
						.color(routeColor)
						.width(8)
						.addAll(mGeoPoints)
				);
				
			} else {
				// Punto compuesto por lat y lng
				LatLng g = new LatLng((Double) hash.get("lat"), (Double) hash.get("lng"));

				// Datos del icono
				if (hash.get("tipo") == DataSource.DISPLAY.APARCAMIENTO_MARKER)
					icoSel = R.drawable.ico_parking_act;
				else if (hash.get("tipo") == DataSource.DISPLAY.BUS_MARKER)
					icoSel = R.drawable.ico_paradabus_act;
				else if (hash.get("tipo") == DataSource.DISPLAY.TREN_MARKER)
					icoSel = R.drawable.ico_paradatren_act;

				// Fixed points get an empty snippet, so their info window shows only the title.
				mapV.addMarker(new MarkerOptions()
					.position(g)
					.title((String) hash.get("title"))
					.snippet("")
					.icon(BitmapDescriptorFactory.fromResource(
							icoSel)));

			}
		}

	}
	
	
	/**
	 * Maps counter 0 to 8 onto intID 1 to 9 and returns that itinerary's distance string with "
	 * Km" appended, e.g. counter 3 gives intID 4 and the distancia_itinerario_3 text plus " Km".
	 * Any other counter returns "" and leaves intID as it was.
	 */
	private String getItinerarioName() {
		String sItineario = "";
		switch (counter) {
		case 0:
			intID = 1;
			sItineario = getResources().getString(R.string.distancia_itinerario_0) + " Km";
			break;
		case 1:
			intID = 2;
			sItineario = getResources().getString(R.string.distancia_itinerario_1) + " Km";
			break;
		case 2:
			intID = 3;
			sItineario = getResources().getString(R.string.distancia_itinerario_2) + " Km";
			break;
		case 3:
			intID = 4;
			sItineario = getResources().getString(R.string.distancia_itinerario_3) + " Km";
			break;
		case 4:
			intID = 5;
			sItineario = getResources().getString(R.string.distancia_itinerario_4) + " Km";
			break;
		case 5:
			intID = 6;
			sItineario = getResources().getString(R.string.distancia_itinerario_5) + " Km";
			break;
		case 6:
			intID = 7;
			sItineario = getResources().getString(R.string.distancia_itinerario_6) + " Km";
			break;
		case 7:
			intID = 8;
			sItineario = getResources().getString(R.string.distancia_itinerario_7) + " Km";
			break;
		case 8:
			intID = 9;
			sItineario = getResources().getString(R.string.distancia_itinerario_8) + " Km";
			break;
		default:
			break;
		}
		
		return sItineario;
	}
	
	
	private void addItinearioOverlay(int intOverlay) {
		
		
		
	}
	
	/**
	 * Tells AcercaDe that it was opened from the map and finishes this screen.
	 */
	public void goAcercaDe(View view) {
		Intent intent = new Intent(MapaActivity.this, AcercaDe.class);
		intent.putExtra("vieneDe", "mapa");
	    startActivity(intent);
	    finish();
	}
	
	/**
	 * Fills two parallel lists, so index i of allimages belongs to index i of
	 * allimagesdescriptions.
	 */
	private void getImages() {
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_0));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_1));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_2));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_3));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_4));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_5));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_6));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_7));
		allimages.add(getResources().getDrawable(R.drawable.trazado_gallery_8));
		
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_0));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_1));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_2));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_3));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_4));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_5));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_6));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_7));
		allimagesdescriptions.add(getResources().getString(R.string.nombre_itinerario_8));
	}
	
	/**
	 * goPath1 to goPath9 each open FichaActivity without any extra, so the id set by the map
	 * button is not passed, and this activity stays on the stack.
	 */
	public void goPath1(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}
	public void goPath2(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}
	public void goPath3(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}
	public void goPath4(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}
	public void goPath5(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}	
	public void goPath6(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}
	public void goPath7(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}
	public void goPath8(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	}
	public void goPath9(View ventana) {
		Intent intent = new Intent(MapaActivity.this, FichaActivity.class);
		startActivity(intent);
	
	}
	
	/**
	 * Item i is the name of itinerary i, matching counter i in getItinerarioName and file
	 * itinerario(i+1) in userLocation.
	 */
	private void getText() {
		allText.add(getResources().getString(R.string.nombre_itinerario_0));
		allText.add(getResources().getString(R.string.nombre_itinerario_1));
		allText.add(getResources().getString(R.string.nombre_itinerario_2));
		allText.add(getResources().getString(R.string.nombre_itinerario_3));
		allText.add(getResources().getString(R.string.nombre_itinerario_4));
		allText.add(getResources().getString(R.string.nombre_itinerario_5));
		allText.add(getResources().getString(R.string.nombre_itinerario_6));
		allText.add(getResources().getString(R.string.nombre_itinerario_7));
		allText.add(getResources().getString(R.string.nombre_itinerario_8));
	}
	
	private void setupUI() {
		Log.d("MapaActivity", "setupUI()");
		leftArrowImageView = (ImageView) findViewById(R.id.left_arrow_imageview);
		rightArrowImageView = (ImageView) findViewById(R.id.right_arrow_imageview);
		
		gallery = (Gallery) findViewById(R.id.gallery);
		leftArrowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first item; the selection is applied even when the index did not
				// change.
				if (selectedImagePosition > 0) {
					selectedImagePosition--;
				}
				gallery.setSelection(selectedImagePosition, false);
			}
		});

		rightArrowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upper bound is the last label, index 8 for nine names.
				if (selectedImagePosition < allText.size()-1) {
					selectedImagePosition++;
				}
				gallery.setSelection(selectedImagePosition, false);
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Taps, flings and arrow clicks all end up here, so this is where the arrows, the
				// distance text and the map are kept in step with the selection.
				selectedImagePosition = pos;
				
				// Middle items enable both arrows, and each end disables its own side and enables
				// the other (a fling may jump from one end to the other).
				if (selectedImagePosition > 0 && selectedImagePosition < allText.size() - 1) {
					leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_act));
					rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_act));
				}
				else if (selectedImagePosition == 0) {
					leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_desact));
					rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_act));
				}
				else if (selectedImagePosition == allText.size() - 1) {
					leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_act));
					rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_desact));
				}
				
				TextView txtItemDescri = (TextView) findViewById(R.id.textlist);
				// The order matters: counter must be set before getItinerarioName (which updates
				// intID) and before userLocation (which builds the file name from counter).
				counter = selectedImagePosition;
				addItinearioOverlay(counter);
				txtItemDescri.setText(getItinerarioName());
				userLocation();
			}



			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The built-in simple_gallery_item layout renders each name as a text item.
		ArrayAdapter adp = new ArrayAdapter<String>(this,
		        android.R.layout.simple_gallery_item, allText);
		gallery.setAdapter(adp);
		// Shows the item in selectedImagePosition (0 on start) without animation, which fires the
		// listener above.
		if (allText.size() > 0) {
			gallery.setSelection(selectedImagePosition, false);
		}
		
		// With a single item there is nowhere to move, so the right arrow gets a different
		// drawable.
		if (allText.size() == 1) {
			rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.triangle));
		}
		
		
	}
	
	/**
	 * Sets every visible gallery child to the plain border with 3-pixel padding, then gives the
	 * selected view the highlighted border. The argument is not used; the selection is read from
	 * the gallery.
	 */
	private void changeBorderForSelectedImage(int selectedItemPos) {
		int count = gallery.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView imgView = (ImageView) gallery.getChildAt(i);
			imgView.setBackgroundDrawable(getResources().getDrawable(
					R.layout.image_border));
			imgView.setPadding(3, 3, 3, 3);
		}
		ImageView selImgView = (ImageView) gallery
				.getSelectedView();
		selImgView.setBackgroundDrawable(getResources().getDrawable(
				R.layout.selected_image_border));
		selImgView.setPadding(3, 3, 3, 3);
	}

	private void setSelectedImage(int selectedItemPos) {
		// Expects a BitmapDrawable at that index of allimages; the scaled copy keeps the original
		// width and height.
		BitmapDrawable bmd = ((BitmapDrawable)allimages.get(selectedItemPos));

		Bitmap bm = Bitmap.createScaledBitmap(
				bmd.getBitmap(), bmd.getBitmap().getWidth(),
				bmd.getBitmap().getHeight(), true);

		selectedImageView.setImageBitmap(bm);
		selectedImageView.setAdjustViewBounds(true);
	}
	

	/**
	 * Reads the asset named by the source URL as ISO-8859-1, rejoins its lines with "\n", parses
	 * it and passes it to load. Any exception (missing asset, bad encoding, invalid JSON) is only
	 * logged, so that source adds nothing.
	 */
	public void procesaJsonItinerario(DataSource datasource) {

		try {
			InputStream inputStream = getAssets().open(datasource.getUrl());
			BufferedReader r = new BufferedReader(
					new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder total = new StringBuilder();
			for (String line; (line = r.readLine()) != null;) {
				total.append(line).append("\n");
			}

			inputStream.close();
			String result = total.toString();
			Log.v("Mixare", "try to load JSON data");
			JSONObject json = new JSONObject(result);
			Log.d("Mixare", "loading JSON data");

			// The data is searched in a JSONArray named "results" or,
			// failing that, "geonames".

			load(json, datasource);

		} catch (Exception ex) {
			Log.d("Mixare", "Error loading JSON data");
		}
	}
	
	
	/**
	 * Reads "results", or "geonames" if "results" is missing, and does nothing if both are
	 * missing. At most MAX_JSON_OBJECTS elements are read, e.g. an array of 1500 yields 1000. Each
	 * element needs id, title, lat, lng and elevation. A JSONException stops the loop: an
	 * itinerary then adds nothing, because its wrapper is only appended after the loop, while a
	 * fixed source keeps the points already appended.
	 */
	public void load(JSONObject rawDataObject, DataSource datasource) {
		JSONArray dataArray = null;
		Log.d("MapaActivity", "load");

		try {
			// First possible object: "results's"
			if (rawDataObject.has("results"))
				dataArray = rawDataObject.getJSONArray("results");
			// Second possible object: "geonames's"
			else if (rawDataObject.has("geonames"))
				dataArray = rawDataObject.getJSONArray("geonames");

			if (dataArray != null) {
				Log.i("MapaActivity",
						"processing " + datasource.getType()
								+ " JSON Data Array");
				// We set a maximum of processable objects
				int top = Math.min(MAX_JSON_OBJECTS, dataArray.length());

				if (datasource.getDisplay() == DataSource.DISPLAY.ITINERARIO_MARKER ) {
					// Le añade la propiedad del color
					List markersAux = new ArrayList();
					
					// Default route colour, used when the file has no top-level "color".
					String color = "#ED3F3F";
					if (rawDataObject.has("color"))
						color = rawDataObject.getString("color");
					
					for (int i = 0; i < top; i++) {
						// Coge cada uno de los objetos del json
						JSONObject jo = dataArray.getJSONObject(i);
						HashMap<String, Object> hashMapResources = new HashMap<String, Object>();
						
						hashMapResources.put("id", jo.getInt("id"));
						hashMapResources.put("title", jo.getString("title"));
						hashMapResources.put("lat", jo.getDouble("lat"));
						hashMapResources.put("lng", jo.getDouble("lng"));
						hashMapResources.put("altitude", jo.getDouble("elevation"));
						hashMapResources.put("json", datasource.getUrl());
						hashMapResources.put("color", color);

						markersAux.add(hashMapResources);   
					}
					// The points are sorted with ComparadorOrden before they are wrapped into the
					// single entry userLocation draws as a line.
					Collections.sort(markersAux, new ComparadorOrden());
					HashMap<String, Object> hashItinerario = new HashMap<String, Object>();
					hashItinerario.put("tipo",
							datasource.getDisplay());
					hashItinerario.put("markers", markersAux);
					allMarkers.add(hashItinerario);
				} else {
					for (int i = 0; i < top; i++) {
						// Coge cada uno de los objetos del json
						JSONObject jo = dataArray.getJSONObject(i);
						HashMap<String, Object> hashMapResources = new HashMap<String, Object>();
						
						hashMapResources.put("id", jo.getInt("id"));
						hashMapResources.put("title", jo.getString("title"));
						hashMapResources.put("lat", jo.getDouble("lat"));
						hashMapResources.put("lng", jo.getDouble("lng"));
						hashMapResources.put("altitude", jo.getDouble("elevation"));
						// Fixed points carry their own "tipo", which userLocation uses to pick the
						// icon.
						hashMapResources.put("tipo", datasource.getDisplay());
						hashMapResources.put("json", datasource.getUrl());

						markersFijos.add(hashMapResources);
						
						

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	  public Context getMapContext() {
	        return thisContext;
	    }
	  
	  
	    public MapController getController() {
	        return controller;
	    }
	    
	    public MapView getMapView() {
	        return mapView;
	    }
	    
	    /**
	     * This method and the overrides below pass each lifecycle event on to the MapView, as the
	     * Maps API requires.
	     */
	    @Override
	    public void onPause() {
	        super.onPause();
	        mapView.onPause();
	    }
	    
	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        mapView.onSaveInstanceState(outState);
	    }
	    
	    @Override
	    protected void onStop() {
	        super.onStop();
	    }
	    
	    @Override 
	    public void onLowMemory() { 
	        super.onLowMemory(); 
	        mapView.onLowMemory();
	    } 
	    
	    @Override
	    protected void onResume() {
	        super.onResume();
	        mapView.onResume();
	    }
	    
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        mapView.onDestroy();
	    }





}
