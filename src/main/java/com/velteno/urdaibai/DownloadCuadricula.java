/*
 * Repeatedly reads a JSON asset named by strCuadricula and turns each entry of its "results" array
 * into a Cuadricula with Gson, keeping the newest list in result. run() repeats the read every 100
 * ms until stop() is called. pause() makes the inner loop exit, but run() keeps looping without
 * reading until restart() or stop(). The flags are written from other threads and read by run().
 */
package com.velteno.urdaibai;

import com.google.gson.Gson;

import es.drarero.idea.json.model.Cuadricula;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;


public class DownloadCuadricula implements Runnable {

	// Set from other threads through stop(), pause() and restart(), and read by run()'s loop.
	private volatile boolean stop = false;
	private volatile boolean pause = false;
	private boolean proceed = false;
	MixContext ctx;
	String strCuadricula;
	InputStream is;
	Collection result;

	public DownloadCuadricula(MixContext proxyCtx, String a_strCuadricula) {
		this.ctx = proxyCtx;
		stop = false;
		pause = false;
		proceed = false;
		strCuadricula = a_strCuadricula;
	}

	@Override
	public void run() {
		// The outer loop ends only on stop(); while paused it keeps spinning without sleeping.
		while (stop == false) {
			while (stop == false && pause == false) {
				result = processRequest();
				if (stop == false && pause == false) {
					sleep(100);
				}
			}
		}

	}

	/**
	 * Returns null when ctx is null or when any step throws, for example a missing asset or a
	 * result without a "results" array. Text is decoded as ISO-8859-1. Each array element is taken
	 * as a string and parsed on its own by Gson. On failure the stream is handed to
	 * ctx.returnHttpInputStream, and any error from that is ignored.
	 */
	private Collection processRequest() {

		Collection<Cuadricula> cuadricula = null;
		JSONObject response;			
		try {

			if (ctx != null) {
				is = ctx.activity.getAssets().open(strCuadricula);
				Gson gson = new Gson();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}
				is.close();
				String result = sb.toString();

				response = new JSONObject(result);
				JSONArray dataArray = response.getJSONArray("results");

				List<Cuadricula> lcs = new ArrayList<Cuadricula>();

				for (int i = 0; i < dataArray.length(); i++) {

					Cuadricula cse = gson.fromJson(dataArray.getString(i),
							Cuadricula.class);
					lcs.add(cse);
				}
				cuadricula = lcs;
			}
		} catch (Exception ex) {
			try {
				ctx.returnHttpInputStream(is);
			} catch (Exception ex2) {
			}

			ex.printStackTrace();
		}
		return cuadricula;
	}

	public void pause() {
		this.pause = true;
	}

	public void restart() {
		this.pause = false;
	}

	public void stop() {
		this.stop = true;
	}

	private void sleep(long mils) {
		try {
			Thread.sleep(mils);
		} catch (InterruptedException e) {
		}
	}

}
