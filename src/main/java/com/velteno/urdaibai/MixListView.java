/*
 * Shows the markers of the augmented-reality view as a grouped, scrollable list and turns a tap on
 * a row into a web page, video or audio screen. The static list mode, set through setList before
 * the activity starts, decides in onCreate which source fills the list: an external adapter (1),
 * the DataView's DataHandler with an optional search header (2), or the MixMap DataHandler (3).
 * For modes 2 and 3 the row maps in ListItem and the selectedItemURL vector are built in the same
 * loop, so a clicked position finds its link by index. A search filters the marker list, freezes
 * the DataView and relaunches this activity to show only the matches.
 */
package com.velteno.urdaibai;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velteno.urdaibai.data.DataHandler;
import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.data.DataSourceList;
import com.velteno.urdaibai.marker.Marker;
import com.velteno.urdaibai.utils.ComparadorTipo;
import com.velteno.urdaibai.utils.MixUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The MixListView is part of mixare. It shows the current data as a List of
 * items.
 */
public class MixListView extends ListActivity{

	/**
	 * Display mode read by onCreate and onListItemClick; static, so it must be set through setList
	 * before the activity is started and persists across restarts.
	 */
	private static int list;
	private static SpannableString underlinedTitle;
	/**
	 * One entry per listed marker, underlined when the marker has a URL, appended in step with
	 * selectedItemURL.
	 */
	private Vector<SpannableString> listViewMenu;
	/**
	 * Parallel to the visible rows: the index of a clicked row is used directly to look up its
	 * link, with "" for markers without one and a leading "search" entry when a frozen search is
	 * shown.
	 */
	private Vector<String> selectedItemURL;
	private DataHandler dataHandler;
	private DataView dataView;
	/**
	 * Sized to the full marker count but filled only for the rows that pass the filter, so
	 * trailing slots stay null.
	 */
	private static String[] items;

	/**
	 * Set to the running activity in onCreate; ListItem and the click handlers read resources
	 * through it.
	 */
	private static Context ctx;
	//Cadena titulo para indicar el tipo de datasource
	private String titulo;
	/**
	 * Marker list saved before the first search freezes the view, restored when the "search" row
	 * is tapped.
	 */
	public static List<Marker> originalMarkerList;
	public static String customizedURL = "http://mixare.org/geotest.php"; 
	
	//Lista de iconos que se mostrarán en cada entrada de la lista en función del tipo de datasource
	private List<Integer> iconList;

	/**
	 * Starts as "" and is replaced by each search query through setSearchQuery.
	 */
	private static String searchQuery = "";
	/**
	 * Rebuilt on every search; on a match it becomes the DataHandler's marker list.
	 */
	public static List<Marker> searchResultMarkers;

	private Vector<String> dataSourceMenu;
	private Vector<String> dataSourceDescription;
	private Vector<Boolean> dataSourceChecked;
	private Vector<Integer> dataSourceIcon;
	
	private ListItem listItem;
	private ListItemAdapter adapter;

	
	
	public Vector<String> getDataSourceMenu() {
		return dataSourceMenu;
	}

	
	public Vector<String> getDataSourceDescription() {
		return dataSourceDescription;
	}

	public Vector<Boolean> getDataSourceChecked() {
		return dataSourceChecked;
	}

	public Vector<Integer> getDataSourceIcon() {
		return dataSourceIcon;
	}

