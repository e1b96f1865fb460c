/*
 * Tests the video screen's download and play buttons and the sound player under Robolectric.
 * Before each test a loopback HTTP server is started and set as the JVM's HTTP proxy, so the app's
 * video requests reach it. It serves a 10000-byte body for the fauna video, half a body and then a
 * dropped connection for the servicios video, and 404 for anything else, recording every request.
 * AsyncTasks run inline, so a download runs during the click and its posted results arrive when
 * the test idles the main looper. Setup fails if any of the three videos already exist, and
 * tear-down then leaves the files alone.
 */
package com.velteno.urdaibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The four videos (download, play) and a point's sound in the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/**
	 * Directory the app is expected to save videos in; the three files below are the ones the
	 * tests check for and delete.
	 */
	private static final String DIR = "/sdcard/urdaibai/";
	private static final File FAUNA = new File(DIR + "fauna-en.mp4");
	private static final File PATRIMONIO = new File(DIR + "patrimonio_cultural-en.mp4");
	private static final File SERVICIOS = new File(DIR + "servicios_de_la_ria-en.mp4");
	/**
	 * Body served for the fauna video; it is filled with a non-zero byte in setup, so a
	 * zero-filled file of the right size cannot pass the byte comparison.
	 */
	private final byte[] video = new byte[10000];
	/**
	 * URIs the server received, in order; copy-on-write because the server's handler thread adds
	 * to it while the test thread reads it.
	 */
	private final List<String> requested = new CopyOnWriteArrayList<>();
	private HttpServer server;
	/**
	 * Recorded before anything is written, so tear-down removes only the files and directories
	 * this run could have created.
	 */
	private boolean sdcardExisted, dirExisted, videosMissing;

	/**
	 * The app reads the video addresses only from btn_text_url_videoN and has no setting for
	 * them, so requests reach this server through the HTTP proxy setting (as a device's proxy).
	 */
	@Before
	public void serve() throws Exception {
		sdcardExisted = new File("/sdcard").exists();
		dirExisted = new File(DIR).exists();
		videosMissing = !FAUNA.exists() && !PATRIMONIO.exists() && !SERVICIOS.exists();
		Arrays.fill(video, (byte) 7);
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			// A proxied request carries the full URL, so the recorded string includes the host,
			// while the matching below uses only the path.
			requested.add(ex.getRequestURI().toString());
			String path = ex.getRequestURI().getPath();
			boolean found = path.equals("/urdaibai/fauna-en.mp4");
			if (path.equals("/urdaibai/servicios_de_la_ria-en.mp4")) {
				// Half the video, then the connection drops.
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write(video, 0, video.length / 2);
				ex.getResponseBody().flush();
				throw new IOException("dropped");
			}
			// Length -1 means no body, used for the 404; the 200 declares the exact size of video.
			ex.sendResponseHeaders(found ? 200 : 404, found ? video.length : -1);
			try (OutputStream out = ex.getResponseBody()) {
				if (found) out.write(video);
			}
		});
		server.start();
		// These system properties route the app's plain HTTP connections through the local server,
		// whatever host the app names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// Runs each AsyncTask's background work on the calling thread, making the whole transfer
		// happen inside performClick; callbacks posted to the main looper still wait until the
		// test idles it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Checked last, after the server and proxy are set up, so that JUnit's tear-down, which
		// still runs after a failed setup, can stop them.
		assertTrue("videos already on /sdcard", videosMissing);
	}

	@After
	public void cleanUp() {
		// Cleared so later tests do not send their HTTP traffic to a server that is no longer
		// running.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		// When videos were present before the test, nothing on disk is touched.
		if (!videosMissing) return;
		FAUNA.delete();
		PATRIMONIO.delete();
		SERVICIOS.delete();
		// Directories are removed child first, because File.delete only removes an empty
		// directory.
		if (!dirExisted) new File(DIR).delete();
		if (!sdcardExisted) new File("/sdcard").delete();
	}

	@Test
	public void missingVideosOfferDownloadNotPlay() {
		Activity a = Robolectric.buildActivity(AcercaDeVideos.class).setup().get();
		// Rows are numbered 1 to 4, matching the suffixes of the button ids.
		for (int i = 1; i <= 4; i++) {
			assertOffers(a, i, false);
		}
	}

	@Test
	public void downloadFillsTheFileShowsProgressThenPlays() throws Exception {
		Activity a = Robolectric.buildActivity(AcercaDeVideos.class).setup().get();
		button(a, "btnDownloadVideo1").performClick();
		// The progress dialog is already showing when performClick returns, before any posted
		// result has run.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Delivers the posted progress and completion callbacks; afterwards the dialog must be
		// dismissed, determinate and at 100.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(dialog.isIndeterminate());
		assertEquals(100, dialog.getProgress());
		// Exactly one request, so the download is neither repeated nor retried.
		assertEquals(Arrays.asList("http://example.org/urdaibai/fauna-en.mp4"), requested);
		assertTrue(Arrays.equals(video, Files.readAllBytes(FAUNA.toPath())));
		assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
		// Only row 1 switches to play; row 2 still offers download.
		assertOffers(a, 1, true);
		assertOffers(a, 2, false);

		button(a, "btnPlayVideo1").performClick();
		// The play button starts an activity rather than playing in place; its intent is started
		// by hand to check the path it hands to the VideoView.
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		VideoView view = Robolectric.buildActivity(VideoActivity.class, play).setup().get().findViewById(R.id.videoView_video);
		assertEquals(FAUNA.getPath(), shadowOf(view).getVideoPath());
		// START means the VideoView was told to play, not merely given the path.
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
	}

	@Test
	public void failedDownloadSaysSoAndChangesNothing() {
		Activity a = Robolectric.buildActivity(AcercaDeVideos.class).setup().get();
		button(a, "btnDownloadVideo2").performClick();
		ShadowLooper.idleMainLooper();
		// The dialog is dismissed on failure as well as on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("http://example.org/urdaibai/patrimonio_cultural-en.mp4"), requested);
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast text is passed as the assertion message, so a mismatch shows what was actually
		// said.
		assertTrue(toast, toast.startsWith("Download error") && toast.contains("404"));
		// A 404 must not leave an empty or partial file behind.
		assertFalse(PATRIMONIO.exists());
		assertOffers(a, 2, false);
	}

	@Test
	public void brokenDownloadLeavesNoFileAndOffersItAgain() {
		Activity a = Robolectric.buildActivity(AcercaDeVideos.class).setup().get();
		button(a, "btnDownloadVideo3").performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download error"));
		assertFalse(SERVICIOS.exists());
		// A freshly created activity reads the state from disk, so it proves that no half-written
		// file makes video 3 look downloaded.
		assertOffers(Robolectric.buildActivity(AcercaDeVideos.class).setup().get(), 3, false);
	}

	@Test
	public void pointSoundPlaysPausesShowsTimesAndSeeks() {
		// Robolectric's media player needs a duration registered for this exact data source before
		// it can prepare it: 65000 ms shows as 1:05.
		String source = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.servicios_de_la_ria;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(65000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Captures the shadow of the player the activity creates, so its state can be checked
		// after clicks.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidBuildingMusicPlayerActivity.class)
				.putExtra("audio", "servicios_de_la_ria");
		ActivityController<AndroidBuildingMusicPlayerActivity> c = Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class, intent).setup();
		Activity a = c.get();
		// The title is the extra with its underscores shown as spaces.
		assertEquals("servicios de la ria", text(a, R.id.songTitle));
		// Playback starts on creation, so after 2 s of simulated time the elapsed label reads
		// 0:02.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("0:02", text(a, R.id.songCurrentDurationLabel));
		assertEquals("1:05", text(a, R.id.songTotalDurationLabel));
		assertIcon(a, R.drawable.btn_pause);

		a.findViewById(R.id.btnPlay).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
		assertIcon(a, R.drawable.btn_play);
		// While paused the clock advances 3 s but the label stays at 0:02.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("0:02", text(a, R.id.songCurrentDurationLabel));

		// Middle of the bar is half of 65000 ms, 32500 ms, which shows as 0:32 once the update has
		// run.
		dragToMiddle(a, a.findViewById(R.id.songProgressBar));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("0:32", text(a, R.id.songCurrentDurationLabel));
		a.findViewById(R.id.btnPlay).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		// One more second of playing gives 33500 ms, shown as 0:33.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("0:33", text(a, R.id.songCurrentDurationLabel));
		assertEquals(50, ((SeekBar) a.findViewById(R.id.songProgressBar)).getProgress());

		// 33.5 s plus 40 s passes the 65 s end, so completion has put the play icon back.
		ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
		assertIcon(a, R.drawable.btn_play);
		// Tearing the activity down must release the player, which leaves the shadow in END.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	// --- helpers ---

	private static ImageButton button(Activity a, String name) {
		// Ids are looked up by name because the tests build them from a row number.
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	/** Exactly one of download and play is enabled, each with the icon of its state. */
	private static void assertOffers(Activity a, int n, boolean play) {
		ImageButton download = button(a, "btnDownloadVideo" + n);
		ImageButton playButton = button(a, "btnPlayVideo" + n);
		assertEquals(!play, download.isEnabled());
		assertEquals(play, playButton.isEnabled());
		// The two icon variants swap between the download and play buttons as the state changes.
		assertEquals(play ? R.drawable.ico_video_descarga_2 : R.drawable.ico_video_descarga_1,
				shadowOf(download.getDrawable()).getCreatedFromResId());
		assertEquals(play ? R.drawable.ico_video_play_1 : R.drawable.ico_video_play_2,
				shadowOf(playButton.getDrawable()).getCreatedFromResId());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertIcon(Activity a, int drawable) {
		assertEquals(drawable, shadowOf(((ImageButton) a.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId());
	}

	/** Lays the screen out and drags the seek bar's thumb to its middle with the finger. */
	private static void dragToMiddle(Activity a, SeekBar bar) {
		// Robolectric does not lay views out by itself; without this measure and layout the bar's
		// width is 0 and the touch would land on nothing.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Centre of the track between the paddings; with no width this would be 0 and fail the
		// move.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// DOWN, MOVE and UP go to the same point at the same time; each must be consumed, or
			// the seek bar ignored the drag.
			assertTrue(bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)));
		}
	}
}
