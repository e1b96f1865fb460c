package com.velteno.urdaibai.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sound {

	/** Constante que indica que se emitirá sonido de explosión */
	public static final int SOUND_EXPLOSION = 1;

	/** Gestionador de la reproducción de efectos sonoros */
	private SoundPool soundPool;
	/** Relación de sonido Bruto / id del sonido */
	private HashMap<Integer, Integer> soundPoolMap;
	/** Contexto de la aplicación */
	private Context MyContexto;
	private boolean blnReproducido;

	/**
	 * Creates the sound player for the given context.
	 * 
	 * @param appContext
	 *            The context of the application.
	 */
	public Sound(Context appContext) {
		/** Almacenamos el contexto de la aplicación */
		MyContexto = appContext;
		/** Creamos el gestionador de la reproducción para 100 sonidos */
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
		/** Creamos la colección donde se almacena la relación sonido / id */
		soundPoolMap = new HashMap<Integer, Integer>();
		this.setBlnReproducido(false);
	}

	/**
	 * Método que 'produce' el sonido pasado como parámetro.
	 * 
	 * @param sonido
	 *            El id del sonido que se quiere reproducir
	 */
	public void playSound(int sonido) {
		AudioManager mgr = (AudioManager) MyContexto.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Ratio of current to maximum music-stream volume; e.g. 5 of 15 plays at 0.33 on both
		// channels.
		float streamVolume = streamVolumeCurrent / streamVolumeMax;
		
		// sonido must already be a key in soundPoolMap, otherwise unboxing the null lookup throws
		// NullPointerException. Priority 1, no loop, normal rate.
		soundPool.play(soundPoolMap.get(sonido), streamVolume, streamVolume, 1, 0, 1f);
	}

	public boolean isBlnReproducido() {
		return blnReproducido;
	}

	public void setBlnReproducido(boolean blnReproducido) {
		this.blnReproducido = blnReproducido;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public void setSoundPool(SoundPool soundPool) {
		this.soundPool = soundPool;
	}

}
