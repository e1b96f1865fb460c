/*
 * Loads the help page ayuda-<lowercased idioma>.html from assets into a WebView with JavaScript
 * enabled. The goHome handler simply behaves like the back key.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class AyudaActivityOld extends Activity 
{
	private WebView txtAyuda;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayuda);
		
		txtAyuda = (WebView) findViewById(R.id.txtAyuda);
		txtAyuda.getSettings().setJavaScriptEnabled(true);
		txtAyuda.loadUrl("file:///android_asset/ayuda-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	public void goHome(View view) {
		onBackPressed();
	}
}
