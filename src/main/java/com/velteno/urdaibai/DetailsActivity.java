/*
 * Shows the details of one itinerary picked by an "id" string extra. onCreate binds the views,
 * turns that id into a zero-based index and calls one of nine setDetailsN methods. Each one fills
 * the name, distance, description, background color, route image and detail values from string and
 * drawable resources ending in that index. The raw id stays in sId and is passed on to the
 * gallery, sheet, about, measurement and full-screen screens. myLocale is taken at create and
 * resume time so that onConfigurationChanged can put it back when the device turns to landscape.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The views are looked up once in onCreate and written once by a single setDetailsN call, so every
 * field below holds the same view objects for the whole life of the activity.
 */
public class DetailsActivity extends Activity 
{
	// Barra  de Imagen Itinerario
	private RelativeLayout layout;
	/**
	 * Receives the white-line route drawable for the chosen itinerary; both layouts behind it get
	 * the itinerary color.
	 */
	private ImageView imgItinerario;
	/**
	 * Bound to R.id.details, while layout is bound to R.id.path; each setDetailsN paints both with
	 * the same parsed color.
	 */
	private RelativeLayout layout2;
	
	// Barra de Nombre Itinerario
	private TextView txtNombre;
	
	// Barra de Distancia Itinerario
	private TextView txtDistancia;
	
	// Barra de Descripcion Breve Itinerario
	private TextView txtItemDescri;
		
	// Barra de Detalles Itinerario
    private TextView txtValorTipo;
    private TextView txtValorOrientacion;
    private TextView txtValorDificultad;
    private TextView txtValorEsfuerzo;
    private TextView txtValorDesnivelSubida;
    private TextView txtValorDesnivelBajada;
    private TextView txtValorLongitud;
    private TextView txtValorHorario;
    private TextView txtValorParkingVehiculos;
    private TextView txtValorParadaBus;
    private TextView txtValorParadaTren;
    
    /**
     * Holds the id exactly as it arrived in the intent, a one-based number as text, so it can be
     * forwarded to other screens without conversion.
     */
    String sId;
    
    /**
     * The locale in effect at the last onCreate or onResume; onConfigurationChanged compares
     * incoming configurations against it and restores it if they differ.
     */
    private Locale myLocale;
    /**
     * Set once a landscape change has launched the full-screen screen, so this instance never
     * launches it a second time.
     */
    private boolean blnFullSreen;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before every findViewById call below; without the inflated layout those
		// lookups would return null and the later setText calls would throw.
		setContentView(R.layout.activity_details);
		
		// Reads the locale from the base context's configuration rather than Locale.getDefault(),
		// so it matches what the resources are actually using.
		myLocale = getBaseContext().getResources().getConfiguration().locale;
    	
		// Starts false on every creation, so a new instance can hand off to full screen again even
		// if an earlier instance already did.
		blnFullSreen = false;
		
		Intent intent = getIntent();
		// getStringExtra returns null when no "id" extra is present, and Integer.parseInt then
		// throws NumberFormatException at the conversion below, so callers must always supply a
		// numeric id.
		sId = intent.getStringExtra("id");
		
		// Both layouts are looked up here and only colored later inside setDetailsN, so they keep
		// their layout-file background when no branch runs.
		layout = (RelativeLayout)findViewById(R.id.path);
		layout2 = (RelativeLayout)findViewById(R.id.details);
		
		txtNombre = (TextView)findViewById(R.id.name); 
		txtDistancia = (TextView)findViewById(R.id.distance); 
		txtItemDescri = (TextView)findViewById(R.id.itemDescription);
		imgItinerario = (ImageView)findViewById(R.id.itineario);
		
