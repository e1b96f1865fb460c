/*
 * Shows a full-screen sheet for one of nine itineraries, chosen by the numeric "id" intent extra.
 * onCreate reads that extra and hands off to one setDetails method, which fills in the name, the
 * details text, the background colour, the route image and a language-specific HTML description
 * loaded from assets into a WebView. The same id string is passed on unchanged when the user moves
 * to the gallery, details or portrait screens. A locale snapshot, taken in onCreate and refreshed
 * in onResume, is what onConfigurationChanged puts back when the device turns to portrait; that
 * method then replaces this activity with FichaActivity once. The class also holds a static entity
 * table with an entity-replacing helper and a stream-to-string reader.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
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

public class FichaFullScreenActivity extends Activity {
        
    // Declare Variables   
    private RelativeLayout layout;
    private ImageView imgItinerario;
    private WebView txtDescri;
    private TextView txtNombre;
    private TextView txtItemDescri;
	/**
	 * Locale of the base context's resources as of the last onCreate or onResume;
	 * onConfigurationChanged compares the incoming locale against it and writes it back.
	 */
	private Locale myLocale;
	/**
	 * Starts false in onCreate and becomes true once onConfigurationChanged has launched
	 * FichaActivity, so a second portrait change arriving before this activity finishes does not
	 * launch it again.
	 */
	private boolean blnFullSreen;
	/**
	 * The raw "id" extra, kept as a string so the same value can be forwarded unchanged to
	 * PhotosActivity, DetailsActivity and FichaActivity; onCreate parses it only to pick the
	 * itinerary.
	 */
	String sId;
	private InputStream inputStream = null;
	
	/**
	 * Maps the complete entity text, from '&' through ';', to its replacement; unescapeHTML looks
	 * keys up exactly and case-sensitively, so "&Agrave;" and "&agrave;" are separate keys and
	 * "&AMP;" is not found.
	 */
	private static HashMap<String, String> htmlEntities;

	static {  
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
		// The non-breaking-space entity is replaced by an ordinary space character.
		htmlEntities.put("&nbsp;", " ");
		htmlEntities.put("&copy;", "\u00a9");
		htmlEntities.put("&reg;", "\u00ae");
		htmlEntities.put("&euro;", "\u20ac");	
	}
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   	
	   	// The layout must be inflated before the findViewById calls below, since they look the
	   	// views up in it.
	   	setContentView(R.layout.activity_ficha_fullscreen);
	   	
	   	// Locale actual del dispositivo
	   	myLocale = getBaseContext().getResources().getConfiguration().locale;
	   	
	   	blnFullSreen = false;
	   		   	
	   	// Initializing
	   	sId = getIntent().getStringExtra("id");
	   	
	   	layout = (RelativeLayout) findViewById(R.id.path);
	   	txtNombre = (TextView) findViewById(R.id.name);
	   	txtItemDescri = (TextView) findViewById(R.id.itemDescription);
	   	txtDescri = (WebView) findViewById(R.id.txtDescri);
	   	// Script is enabled for the asset pages that the setDetails methods load into this view.
	   	txtDescri.getSettings().setJavaScriptEnabled(true); 
	   	imgItinerario = (ImageView) findViewById(R.id.itineario);
	   	
	   	// The id is 1-based: "3" gives 2 and selects setDetails2. Ids outside 1 to 9 fall through
	   	// to default and leave the views as inflated, while a missing or non-numeric extra makes
	   	// Integer.parseInt throw NumberFormatException.
	   	switch (Integer.parseInt(sId)-1) {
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
	    default:
			break;       
	   	} 
    }
	
	@Override
	protected void onResume() {
		// Refreshing the snapshot here means a locale change made while this activity was in the
		// background becomes the one onConfigurationChanged restores.
		super.onResume();	
	   	// Locale actual del dispositivo
	   	myLocale = getBaseContext().getResources().getConfiguration().locale;	
	}
	
	// Se lee el fichero de texto y se devuelve
	private String readTxt(InputStream pStream) {  
		// Leemos el contenido del fichero
		// ByteArrayOutputStream es una clase para flujo de datos de salida que almacena en un buffer un byte array
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Reads one byte at a time until read() returns -1, then toString() decodes the collected
		// bytes with the platform default charset. On an IOException the trace is printed and the
		// bytes read so far are still returned; an empty stream gives an empty string.
		try {
			// Obtenemos el primer caracter del fichero de texto
			int i = pStream.read();
			while (i != -1) {
				// Guardamos el caracter en el buffer
				byteArrayOutputStream.write(i);
				// Siguiente caracter del fichero de todos modos
				i = pStream.read();
			}
			// Cerramos el fichero de texto
			pStream.close();
		} catch (IOException e) {e.printStackTrace();} 
		// Devolvemos el texto
		return byteArrayOutputStream.toString();
	}
	
	/**
	 * Every setDetailsN follows the same steps for itinerary N: name and detail strings, a
	 * background colour parsed from a colour string resource, the white route drawable, and an
	 * asset page picked by language. Color.parseColor throws IllegalArgumentException if the
	 * colour string is in a format it does not accept.
	 */
	private void setDetails0() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_0));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_0));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_0)));
		imgItinerario.setImageResource(R.drawable.trazado0_white);
		// R.string.idioma resolves against the current resource locale, so the page follows the
		// language chosen in Idioma; with idioma "EU" this loads descri0-eu.html from the assets.
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri0-" + strIdioma + ".html");
	}

	private void setDetails1() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_1));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_1));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_1)));
		imgItinerario.setImageResource(R.drawable.trazado1_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		// The asset name joins the itinerary number with the lowercased language code, so with
		// idioma "FR" this is descri1-fr.html.
		txtDescri.loadUrl("file:///android_asset/descri1-" + strIdioma + ".html");
	}

	private void setDetails2() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_2));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_2));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_2)));
		imgItinerario.setImageResource(R.drawable.trazado2_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri2-" + strIdioma + ".html");
	}
	
	private void setDetails3() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_3));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_3));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_3)));
		imgItinerario.setImageResource(R.drawable.trazado3_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri3-" + strIdioma + ".html");
	}
	
	/**
	 * The resources and asset page are numbered 4 here, matching the id extra "5".
	 */
	private void setDetails4() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_4));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_4));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_4)));
		imgItinerario.setImageResource(R.drawable.trazado4_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri4-" + strIdioma + ".html");
	}
	private void setDetails5() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_5));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_5));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_5)));
		imgItinerario.setImageResource(R.drawable.trazado5_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri5-" + strIdioma + ".html");
	}
	private void setDetails6() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_6));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_6));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_6)));
		imgItinerario.setImageResource(R.drawable.trazado6_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri6-" + strIdioma + ".html");
	}
	private void setDetails7() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_7));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_7));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_7)));
		imgItinerario.setImageResource(R.drawable.trazado7_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri7-" + strIdioma + ".html");
	}
	
	/**
	 * Highest itinerary handled; it is reached for the id extra "9".
	 */
	private void setDetails8() {
	   	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_8));
		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_8));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_8)));
		imgItinerario.setImageResource(R.drawable.trazado8_white);
		
		String strIdioma = getResources().getString(R.string.idioma).toLowerCase();
		txtDescri.loadUrl("file:///android_asset/descri8-" + strIdioma + ".html");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}
	
    public void goHome(View view) {
    	// Delegates to the default back behaviour, which finishes this activity and shows the
    	// screen below it in the task.
    	onBackPressed();
    }
    
    public void goGallery(View view) {
    	// The same id string is forwarded so the gallery opens on this itinerary; finish() removes
    	// this sheet from the back stack, so pressing back in the gallery skips it.
    	Intent intent = new Intent(this,PhotosActivity.class);
    	intent.putExtra("id", sId);
		startActivity(intent);
		finish();
    }
    
    public void goDetails(View view) {
    	// Forwards the id to DetailsActivity for the same itinerary and, as in goGallery, closes
    	// this sheet.
    	Intent intent = new Intent(this,DetailsActivity.class);
    	intent.putExtra("id", sId);
		startActivity(intent);
		finish();
    }
    
    public void goCamera(View view) {
    	Intent intent = new Intent(this, IdeAR.class);
    	// Pasamos el idioma actual del dispositivo
    	intent.putExtra("idioma", getBaseContext().getResources().getConfiguration().locale.toString());
		startActivity(intent);
		finish();
    }
    
    /**
     * Entities are replaced from start on. An '&' whose entity is not in the table is skipped; if
     * no ';' follows an '&', the string is returned unchanged from that point. Each '&' recurses
     * once.
     */
    public String unescapeHTML(String source, int start){  
		int entityStart = source.indexOf("&", start) ;  
		if (entityStart > -1) {   
			// Searching for ';' from the '&' itself means entityEnd is either -1 or greater, so
			// the check below only rules out the no-';' case. The candidate runs to the first ';',
			// so in "&a &lt;" it is "&a &lt;", which is not in the table; the scan then moves past
			// the first '&' and the next call replaces "&lt;".
			int entityEnd = source.indexOf(";", entityStart); 
			if (entityEnd > entityStart) {     
				String entityToLookFor = source.substring(entityStart, entityEnd + 1);    
				String value = htmlEntities.get(entityToLookFor);    

				if (value != null) {            
					// The scan resumes one character after the replaced entity's '&'. This means
					// an '&' produced by the replacement is not read again: "&amp;lt;" becomes
					// "&lt;" and stops there.
					return(unescapeHTML(source.substring(0, entityStart) + value + source.substring(entityEnd + 1), entityStart + 1));    
				}
				return unescapeHTML(source, entityStart + 1);
			}
		}
		return source;
    }
	// Se controla el evento de cambio de orientación
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		// The locale is overwritten on this copy, so the newConfig object passed in by the
		// framework stays unchanged.
		Configuration config = new Configuration(newConfig);
		
		// Only a change to portrait does anything here; landscape leaves this activity showing.
		// Android calls this method only for configuration changes that the manifest declares this
		// activity handles itself.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { 
			// Locales are compared by their string form, ignoring case; when they differ, the
			// saved myLocale is put back into both the JVM default and the base context's
			// resources.
			if (!config.locale.toString().equalsIgnoreCase(myLocale.toString())) {
				// Restauramos el locale original
				config.locale = myLocale;
				Locale.setDefault(myLocale);
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}
		   	if (!blnFullSreen) {	
		    	blnFullSreen = true;
		    	// Opens the regular sheet for the same id and closes this full-screen one.
		    	Intent intent = new Intent(this,FichaActivity.class);
		    	intent.putExtra("id", sId);
				startActivity(intent);
				finish();
		   	}
		}
	}
}
