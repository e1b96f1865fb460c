/*
 * Lets the user download four videos to external storage and play them, with one download/play
 * button pair per video. Each local path is PATH plus a fixed name, the lowercased R.string.idioma
 * and ".mp4", and that expression is rebuilt in checkFiles, goDownloadVideoN and goPlayVideoN, so
 * all three must agree. A download handler stores the target in filePath and starts a
 * DownloadTask, which streams a URL from a string resource into that file while driving the shared
 * progress dialog. On success the task calls checkFiles, which enables a play button only when its
 * file exists, and playback goes to VideoActivity.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AcercaDeVideos extends Activity {

	/**
	 * File names are appended directly, so the trailing slash is required. For example, idioma
	 * "EN" gives /sdcard/urdaibai/fauna-en.mp4.
	 */
	private final String PATH = "/sdcard/urdaibai/";
	/**
	 * Connect timeout in milliseconds, passed to setConnectTimeout.
	 */
	private final int TIMEOUT_CONNECTION = 5000;//5seg
	/**
	 * Read timeout in milliseconds, applied to each blocking read rather than the whole transfer.
	 * A slow but steady download can therefore take longer than 30 s.
	 */
	private final int TIMEOUT_SOCKET = 30000;//30seg
	
	/**
	 * Set by goDownloadVideoN just before the task starts. DownloadTask reads this field, not a
	 * parameter, so its value when the task starts in the background decides the target file.
	 */
	private String filePath = "";
	/**
	 * One dialog shared by every download. It starts indeterminate and becomes a 0–100 bar in
	 * onProgressUpdate once a percentage is known. Cancelling it runs whichever cancel listener
	 * the latest goDownloadVideoN installed.
	 */
	ProgressDialog mProgressDialog;
 
    /**
     * Download and play buttons for videos 1 to 4, numbered the same way as the files in
     * checkFiles and the goDownloadVideoN/goPlayVideoN handlers.
     */
    ImageButton btnDownload1, btnPlay1;
    ImageButton btnDownload2, btnPlay2;
    ImageButton btnDownload3, btnPlay3;
    ImageButton btnDownload4, btnPlay4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acercadevideos);

		// Built before any download can start, because DownloadTask.onPreExecute shows it.
		mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.text_video_descarga_activa));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
        
        
        btnDownload1 = (ImageButton) findViewById(R.id.btnDownloadVideo1);
        btnPlay1 = (ImageButton) findViewById(R.id.btnPlayVideo1);
        
        btnDownload2 = (ImageButton) findViewById(R.id.btnDownloadVideo2);
        btnPlay2 = (ImageButton) findViewById(R.id.btnPlayVideo2);
        
        btnDownload3 = (ImageButton) findViewById(R.id.btnDownloadVideo3);
        btnPlay3 = (ImageButton) findViewById(R.id.btnPlayVideo3);
        
        btnDownload4 = (ImageButton) findViewById(R.id.btnDownloadVideo4);
        btnPlay4 = (ImageButton) findViewById(R.id.btnPlayVideo4);
        
        
        // Sets the buttons from files already on storage, including files left from earlier
        // sessions.
        checkFiles();
	}
	 
	/**
	 * For each of the four videos: if the file exists, download is disabled and play enabled with
	 * the active icon; otherwise the reverse. Only existence counts, which is why DownloadTask
	 * deletes incomplete files. Also rerun after each successful download.
	 */
	public void checkFiles()
	{
		File sd;
		
		/*Video 1*/
		sd = new File(PATH + "fauna-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
		if (sd.exists()) {
			btnDownload1.setEnabled(false);
			btnPlay1.setEnabled(true);
			
			btnPlay1.setImageResource(R.drawable.ico_video_play_1);
			btnDownload1.setImageResource(R.drawable.ico_video_descarga_2);
		}
		else {
			btnDownload1.setEnabled(true);
			btnPlay1.setEnabled(false);
			
			btnPlay1.setImageResource(R.drawable.ico_video_play_2);
			btnDownload1.setImageResource(R.drawable.ico_video_descarga_1);
		}
		
		/*Video 2*/
		sd = new File(PATH + "patrimonio_cultural-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
		if (sd.exists()) {
			btnDownload2.setEnabled(false);
			btnPlay2.setEnabled(true);
			
			btnPlay2.setImageResource(R.drawable.ico_video_play_1);
			btnDownload2.setImageResource(R.drawable.ico_video_descarga_2);
		}
		else {
			btnDownload2.setEnabled(true);
			btnPlay2.setEnabled(false);
			
			btnPlay2.setImageResource(R.drawable.ico_video_play_2);
			btnDownload2.setImageResource(R.drawable.ico_video_descarga_1);
		}
		
		/*Video 3*/
		sd = new File(PATH + "servicios_de_la_ria-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
		if (sd.exists()) {
			btnDownload3.setEnabled(false);
			btnPlay3.setEnabled(true);
			
			btnPlay3.setImageResource(R.drawable.ico_video_play_1);
			btnDownload3.setImageResource(R.drawable.ico_video_descarga_2);
		}
		else {
			btnDownload3.setEnabled(true);
			btnPlay3.setEnabled(false);
			
			btnPlay3.setImageResource(R.drawable.ico_video_play_2);
			btnDownload3.setImageResource(R.drawable.ico_video_descarga_1);
		}
		
		/*Video 4*/
		sd = new File(PATH + "vegetacion_habitats-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
		if (sd.exists()) {
			btnDownload4.setEnabled(false);
			btnPlay4.setEnabled(true);
			
			btnPlay4.setImageResource(R.drawable.ico_video_play_1);
			btnDownload4.setImageResource(R.drawable.ico_video_descarga_2);
		}
		else {
			btnDownload4.setEnabled(true);
			btnPlay4.setEnabled(false);
			
			btnPlay4.setImageResource(R.drawable.ico_video_play_2);
			btnDownload4.setImageResource(R.drawable.ico_video_descarga_1);
		}
	}
	
	/**
	 * Acts like the back key, and finish makes sure this activity closes.
	 */
	public void goHome(View view) {
		onBackPressed();
		finish();
	}
	
	/**
	 * filePath is set before execute so the background task writes this video's file. The URL
	 * comes from btn_text_url_video1. The cancel listener is replaced on every call, so cancelling
	 * the dialog stops only the latest task.
	 */
	public void goDownloadVideo1(View view) {
		filePath = PATH + "fauna-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4";
		
		final DownloadTask downloadTask = new DownloadTask(this);
        downloadTask.execute(getResources().getString(R.string.btn_text_url_video1));

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
	}
	
	/**
	 * Same flow as video 1, for the patrimonio_cultural file and btn_text_url_video2.
	 */
	public void goDownloadVideo2(View view) {
		filePath = PATH + "patrimonio_cultural-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4";
		
		final DownloadTask downloadTask = new DownloadTask(this);
        downloadTask.execute(getResources().getString(R.string.btn_text_url_video2));

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
	}
	
	/**
	 * Same flow as video 1, for the servicios_de_la_ria file and btn_text_url_video3.
	 */
	public void goDownloadVideo3(View view) {
		filePath = PATH + "servicios_de_la_ria-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4";
		
		final DownloadTask downloadTask = new DownloadTask(this);
        downloadTask.execute(getResources().getString(R.string.btn_text_url_video3));

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
	}
	
	/**
	 * Same flow as video 1, for the vegetacion_habitats file and btn_text_url_video4.
	 */
	public void goDownloadVideo4(View view) {
		filePath = PATH + "vegetacion_habitats-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4";
		
		final DownloadTask downloadTask = new DownloadTask(this);
        downloadTask.execute(getResources().getString(R.string.btn_text_url_video4));

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
	}
	
	/**
	 * Builds the same path checkFiles tests, which is why this button is enabled only when the
	 * file exists.
	 */
	public void goPlayVideo1(View view) {
		playVideo(PATH + "fauna-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
	}
	
	public void goPlayVideo2(View view) {
		playVideo(PATH + "patrimonio_cultural-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
	}
	
	public void goPlayVideo3(View view) {
		playVideo(PATH + "servicios_de_la_ria-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
	}
	
	public void goPlayVideo4(View view) {
		playVideo(PATH + "vegetacion_habitats-" + getResources().getString(R.string.idioma).toLowerCase() + ".mp4");
	}

    /**
     * Hands VideoActivity the absolute file path as extra "video" and the lowercased language as
     * extra "idioma".
     */
    private void playVideo(String sVideo) 
    {
    	Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("video", sVideo);
		intent.putExtra("idioma", getResources().getString(R.string.idioma).toLowerCase());
		startActivity(intent);
    }
	
    /**
     * Runs the HTTP download off the UI thread. Its input is one URL string and its progress an
     * integer percent. The result is null on success, or a message for the error toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

    	/**
    	 * The activity, used to get the power service and to show toasts.
    	 */
    	private Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the dialog appears immediately.
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The first published value turns the indeterminate dialog into a 0–100 bar. If the
            // server sends no length, nothing is published and it stays indeterminate.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        public DownloadTask(Context context) {
            this.context = context;
        }
        
		@Override
        protected String doInBackground(String... sUrl) 
        {
			// A partial wake lock keeps the CPU running if the screen turns off. The finally block
			// releases it on every exit, including the early returns.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            
			HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;
            // Removed again in the finally block unless the whole video arrived.
            File file = new File(filePath);
            boolean complete = false;
            
            try 
            {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(TIMEOUT_CONNECTION);
                connection.setReadTimeout(TIMEOUT_SOCKET);
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Returning inside try still runs finally. Output is still null here, so
                    // nothing is deleted, and text such as "404 Not Found" becomes the toast
                    // detail.
                    return connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                File dir = new File(PATH);
                // FileOutputStream fails when the parent directory is missing, so the directory
                // chain is created first.
                if (!dir.isDirectory()) {
                	dir.mkdirs();
                }
                input = connection.getInputStream();
                output = new FileOutputStream(file);

                // Reads in chunks of up to 4096 bytes. A read may fill less than that, hence
                // write(data, 0, count).
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                		// After cancel(true), AsyncTask calls onCancelled instead of
                		// onPostExecute, so no toast is shown and checkFiles does not run. The
                		// partial file is removed in the finally block.
                		return null;
                    }
                    // total is a long, so total * 100 cannot overflow an int. For example, 2048 of
                    // 8192 bytes gives 2048*100/8192 = 25 percent.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                // Reached only when read returns -1, meaning the stream ended without error or
                // cancellation.
                complete = true;
			} 
            catch (Exception e) {
            	// Any failure, such as a bad URL, a timeout or an I/O error, becomes the result
            	// string. The finally cleanup still runs.
            	return e.toString();
			} 
            finally 
            {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {}
                // A cancelled or failed download leaves no partial file that checkFiles would
                // take for the video.
                if (!complete && output != null)
                    file.delete();

                if (connection != null)
                    connection.disconnect();
                
                wakeLock.release();
            }
			// null tells onPostExecute the download succeeded.
			return null;
		}//doInBackground
        
		@Override
		protected void onPostExecute(String result) 
		{
			// Dismissed on both success and error.
			AcercaDeVideos.this.mProgressDialog.dismiss();

			// A non-null result is either an HTTP status line or exception text, and it is
			// appended to the error message.
			if (result != null) {
				Toast.makeText(context, getResources().getString(R.string.text_video_descarga_error) + ": " + result, Toast.LENGTH_LONG).show();				
			}
			else {
				// Refreshes the buttons before the toast, so the new video's play button is
				// enabled at once.
				checkFiles();
				Toast.makeText(context, getResources().getString(R.string.text_video_descarga_completa), Toast.LENGTH_SHORT).show();
			}
		}
    }
}
