/*
 * On creation, logs a marker line, builds a Sound on the application context and routes the volume
 * keys to the music stream, which is the stream Sound plays on.
 */
package com.velteno.urdaibai.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class SoundsTestActivity extends Activity  {
	View.OnClickListener buttonClick;
	Sound snd;
	int poi;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    Log.w("aaaa", "*************");
	    snd = new Sound(getApplicationContext());
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}



}
