/*
 * Shows a language-specific "about" HTML page from the app's assets in a WebView with JavaScript
 * enabled. It also offers three ways out: the POI list, the video download screen, or back to the
 * screen named by the "vieneDe" extra the caller put in the Intent.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class AcercaDe extends Activity 
{
	private WebView txtAcercaDe;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acercade);
		txtAcercaDe = (WebView) findViewById(R.id.txtAcercaDe);
		txtAcercaDe.getSettings().setJavaScriptEnabled(true);
		// The asset name comes from the lowercased R.string.idioma. For example, "EN" loads
		// acercade-en.html, so each language needs its own asset file.
		txtAcercaDe.loadUrl("file:///android_asset/acercade-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
	}
	
	public void goListaPois(View view) {
		Intent intent = new Intent(this, ListPoisActivity.class);
		startActivity(intent);
	}
	
	public void goAcercaDeVideos(View view) {
		Intent intent = new Intent(this, AcercaDeVideos.class);
		startActivity(intent);
	}
	
	public void returnAcercaDe(View view) 
	{
		// Matched ignoring case against five known origins. Each branch starts that screen and
		// finishes this one, so back does not come here again. Every origin except home also gets
		// the "id" extra forwarded as a String. A value outside the five does nothing.
		String strVieneDe = getIntent().getStringExtra("vieneDe");
		
		if (strVieneDe.equalsIgnoreCase("home")) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		}
		else if (strVieneDe.equalsIgnoreCase("ficha")) {
			Intent intent = new Intent(this, FichaActivity.class);
			intent.putExtra("id", "" + getIntent().getStringExtra("id"));
			startActivity(intent);
			finish();
		}
		else if (strVieneDe.equalsIgnoreCase("fotos")) {
			Intent intent = new Intent(this, PhotosActivity.class);
			intent.putExtra("id", "" + getIntent().getStringExtra("id"));
			startActivity(intent);
			finish();
		}
		else if (strVieneDe.equalsIgnoreCase("detalle")) {
			Intent intent = new Intent(this, DetailsActivity.class);
			intent.putExtra("id", "" + getIntent().getStringExtra("id"));
			startActivity(intent);
			finish();
		}
		else if (strVieneDe.equalsIgnoreCase("mapa")) {
			Intent intent = new Intent(this, MapaActivity.class);
			intent.putExtra("id", "" + getIntent().getStringExtra("id"));
			startActivity(intent);
			finish();
		}
	}
}
