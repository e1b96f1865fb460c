/*
 * Main menu whose button handlers open the map, list, two about screens, language picker and help
 * activities. The boHome flag decides whether the activity stays alive: onResume sets it to true,
 * every navigation handler sets it to false before starting another screen, and onPause finishes
 * the activity only while it is still true. The layout is inflated again on each resume.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.velteno.urdaibai.list.ItemDetails;
import com.velteno.urdaibai.list.ItemListBaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class HomeActivity extends Activity {
     
        private int selectedImagePosition = 0;
     
        ArrayList<ItemDetails> image_details;
        
    	private Gallery gallery;
    	private ImageView leftArrowImageView;
    	private ImageView rightArrowImageView;
    	private ListView lv1;
    	private ItemListBaseAdapter adapter;
    	private Locale myLocale;
    	
    	private ArrayList<String> allText = new ArrayList<String>();
    	private int iViene;
    	private boolean boHome = true;

        @Override
        public void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              // An exception thrown while inflating is printed and swallowed, so onCreate still
              // returns normally.
              try {
                    setContentView(R.layout.activity_home);
                    iViene = 0;
                    myLocale = getBaseContext().getResources().getConfiguration().locale;
        	  } catch (Exception ex) {ex.printStackTrace();}
    	}
        
     	@Override
    	protected void onResume() {
    		super.onResume();
        	// Inflating again here means that on return from Idioma the strings are read with the
        	// locale it just applied.
        	setContentView(R.layout.activity_home);
    		iViene = 0;
            myLocale = getBaseContext().getResources().getConfiguration().locale;
            // Reset on every resume so that any later pause counts as leaving, unless a navigation
            // handler clears it first.
            boHome = true;
    	}

        @Override
        protected void onPause() {
              super.onPause();
              // Still true only when the pause did not come from one of the handlers below, for
              // example when the user leaves the app; the menu then finishes instead of staying on
              // the back stack.
              if (boHome) {
            	  finish();
              }
        }
        
        @Override
        protected void onDestroy() {
              super.onDestroy();
        }
        
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                return true;
        }
        
        public void goMap(View view) {
        	boHome = false;
        	iViene = 0;
    		Intent intent = new Intent(this, MapaActivity.class);
    		startActivity(intent);
        }

        public void goList(View view) {
        	boHome = false;
        	iViene = 0;
    		Intent intent = new Intent(this, ListActivity.class);
    		startActivity(intent);
        }
        
        public void goAcercaDe(View view) {
        	boHome = false;
        	iViene = 0;
    		Intent intent = new Intent(this,AcercaDe.class);
    		// Tells AcercaDe that it was opened from this menu.
    		intent.putExtra("vieneDe", "home");
    		startActivity(intent);
        }
        
        public void goAcercaDeReserva(View view) {
        	boHome = false;
        	iViene = 0;
    		Intent intent = new Intent(this,AcercaDeReserva.class);
    		intent.putExtra("vieneDe", "home");
    		startActivity(intent);
        }
        
        public void goIdioma(View view) {
        	boHome = false;
        	// goIdioma is the only handler that sets iViene to 1; every other handler and onResume
        	// set it to 0.
        	iViene = 1;
    		Intent intent = new Intent(this,Idioma.class);
    		startActivity(intent);
        }
        
        public void goAyuda(View view) {
        	boHome = false;
        	iViene = 0;
    		Intent intent = new Intent(this,AyudaActivityOld.class);
    		startActivity(intent);
        }
}
