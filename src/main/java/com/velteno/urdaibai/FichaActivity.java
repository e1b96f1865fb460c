/*
 * Shows the detail sheet for one route, chosen by the "id" extra. It fills the header texts,
 * background colour and route image, and loads a WebView description from assets in the language
 * named by R.string.idioma. It also rewrites the "DataSourcesPrefs" shared preferences with one
 * entry for each per-route JSON asset it finds. onCreate reads the id, binds the views and
 * dispatches to one of nine setDetailsN methods, each of which calls setPath before touching the
 * views. The navigation handlers pass the same id on to other activities, and turning to landscape
 * opens FichaFullScreenActivity once. The static entity map and unescapeHTML replace named HTML
 * entities inside a string.
 */
package com.velteno.urdaibai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * Silences the lint warning raised by the setJavaScriptEnabled(true) call in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FichaActivity extends Activity {
	
	private InputStream inputStream = null;
	
	/** The locale. */
	private Locale myLocale;
	
	/** Whether the full-screen view has already been launched. */
	private boolean blnFullSreen;
	
	/**
	 * Route id exactly as received in the "id" extra. It is parsed as an int only in onCreate and
	 * is otherwise forwarded unchanged to the next activity under the same key.
	 */
	String sId;
	
	/**
	 * Bound in onCreate and filled by whichever setDetailsN runs; its background colour comes from
	 * a colour string resource.
	 */
	private RelativeLayout layout;
	
	private TextView txtNombre;
	private TextView txtDistancia;
	private TextView txtItemDescri;
	/**
	 * Shows a local HTML asset rather than plain text; the asset is picked by route index and
	 * language.
	 */
	private WebView txtDescri;
	private ImageView imgItinerario;
	/**
	 * Keys include the leading '&' and trailing ';' and are case-sensitive, so "&auml;" and
	 * "&Auml;" are separate entries. The map is static and shared by every instance.
	 */
	private static HashMap<String, String> htmlEntities;
	// initialize htmlEntities map
	 static {
	     // Filled once when the class loads; unescapeHTML only reads it, so every instance sees
	     // the same entries.
	     htmlEntities = new HashMap<String, String>();
	     htmlEntities.put("&lt;", "<");
	     htmlEntities.put("&gt;", ">");
	     htmlEntities.put("&amp;", "&");
	     htmlEntities.put("&quot;", "\"");
	     htmlEntities.put("&agrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a0");
	     htmlEntities.put("&Agrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac");
	     htmlEntities.put("&acirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2");
	     htmlEntities.put("&auml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a4");
	     htmlEntities.put("&Auml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00be");
	     htmlEntities.put("&Acirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1");
	     htmlEntities.put("&aring;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a5");
	     htmlEntities.put("&Aring;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00a6");
	     htmlEntities.put("&aelig;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a6");
	     htmlEntities.put("&AElig;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00a0");
	     htmlEntities.put("&ccedil;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a7");
	     htmlEntities.put("&Ccedil;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00a1");
	     htmlEntities.put("&eacute;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a9");
	     htmlEntities.put("&Eacute;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00b0");
	     htmlEntities.put("&egrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a8");
	     htmlEntities.put("&Egrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u2039\u00e2\u20ac\u00a0");
	     htmlEntities.put("&ecirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00aa");
	     htmlEntities.put("&Ecirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u2026\u00c2\u00a0");
	     htmlEntities.put("&euml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00ab");
	     htmlEntities.put("&Euml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00b9");
	     htmlEntities.put("&iuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00af");
	     htmlEntities.put("&Iuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00af\u00c2\u00bf\u00c2\u00bd");
	     htmlEntities.put("&ocirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b4");
	     htmlEntities.put("&Ocirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00ef\u00bf\u00bd");
	     htmlEntities.put("&ouml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b6");
	     htmlEntities.put("&Ouml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u20ac\u0153");
	     htmlEntities.put("&oslash;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b8");
	     htmlEntities.put("&Oslash;", "\u00c3\u0192\u00c6\u2019\u00c3\u2039\u00c5\u201c");
	     htmlEntities.put("&szlig;", "\u00c3\u0192\u00c6\u2019\u00c3\u2026\u00c2\u00b8");
	     htmlEntities.put("&ugrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b9");
	     htmlEntities.put("&Ugrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u20ac\u017e\u00c2\u00a2");
	     htmlEntities.put("&ucirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00bb");
	     htmlEntities.put("&Ucirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00ba");
	     htmlEntities.put("&uuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00bc");
	     htmlEntities.put("&Uuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u2026\u00e2\u20ac\u0153");
	     // A non-breaking space entity is replaced by an ordinary ASCII space.
	     htmlEntities.put("&nbsp;", " ");
	     htmlEntities.put("&copy;", "\u00a9");
	     htmlEntities.put("&reg;", "\u00ae");
	     htmlEntities.put("&euro;", "\u20ac"); // the euro symbol
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, otherwise those lookups
		// return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ficha);
		
		// Keeps the locale in use at creation so onConfigurationChanged can put it back if a
		// rotation brings a different one.
		myLocale = getBaseContext().getResources().getConfiguration().locale;
		
		blnFullSreen = false;
		
		//Traemos los parámetros
		Intent intent = getIntent();
		// The extra must be a decimal integer string, because it is passed to Integer.parseInt
		// further down; a missing or non-numeric value makes that call throw
		// NumberFormatException.
		sId = intent.getStringExtra("id");
		
		layout = (RelativeLayout) findViewById(R.id.path);
		txtNombre = (TextView) findViewById(R.id.name);
		txtDistancia = (TextView) findViewById(R.id.distance);
		txtItemDescri = (TextView) findViewById(R.id.itemDescription);
		txtDescri = (WebView) findViewById(R.id.txtDescri);
		// Lets scripts inside the loaded description HTML run.
		txtDescri.getSettings().setJavaScriptEnabled(true);
		
		imgItinerario = (ImageView) findViewById(R.id.itineario);
		
		// Turns the 1-based id into a 0-based case. For example, id "1" gives case 0, then
		// setDetails0, then setPath(1, ...). Ids outside 1 to 9 match no case, so the views keep
		// their layout defaults and no preferences are written.
		switch(Integer.parseInt(sId) - 1){
		case 0:
			setDetails0();
			break;
		case 1:
			setDetails1();
			break;
		case 2:
			setDetails2();
			break;
		case 3:
			setDetails3();
			break;
		case 4:
			setDetails4();
			break;
		case 5:
			setDetails5();
			break;
		case 6:
			setDetails6();
			break;
		case 7:
			setDetails7();
			break;
		case 8:
			setDetails8();
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the locale again on each resume, so onConfigurationChanged compares against the
		// most recent value.
		myLocale = getBaseContext().getResources().getConfiguration().locale;
	}
	
	/**
	 * Copies the stream one byte at a time until read() returns -1, then closes it. The bytes are
	 * decoded with the platform default charset. If an IOException occurs, it returns whatever was
	 * read before the error.
	 */
	private String readTxt(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOutputStream.toString();
	}
	
	/**
	 * The id parameter is the 1-based route number. The category file names use id - 1 and the
	 * route file uses id. For example, id 3 with idioma "ES" checks "cultura2-es.json" and so on,
	 * and always writes "itinerario3-es.json".
	 */
	private void setPath(int id, String name){
		SharedPreferences DataSourceSettings = getSharedPreferences("DataSourcesPrefs",
				MODE_PRIVATE);
		// The editor collects the clear and every put below, and nothing reaches storage until
		// commit at the end of the method.
		SharedPreferences.Editor dataSourceEditor = DataSourceSettings.edit();
		// clear all old preferences

		dataSourceEditor.clear();
		DataSourceSettings.getAll().size();
		// Index of the next DataSource key. It grows only when a file exists, so keys stay dense
		// (DataSource0, DataSource1, ...) and the route entry always takes the first free index.
		int cont = 0;
 
		// assets
		AssetManager assetManager = getAssets();
		String[] ficheros;
		try {
			// Lists only the top-level names in the assets root, which is where existe looks for
			// each category file.
			ficheros = assetManager.list("");
			
			// cultura
			if(existe(ficheros, "cultura" + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json")){
				// put new DS
				dataSourceEditor
						.putString(
								"DataSource" + cont,
								getResources().getString(
										R.string.datasource_2)
										+ "|cultura"  + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json|0|1|true");
				
				// The value stored under each key is a display name from a string resource, a '|',
				// the file name, and then fixed trailing fields that differ per category.
				cont++;
			}
			
			// descanso
			if(existe(ficheros, "descanso" + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json")){
				// put new DS
				dataSourceEditor
						.putString(
								"DataSource" + cont,
								getResources().getString(
										R.string.datasource_13)
										+ "|descanso"  + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json|0|13|false");
				cont++;
			}
			
			// humedal
			if(existe(ficheros, "humedal" + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json")){
				// put new DS
				dataSourceEditor
						.putString(
								"DataSource" + cont,
								getResources().getString(
										R.string.datasource_3)
										+ "|humedal" + (id - 1)
												+ "-" + getResources().getString(R.string.idioma).toLowerCase()
												+ ".json|0|2|false");
				cont++;
			}
			
			// Nucleos
			if(existe(ficheros, "nucleos" + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json")){
				// put new DS
				dataSourceEditor
						.putString(
								"DataSource" + cont,
								getResources().getString(
										R.string.datasource_5)
										+ "|nucleos" + (id - 1)
												+ "-" + getResources().getString(R.string.idioma).toLowerCase()
												+ ".json|0|4|false");
				cont++;
			}
			
			// Orografia
			if(existe(ficheros, "orografia" + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json")){
				// put new DS
				dataSourceEditor
						.putString(
								"DataSource" + cont,
								getResources().getString(
										R.string.datasource_6)
										+ "|orografia" + (id - 1)
												+ "-" + getResources().getString(R.string.idioma).toLowerCase()
												+ ".json|0|5|false");
				cont++;
			}

			// Paneles
			if(existe(ficheros, "paneles" + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json")){
				// put new DS
				dataSourceEditor
						.putString(
								"DataSource" + cont,
								getResources().getString(
										R.string.datasource_7)
										+ "|paneles" + (id - 1)
												+ "-" + getResources().getString(R.string.idioma).toLowerCase()
												+ ".json|0|6|false");
				cont++;
			}
			
			// vegetacion
			if(existe(ficheros, "vegetacion" + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json")){
				// put new DS
				dataSourceEditor
						.putString(
								"DataSource" + cont,
								getResources().getString(
										R.string.datasource_8)
										+ "|vegetacion"  + (id - 1) + "-" + getResources().getString(R.string.idioma).toLowerCase() + ".json|0|7|true");
				cont++;
			}
			
		} catch (IOException e) {
			// If listing fails, no category entries are added and cont stays 0, so the route entry
			// below becomes DataSource0.
			Log.e("Mixare", "error list files: " + e.getMessage());
		}
		
		// itinerario
		// put new DS
		dataSourceEditor
				.putString(
						"DataSource" + cont,
						name
								+ "|itinerario" + id + "-" + getResources().getString(R.string.idioma).toLowerCase()
										+ ".json|0|8|true");
		
		// Writes synchronously. Android applies the earlier clear() before the puts, so only the
		// entries from this call remain.
		dataSourceEditor.commit();
	}
	
	/**
	 * Case-sensitive, whole-name comparison against every listed asset; an empty array gives
	 * false.
	 */
	private boolean existe(String[] archivos, String archbusca) {
       
        boolean existe = false;
       
        // The loop runs through the whole array even after a match, and the result is the same
        // either way.
        for (int f = 0; f < archivos.length; f++) {
           
            if (archbusca.equals(archivos[f])) {
                existe = true;
            }
           
        }
               
        return existe;
    }
	
	private void setDetails0(){
		setPath(1, getResources().getString(R.string.nombre_itinerario_0));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_0));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_0));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_0));
		
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_0)));
		imgItinerario.setImageResource(R.drawable.trazado0_white);
		txtDescri.loadUrl("file:///android_asset/descri0-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Same steps as setDetails0 for index 1, which is route 2, using the resources ending in _1
	 * and the trazado1_white image.
	 */
	private void setDetails1(){
		setPath(2, getResources().getString(R.string.nombre_itinerario_1));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_1));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_1));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_1));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_1)));
		imgItinerario.setImageResource(R.drawable.trazado1_white);
		txtDescri.loadUrl("file:///android_asset/descri1-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Index 2, which is route 2 + 1 = 3; the asset file names use 2 for the description and 3 for
	 * the route JSON.
	 */
	private void setDetails2(){
		setPath(3, getResources().getString(R.string.nombre_itinerario_2));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_2));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_2));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_2));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_2)));
		imgItinerario.setImageResource(R.drawable.trazado2_white);
		txtDescri.loadUrl("file:///android_asset/descri2-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Index 3, which is route 4, using the _3 resources.
	 */
	private void setDetails3(){
		setPath(4, getResources().getString(R.string.nombre_itinerario_3));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_3));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_3));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_3));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_3)));
		imgItinerario.setImageResource(R.drawable.trazado3_white);
		txtDescri.loadUrl("file:///android_asset/descri3-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Index 4, which is route 5, using the _4 resources.
	 */
	private void setDetails4(){
		setPath(5, getResources().getString(R.string.nombre_itinerario_4));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_4));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_4));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_4));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_4)));
		imgItinerario.setImageResource(R.drawable.trazado4_white);
		txtDescri.loadUrl("file:///android_asset/descri4-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Index 5, which is route 6, using the _5 resources.
	 */
	private void setDetails5(){
		setPath(6, getResources().getString(R.string.nombre_itinerario_5));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_5));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_5));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_5));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_5)));
		imgItinerario.setImageResource(R.drawable.trazado5_white);
		txtDescri.loadUrl("file:///android_asset/descri5-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Index 6, which is route 7, using the _6 resources.
	 */
	private void setDetails6(){
		setPath(7, getResources().getString(R.string.nombre_itinerario_6));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_6));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_6));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_6));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_6)));
		imgItinerario.setImageResource(R.drawable.trazado6_white);
		txtDescri.loadUrl("file:///android_asset/descri6-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Index 7, which is route 8, using the _7 resources.
	 */
	private void setDetails7(){
		setPath(8, getResources().getString(R.string.nombre_itinerario_7));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_7));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_7));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_7));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_7)));
		imgItinerario.setImageResource(R.drawable.trazado7_white);
		txtDescri.loadUrl("file:///android_asset/descri7-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	/**
	 * Index 8, which is route 9, the highest case onCreate dispatches to.
	 */
	private void setDetails8(){
		setPath(9, getResources().getString(R.string.nombre_itinerario_8));
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_8));
		txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_8));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_8));
	
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_8)));
		imgItinerario.setImageResource(R.drawable.trazado8_white);
		txtDescri.loadUrl("file:///android_asset/descri8-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, so the menu has no entries.
		return true;
	}
	
	/** Cambia a la página principal */
    public void goHome(View view) {
        // Goes back through the back stack instead of starting a new activity, so the previous
        // screen keeps its state.
        onBackPressed();
    }
	
	/** Cambia a Gallery */
    public void goGallery(View view) {
        Intent intent = new Intent(this, PhotosActivity.class);
		intent.putExtra("id", sId);
    	startActivity(intent);
    	// Finishing removes this sheet from the back stack, so Back from the gallery does not
    	// return here.
    	finish();
    }
	
	/** Cambia a Details */
    public void goDetails(View view) {
        Intent intent = new Intent(this, DetailsActivity.class);
		intent.putExtra("id", sId);
    	startActivity(intent);
    	// Same pattern as goGallery: the id is forwarded and this activity ends.
    	finish();
    }
	
	/** Abre IdeAR */
	public void goCamera(View view) { 
		Intent intent = new Intent(this, IdeAR.class);
        // Passes the current locale as a string, for example "es_ES". There is no finish here, so
        // leaving the camera screen returns to this sheet.
        intent.putExtra("idioma", getBaseContext().getResources().getConfiguration().locale.toString());
        startActivity(intent);
	}
	
	/** Cambia a Acerca De */
    public void goAcercaDe(View view) {
        Intent intent = new Intent(this, AcercaDe.class);
		intent.putExtra("vieneDe", "ficha");
		// The empty-string concatenation yields the text "null" when sId is null.
		intent.putExtra("id", "" + sId);
    	startActivity(intent);
    	finish();
    }
	
	
	/*
	 * @param source
	 * original HTML-escaped String
	 * @param start
	 * index of where to start unescaping; normally you just want to start at 0
	 * @return
	 * the unescaped version of the passed-in String,
	 * where all HTML entities in the map are replaced in sequence
	 */
	public String unescapeHTML(String source, int start) {
	     int i, j;
	 
	     // Finds the next '&' at or after start; with none left, control falls through to return
	     // the string as it is.
	     i = source.indexOf("&", start);
	     if (i > -1) {
	         // Searches for ';' from the '&' itself, so whenever one is found, j is greater than
	         // i. For example, in "x &copy y;", the candidate is "&copy y;", which is not in the
	         // map and is skipped.
	         j = source.indexOf(";" ,i);
	         if (j > i) {
	             // The lookup key keeps both delimiters, so it matches the map keys exactly, case
	             // included.
	             String entityToLookFor = source.substring(i, j + 1);
	             String value = htmlEntities.get(entityToLookFor);
	             if (value != null) {
	                 source = new StringBuffer().append(source.substring(0, i))
					 .append(value)
					 .append(source.substring(j + 1))
					 .toString();
	                 // Resuming at i + 1 skips the inserted text, so a replacement is never
	                 // decoded again. For example, "&amp;lt;" becomes "&lt;", not "<", and "a &lt;
	                 // b &amp; c" becomes "a < b & c". Each replaced entity adds one level of
	                 // recursion.
	                 return unescapeHTML(source, i + 1); // recursive call
	             }
	             // Not a known entity: skipped, and the scan goes on after its '&'.
	             return unescapeHTML(source, i + 1);
	         }
	     }
	     // Reached when no '&' remains, or when an '&' has no ';' after it. In the second case no
	     // later entity can be complete, so nothing more is replaced.
	     return source;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	 
	    // Checks the orientation of the screen
	    Configuration config = new Configuration(newConfig);
	    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        // If the locale in the rotated configuration differs from the saved one, the saved
	        // locale is written back into the resources and made the JVM default, so strings keep
	        // the same language.
	        if(!config.locale.toString().equalsIgnoreCase((myLocale.toString()))){
	        	config.locale = myLocale;
	        	Locale.setDefault(myLocale);
	    		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	        }
	        // The flag makes sure only one full-screen activity is started per instance. Finishing
	        // means returning from full screen does not land on this portrait sheet. Portrait
	        // changes do nothing beyond the call to super.
	        if(!blnFullSreen){
	        	blnFullSreen = true;
	        	Intent intent = new Intent(this, FichaFullScreenActivity.class);
	    		intent.putExtra("id", sId);
	        	startActivity(intent);
	        	finish();
	        }
	    }
	}
	
}