		txtValorTipo = (TextView)findViewById(R.id.detalles_valor_tipo);
	    txtValorOrientacion = (TextView)findViewById(R.id.detalles_valor_orientacion);
	    txtValorDificultad = (TextView)findViewById(R.id.detalles_valor_dificultad);
	    txtValorEsfuerzo = (TextView)findViewById(R.id.detalles_valor_esfuerzo);
	    txtValorDesnivelSubida = (TextView)findViewById(R.id.detalles_valor_esfuerzo_subida);
	    txtValorDesnivelBajada = (TextView)findViewById(R.id.detalles_valor_esfuerzo_bajada);
	    txtValorLongitud = (TextView)findViewById(R.id.detalles_valor_longitud);
	    txtValorHorario = (TextView)findViewById(R.id.detalles_valor_horario);
	    txtValorParkingVehiculos = (TextView)findViewById(R.id.detalles_valor_parking_vehiculos);
	    txtValorParadaBus = (TextView)findViewById(R.id.detalles_valor_parada_bus);
	    txtValorParadaTren = (TextView)findViewById(R.id.detalles_valor_parada_tren);
	    
	    // Converts the one-based id to a zero-based branch index: "1" becomes 0 and selects
	    // setDetails0, "9" becomes 8 and selects setDetails8.
	    int iId = Integer.parseInt(sId) - 1;
	    // Each case just calls its matching setDetailsN; the resource names inside those methods
	    // carry the same digit as the case label.
	    switch (iId)
	    {
	    	case 0: // Itinerario 0
	    		setDetails0();
	    	break;
	    	
	    	case 1: // Itinerario 1
	    		setDetails1();
	    	break;
	    	
	    	case 2: // Itinerario 2
	    		setDetails2();
	    	break;
	    	
	    	case 3: // Itinerario 3
	    		setDetails3();
	    	break;
	    	
	    	case 4: // Itinerario 4
	    		setDetails4();
	    	break;
	    	
	    	case 5: // Itinerario 5
	    		setDetails5();
	    	break;
	    	
	    	case 6: // Itinerario 6
	    		setDetails6();
	    	break;
	    	
	    	case 7: // Itinerario 7
	    		setDetails7();
	    	break;
	    	
	    	case 8: // Itinerario 8
	    		setDetails8();
	    	break;
	    	
	    	// Ids outside 1 to 9, such as "0" giving -1 or "10" giving 9, fall here and leave
	    	// every view with its layout defaults; the navigation buttons still forward the
	    	// unmatched id.
	    	default:
	    	break;
	    }
	}
	
	@Override
	protected void onResume()
    {
		super.onResume();
		
    	// Refreshed on every return to the foreground so that a locale change made while paused
    	// becomes the new reference for onConfigurationChanged.
    	myLocale = getBaseContext().getResources().getConfiguration().locale;
    }
	
	// Detalles Itinerario 0
    private void setDetails0()
   	{   	
    	// Every text comes from a string resource ending in _0, so translations follow the
    	// resource configuration active when this runs.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_0));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_0));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_0));
   		
   		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
   		// IllegalArgumentException otherwise, so each color_itinerario string must hold a
   		// parseable color.
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_0)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_0)));
	    // Uses the _white drawable variant, drawn over the colored background set just above.
	    imgItinerario.setImageResource(R.drawable.trazado0_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_0));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_0));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_0));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_0));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_0));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_0));
	    // The length row reuses the distancia_itinerario string, so it always shows the same text
	    // as txtDistancia above.
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_0));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_0));
	    // The parking row is filled from the resource named parking_coche, not parking_vehiculos
	    // as the field is called.
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_0));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_0));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_0));
   	}
    
    // Detalles Itinerario 1 
	private void setDetails1()
	{
    	// Same sequence as setDetails0, with every string resource and the drawable taken from the
    	// _1 variants.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_1));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_1));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_1));
   		
   		// Parses the same color string twice, once for each layout, so both bars always match.
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_1)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_1)));
	    imgItinerario.setImageResource(R.drawable.trazado1_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_1));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_1));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_1));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_1));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_1));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_1));
	    // As in the other branches, the length value repeats distancia_itinerario_1.
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_1));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_1));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_1));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_1));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_1));
	}
	
    // Detalles Itinerario 2 
	private void setDetails2()
	{
    	// Branch for id "3"; same fill order as the other branches, with _2 resources.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_2));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_2));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_2));
   		
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_2)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_2)));
	    // Route image for this branch is trazado2_white.
	    imgItinerario.setImageResource(R.drawable.trazado2_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_2));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_2));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_2));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_2));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_2));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_2));
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_2));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_2));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_2));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_2));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_2));
	}
	
    // Detalles Itinerario 3
	private void setDetails3()
	{
    	// Branch for id "4"; it reads only resources with the _3 suffix.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_3));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_3));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_3));
   		
   		// An unparseable color_itinerario_3 string would throw here and stop onCreate before the
   		// image and detail rows are filled.
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_3)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_3)));
	    imgItinerario.setImageResource(R.drawable.trazado3_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_3));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_3));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_3));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_3));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_3));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_3));
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_3));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_3));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_3));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_3));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_3));
	}
	
    // Detalles Itinerario 4
	private void setDetails4()
	{
    	// Branch for id "5"; same steps with _4 resources.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_4));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_4));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_4));
   		
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_4)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_4)));
	    // Route image for this branch is trazado4_white.
	    imgItinerario.setImageResource(R.drawable.trazado4_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_4));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_4));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_4));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_4));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_4));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_4));
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_4));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_4));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_4));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_4));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_4));
	}
	
    // Detalles Itinerario 5
	private void setDetails5()
	{
    	// Branch for id "6"; same steps with _5 resources.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_5));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_5));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_5));
   		
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_5)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_5)));
	    imgItinerario.setImageResource(R.drawable.trazado5_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_5));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_5));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_5));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_5));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_5));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_5));
	    // The length row again mirrors the distance string for this itinerary.
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_5));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_5));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_5));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_5));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_5));
	}
	
    // Detalles Itinerario 6
	private void setDetails6()
	{
    	// Branch for id "7"; same steps with _6 resources.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_6));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_6));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_6));
   		
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_6)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_6)));
	    // Route image for this branch is trazado6_white.
	    imgItinerario.setImageResource(R.drawable.trazado6_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_6));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_6));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_6));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_6));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_6));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_6));
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_6));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_6));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_6));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_6));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_6));
	}
	
    // Detalles Itinerario 7
	private void setDetails7()
	{
    	// Branch for id "8"; same steps with _7 resources.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_7));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_7));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_7));
   		
   		// Both layouts share color_itinerario_7.
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_7)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_7)));
	    imgItinerario.setImageResource(R.drawable.trazado7_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_7));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_7));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_7));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_7));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_7));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_7));
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_7));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_7));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_7));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_7));
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_7));
	}
	
    // Detalles Itinerario 8
	private void setDetails8()
	{
    	// Branch for id "9", the highest index the switch handles; same steps with _8 resources.
    	txtNombre.setText(getResources().getString(R.string.nombre_itinerario_8));
    	txtDistancia.setText(getResources().getString(R.string.distancia_itinerario_8));
   		txtItemDescri.setText(getResources().getString(R.string.detalles_itinerario_8));
   		
   		layout2.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_8)));
   		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_8)));
	    imgItinerario.setImageResource(R.drawable.trazado8_white);
		
	    txtValorTipo.setText(getResources().getString(R.string.detalles_valor_tipo_8));
	    txtValorOrientacion.setText(getResources().getString(R.string.detalles_valor_orientacion_8));
	    txtValorDificultad.setText(getResources().getString(R.string.detalles_valor_dificultad_8));
	    txtValorEsfuerzo.setText(getResources().getString(R.string.detalles_valor_esfuerzo_8));
	    txtValorDesnivelSubida.setText(getResources().getString(R.string.detalles_valor_desnivel_subida_8));
	    txtValorDesnivelBajada.setText(getResources().getString(R.string.detalles_valor_desnivel_bajada_8));
	    txtValorLongitud.setText(getResources().getString(R.string.distancia_itinerario_8));
	    txtValorHorario.setText(getResources().getString(R.string.detalles_valor_horario_8));
	    txtValorParkingVehiculos.setText(getResources().getString(R.string.detalles_valor_parking_coche_8));
	    txtValorParadaBus.setText(getResources().getString(R.string.detalles_valor_parada_bus_8));
	    // Last of the eleven detail rows; a new row needs a field, a lookup in onCreate and a line
	    // in each of the nine branches.
	    txtValorParadaTren.setText(getResources().getString(R.string.detalles_valor_parada_tren_8));
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returns true without inflating any menu resource, so the options menu gets no items.
		return true;
	}
	
	/**
	 * The public void method(View) signature is the form Android needs for an android:onClick
	 * handler declared in a layout.
	 */
	public void goHome(View view)
    {
    	// Defers to the default back behavior, which finishes this activity and returns to
    	// whatever is below it on the back stack.
    	onBackPressed();
    }
	
	public void goGallery(View view)
    {
    	// Forwards sId exactly as received, so the gallery receives the same one-based id text.
    	Intent intent = new Intent(this, PhotosActivity.class);
    	intent.putExtra("id", sId);
    	startActivity(intent);
    	// Finishing removes this screen from the back stack, so leaving the gallery does not
    	// return here.
    	finish();
    }
	
	public void goFicha(View view)
    {
    	Intent intent = new Intent(this, FichaActivity.class);
    	intent.putExtra("id", sId);
    	startActivity(intent);
    	finish();
    }
	
	public void goCamera(View view)
    {
    	// Passes no itinerary id, only the language; this is the one handler that does not finish,
    	// so going back returns to these details.
    	Intent intent = new Intent(this, IdeAR.class);
    	// Locale.toString gives the language_COUNTRY form, for example "es_ES", or just "es" when
    	// no country is set.
    	intent.putExtra("idioma", getBaseContext().getResources().getConfiguration().locale.toString());
    	startActivity(intent);
    }

    public void goAcercaDe(View view)
    {
    	Intent intent = new Intent(this, AcercaDe.class);
    	// Tells the about screen that it was opened from the details screen.
    	intent.putExtra("vieneDe", "detalle");
    	// Concatenating with "" gives the same text as sId when it is set, but the string "null"
    	// rather than a null extra when sId is null.
    	intent.putExtra("id", sId + "");
    	startActivity(intent);
    	finish();
    }
    
    public void goMide(View view)
    {
    	// Opens the measurement screen for the same itinerary; finish below drops this screen from
    	// the back stack.
    	Intent intent = new Intent(this, MideActivity.class);
    	intent.putExtra("id", sId + "");
    	startActivity(intent);
    	finish();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
       super.onConfigurationChanged(newConfig);
       // Works on a copy so that setting its locale leaves the newConfig object passed in
       // untouched.
       Configuration config = new Configuration(newConfig);
	   
       // Only a landscape configuration acts; portrait and other changes just pass through to the
       // superclass.
       if ( config.orientation == Configuration.ORIENTATION_LANDSCAPE)
       { 
    	   // Compares locale strings ignoring case; when the incoming locale differs from
    	   // myLocale, the stored one is put back both as the default Locale and in the base
    	   // resources.
    	   if (!newConfig.locale.toString().equalsIgnoreCase(myLocale.toString()))
    	   {
    		   config.locale = myLocale;
    		   Locale.setDefault(myLocale);
    		   // updateConfiguration applies the copied configuration with the restored locale to
    		   // the base context resources, so later resource lookups use myLocale again.
    		   getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
       	}
    	   
    	   // Guarded by the flag: the first landscape change sets it to true, starts the
    	   // full-screen screen with the same id and finishes, while any later landscape change on
    	   // this instance does nothing.
    	   if (!blnFullSreen)
    	   {
    		   blnFullSreen = true;
    		   Intent intent = new Intent(this, DetailsFullScreenActivity.class);
    		   intent.putExtra("id", sId);
    		   startActivity(intent);
    		   finish();
    	   }
       } 
    }
}
