/*
 * Language picker in which four checkboxes act as a single choice among Spanish, Basque, English
 * and French. onCreate wires the boxes so that checking one clears the others, then checks the box
 * matching the current R.string.idioma value. aceptar turns the checked box into a language-only
 * Locale, applies it to the JVM default and the base context's resources, and goes back;
 * returnIdioma goes back without changing anything.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Locale;

public class Idioma extends Activity {
		
	private CheckBox cbES;
	private CheckBox cbEU;
	private CheckBox cbEN;
	private CheckBox cbFR;
	
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	   	
	   	setContentView(R.layout.activity_idioma);

	   	String strIdioma = getResources().getString(R.string.idioma);
	   	cbES = (CheckBox) findViewById(R.id.ckbCastellano);
	   	cbEU = (CheckBox) findViewById(R.id.ckbEusquera);
	   	cbEN = (CheckBox) findViewById(R.id.ckbIngles);
	   	cbFR = (CheckBox) findViewById(R.id.ckbFrances);
	   	
		// Each listener clears the other three only when its own box becomes checked; the
		// resulting setChecked(false) calls run the other listeners with isChecked false, which do
		// nothing, so the chain stops. Unchecking a box checks nothing, so all four can end up
		// clear.
		cbES.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if(isChecked){
		        	cbEU.setChecked(false);
		        	cbEN.setChecked(false);
		        	cbFR.setChecked(false);
		        }
		    }
		});
		cbEU.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if(isChecked){
		        	cbES.setChecked(false);
		        	cbEN.setChecked(false);
		        	cbFR.setChecked(false);
		        }
		    }
		});
		cbEN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if(isChecked){
		        	cbES.setChecked(false);
		        	cbEU.setChecked(false);
		        	cbFR.setChecked(false);
		        }
		    }
		});
		cbFR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if(isChecked){
		        	cbES.setChecked(false);
		        	cbEU.setChecked(false);
		        	cbEN.setChecked(false);
		        }
		    }
		});

	     // Runs after the listeners are attached, so checking the current language also clears the
	     // other boxes. Any value other than these four codes leaves the boxes as the layout set
	     // them.
	     if (strIdioma.equalsIgnoreCase("ES")) {
	        cbES.setChecked(true);   	
	     } else if (strIdioma.equalsIgnoreCase("EU")) {
		    cbEU.setChecked(true);   	
	     } else if (strIdioma.equalsIgnoreCase("EN")) {
		    cbEN.setChecked(true);
	     } else if (strIdioma.equalsIgnoreCase("FR")) {
			cbFR.setChecked(true);
	     }
    }
	
	public void aceptar(View view) {
		
		String languageToLoad;
		
		if (cbES.isChecked()) {
			languageToLoad = "es";
		} else if (cbEU.isChecked()) {
			languageToLoad = "eu";
		} else if (cbEN.isChecked()) {
			languageToLoad = "en";
		} else if (cbFR.isChecked()) {
			languageToLoad = "fr";
		} else {
			// With no box checked, English is applied.
			languageToLoad = "en";
		}
		
	    // The Locale carries only a language code and no country.
	    Locale locale = new Locale(languageToLoad); 
	    Locale.setDefault(locale);
	    
	    Configuration config = new Configuration();
	    config.locale = locale;
	    // Activities that inflate their layouts again after this, such as HomeActivity in
	    // onResume, pick up strings for the new language.
	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

	    // Returns to the previous screen only after the new configuration has been applied.
	    onBackPressed();
	}
	
	public void returnIdioma(View view) {
    	// Leaves without applying the checked language.
    	onBackPressed();
	}

}
