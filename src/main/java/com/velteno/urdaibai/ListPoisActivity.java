/*
 * Shows a sorted list of points of interest read from bundled JSON assets, and opens each item's
 * localized web page in a dialog at the bottom of the screen. onCreate calls cargaDatos, which
 * builds the list through GetSearchResults. That method probes asset names for six categories with
 * existe, reads each file found with procesaJsonItinerario, and parses it with load, which appends
 * items with unique titles to results. The sorted results feed the list adapter. A click builds
 * the page URL from the item and the current language string. The static ctx supplies the context
 * that the click handler uses for its WebView and dialog.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.list.PoisDetails;
import com.velteno.urdaibai.list.PoisListBaseAdapter;
import com.velteno.urdaibai.utils.ComparadorPOISDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPoisActivity extends Activity{
	/**
	 * Upper bound on entries read from one file's results array; with 1500 entries, load reads
	 * only the first 1000.
	 */
	public static final int MAX_JSON_OBJECTS = 1000;	
	private PoisListBaseAdapter adapter;			// Adaptador de lista de POIS.
	private ListView lv1;
	private Gallery gallery;
	private ImageView leftArrowImageView;
	private ImageView rightArrowImageView;
	private int selectedImagePosition = 0;		// Posicion inicial de la lista. 
	private ArrayList<String> allText = new ArrayList<String>();
	private ArrayList<DataSource> dataSourcesFijos = new ArrayList<DataSource>();	// Lista de fuentes de datos fijas.	
	/**
	 * Items from every parsed file, in data-source order until sorted; GetSearchResults returns
	 * this same list to the adapter.
	 */
	public ArrayList<PoisDetails> results = new ArrayList<PoisDetails>();
	/**
	 * Titles already added to results, used by load to drop later items whose title repeats.
	 */
	public ArrayList<String> resultsNames = new ArrayList<String>();		
	/**
	 * Flag read in onResume: 1 rebuilds the list under the current locale, and any other value
	 * reapplies myLocale.
	 */
	private int iViene;
	/**
	 * Locale captured in onCreate and reapplied on resume so resources keep resolving in it.
	 */
	private Locale myLocale;	
	/**
	 * Static so the anonymous click listener and dialog can reach the activity; assigned in
	 * onCreate and read only when an item is clicked.
	 */
	private static Context ctx;
	ArrayList<PoisDetails> image_details;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poislist);
        // The layout must be set first, because cargaDatos looks up the list view by id.
        cargaDatos();       
        iViene = 0;
        myLocale = getBaseContext().getResources().getConfiguration().locale;
        ListPoisActivity.ctx = this;
    }
    
   
    public void cargaDatos(){
        // Fills and sorts results from the assets; the adapter then shows this list.
        image_details =  GetSearchResults();
        // Obtiene el adaptador.
        adapter = new PoisListBaseAdapter(this, image_details);

        lv1 = (ListView)findViewById(R.id.listV_main);
        lv1.setAdapter(adapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) 
			{
				Object o = lv1.getItemAtPosition(position);
				PoisDetails obj_itemDetails = (PoisDetails)o;
				String sUrl= obj_itemDetails.getUrl();
				// Items with an empty URL open nothing; otherwise the lowercased language is
				// appended, so url "x" with language "EU" loads "x-eu.html".
				if (sUrl.length()>0){
					loadWebPage(sUrl+"-"+ctx.getResources().getString(R.string.idioma).toLowerCase()+".html", this);	
				}		
			}		
			private void loadWebPage(String url, AdapterView.OnItemClickListener onItemClickListener) {
				WebView webview = new WebView(ctx);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				webview.getSettings().setBuiltInZoomControls(true);
				// Links followed inside the page load in this same WebView instead of being handed
				// to another app.
				webview.setWebViewClient(new WebViewClient() {
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				        view.loadUrl(url);
				        return true;
				    }
				});
				// Back dismisses the dialog; returning true for every key keeps all key events
				// from the default dialog handling.
				Dialog d = new Dialog(ctx) {
				    @Override
				    public boolean onKeyDown(int keyCode, KeyEvent event) {
				        if (keyCode == KeyEvent.KEYCODE_BACK) {
				            dismiss();
				        }
				        return true;
				    }
				  };
				
				  // Window features must be requested before content is added, so this call
				  // precedes addContentView.
				  d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				  d.getWindow().setGravity(Gravity.BOTTOM);
				  
				  /* LENGTH and HEIGHT of the Dialog box*/
				  d.addContentView(webview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM));
				  d.show();
				  webview.loadUrl(url);
				
			}
		} );      	
    }
    

    @Override
    protected void onResume() {      
        super.onResume();
        // Comprueba el idioma.
        if (iViene == 1){
			  // The flag is cleared before reloading, so the next resume takes the other branch.
			  myLocale = getBaseContext().getResources().getConfiguration().locale;
			  iViene = 0;
			  cargaDatos();
		  }else{
			  // Restores the earlier locale both as the JVM default and in the resources
			  // configuration, so strings keep resolving in that language.
			  Locale locale = myLocale;
			  Locale.setDefault(locale);
			  Configuration config = new Configuration();
			  config.locale = locale;
			  getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			  }  
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    /**
     * Starts FichaActivity and finishes this activity, so it does not stay underneath.
     */
    public void goApp(View view){
		  iViene = 0;
		  Intent intent = new Intent(this, FichaActivity.class);
		  startActivity(intent);      
		  finish();
	}

    
    /**
     * Same pattern as goApp, for MapaActivity.
     */
    public void goMap(View view){
		  iViene = 0;
		  Intent intent = new Intent(this, MapaActivity.class);
		  startActivity(intent);      
		  finish();
	}
    
    public void goHome(View view){
	    onBackPressed();
	    finish();	
	}
	    
    
    // Obtiene los datos de los archivos JSON que necesita la lista.
    private ArrayList<PoisDetails> GetSearchResults(){
    	try {
    		// Names at the assets root; a category file is used only if its name appears here. For
    		// each of six prefixes, indices 0 to 8 are tried, so with language "ES" the first name
    		// is "cultura0-es.json".
    		String file_list[]=getAssets().list("");
			for(int i=0;i<9;i++){
				if(existe(file_list, "cultura"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json")){	
					dataSourcesFijos.add( new DataSource(getResources().getString(R.string.datasource_2),"cultura"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json","0","1","true"));
				}
			}
			for(int i=0;i<9;i++){
				if(existe(file_list, "humedal"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json")){	
					dataSourcesFijos.add( new DataSource(getResources().getString(R.string.datasource_3),"humedal"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json","0","2","true"));
				}
			}
			for(int i=0;i<9;i++){
				if(existe(file_list, "nucleos"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json")){	
					dataSourcesFijos.add( new DataSource(getResources().getString(R.string.datasource_5),"nucleos"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json","0","4","true"));
				}
			}
			for(int i=0;i<9;i++){
				if(existe(file_list, "orografia"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json")){	
					dataSourcesFijos.add( new DataSource(getResources().getString(R.string.datasource_6),"orografia"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json","0","5","true"));
				}
			}
			for(int i=0;i<9;i++){
				if(existe(file_list, "paneles"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json")){	
					dataSourcesFijos.add( new DataSource(getResources().getString(R.string.datasource_7),"paneles"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json","0","6","true"));
				}
			}
			for(int i=0;i<9;i++){
				if(existe(file_list, "vegetacion"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json")){	
					dataSourcesFijos.add( new DataSource(getResources().getString(R.string.datasource_8),"vegetacion"+i+"-"+getResources().getString(R.string.idioma).toLowerCase()+".json","0","7","true"));
				}
			}
		} catch (IOException e) {
			// If listing fails, any sources already found are still processed below.
			e.printStackTrace();
		}
		// Sources are parsed in order, and load keeps the first item for a title, so earlier
		// sources win on repeated titles.
		for (int j = 0; j < dataSourcesFijos.size(); j++) {
				procesaJsonItinerario(dataSourcesFijos.get(j));
			}
		// Sorting runs once, after every source has been loaded.
		Collections.sort(results, new ComparadorPOISDetails());
		return results;
    }
    
    // Comprueba si existe un archivo en la lista de archivos.
    private boolean existe(String[] file_list, String archbusca) {
		// Scans the whole array and returns true if any entry equals the name; an empty array
		// gives false.
		boolean existe=false;
    	for(int f=0;f<file_list.length;f++)
    		if (archbusca.equals(file_list[f])) existe=true;
		return existe;
	}
    
 // Procesa los datos de los archivos JSON de la carpeta asset
    public void procesaJsonItinerario(DataSource source) {
		try {
			InputStream in=getAssets().open(source.getUrl());
			// Bytes are decoded as ISO-8859-1 and lines are rejoined with newlines before parsing;
			// 8 sets the reader's character buffer size.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			in.close();
			String result = sb.toString();
			// parse json data
			JSONObject jo;
			// Parse and load errors are only logged, so a bad file adds no items and the remaining
			// files still load.
			try {
				Log.v("Mixare", "try to load JSON data");
				jo = new JSONObject(result);
				Log.d("Mixare", "loading JSON data");
				load(jo, source);
			} catch (Exception ex) {
				Log.d("Mixare",	"Error loading JSON data");
			}
		} catch (Exception ex) {
			Log.d("Mixare", "Error loading JSON data");
		}
	}
    
    public void load(JSONObject root, DataSource datasource) {
		JSONArray dataArray = null;	
		// Every item from this source gets the same icon number, the ordinal of the source's
		// display value.
		int idIco=datasource.getDisplay().ordinal();
		try {
			// A root without a results array adds nothing.
			if (root.has("results")) {
				dataArray = root.getJSONArray("results");
			}
			if (dataArray == null){
				return;
			}
			int top = Math.min(MAX_JSON_OBJECTS, dataArray.length());
			for (int i = 0; i < top; i++) {
				JSONObject jo = dataArray.getJSONObject(i);
				// A missing title or webpage key throws JSONException, which ends this file's
				// loop; items added before it stay.
				String sName  = jo.getString("title").trim();
				PoisDetails item_details = new PoisDetails();
				item_details.setName(sName);
				item_details.setUrl(jo.getString("webpage"));
				item_details.setImageNumber(idIco);
				item_details.setDatasource(datasource);
				// Titles are compared after trimming; a repeat is dropped and the first item kept.
				if(!resultsNames.contains(sName)){
					resultsNames.add(sName);
					results.add(item_details);
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
    
}
