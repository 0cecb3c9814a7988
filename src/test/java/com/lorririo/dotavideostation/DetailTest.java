/*
 * Tests ActivityDetail against LocalServer: the video, its thumbnail and more-videos grid, turning
 * play into an ActivityPlayer or system-player intent, the quality dialog, the mobile-network
 * prompts and adding downloads. Every test begins on wifi and opens the screen with a Video built
 * as a list would pass it; play and download each open a quality dialog whose buttons choose mp4,
 * hd2 or flv. When the play URL does not come back within PLAY_URL_TIMEOUT the screen plays the
 * video's parts instead, which timeOut forces by holding the server's monitor while the looper
 * runs past the timeout. Results are read from Robolectric's shadows of started activities,
 * dialogs and toasts.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.api.PlaybackQueue;
import com.lorririo.api.Video;
import com.lorririo.application.App;
import com.lorririo.common.DownloadStorage;
import com.lorririo.http.Downloader;
import com.lorririo.start.StartApp;
import com.lorririo.stub.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Static so every test shares the one server whose monitor timeOut and the cancel case hold.
	 */
	private static LocalServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new folder per test, used as download directory by the download tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		server = LocalServer.start();
	}

	@Before
	public void wifi() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	private void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no active network; any other value is a connected network of that
		// type.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The video as a browsing list passes it (v1: 3 parts in each quality; v3: 1 part, no hd2; v5: flv only). */
	private ActivityDetail open(String id, String title) {
		Video video = new Video();
		video.setId(id);
		video.setTitle(title);
		video.setThumbnail("http://img.dotavideo.example/thumb/" + id + ".png");
		video.setDuration("2714.20");
		video.setPublished("2013-08-12 20:11:09");
		Intent intent = new Intent(app, ActivityDetail.class).putExtra(ActivityDetail.EXTRA_VIDEO, video);
		return Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
	}

	/** Taps play or download, then the quality button. */
	private void choose(ActivityDetail detail, int button, int quality) {
		detail.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(quality).performClick();
		assertFalse(dialog.isShowing());
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent awaitStarted() throws Exception {
		// The wait's result is ignored; if nothing started in time getNextStartedActivity returns
		// null for the caller.
		StartApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private boolean awaitToast(int text) throws Exception {
		return StartApp.await(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs past the play URL's timeout while the server answers nothing. */
	private void timeOut(ActivityDetail detail, int quality) {
		// While this monitor is held the play URL request goes unanswered, so idleFor fires the
		// timeout first.
		synchronized (server) {
			choose(detail, R.id.detail_play, quality);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityDetail.PLAY_URL_TIMEOUT));
		}
	}

	@Test
	public void detailShowsTheVideoItsThumbnailAndMoreVideos() throws Exception {
		ActivityDetail detail = open("v1", "海涛 TI3 vs Pudge");
		assertEquals("海涛 TI3 vs Pudge", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
		// Thumbnail and the first 10 more videos load asynchronously.
		assertTrue(StartApp.await(() -> detail.thumbView.getDrawable() != null));
		assertTrue(StartApp.await(() -> detail.moreVideos.size() == 10));
		BrowseTest.pull(detail.moreView);
		assertFalse("a pull down starts nothing", detail.moreView.isRefreshing());
		// Loading more adds seven, 10 + 7 = 17; the next request brings nothing, shows
		// loading_finish and keeps 17.
		detail.moreView.startLoadingMore();
		assertTrue(StartApp.await(() -> detail.moreVideos.size() == 17));
		detail.moreView.startLoadingMore();
		View finished = detail.moreView.findViewById(R.id.loading_finish);
		assertTrue(StartApp.await(() -> finished.getVisibility() == View.VISIBLE));
		assertEquals(17, detail.moreVideos.size());

		GridView grid = detail.moreView.getGridView();
		// Tapping row 10 opens a new detail with that row's video.
		grid.performItemClick(null, 10, 10);
		Video tapped = (Video) awaitStarted().getSerializableExtra(ActivityDetail.EXTRA_VIDEO);
		assertEquals(detail.moreVideos.get(10).getId(), tapped.getId());
	}

	@Test
	public void playResolvesThePlayUrlIntoThePlayer() throws Exception {
		ActivityDetail detail = open("v1", "TI3 final");
		choose(detail, R.id.detail_play, R.id.detail_quality_mp4);
		Intent intent = awaitStarted();
		assertEquals(ActivityPlayer.class.getName(), intent.getComponent().getClassName());
		PlaybackQueue queue = (PlaybackQueue) intent.getSerializableExtra(ActivityPlayer.EXTRA_PLAYLIST);
		assertEquals("v1", queue.getName());
		// The queue's getName gives the video id and getUrl the title; getCurrent is the mp4 play
		// URL the server resolved.
		assertEquals("TI3 final", queue.getUrl());
		assertEquals("http://play.dotavideo.example/m3u8?format=mp4&vid=v1", queue.getCurrent());
	}

	@Test
	public void timeoutPlaysTheSegmentsAndCancelStopsIt() throws Exception {
		ActivityDetail detail = open("v1", "TI3 final");
		timeOut(detail, R.id.detail_quality_hd2);
		// On timeout the can_not_update toast shows and the player gets v1's hd2 parts instead of
		// one play URL.
		assertEquals(app.getString(R.string.video_detail_can_not_update), ShadowToast.getTextOfLatestToast());
		PlaybackQueue queue = (PlaybackQueue) awaitStarted().getSerializableExtra(ActivityPlayer.EXTRA_PLAYLIST);
		// The queue holds all three parts, getCount reports 2, and the first part is current.
		assertEquals(3, queue.getItems().size());
		assertEquals(2, queue.getCount());
		assertEquals("http://media.dotavideo.example/v1/hd2/0.flv", queue.getCurrent());

		synchronized (server) {
			choose(detail, R.id.detail_play, R.id.detail_quality_mp4);
			// The dialog is cancelled while the server is still held, so even past the timeout no
			// activity starts.
			ShadowDialog.getLatestDialog().cancel();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityDetail.PLAY_URL_TIMEOUT));
		assertFalse(StartApp.await(() -> shadowOf(app).peekNextStartedActivity() != null));
	}

	@Test
	public void systemPlayerTakesASinglePart() throws Exception {
		App.getSettings().getStore().putInt("system_player", 1);
		ActivityDetail detail = open("v3", "Pudge");
		timeOut(detail, R.id.detail_quality_flv);
		Intent intent = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		assertEquals("http://media.dotavideo.example/v3/flv/0.flv", intent.getDataString());
	}

	@Test
	public void missingQualityOrVideoToasts() throws Exception {
		ActivityDetail detail = open("v5", "Axe");
		App.getSettings().setDownloadTipShown(true);
		// v5 has only flv: mp4 for download and hd2 for play each toast that the quality is
		// missing, and nothing starts.
		choose(detail, R.id.detail_download, R.id.detail_quality_mp4);
		assertTrue(awaitToast(R.string.mp4_not_available));
		timeOut(detail, R.id.detail_quality_hd2);
		assertTrue(awaitToast(R.string.hd2_not_available));
		assertNull(shadowOf(app).getNextStartedActivity());

		// An id the server doesn't know makes the download fail with download_failed.
		choose(open("nope", "gone"), R.id.detail_download, R.id.detail_quality_flv);
		assertTrue(awaitToast(R.string.download_failed));
	}

	@Test
	public void downloadRegistersTheChosenQualitysParts() throws Exception {
		App.getSettings().setDownloadDir(folder.getRoot() + File.separator);
		// On mobile, download first shows a tip; its positive button sets the download flag, then
		// the quality dialog shows.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		ActivityDetail detail = open("v6", "Lina");
		detail.findViewById(R.id.detail_download).performClick();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		click(tip, DialogInterface.BUTTON_POSITIVE);
		assertTrue(App.getSettings().hasDownloadFlag());
		ShadowDialog.getLatestDialog().findViewById(R.id.detail_quality_flv).performClick();
		assertTrue(awaitToast(R.string.detail_download_added));
		DownloadTask task = DownloadTaskManager.getInstance().getTask("v6");
		// getUrl holds the title, and getTotalBytes sums v6's two flv parts, 7340032 + 3145728 =
		// 10485760 bytes.
		assertEquals("Lina", task.getUrl());
		assertEquals(2, task.getStatus());
		assertEquals(3, task.getRetryCount());
		assertEquals(7340032 + 3145728, task.getTotalBytes());
		// getTotalParts reaching 3 means the download finished, so part 1's file has all 3145728
		// bytes.
		assertTrue(StartApp.await(() -> task.getTotalParts() == 3));
		assertEquals(2, task.getQuality());
		assertEquals(3145728, new File(DownloadStorage.getPartPath("v6", 1)).length());

		// With the flag set, a second download on mobile skips the tip: the latest AlertDialog is
		// still the old one.
		choose(detail, R.id.detail_download, R.id.detail_quality_flv);
		assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void afterNoADownloadOnTheMobileNetworkWaitsUntilStartedAgainOnWifi() throws Exception {
		App.getSettings().setDownloadDir(folder.getRoot() + File.separator);
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		open("v6", "Lina").findViewById(R.id.detail_download).performClick();
		// After no, the task is still added but held waiting, state 4, until Downloader.start runs
		// on wifi.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		ShadowDialog.getLatestDialog().findViewById(R.id.detail_quality_flv).performClick();
		assertTrue(awaitToast(R.string.detail_download_added));
		DownloadTask task = DownloadTaskManager.getInstance().getTask("v6");
		// The pause lets a start happen, if any, before the state is checked.
		Thread.sleep(500);
		assertEquals("waiting", 4, task.getTotalParts());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Downloader.start("v6");
		assertTrue(StartApp.await(() -> task.getTotalParts() == 3));
	}

	@Test
	public void mobileNetworkAsksFirstAndNoNetworkToasts() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		ActivityDetail detail = open("v1", "TI3 final");
		detail.findViewById(R.id.detail_play).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// No on the mobile play prompt closes it and nothing follows: it stays the latest dialog
		// and mobile play stays off.
		click(refused, DialogInterface.BUTTON_NEGATIVE);
		assertSame(refused, ShadowDialog.getLatestDialog());
		assertFalse(App.getSettings().isMobilePlayAllowed());
		detail.findViewById(R.id.detail_play).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Yes stores the permission and opens the quality dialog.
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertTrue(App.getSettings().isMobilePlayAllowed());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.detail_quality_mp4));

		setNetwork(-1);
		// Reset clears the latest dialog, so the null below shows that without a network the tap
		// only toasts conn_error_tip.
		ShadowDialog.reset();
		detail.findViewById(R.id.detail_play).performClick();
		assertEquals(app.getString(R.string.conn_error_tip), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
