package com.velteno.urdaibai;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the "video" extra, a file path or a URL, with the standard media controls.
 */
public class VideoActivity extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		VideoView videoView = (VideoView) findViewById(R.id.videoView_video);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoPath(getIntent().getStringExtra("video"));
		videoView.requestFocus();
		videoView.start();
	}
}
