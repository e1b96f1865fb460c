/*
 * Shows a legend page in a WebView, loaded from an HTML asset chosen by the lowercased idioma
 * string, with JavaScript enabled; the "id" extra it receives is passed back to DetailsActivity.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MideActivity extends Activity {
	
	private WebView txtMide;
	String sId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mide);
		sId = getIntent().getStringExtra("id");
		
		txtMide = (WebView) findViewById(R.id.txtMide);
		
		WebSettings webSettings = txtMide.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		txtMide.loadUrl("file:///android_asset/leyenda-" + getResources().getString(R.string.idioma).toLowerCase() + ".html");
		
	}
	
	
	
	/**
	 * Reopens DetailsActivity with the stored id and finishes this screen.
	 */
	public void returnMide(View view) {
		Intent intent = new Intent(MideActivity.this, DetailsActivity.class);
		intent.putExtra("id", sId);
		startActivity(intent);
		finish();
	}
	
}