	/**
	 * Returns the position of the datasource icon in the bitmap cache of the list.
	 */
	public int getIcon(DataSource.DISPLAY display) {
		int ret;
		// Result is an index into ListItem's bitmap cache, whose slot 0 holds the link icon, so
		// datasource icons start at 1; for example DESCANSO_MARKER gives 9, the tenth bitmap
		// loaded. Both list builds in onCreate skip ITINERARIO_MARKER rows.
		switch (display) {
		case CANAL_MARKER:
			ret = 1;
			break;
		case CULTURA_MARKER:
			ret = 2;
			break;
		case HUMEDAL_MARKER:
			ret = 3;
			break;
		case GEOLOGIA_MARKER:
			ret = 4;
			break;
		case NUCLEO_MARKER:
			ret = 5;
			break;
		case OROGRAFIA_MARKER:
			ret = 6;
			break;
		case PANEL_MARKER:
			ret = 7;
			break;
		case VEGETACION_MARKER:
			ret = 8;
			break;
		case ITINERARIO_MARKER:
			ret = 10;
			break;
		case DESCANSO_MARKER:
			ret = 9;
			break;
		default:
			ret = 11;
		}
		return ret;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	    // Must run before any ListItem is created, because its constructor loads bitmaps through
	    // ctx.
	    ctx = this;
		// Reset so that the first listed row always differs from titulo and opens a group.
		titulo="";
		dataView = IdeAR.dataView;

			// No default action: with an unset mode (0) the activity shows no adapter.
			switch (list) {
			case 1:
				// Mode 1 hands the list to ListItemAdapter, with text filtering on; clicks then
				// toggle row checkboxes.
				adapter = new ListItemAdapter(this);
				getListView().setTextFilterEnabled(true);
				setListAdapter(adapter);
				break;
			case 2:
				int cont=0;
				selectedItemURL = new Vector<String>();
				listViewMenu = new Vector<SpannableString>();
				DataHandler jLayer = dataView.getDataHandler();
				// When a search has frozen the view, a "search" entry is put first so that
				// position 0, taken by the header view added below, maps to returning to the live
				// list.
				if(dataView.isFrozen() && jLayer.getMarkerCount()>0) {
					selectedItemURL.add("search");
				}
				items = new String[jLayer.getMarkerCount()];
				listItem= new ListItem();
				//Recuperamos la lista de Markers a representar en la ListView
				List<Marker> markers = jLayer.getMarkerList();

				//Ordenando la lista de los markers para poder mostrar los datasources en grupos	
				Collections.sort(markers,new ComparadorTipo());

				
				// Markers are read from the sorted list by index up to getMarkerCount, which
				// assumes the count matches the list size.
				for (int i = 0; i < jLayer.getMarkerCount(); i++) {
					Marker ma = markers.get(i);
					// Inactive markers and itinerary markers are left out; cont counts only the
					// rows kept.
					if (ma.isActive() && ma.getDatasource().getDisplay() != DataSource.DISPLAY.ITINERARIO_MARKER) {
						
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ico",getIcon(ma.getDatasource().getDisplay()));
						map.put("text",ma.getTitle());
						if(ma.getURL() != null){
							map.put("enlace", ma.getURL());
						}else{
							map.put("enlace", "");
						}
						
						map.put("tipo",ma.getDatasource().getName());
						
						// Marks the first row of each run of equal datasource names (ignoring
						// case) with "1" so getView draws a title row. Example: sorted names A, A,
						// B give "1", "0", "1".
						if(titulo.equalsIgnoreCase(ma.getDatasource().getName())){
							map.put("cambiaTitulo", "0");
						}else{
							map.put("cambiaTitulo", "1");
							titulo = ma.getDatasource().getName();
						}
						
						listItem.addItem(map);
			
						// A marker with a URL gets an underlined title, hinting that its row can
						// be opened.
						if(ma.getURL() != null){
							underlinedTitle = new SpannableString(ma.getTitle());
							underlinedTitle.setSpan(new UnderlineSpan(), 0, underlinedTitle.length(), 0);
							listViewMenu.add(underlinedTitle);
						}else{
							listViewMenu.add(new SpannableString(ma.getTitle()));
						}
						if(ma.getURL() != null){

							selectedItemURL.add(ma.getURL());
						}else{
							selectedItemURL.add("");
						}
						
						items[cont] = ma.getTitle();
						cont++;
					}
				}
				// The header text lists the active datasources between two string resources and
				// spans the full width of IdeAR.dWindow.
				if (dataView.isFrozen()) {
					TextView searchNotificationTxt = new TextView(this);
					searchNotificationTxt.setVisibility(View.VISIBLE);
					searchNotificationTxt.setText(getString(R.string.search_active_1)+" "
							+DataSourceList.getDataSourcesStringList()+getString(R.string.search_active_2));
					searchNotificationTxt.setWidth(IdeAR.dWindow.getWidth());
					searchNotificationTxt.setPadding(10, 2, 0, 0);
					searchNotificationTxt.setBackgroundColor(Color.DKGRAY);
					searchNotificationTxt.setTextColor(Color.WHITE);
					getListView().addHeaderView(searchNotificationTxt);
	
				}
				setListAdapter(listItem);
				ListView lv=getListView();
                // Registers the list for long presses; onContextItemSelected handles none of the
                // items.
                registerForContextMenu(lv);
				break;
            // Same build as mode 2 but from the MixMap's DataHandler, with no frozen-search header
            // and no leading "search" entry, so row positions match selectedItemURL directly.
            case 3:
				dataHandler = MixMap.dataHandler;
				int cont1=0;
				selectedItemURL = new Vector<String>();
				listViewMenu = new Vector<SpannableString>();
				DataHandler jLayer1 = dataHandler;
				listItem= new ListItem();
				items = new String[jLayer1.getMarkerCount()];
				
				//Recuperamos la lista de Markers a representar en la ListView
				List<Marker> markers1 = jLayer1.getMarkerList();

				//Ordenando la lista de los markers para poder mostrar los datasources en grupos	
				Collections.sort(markers1,new ComparadorTipo());
				
				for (int i = 0; i < jLayer1.getMarkerCount(); i++) {
					Marker ma = markers1.get(i);
					
					if(ma.getDatasource().getDisplay() != DataSource.DISPLAY.ITINERARIO_MARKER && ma.isActive()){
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ico",getIcon(ma.getDatasource().getDisplay()));
					map.put("text",ma.getTitle());
					if(ma.getURL() != null){
						map.put("enlace", ma.getURL());
					}else{
						map.put("enlace", "");
					}
					map.put("tipo",ma.getDatasource().getName());
					
					
					if(titulo.equalsIgnoreCase(ma.getDatasource().getName())){
						map.put("cambiaTitulo", "0");
					}else{
						map.put("cambiaTitulo", "1");
						titulo = ma.getDatasource().getName();
					}
					
					listItem.addItem(map);
					
					if(ma.getURL() != null){
						underlinedTitle = new SpannableString(ma.getTitle());
						underlinedTitle.setSpan(new UnderlineSpan(), 0, underlinedTitle.length(), 0);
						listViewMenu.add(underlinedTitle);
					}else{
						listViewMenu.add(new SpannableString(ma.getTitle()));
					}
					if(ma.getURL() != null){

						selectedItemURL.add(ma.getURL());
					}else{
						selectedItemURL.add("");
					}
					items[cont1] = ma.getTitle();
					cont1++;
				}
				}
				setListAdapter(listItem);
                ListView lv1=getListView();
                registerForContextMenu(lv1);
				break;
			default:
			}
		}

	

