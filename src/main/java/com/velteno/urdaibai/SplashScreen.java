/*
 * Shows a splash layout for three seconds, then closes itself. Unless back was pressed first, it
 * also sets the app language from the device language and opens HomeActivity.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import java.util.Locale;

public class SplashScreen extends Activity {
	/**
	 * Set by onBackPressed, so the delayed task skips starting HomeActivity after the user has
	 * left.
	 */
	private boolean mIsBackButtonPressed;
    private static final int SPLASH_DURATION = 3000; //3 segundos
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
          @Override
          public void run(){    
            finish();
            if (!mIsBackButtonPressed) {
            	// idiomas disponibles para la aplicacion
            	String idioma = Locale.getDefault().getLanguage();
            	// English is the fallback: a device language other than en, es, eu or fr loads en,
            	// so for example de gives en.
            	String languageToLoad = "en"; 
            	if(idioma.startsWith("en")) languageToLoad = "en"; 
            	else if(idioma.startsWith("es")) languageToLoad = "es";
            	else if(idioma.startsWith("eu")) languageToLoad = "eu"; 
            	else if(idioma.startsWith("fr")) languageToLoad = "fr"; 
            	Locale locale = new Locale(languageToLoad);
        	    // Both the default locale and the base context's resource configuration change, so
        	    // HomeActivity's strings come out in the chosen language.
        	    Locale.setDefault(locale);
        	    Configuration config = new Configuration();
        	    config.locale = locale;
        	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                startActivity(intent);
            }
          }
        }, SPLASH_DURATION); // time in milliseconds
    }
    @Override
    public void onBackPressed() {
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }
}
