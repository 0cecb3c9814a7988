/*
 * Robolectric tests for the screens the "me" tab's rows open: watch history, favorites, settings,
 * subscriptions and the about, community and feedback pages, run against the local stub server.
 * Before every test the server is started and reset, and the rated setting is turned on. Helpers
 * confirm the latest alert dialog and then run the main looper's queue, build Video objects from
 * "###"-separated strings, and find the video of the last detail screen started. Loads and deletes
 * finish asynchronously, so results are polled with StartApp.await.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.api.ContentRepository;
import com.lorririo.api.Video;
import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.start.StartApp;
import com.lorririo.stub.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The screens the "me" tab's rows open. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

	/**
	 * The Application Robolectric created for the current test, used to start screens, read
	 * strings and inspect started intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	@Before
	public void freshData() throws Exception {
		LocalServer.start().reset();
		App.getSettings().setRated(true);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() runs whatever the positive-button click queued on the main looper, so its effect
		// is in place before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The video of the last detail screen started. */
	private Video openedDetail() {
		Intent detail = null;
		// Drains every started intent and keeps the last one whose component is the detail screen;
		// intents with no component are skipped. If none match, detail stays null and the return
		// line throws NullPointerException.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ActivityDetail.class.getName())) {
				detail = intent;
			}
		}
		return (Video) detail.getSerializableExtra(ActivityDetail.EXTRA_VIDEO);
	}

	private static Video video(String id) {
		// Builds a six-field, "###"-separated record whose title and thumbnail URL repeat the id,
		// so each id yields a distinct video.
		return new Video(id + "###title " + id + "###http://img.dotavideo.example/thumb/" + id + ".png###612.40###48211###2013-06-03 18:02:44");
	}

	@Test
	public void historyFillsAsTheDetailPlaysNewestFirstAndRemovesOneOrAll() throws Exception {
		// Running the runnable directly records v1 in the history before any screen plays a video.
		new HistoryRefreshRunnable(video("v1")).run();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		List<Video> stored = new ArrayList<Video>();
		// Plays v2 and then v1 again: the history is expected to read [v1, v2], newest first, with
		// v1 kept only once, so it holds two entries.
		for (String id : new String[] {"v2", "v1"}) {
			Intent play = new Intent(app, ActivityDetail.class).putExtra(ActivityDetail.EXTRA_VIDEO, video(id));
			ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, play).setup().get();
			detail.findViewById(R.id.detail_play).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.detail_quality_mp4).performClick();
			// Reloads the stored history on each poll until the newest entry is the video just
			// played.
			assertTrue(StartApp.await(() -> {
				ActivityHistory.loadHistory(stored);
				return stored.get(0).getId().equals(id);
			}));
		}
		ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
		assertTrue(StartApp.await(() -> history.videos.size() == 2));
		assertEquals("v1", history.videos.get(0).getId());
		ListView list = (ListView) history.findViewById(R.id.history_list);
		// Position 1 is v2, the older entry, so the detail screen that opens must carry v2.
		list.performItemClick(null, 1, 0);
		assertEquals("v2", openedDetail().getId());

		// The long click on row 0 (v1) asks for a confirmation, and confirming removes that entry
		// from both the screen's list and storage.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		ActivityHistory.loadHistory(stored);
		assertEquals(1, history.videos.size());
		assertEquals("v2", stored.get(0).getId());
		assertEquals(1, stored.size());

		history.findViewById(R.id.history_clear).performClick();
		confirm();
		ActivityHistory.loadHistory(stored);
		assertTrue(history.videos.isEmpty());
		assertTrue(stored.isEmpty());
	}

	private ActivityFavorite openFavorites(String token) throws Exception {
		Intent intent = new Intent(app, ActivityFavorite.class).putExtra("intent_token", token);
		ActivityFavorite favorite = Robolectric.buildActivity(ActivityFavorite.class, intent).setup().get();
		// Waits until the list stops refreshing, so the first page has loaded or failed before the
		// test reads it.
		assertTrue(StartApp.await(() -> !favorite.listView.isRefreshing()));
		return favorite;
	}

	@Test
	public void favoritesPageOpenAndDelete() throws Exception {
		ActivityFavorite favorite = openFavorites("tok-alice");
		assertEquals(10, favorite.videos.size());
		// The first page holds 10 videos and the second adds 2; the third load adds none, so the
		// count stays at 12.
		favorite.listView.startLoadingMore();
		assertTrue(StartApp.await(() -> favorite.videos.size() == 12));
		favorite.listView.startLoadingMore();
		assertTrue(StartApp.await(() -> !favorite.listView.isRefreshing()));
		assertEquals(12, favorite.videos.size());

		AdapterView<?> grid = favorite.listView.getGridView();
		grid.performItemClick(null, 0, 0);
		String first = favorite.videos.get(0).getId();
		assertEquals(first, openedDetail().getId());

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		confirm();
		assertTrue(StartApp.await(() -> app.getString(R.string.favorite_video_deleted).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(11, favorite.videos.size());
		// Reloads the server's first page to check that the deleted video is no longer first
		// there.
		assertTrue(ContentRepository.getInstance().loadFavoriteVideos("tok-alice", 1));
		assertFalse(first.equals(ContentRepository.getInstance().getFavoriteVideos().get(0).getId()));
	}

	@Test
	public void aFavoriteGoneOrATokenRefusedKeepsTheRow() throws Exception {
		ActivityFavorite favorite = openFavorites("tok-bob");
		AdapterView<?> grid = favorite.listView.getGridView();
		String first = favorite.videos.get(0).getId();
		// Deletes the first favorite straight on the server, so the screen's later delete of that
		// same row is reported as not found.
		HttpClient2.post(ApiUrls.deleteFavoriteUrl(), String.format(ApiUrls.deleteFavoriteParams(), "tok-bob", first));
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		confirm();
		assertTrue(StartApp.await(() -> app.getString(R.string.favorite_video_delete_not_found).equals(ShadowToast.getTextOfLatestToast())));

		// Swapping the token makes the next delete fail; afterwards the list still holds 3 rows,
		// since neither failed delete removed a row.
		favorite.userId = "tok-revoked";
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
		confirm();
		assertTrue(StartApp.await(() -> app.getString(R.string.favorite_video_delete_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(3, favorite.videos.size());

		ActivityFavorite refused = openFavorites("tok-revoked");
		assertTrue(refused.videos.isEmpty());
		// With the token refused, the screen shows no videos and its page count stays at 0.
		assertEquals(0, refused.page);
	}

	@Test
	public void settingsChangeWhatTheAppReads() throws Exception {
		ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
		ActivitySetting setting = controller.get();
		setting.findViewById(R.id.setting_system_player).performClick();
		setting.findViewById(R.id.setting_mobile_play).performClick();
		assertTrue(App.getSettings().useSystemPlayer());
		assertTrue(App.getSettings().isMobilePlayAllowed());
		setting.findViewById(R.id.setting_download_count).performClick();
		// Picking the item at index 2 of the dialog's list sets the download count to 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(3, App.getSettings().getDownloadCount());
		assertTrue(((TextView) setting.findViewById(R.id.setting_download_count)).getText().toString().contains("3"));
		setting.findViewById(R.id.setting_download_dir).performClick();
		Intent folderIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityFolder.class.getName(), folderIntent.getComponent().getClassName());
		ActivityFolder folder = Robolectric.buildActivity(ActivityFolder.class, folderIntent).setup().get();
		folder.findViewById(R.id.folder_choose).performClick();
		// Pausing and resuming the settings screen runs its resume step, as a real return from the
		// folder screen would, before its row text is checked.
		controller.pause().resume();
		assertEquals(folder.currentPath, App.getInstance().getStorageKey());
		assertTrue(((TextView) setting.findViewById(R.id.setting_download_dir)).getText().toString().endsWith(folder.currentPath));

		setting.findViewById(R.id.setting_subscribe).performClick();
		// Signs in before opening the user tab, so the subscribe row loads this account's six
		// subscriptions.
		MeTest.signIn("tok-alice");
		View root = MeTest.openUserTab(Robolectric.buildActivity(ActivityMain.class).setup().get());
		root.findViewById(R.id.subscribe_row).performClick();
		assertEquals(ActivitySubscribe.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ActivitySubscribe subscribe = Robolectric.buildActivity(ActivitySubscribe.class).setup().get();
		assertTrue(StartApp.await(() -> subscribe.names.size() == 6));
		assertTrue(subscribe.names.contains("海涛"));
	}

	@Test
	public void subscriptionsWithoutSignInToastTheFailure() throws Exception {
		ActivitySubscribe subscribe = Robolectric.buildActivity(ActivitySubscribe.class).setup().get();
		// With no one signed in, loading fails with a toast and the name list stays empty.
		assertTrue(StartApp.await(() -> app.getString(R.string.subscribe_load_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(subscribe.names.isEmpty());
	}

	@Test
	public void aboutCommunityAndFeedbackPages() {
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(ActivityAbout.class).setup().get().findViewById(android.R.id.content);
		assertEquals("DotaVideoStation\n版本 1.0", ((TextView) content.getChildAt(0)).getText().toString());
		ActivityTieba tieba = Robolectric.buildActivity(ActivityTieba.class).setup().get();
		assertEquals(ApiUrls.getCommunityUrl(), shadowOf(tieba.webView).getLastLoadedUrl());
		Intent intent = new Intent(app, ActivitySug.class).putExtra("intent_token", "tok-alice");
		WebView feedback = Robolectric.buildActivity(ActivitySug.class, intent).setup().get().webView;
		// The feedback page URL is the feedback format filled in with the token passed in the
		// intent.
		assertEquals(String.format(ApiUrls.getFeedbackUrlFormat(), "tok-alice"), shadowOf(feedback).getLastLoadedUrl());
	}
}