	/**
	 * Only ACTION_SEARCH intents start a search; any other intent is ignored.
	 */
	private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        	String query = intent.getStringExtra(SearchManager.QUERY);
            doMixSearch(query);
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
	    // Stores the new intent so later getIntent calls see it instead of the one that created
	    // the activity.
	    setIntent(intent);
	    handleIntent(intent);
	}
	
	
	
	private void doMixSearch(String query) {
		DataHandler jLayer = dataView.getDataHandler();
		
		// The full list is saved only while not frozen, so a second search on already filtered
		// results does not overwrite the original list.
		if (!dataView.isFrozen()) {
			originalMarkerList = jLayer.getMarkerList();
			MixMap.originalMarkerList=jLayer.getMarkerList();
		}
		    		
		// The search matches every marker whose title contains the query as a substring, ignoring
		// case, except itinerary markers; unlike the list build it does not check isActive.
		searchResultMarkers = new ArrayList<Marker>(); 
		
		Log.d("SEARCH-------------------0",""+query);
		setSearchQuery(query);
		
		// Create a list of search results in locals, so that without a match the open list's rows keep their links
			Vector<String> selectedItemURL = new Vector<String>();
			Vector<SpannableString> listViewMenu = new Vector<SpannableString>();
			// Markers are read in the DataHandler's current order, not re-sorted.
			for (int i=0; i<jLayer.getMarkerCount();i++) {
				Marker ma = jLayer.getMarker(i);
				// This search is not case sensitive!
				if (ma.getTitle().toLowerCase().indexOf(searchQuery.toLowerCase()) != -1 && ma.getDatasource().getDisplay() != DataSource.DISPLAY.ITINERARIO_MARKER) {
					searchResultMarkers.add(ma);
					
					listViewMenu.add(new SpannableString(ma.getTitle()));
					if(ma.getURL() != null){

						selectedItemURL.add(ma.getURL());
					}else{
						selectedItemURL.add("");
					}
				}
			}
			
			// With no match, the marker list and frozen state stay unchanged and only a notice is
			// shown.
			if(listViewMenu.size() == 0){
				Toast.makeText(this, getString(R.string.search_failed_notification), Toast.LENGTH_LONG).show();
				
			}else{
				// Freeze the view and show only the search results
				jLayer.setMarkerList(searchResultMarkers);
				// Frozen state makes the relaunched mode 2 list add the search header and the
				// "search" entry.
				dataView.setFrozen(true);
				
				// The activity is finished and restarted in mode 2 so that onCreate rebuilds the
				// rows from the filtered marker list.
				setList(2);
				finish();
				Intent intent = new Intent(this,MixListView.class);
		    	startActivityForResult(intent, 42);
			}
			
		
}
	
	
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {	
		super.onListItemClick(l, v, position, id);
		// Mode 1 rows toggle a checkbox; modes 2 and 3 open the row's link.
		switch (list) {
		case 1:
			// Expects the clicked row layout of mode 1 to contain a list_checkbox view.
			CheckBox cb = (CheckBox) v.findViewById(R.id.list_checkbox);
	        cb.toggle();
			break;
		  case 2:
			  clickOnListView(position);
			  break;
		  case 3:
			  clickOnListViewMap(position);
			  break;
		  default:
		} 
		
	} 
	
	public void clickOnListView(int position) {
		String selectedURL;
		// A position past the URL vector yields null, which falls through to the "no website"
		// notice.
		if (position < selectedItemURL.size()) {
			selectedURL = selectedItemURL.get(position);
		} else {
			selectedURL = null;
		}
		
		if(selectedURL != null && selectedURL.length() > 0){
			// Check for special case that this is the menu item to go back to live view
			if ("search".equals(selectedURL)) {
				// Tapping the "search" entry unfreezes the view, restores the saved marker list
				// and relaunches this list in mode 2.
				dataView.setFrozen(false);
				dataView.getDataHandler().setMarkerList(originalMarkerList);
				setList(2);
		    	finish();
				Intent intent1 = new Intent(this,MixListView.class);
		    	startActivityForResult(intent1, 42);
			}  else  {
				
				try {
					// Links are dispatched by prefix; MixUtils.parseAction gives the target. A
					// link starting with none of the three prefixes does nothing.
					if (selectedURL.startsWith("webpage")) {
						String newUrl = MixUtils.parseAction(selectedURL);
						// The page name gets "-", the lowercased idioma string and ".html"; for a
						// parsed target "x" and idioma "ES" it loads "x-es.html".
						dataView.getContext().loadWebPage(newUrl+"-"+ctx.getResources().getString(R.string.idioma).toLowerCase()+".html", this);
						
					} else if (selectedURL.startsWith("video")) {
						String video = MixUtils.parseAction(selectedURL);
						Intent k = new Intent(this, VideoActivity.class);

						k.putExtra("video", video);
						startActivity(k);

					} else if (selectedURL.startsWith("audio")) {
						String audio = MixUtils.parseAction(selectedURL);
						Intent k = new Intent(this, AndroidBuildingMusicPlayerActivity.class);
						k.putExtra("audio", audio);
						startActivity(k);
					}
				} catch (Exception e) {
					// Any failure while parsing or opening the target is only logged, leaving the
					// list open.
					e.printStackTrace();
				}
			}
		} else {
			// No URL is available: show user notification
			Toast.makeText(this, getString(R.string.no_website_available), Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Handles mode 3 clicks with the same prefix dispatch as clickOnListView but without the
	 * "search" special case, since mode 3 adds no such entry.
	 */
	public void clickOnListViewMap(int position) {
		String selectedURL;
		if (position < selectedItemURL.size()) {
			selectedURL = selectedItemURL.get(position);
		} else {
			selectedURL = null;
		}
		
		if(selectedURL != null && selectedURL.length() > 0){
				
				try {
					if (selectedURL.startsWith("webpage")) {
						String newUrl = MixUtils.parseAction(selectedURL);
						dataView.getContext().loadWebPage(newUrl+"-"+ctx.getResources().getString(R.string.idioma).toLowerCase()+".html", this);
						
					} else if (selectedURL.startsWith("video")) {
						String video = MixUtils.parseAction(selectedURL);
						Intent k = new Intent(this, VideoActivity.class);

						k.putExtra("video", video);
						startActivity(k);

					} else if (selectedURL.startsWith("audio")) {
						String audio = MixUtils.parseAction(selectedURL);
						Intent k = new Intent(this, AndroidBuildingMusicPlayerActivity.class);
						k.putExtra("audio", audio);
						startActivity(k);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		} else {
			// No URL is available: show user notification
			Toast.makeText(this, getString(R.string.no_website_available), Toast.LENGTH_LONG).show();

		}
	}
	
	public void clickOnDataSource(int position){
		
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 opens the map and closes this list, item 2 just closes it, item 3 opens the
		// DataSource screen; every item, known or not, reports as handled.
		switch (item.getItemId()) {
		case 1:
			createMixMap();
			this.finish();
			break;

		case 2:
			finish();
			break;			
		case 3:
			Intent addDataSource = new Intent(this, DataSource.class);
			startActivity(addDataSource);
			break;
		}
		return true;
	}
	
	@Override
	 public boolean onContextItemSelected(MenuItem item){
		// No context item is handled, so the menu's selection is passed on by returning false.
		switch(item.getItemId()){
		default:
			return false;
		}
		
		
	}
	
	
	
	
	public void createMixMap(){
        // Request code 20 identifies the map when a result comes back to this activity.
        Intent intent2 = new Intent(this, MixMap.class);
    	startActivityForResult(intent2, 20);
	}
	
	
	/**
	 * Sets the static mode for the next onCreate; callers must set it before starting this
	 * activity.
	 */
	public static void setList(int l) {
		list = l;
	}
	
	
	/**
	 * Returns the String from searchQuery. "" if nothing.
	 */
	public static String getSearchQuery() { 
		return searchQuery;
	}

	public static void setSearchQuery(String query) { 
		MixListView.searchQuery = query;
	}
	
	
	
	/**
	 * Adapter for modes 2 and 3: each element is a HashMap with keys ico, text, enlace, tipo and
	 * cambiaTitulo, filled by onCreate in display order.
	 */
	private class ListItem extends BaseAdapter {
        //ArrayList of hashmaps
        private List elements;
        private LayoutInflater myInflater;
        
        /**
         * Decoded once per adapter; indices must match getIcon, with slot 0 the link icon.
         */
        ArrayList<Bitmap> n_bitmapCache;
        
        public ListItem() {
        	n_bitmapCache = new ArrayList<Bitmap>();
        	elements = new ArrayList();
        	myInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        	LoadBitmapsIntoCache();
        }

        /**
         * Order here fixes the bitmap indices: 0 link, 1 agua, 2 cultura, and so on up to 9
         * descanso.
         */
        public void LoadBitmapsIntoCache() {
        	
        	//nuestros iconos en función del Datasource
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_enlace));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_agua));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_cultura));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_humedal));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_geologia));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_nucleo));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_orografia));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_panel));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_vegetacion));
        	n_bitmapCache.add(decodeSampledBitmap(ctx.getResources(), R.drawable.ico_descanso));
        }
        /**
         * Decodes twice: the first pass only reads the dimensions, the second decodes pixels
         * reduced toward 48 by 48.
         */
        public Bitmap decodeSampledBitmap(Resources res, int resId) {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag the decoder fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);

            
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, 48, 48);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, options);
        }
	    /**
	     * Picks a reduction factor from the shorter side. Example: a 200 by 100 image has width
	     * greater than height, so it uses round(100/48) = 2; a 40 by 40 image stays at 1.
	     */
	    public int calculateInSampleSize(
	            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	        // Raw height and width of image
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;

	        // Images already within 48 by 48 in both sides are decoded at full size.
	        if (height > reqHeight || width > reqWidth) {
	            if (width > height) {
	                inSampleSize = Math.round((float)height / (float)reqHeight);
	            } else {
	                inSampleSize = Math.round((float)width / (float)reqWidth);
	            }
	        }
	        return inSampleSize;
	    }
        
        

        /**
         * Rows are shown in insertion order; there is no removal.
         */
        public void addItem(final HashMap item) {
               elements.add( item );
        }

      

        

        @SuppressWarnings("unchecked")
        @Override
		public View getView(int position, View convertView, ViewGroup parent ) {
               ViewHolder holder;
               
               System.gc();
               // The first item of each datasource group is shown with a title row
               if(((String) ((HashMap) elements.get( position )).get( "cambiaTitulo")).equalsIgnoreCase("1")){
            	   
            	   // Title rows use a separate layout holding the datasource name and icon above
            	   // the marker text; a new view is inflated for every call, ignoring convertView.
            	   convertView = myInflater.inflate(R.layout.elementslisttitle, null);
                   // creates a ViewHolder and stores references to the children views 
                   holder = new ViewHolder();
                   holder.titulo = ( TextView ) convertView.findViewById( R.id.list_titulo );
                   holder.datasource_icon = ( ImageView )convertView.findViewById( R.id.elements_icon_titulo );
                   holder.text = ( TextView ) convertView.findViewById( R.id.list_text_titulo );
                   holder.elements_enlace = ( ImageView )convertView.findViewById( R.id.elements_enlace_titulo );

                   convertView.setTag( holder );
                   holder.titulo.setText( (String) ((HashMap) elements.get( position )).get( "tipo") );
                   // The ico value is the getIcon index into the bitmap cache.
                   holder.datasource_icon.setImageBitmap(n_bitmapCache.get((Integer) ((HashMap) elements.get( position )).get( "ico") )  );
                   holder.text.setText( (String) ((HashMap) elements.get( position )).get( "text") );
                   // Only rows with a non-empty enlace get the link icon from cache slot 0.
                   if(!((String) ((HashMap) elements.get( position )).get( "enlace")).equalsIgnoreCase(""))
                	   holder.elements_enlace.setImageBitmap(n_bitmapCache.get(0)  );
               }
               else{
            	   // Plain rows show only the marker text and the optional link icon.
            	   convertView = myInflater.inflate(R.layout.elementslist, null);
                   // creates a ViewHolder and stores references to the two children views 
                   holder = new ViewHolder();
                   holder.text = ( TextView ) convertView.findViewById( R.id.list_text );
                   holder.elements_enlace = ( ImageView )convertView.findViewById( R.id.elements_enlace );

                   convertView.setTag( holder );
                   holder.text.setText( (String) ((HashMap) elements.get( position )).get( "text") );
                   if(!((String) ((HashMap) elements.get( position )).get( "enlace")).equalsIgnoreCase(""))
                	   holder.elements_enlace.setImageBitmap(n_bitmapCache.get(0)  );
               }
               return convertView;
        }

        /**
         * Holds the looked-up child views; a plain row fills only text and elements_enlace.
         */
        private class ViewHolder {
               ImageView datasource_icon;
               TextView  text ;
               TextView titulo;
               ImageView elements_enlace;

        }

        @Override
        public int getCount() {
               return elements.size();
        }

        @Override
        public Object getItem(int position) {
               // Returns the adapter itself rather than the row map; getItemId returns the
               // position.
               return this;
        }

        @Override
        public long getItemId(int position) {
               return position;
        }
        

     } 
}
