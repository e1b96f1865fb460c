/*
 * Displays the reserve's language-specific information page from assets in a WebView. It can open
 * the POI list or return to the screen named by the "vieneDe" extra. Unlike the general about
 * screen, it has no link to the videos.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class AcercaDeReserva extends Activity 
{
	private WebView txtAcercaDe;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acercadereserva);

        txtAcercaDe = (WebView) findViewById(R.id.txtAcercaDe);
        txtAcercaDe.getSettings().setJavaScriptEnabled(true);
        // The language suffix works the same way as elsewhere: idioma "EN" loads
        // acercadereserva-en.html.
        txtAcercaDe.loadUrl("file:///android_asset/acercadereserva-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");

	}
	
	public void goListaPois(View view) {
		Intent intent = new Intent(this, ListPoisActivity.class);
		startActivity(intent);
		// This screen finishes when opening the list, so pressing back on the list skips it.
		finish();
	}
	
	public void returnAcercaDe(View view) 
	{
		// Routes back by the "vieneDe" extra ignoring case, forwarding "id" for every origin
		// except home and finishing this screen. Unknown values leave the user here.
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
