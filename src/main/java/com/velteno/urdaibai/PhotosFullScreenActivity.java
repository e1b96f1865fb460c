/*
 * Shows one route's photos full screen. onCreate reads the numeric "id" extra and picks one of
 * nine setDetails/getImages pairs. The setDetails method sets the header name, background colour
 * and route drawing. The getImages method fills two parallel lists, one with photos and one with
 * their captions. A Gallery backed by the inner ImageAdapter draws from the photo list, and each
 * selection change copies the caption at the same index into the description text. Both goGallery
 * and a change to portrait reopen PhotosActivity with the same id and close this screen. The
 * portrait path also restores the locale captured at creation or resume, so the UI language
 * survives the configuration change.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Listens for Gallery selection changes itself, so onItemSelected below keeps the caption in step
 * with the photo the gallery has selected.
 */
public class PhotosFullScreenActivity extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * Language in force when the screen was created or last resumed; onConfigurationChanged puts
	 * it back if a change to portrait arrives with a different locale.
	 */
	private Locale myLocale;
	/**
	 * Stays false until the first portrait change launches PhotosActivity, so later portrait
	 * changes before this screen is gone do not start it again.
	 */
	private boolean blnFullSreen;
	private RelativeLayout layout;
	private TextView txtNombre;
	private ImageView imgItinerario;
	/**
	 * Route number as a decimal string, read from the "id" extra and passed back unchanged to
	 * PhotosActivity when leaving.
	 */
	String sId;    
    /**
     * Photos of the chosen route in gallery order; the adapter's count and views come straight
     * from this list.
     */
    private ArrayList<Drawable> allimages = new ArrayList<Drawable>();
    /**
     * Captions kept index-aligned with allimages: every getImages method adds the same resource
     * names in the same order to both, so position n in the gallery maps to caption n.
     */
    private ArrayList<String> allimagesdescriptions = new ArrayList<String>();
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_photos_fullscreen);
    	// Captured at creation as the reference that onConfigurationChanged compares against.
    	myLocale = getBaseContext().getResources().getConfiguration().locale; 
    	blnFullSreen = false;
     	sId = this.getIntent().getStringExtra("id");
    	layout = (RelativeLayout)findViewById(R.id.path);
    	txtNombre = (TextView)findViewById(R.id.name);
    	imgItinerario  = (ImageView)findViewById(R.id.itineario);
    	// The id is 1-based, so "3" becomes case 2 and loads setDetails2 and getImages2, six
    	// photos from foto18 to foto56. Values outside "1" to "9" match no case, leaving the
    	// layout's own texts and an empty gallery. A missing or non-numeric id makes parseInt
    	// throw NumberFormatException.
    	switch(Integer.parseInt(sId) - 1){
        case 0: setDetails0();getImages0(); break;
        case 1: setDetails1();getImages1(); break;
        case 2: setDetails2();getImages2(); break;
        case 3: setDetails3();getImages3(); break;
        case 4: setDetails4();getImages4(); break;
        case 5: setDetails5();getImages5(); break;
        case 6: setDetails6();getImages6(); break;
        case 7: setDetails7();getImages7(); break;
        case 8: setDetails8();getImages8(); break;
    	}
    	// The lists must be filled before setAdapter, because the adapter reads allimages directly
    	// for its size and its views.
    	Gallery g = (Gallery) findViewById(R.id.gallery);
        g.setSpacing(2); 
        g.setAdapter(new ImageAdapter(this)); 
        // Each later selection change calls onItemSelected with the new position.
        g.setOnItemSelectedListener(this);
    }
    
    protected void onResume() {
    	super.onResume();
    	// Refreshed on every resume, so a language change made while this screen was in the
    	// background becomes the locale to keep.
    	myLocale = getBaseContext().getResources().getConfiguration().locale; 
	}

    /**
     * Each setDetails method fills the same three views from the resources numbered like its
     * route: the name text, the background colour and the white route drawing.
     */
    private void setDetails0(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_0));
    	// Color.parseColor needs the resource to hold a colour such as #RRGGBB, #AARRGGBB or a
    	// known colour name, and throws IllegalArgumentException otherwise.
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_0)));
    	imgItinerario.setImageResource(R.drawable.trazado0_white);
    }
    
    private void setDetails1(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_1));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_1)));
    	imgItinerario.setImageResource(R.drawable.trazado1_white);
    }
    
    private void setDetails2(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_2));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_2)));
    	imgItinerario.setImageResource(R.drawable.trazado2_white);
    }
    
    private void setDetails3(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_3));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_3)));
    	imgItinerario.setImageResource(R.drawable.trazado3_white);
    }
    
    private void setDetails4(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_4));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_4)));
    	imgItinerario.setImageResource(R.drawable.trazado4_white);
    }
    
    private void setDetails5(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_5));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_5)));
    	imgItinerario.setImageResource(R.drawable.trazado5_white);
    }
    
    private void setDetails6(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_6));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_6)));
    	imgItinerario.setImageResource(R.drawable.trazado6_white);
    }
    
    private void setDetails7(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_7));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_7)));
    	imgItinerario.setImageResource(R.drawable.trazado7_white);
    }
    
    private void setDetails8(){
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_8));
    	layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_8)));
    	imgItinerario.setImageResource(R.drawable.trazado8_white);
    }
    
    /**
     * Loads route 0's eleven photos, foto01 to foto11, then their eleven captions in the same
     * order; adding to one list without the other would shift every caption after that point.
     */
    private void getImages0(){
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto02));
        allimages.add(getResources().getDrawable(R.drawable.foto03));
        allimages.add(getResources().getDrawable(R.drawable.foto04));
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto06));
        allimages.add(getResources().getDrawable(R.drawable.foto07));
        allimages.add(getResources().getDrawable(R.drawable.foto08));
        allimages.add(getResources().getDrawable(R.drawable.foto09));
        allimages.add(getResources().getDrawable(R.drawable.foto10));
        allimages.add(getResources().getDrawable(R.drawable.foto11));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto02));
        allimagesdescriptions.add(getResources().getString(R.string.foto03));
        allimagesdescriptions.add(getResources().getString(R.string.foto04));
        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto06));
        allimagesdescriptions.add(getResources().getString(R.string.foto07));
        allimagesdescriptions.add(getResources().getString(R.string.foto08));
        allimagesdescriptions.add(getResources().getString(R.string.foto09));
        allimagesdescriptions.add(getResources().getString(R.string.foto10));
        allimagesdescriptions.add(getResources().getString(R.string.foto11));
    }
    
    /**
     * Eight photos; the first three also appear in route 0, so one resource can belong to several
     * routes.
     */
    private void getImages1(){ 
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto03));
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto12));
        allimages.add(getResources().getDrawable(R.drawable.foto14));
        allimages.add(getResources().getDrawable(R.drawable.foto15));
        allimages.add(getResources().getDrawable(R.drawable.foto16));
        allimages.add(getResources().getDrawable(R.drawable.foto17));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto03));
        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto12));
        allimagesdescriptions.add(getResources().getString(R.string.foto14));
        allimagesdescriptions.add(getResources().getString(R.string.foto15));
        allimagesdescriptions.add(getResources().getString(R.string.foto16));
        allimagesdescriptions.add(getResources().getString(R.string.foto17));
        
    }
    
    /**
     * Six photos, the smallest set; foto56 comes last after foto18 to foto22, and its caption sits
     * at the same index, 5.
     */
    private void getImages2(){
        allimages.add(getResources().getDrawable(R.drawable.foto18));
        allimages.add(getResources().getDrawable(R.drawable.foto19));
        allimages.add(getResources().getDrawable(R.drawable.foto20));
        allimages.add(getResources().getDrawable(R.drawable.foto21));
        allimages.add(getResources().getDrawable(R.drawable.foto22));
        allimages.add(getResources().getDrawable(R.drawable.foto56));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto18));
        allimagesdescriptions.add(getResources().getString(R.string.foto19));
        allimagesdescriptions.add(getResources().getString(R.string.foto20));
        allimagesdescriptions.add(getResources().getString(R.string.foto21));
        allimagesdescriptions.add(getResources().getString(R.string.foto22));
        allimagesdescriptions.add(getResources().getString(R.string.foto56));
    }
    
    /**
     * Seven photos starting with the shared foto01; the captions repeat the same sequence.
     */
    private void getImages3(){ 
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto24));
        allimages.add(getResources().getDrawable(R.drawable.foto25));
        allimages.add(getResources().getDrawable(R.drawable.foto26));
        allimages.add(getResources().getDrawable(R.drawable.foto27));
        allimages.add(getResources().getDrawable(R.drawable.foto29));
        allimages.add(getResources().getDrawable(R.drawable.foto57));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto24));
        allimagesdescriptions.add(getResources().getString(R.string.foto25));
        allimagesdescriptions.add(getResources().getString(R.string.foto26));
        allimagesdescriptions.add(getResources().getString(R.string.foto27));
        allimagesdescriptions.add(getResources().getString(R.string.foto29));
        allimagesdescriptions.add(getResources().getString(R.string.foto57));
        
    }
    
    /**
     * Eight photos with no blank line between the two lists; the caption block still follows the
     * photo block entry by entry.
     */
    private void getImages4(){
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto12));
        allimages.add(getResources().getDrawable(R.drawable.foto21));
        allimages.add(getResources().getDrawable(R.drawable.foto30));
        allimages.add(getResources().getDrawable(R.drawable.foto31));
        allimages.add(getResources().getDrawable(R.drawable.foto32));
        allimages.add(getResources().getDrawable(R.drawable.foto33));
        allimages.add(getResources().getDrawable(R.drawable.foto34));
        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto12));
        allimagesdescriptions.add(getResources().getString(R.string.foto21));
        allimagesdescriptions.add(getResources().getString(R.string.foto30));
        allimagesdescriptions.add(getResources().getString(R.string.foto31));
        allimagesdescriptions.add(getResources().getString(R.string.foto32));
        allimagesdescriptions.add(getResources().getString(R.string.foto33));
        allimagesdescriptions.add(getResources().getString(R.string.foto34));
    }
    
    /**
     * Ten photos ending with foto58, whose caption is likewise last at index 9.
     */
    private void getImages5(){
        allimages.add(getResources().getDrawable(R.drawable.foto35));
        allimages.add(getResources().getDrawable(R.drawable.foto37));
        allimages.add(getResources().getDrawable(R.drawable.foto38));
        allimages.add(getResources().getDrawable(R.drawable.foto39));
        allimages.add(getResources().getDrawable(R.drawable.foto40));
        allimages.add(getResources().getDrawable(R.drawable.foto41));
        allimages.add(getResources().getDrawable(R.drawable.foto42));
        allimages.add(getResources().getDrawable(R.drawable.foto43));
        allimages.add(getResources().getDrawable(R.drawable.foto44));
        allimages.add(getResources().getDrawable(R.drawable.foto58));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto35));
        allimagesdescriptions.add(getResources().getString(R.string.foto37));
        allimagesdescriptions.add(getResources().getString(R.string.foto38));
        allimagesdescriptions.add(getResources().getString(R.string.foto39));
        allimagesdescriptions.add(getResources().getString(R.string.foto40));
        allimagesdescriptions.add(getResources().getString(R.string.foto41));
        allimagesdescriptions.add(getResources().getString(R.string.foto42));
        allimagesdescriptions.add(getResources().getString(R.string.foto43));
        allimagesdescriptions.add(getResources().getString(R.string.foto44));
        allimagesdescriptions.add(getResources().getString(R.string.foto58));
        
    }
    
    /**
     * Seven photos; the first four, foto05, foto06, foto12 and foto15, are shared with routes 0, 1
     * or 4.
     */
    private void getImages6(){
    	allimages.add(getResources().getDrawable(R.drawable.foto05));
    	allimages.add(getResources().getDrawable(R.drawable.foto06));
    	allimages.add(getResources().getDrawable(R.drawable.foto12));
    	allimages.add(getResources().getDrawable(R.drawable.foto15));
    	allimages.add(getResources().getDrawable(R.drawable.foto45));
    	allimages.add(getResources().getDrawable(R.drawable.foto47));
    	allimages.add(getResources().getDrawable(R.drawable.foto48));
    	
    	allimagesdescriptions.add(getResources().getString(R.string.foto05));
    	allimagesdescriptions.add(getResources().getString(R.string.foto06));
    	allimagesdescriptions.add(getResources().getString(R.string.foto12));
    	allimagesdescriptions.add(getResources().getString(R.string.foto15));
    	allimagesdescriptions.add(getResources().getString(R.string.foto45));
    	allimagesdescriptions.add(getResources().getString(R.string.foto47));
    	allimagesdescriptions.add(getResources().getString(R.string.foto48));
    	 
    }
    
    /**
     * Eleven photos mixing shared ones such as foto01 and foto25 with foto49 to foto52.
     */
    private void getImages7(){
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto25));
        allimages.add(getResources().getDrawable(R.drawable.foto30));
        allimages.add(getResources().getDrawable(R.drawable.foto35));
        allimages.add(getResources().getDrawable(R.drawable.foto37));
        allimages.add(getResources().getDrawable(R.drawable.foto43));
        allimages.add(getResources().getDrawable(R.drawable.foto44));
        allimages.add(getResources().getDrawable(R.drawable.foto49));
        allimages.add(getResources().getDrawable(R.drawable.foto50));
        allimages.add(getResources().getDrawable(R.drawable.foto51));
        allimages.add(getResources().getDrawable(R.drawable.foto52));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto25));
        allimagesdescriptions.add(getResources().getString(R.string.foto30));
        allimagesdescriptions.add(getResources().getString(R.string.foto35));
        allimagesdescriptions.add(getResources().getString(R.string.foto37));
        allimagesdescriptions.add(getResources().getString(R.string.foto43));
        allimagesdescriptions.add(getResources().getString(R.string.foto44));
        allimagesdescriptions.add(getResources().getString(R.string.foto49));
        allimagesdescriptions.add(getResources().getString(R.string.foto50));
        allimagesdescriptions.add(getResources().getString(R.string.foto51));
        allimagesdescriptions.add(getResources().getString(R.string.foto52));
        
    }
    
    /**
     * Eleven photos ending with foto53 to foto55; the caption at index 10 is foto55's.
     */
    private void getImages8(){
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto15));
        allimages.add(getResources().getDrawable(R.drawable.foto35));
        allimages.add(getResources().getDrawable(R.drawable.foto37));
        allimages.add(getResources().getDrawable(R.drawable.foto39));
        allimages.add(getResources().getDrawable(R.drawable.foto43));
        allimages.add(getResources().getDrawable(R.drawable.foto49));
        allimages.add(getResources().getDrawable(R.drawable.foto52));
        allimages.add(getResources().getDrawable(R.drawable.foto53));
        allimages.add(getResources().getDrawable(R.drawable.foto54));
        allimages.add(getResources().getDrawable(R.drawable.foto55));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto15));
        allimagesdescriptions.add(getResources().getString(R.string.foto35));
        allimagesdescriptions.add(getResources().getString(R.string.foto37));
        allimagesdescriptions.add(getResources().getString(R.string.foto39));
        allimagesdescriptions.add(getResources().getString(R.string.foto43));
        allimagesdescriptions.add(getResources().getString(R.string.foto49));
        allimagesdescriptions.add(getResources().getString(R.string.foto52));
        allimagesdescriptions.add(getResources().getString(R.string.foto53));
        allimagesdescriptions.add(getResources().getString(R.string.foto54));
        allimagesdescriptions.add(getResources().getString(R.string.foto55));
        
    }
    
    /**
     * Takes a View so it can serve as a click handler; it reopens PhotosActivity for the same
     * route and closes this screen, as the portrait path does.
     */
    public void goGallery(View v) {
    	Intent k = new Intent(this, PhotosActivity.class);
    	k.putExtra("id",sId);
    	startActivity(k);
    	// Finishing removes this screen from the back stack, so going back from PhotosActivity
    	// does not return here.
    	finish();
    }
    
    /**
     * A non-static inner class so it can read the activity's allimages list directly; it keeps no
     * copy, so the gallery reflects that list.
     */
    public class ImageAdapter extends BaseAdapter { 
    	
    	private Context mContext;
        public ImageAdapter(Context c) { 
        	mContext = c; 
        } 
        
        /**
         * Zero when the id matched no route, which leaves the gallery empty.
         */
        public int getCount() { 
        return allimages.size(); 
        } 
        
        /**
         * Returns the boxed position, not the drawable.
         */
        public Object getItem(int position) { 
        return position; 
        } 
        
        public long getItemId(int position) { 
        return position; 
        } 
        
        /**
         * Builds a new ImageView on every call without reusing convertView. It shows the photo at
         * that position filling the gallery's width and height, and FIT_CENTER scales it to fit
         * inside while keeping its aspect ratio.
         */
        public View getView(int position, View convertView, ViewGroup parent) { 
            ImageView galleryview = new ImageView(mContext); 
            galleryview.setImageDrawable(allimages.get(position)); 
            galleryview.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT)); 
            galleryview.setScaleType(ImageView.ScaleType.FIT_CENTER); 
            return galleryview; 
        } 
    } 
    
	/**
	 * Looks up the caption view on each call and shows the caption at the gallery position; the
	 * lists' shared order is what makes that index the right caption.
	 */
	public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
		    try{
		    	TextView txtItemDescri = (TextView) findViewById(R.id.itemDescription);
				// Any exception here, such as an index with no caption, is caught below and the
				// previous text stays on screen.
				txtItemDescri.setText("" + allimagesdescriptions.get(position));
			}
			catch (Exception e) {
			}
	}

	/**
	 * The caption is left as it was when the gallery loses its selection.
	 */
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	/**
	 * On a switch to portrait it restores the saved language, then hands over to PhotosActivity;
	 * other orientations change nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Works on a copy, so the framework's newConfig object is not changed when the locale is
	    // overwritten.
	    Configuration config = new Configuration(newConfig);
	    if ( config.orientation == Configuration.ORIENTATION_PORTRAIT ) {
	    	// Locales compare by their string form ignoring case, so only a real language
	    	// difference triggers the update.
	    	if ( !config.locale.toString().equalsIgnoreCase(myLocale.toString())) {
	    		config.locale = myLocale;
	    		Locale.setDefault(myLocale);
	    		// updateConfiguration applies the restored locale to the base context's resources,
	    		// so later string lookups come out in myLocale's language.
	    		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	    	}
	    	// The flag makes the handover happen once even if several portrait changes arrive
	    	// before this activity is gone.
	    	if ( !blnFullSreen) {
	    		blnFullSreen = true;
	    		Intent k = new Intent(this, PhotosActivity.class);
	        	k.putExtra("id",sId);
	        	startActivity(k);
	    		finish();
	    	}
	    }
	}
    
}
