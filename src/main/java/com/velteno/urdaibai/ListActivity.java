/*
 * Shows a list of itineraries built from string resources, and above it a gallery of place labels
 * with left and right arrows that filter that list. onCreate calls cargaDatos, which fills the
 * list view with all nine entries, fills the label list and wires the gallery and arrows through
 * setupUI. Arrow clicks and gallery selection share selectedImagePosition; each new selection
 * swaps in a filtered list from one of the GetSearchResults methods. Tapping an entry opens
 * FichaActivity with that entry's id. onResume either rebuilds everything or reapplies the locale
 * saved at creation, depending on iViene.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.velteno.urdaibai.list.ItemDetails;
import com.velteno.urdaibai.list.ItemListBaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class ListActivity extends Activity { 
	/**
	 * The nine-entry list built by cargaDatos; later filter changes build new lists and leave this
	 * field as it is.
	 */
	ArrayList<ItemDetails> image_details;
	private ListView lv1;
    private ItemListBaseAdapter adapter; 
    private Gallery gallery;
	/**
	 * Index into allText of the label shown in the gallery; arrow clicks and gallery selection
	 * both read and write it.
	 */
	private int selectedImagePosition = 0;
	/**
	 * Flag checked in onResume: 1 makes it reload the locale and rebuild the screen, any other
	 * value makes it reapply myLocale.
	 */
	private int iViene;	
    private ImageView leftArrowImageView;
    private ImageView rightArrowImageView;
    /**
     * Gallery labels in display order; index 0 pairs with the full list and indices 1 to 5 with
     * GetSearchResults1 to GetSearchResults5.
     */
    private ArrayList<String> allText = new ArrayList<String>();
	/**
	 * Locale read from the base context's configuration, reapplied in onResume so the resource
	 * strings keep this language.
	 */
	private Locale myLocale;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Builds the list and gallery before the locale is stored, so both use the configuration
		// current at creation.
		cargaDatos();
		iViene=0;
	    myLocale = getBaseContext().getResources().getConfiguration().locale;
	}
	
	/**
	 * Builds the full list, attaches its adapter and item-click handler, then fills the gallery
	 * labels and arrows. findViewById needs the layout set by onCreate first.
	 */
	public void cargaDatos() {   
		image_details = GetSearchResults();
	     adapter = new ItemListBaseAdapter(this,image_details);
	    lv1 = (ListView)findViewById(R.id.listV_main);    
        lv1.setAdapter(adapter);       
        lv1.setOnItemClickListener(new OnItemClickListener() {
        
        	@Override
        	public void onItemClick(AdapterView<?> adapter_view, View view, int position, long arg3) { 
            	Object o = lv1.getItemAtPosition(position);
            	ItemDetails obj_itemDetails = (ItemDetails)o;
            	int nId = obj_itemDetails.getId();
				Intent intent = new Intent(ListActivity.this, FichaActivity.class);
				// The id goes in as a String, e.g. entry 4 sends "4", so the receiving activity
				// must read it as a string extra.
				intent.putExtra("id", ""+nId);
				startActivity(intent);	     		

        	}  
        });      
        // Appends the six labels to allText; setupUI then uses its size for arrow bounds, so this
        // must run first.
        getText();
        setupUI();        
	}
	
	protected void onResume() {
	    super.onResume();
	    
	    // Rebuilds from fresh resources when iViene is 1, so list text and labels follow the
	    // current locale.
	    if (iViene==1) {
		    myLocale = getBaseContext().getResources().getConfiguration().locale;
		    iViene = 0;
			cargaDatos();
	    }else{
	    	// Sets the saved locale as the JVM default and pushes it into the resources
	    	// configuration, so later getString calls use that language.
	    	Locale.setDefault(myLocale);
			android.content.res.Configuration config = new android.content.res.Configuration();
			config.locale = myLocale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	    }
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

    /**
     * Opens FichaActivity without the "id" extra the list click handler sends.
     */
    public void goApp(View view) {
    	iViene=0;
		Intent intent = new Intent(this, FichaActivity.class);
		startActivity(intent);
    }
    
    public void goMap(View view) {
    	iViene=0;
		Intent intent = new Intent(this, MapaActivity.class);
		startActivity(intent);
    }
    public void goHome(View view) {  	
    	// Behaves the same as the system back button, leaving this screen.
    	onBackPressed();
    }
    
   /**
    * Unfiltered list of nine entries, ids 1 to 9. For id n it reads resources with suffix n-1 and
    * sets image number n, e.g. id 4 uses nombre_itinerario_3 and image 4. Price is the distance
    * string plus " Km".
    */
   private  ArrayList<ItemDetails> GetSearchResults(){

       // New list and objects on every call, so callers can hand it straight to a new adapter.
       ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
       
       ItemDetails item_details = new ItemDetails();
       
       item_details.setId(1);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_0)); 
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_0)); 
       String s1 = getResources().getString(R.string.distancia_itinerario_0);
       item_details.setPrice(s1+" Km");
       item_details.setImageNumber(1);
       results.add(item_details);       

       item_details = new ItemDetails();
       item_details.setId(2);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_1));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_1)); 
       String s2 = getResources().getString(R.string.distancia_itinerario_1);
       item_details.setPrice(s2+" Km");
       item_details.setImageNumber(2);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(3);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_2));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_2)); 
       String s3 = getResources().getString(R.string.distancia_itinerario_2);
       item_details.setPrice(s3+" Km");
       item_details.setImageNumber(3);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(4);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_3));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_3)); 
       String s4 = getResources().getString(R.string.distancia_itinerario_3);
       item_details.setPrice(s4+" Km");
       item_details.setImageNumber(4);
       results.add(item_details);       

       item_details = new ItemDetails();
       item_details.setId(5);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_4));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_4));
       String s5 = getResources().getString(R.string.distancia_itinerario_4);
       item_details.setPrice(s5+" Km");
       item_details.setImageNumber(5);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(6);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_5));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_5));  
       String s6 = getResources().getString(R.string.distancia_itinerario_5);
       item_details.setPrice(s6+" Km");
       item_details.setImageNumber(6);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(7);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_6));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_6));  
       String s7 = getResources().getString(R.string.distancia_itinerario_6);
       item_details.setPrice(s7+" Km");
       item_details.setImageNumber(7);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(8);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_7));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_7));   
       String s8 = getResources().getString(R.string.distancia_itinerario_7);
       item_details.setPrice(s8+" Km");
       item_details.setImageNumber(8);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(9);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_8)); 
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_8));   
       String s9 = getResources().getString(R.string.distancia_itinerario_8);
       item_details.setPrice(s9+" Km");
       item_details.setImageNumber(9);
       results.add(item_details);       
       
       return results;
   }
   /**
    * Adds the six labels to allText in the order that the switch in setupUI maps to list builders.
    */
   private void getText() {
		allText.add(getResources().getString(R.string.text_muni_todos));
		allText.add(getResources().getString(R.string.text_muni_arratzu));
		allText.add(getResources().getString(R.string.text_muni_forua));
		allText.add(getResources().getString(R.string.text_muni_gernika));
		allText.add(getResources().getString(R.string.text_muni_kortezubi));
		allText.add(getResources().getString(R.string.text_muni_murueta));
	}
   /**
    * Wires the arrows and gallery and selects the current position. Arrows change
    * selectedImagePosition and move the gallery; the gallery listener redraws the arrows and swaps
    * the list.
    */
   private void setupUI() {
		leftArrowImageView = (ImageView) findViewById(R.id.left_arrow_imageview);
		rightArrowImageView = (ImageView) findViewById(R.id.right_arrow_imageview);
		gallery = (Gallery) findViewById(R.id.gallery);
		leftArrowImageView.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Clamps at 0, so clicking left on the first label reselects it without moving.
				if(selectedImagePosition > 0)
					selectedImagePosition--;
				// The false argument selects without animation; the gallery's selection listener
				// then updates arrows and the list.
				gallery.setSelection(selectedImagePosition, false);
			}
		});
		rightArrowImageView.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Stops at the last index, size-1, e.g. 5 with six labels, so right never moves
				// past the end.
				if(selectedImagePosition < (allText.size()-1))
					selectedImagePosition++;
				gallery.setSelection(selectedImagePosition, false);
			}
		});
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Takes the gallery's position as the current one, so arrows and swipes stay in
				// step.
				selectedImagePosition = pos;
				// Update the arrow drawables for the selected position
				if(selectedImagePosition > 0 && selectedImagePosition < (allText.size()-1)) {
					leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_act));
					rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_act));
				} else if(selectedImagePosition == 0) {
					leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_desact));
					rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_act));
				} else if(selectedImagePosition == (allText.size()-1)) {
					leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_act));
					rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_desact));
				}
				// Picks the filtered list for the label, e.g. position 3 shows GetSearchResults3's
				// five entries; position 0 and any unmatched position show the full list.
				switch(selectedImagePosition){
				case 0: 
					refreshListView(GetSearchResults());
					break;
				case 1: 
					refreshListView(GetSearchResults1());
					break;
				case 2: 
					refreshListView(GetSearchResults2());
					break;
				case 3: 
					refreshListView(GetSearchResults3());
					break;
				case 4:
					refreshListView(GetSearchResults4());
				break;
				case 5:
					refreshListView(GetSearchResults5());
					break;
				default:
					refreshListView(GetSearchResults());
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Feeds allText into the gallery using the platform's simple gallery item layout.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ListActivity.this, android.R.layout.simple_gallery_item, allText);
		 
		gallery.setAdapter(arrayAdapter);
		// Selects only when labels exist, so an empty allText leaves the gallery unselected.
		if(allText.size() > 0)
			gallery.setSelection(selectedImagePosition, false);
		// With a single label, the right arrow gets a different drawable.
		if(allText.size() == 1)
			rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.triangle));
	   
   }
   /**
    * Replaces the list view's adapter instead of changing the old one. The click listener on lv1
    * stays in place and reads entries from the new adapter.
    */
   private void refreshListView(ArrayList<ItemDetails> array){
	   adapter = new ItemListBaseAdapter(ListActivity.this, array); 
       lv1.setAdapter(adapter);
       lv1.invalidate();
   }
   
   /**
    * Filter for label index 1: entries with ids 1 and 3, built as in GetSearchResults.
    */
   private  ArrayList<ItemDetails> GetSearchResults1(){

	       ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
	       
	       ItemDetails item_details = new ItemDetails();
	       
	       item_details.setId(1);
	       item_details.setName(getResources().getString(R.string.nombre_itinerario_0)); 
	       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_0)); 
	       String s1 = getResources().getString(R.string.distancia_itinerario_0);
	       item_details.setPrice(s1+" Km");
	       item_details.setImageNumber(1);
	       results.add(item_details);       

	       item_details = new ItemDetails();
	       item_details.setId(3);
	       item_details.setName(getResources().getString(R.string.nombre_itinerario_2));
	       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_2)); 
	       String s3 = getResources().getString(R.string.distancia_itinerario_2);
	       item_details.setPrice(s3+" Km");
	       item_details.setImageNumber(3);
	       results.add(item_details);           

	       return results;
	   }
   /**
    * Filter for label index 2: entries with ids 1, 2, 4 and 8.
    */
   private  ArrayList<ItemDetails> GetSearchResults2(){

       ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
       
       ItemDetails item_details = new ItemDetails();
       
       item_details.setId(1);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_0)); 
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_0)); 
       String s1 = getResources().getString(R.string.distancia_itinerario_0);
       item_details.setPrice(s1+" Km");
       item_details.setImageNumber(1);
       results.add(item_details);       

       item_details = new ItemDetails();
       item_details.setId(2);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_1));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_1)); 
       String s2 = getResources().getString(R.string.distancia_itinerario_1);
       item_details.setPrice(s2+" Km");
       item_details.setImageNumber(2);
       results.add(item_details);       
       
       // Id 4 uses the suffix-3 resources; the local name s3 does not match the suffix.
       item_details = new ItemDetails();
       item_details.setId(4);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_3));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_3)); 
       String s3 = getResources().getString(R.string.distancia_itinerario_3);
       item_details.setPrice(s3+" Km");
       item_details.setImageNumber(4);
       results.add(item_details);    
       
       item_details = new ItemDetails();
       item_details.setId(8);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_7));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_7));  
       String s7 = getResources().getString(R.string.distancia_itinerario_7);
       item_details.setPrice(s7+" Km");
       item_details.setImageNumber(8);
       results.add(item_details);       
       
       return results;
   }
   /**
    * Filter for label index 3: entries with ids 3, 4, 5, 6 and 7.
    */
   private  ArrayList<ItemDetails> GetSearchResults3(){

       ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
       
       ItemDetails item_details = new ItemDetails();       
       item_details.setId(3);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_2));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_2)); 
       String s3 = getResources().getString(R.string.distancia_itinerario_2);
       item_details.setPrice(s3+" Km");
       item_details.setImageNumber(3);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(4);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_3));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_3)); 
       String s4 = getResources().getString(R.string.distancia_itinerario_3);
       item_details.setPrice(s4+" Km");
       item_details.setImageNumber(4);
       results.add(item_details);       

       item_details = new ItemDetails();
       item_details.setId(5);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_4));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_4));
       String s5 = getResources().getString(R.string.distancia_itinerario_4);
       item_details.setPrice(s5+" Km");
       item_details.setImageNumber(5);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(6);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_5));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_5));  
       String s6 = getResources().getString(R.string.distancia_itinerario_5);
       item_details.setPrice(s6+" Km");
       item_details.setImageNumber(6);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(7);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_6));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_6));  
       String s7 = getResources().getString(R.string.distancia_itinerario_6);
       item_details.setPrice(s7+" Km");
       item_details.setImageNumber(7);
       results.add(item_details);   
       
       return results;
   }
   /**
    * Filter for label index 4: entries with ids 2, 5, 7 and 9.
    */
   private  ArrayList<ItemDetails> GetSearchResults4(){

       ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
       
       ItemDetails item_details = new ItemDetails();
       item_details.setId(2);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_1));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_1)); 
       String s2 = getResources().getString(R.string.distancia_itinerario_1);
       item_details.setPrice(s2+" Km");
       item_details.setImageNumber(2);
       results.add(item_details);       

       item_details = new ItemDetails();
       item_details.setId(5);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_4));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_4));
       String s5 = getResources().getString(R.string.distancia_itinerario_4);
       item_details.setPrice(s5+" Km");
       item_details.setImageNumber(5);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(7);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_6));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_6));  
       String s7 = getResources().getString(R.string.distancia_itinerario_6);
       item_details.setPrice(s7+" Km");
       item_details.setImageNumber(7);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(9);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_8)); 
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_8));   
       String s9 = getResources().getString(R.string.distancia_itinerario_8);
       item_details.setPrice(s9+" Km");
       item_details.setImageNumber(9);
       results.add(item_details);       
       
       return results;
   }
   /**
    * Filter for label index 5, the last label: entries with ids 6, 8 and 9.
    */
   private  ArrayList<ItemDetails> GetSearchResults5(){

       ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
       
       ItemDetails item_details = new ItemDetails();
       item_details.setId(6);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_5));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_5));  
       String s6 = getResources().getString(R.string.distancia_itinerario_5);
       item_details.setPrice(s6+" Km");
       item_details.setImageNumber(6);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(8);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_7));
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_7));   
       String s8 = getResources().getString(R.string.distancia_itinerario_7);
       item_details.setPrice(s8+" Km");
       item_details.setImageNumber(8);
       results.add(item_details);       
       
       item_details = new ItemDetails();
       item_details.setId(9);
       item_details.setName(getResources().getString(R.string.nombre_itinerario_8)); 
       item_details.setItemDescription(getResources().getString(R.string.detalles_itinerario_8));   
       String s9 = getResources().getString(R.string.distancia_itinerario_8);
       item_details.setPrice(s9+" Km");
       item_details.setImageNumber(9);
       results.add(item_details);       
       
       return results;
   }
}
