package com.velteno.urdaibai;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velteno.urdaibai.utils.Utilities;

/**
 * Plays res/raw/<"audio" extra>, e.g. "servicios_de_la_ria", with a play/pause button, a seek
 * bar and the elapsed and total times.
 */
public class AndroidBuildingMusicPlayerActivity extends Activity implements OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	private ImageButton btnPlay;
	private SeekBar songProgressBar;
	private TextView songTitleLabel;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;

	private MediaPlayer mp;
	private Handler mHandler = new Handler();
	private Utilities utils = new Utilities();

	/**
	 * Refreshes the times and the seek bar every 100 ms while it is posted.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();

			songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
			songProgressBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));

			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitleLabel = (TextView) findViewById(R.id.songTitle);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		// The extra is the name of a raw resource: "servicios_de_la_ria" plays R.raw.servicios_de_la_ria.
		String audio = getIntent().getStringExtra("audio");
		songTitleLabel.setText(audio.replace('_', ' '));

		mp = MediaPlayer.create(this, getResources().getIdentifier(audio, "raw", getPackageName()));
		mp.setOnCompletionListener(this);
		songProgressBar.setOnSeekBarChangeListener(this);
		songProgressBar.setMax(100);

		mp.start();
		btnPlay.setImageResource(R.drawable.btn_pause);
		mHandler.post(mUpdateTimeTask);
	}

	/**
	 * Pauses a playing sound, otherwise (re)starts it; the button shows the other action.
	 */
	public void goPlay(View view) {
		if (mp.isPlaying()) {
			mp.pause();
			btnPlay.setImageResource(R.drawable.btn_play);
		} else {
			mp.start();
			btnPlay.setImageResource(R.drawable.btn_pause);
		}
	}

	public void onCompletion(MediaPlayer player) {
		btnPlay.setImageResource(R.drawable.btn_play);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	/**
	 * The updates stop while the user drags, so they do not move the thumb under the finger.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		mp.seekTo(utils.progressToTimer(seekBar.getProgress(), mp.getDuration()));
		mHandler.post(mUpdateTimeTask);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.release();
		super.onDestroy();
	}
}
