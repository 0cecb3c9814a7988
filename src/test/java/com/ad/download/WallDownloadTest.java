/*
 * Robolectric tests that drive the offer wall page through JsBridge.dispatch, as the page's
 * buttons would, against a local server that counts the reports it receives. Each test starts from
 * a reset server, a cleared user and notice map, and an opened wall whose page has been shown.
 * Helpers read an ad's JSON out of the shown page, ask the bridge for an ad's state, read the last
 * JavaScript the wall's web view loaded, and poll for the next started activity. The tests cover
 * the apk download and installer, the refusal of a repeated click, and the install and activation
 * reports with their points.
 */
package com.ad.download;

import static com.lorririo.ad.WallTest.openWall;
import static com.lorririo.ad.WallTest.shownPage;
import static com.lorririo.ad.WallTest.waitFor;
import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;
import com.lorririo.ad.JsBridge;
import com.lorririo.application.App;
import com.lorririo.stub.LocalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Timer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wall page's download through the JS bridge: the apk, its reports, the install, activation and points. */
@RunWith(RobolectricTestRunner.class)
public class WallDownloadTest {

	static final String PKG = "com.example.starrunner", PUZZLE = "com.example.puzzlebox";
	static LocalServer server;
	final Context app = App.getContext();
	final JsBridge bridge = new JsBridge();

	@BeforeClass
	public static void startServer() throws Exception {
		server = LocalServer.start();
	}

	@Before
	public void openTheWall() throws Exception {
		server.reset();
		// Clearing these static fields keeps connection state left by an earlier test out of this
		// one.
		DGConnect.us = null;
		DGConnect.noticemaplist.clear();
		openWall();
		assertTrue(await(() -> shownPage() != null));
	}

	/** The page's own data for an ad, as its download button hands it over. */
	static String ad(String id) throws Exception {
		String page = shownPage();
		// Adding 10 skips the text "var ads = ". The JSON object then runs up to the first ";\n"
		// after it and is keyed by ad id.
		int from = page.indexOf("var ads = ") + 10;
		return new JSONObject(page.substring(from, page.indexOf(";\n", from))).getJSONObject(id).toString();
	}

	String state() throws Exception {
		return state("1");
	}

	String state(String id) throws Exception {
		// checkstate takes the ad's JSON under key "a" and answers an object keyed by ad id. The
		// tests expect "0" before any download, "2" once the apk has been fetched, "3" while a
		// recent start time blocks a new download, and "1" after the install is reported.
		return new JSONObject(bridge.dispatch("checkstate", "{\"a\":" + ad(id) + "}")).getJSONObject(id).getString("state");
	}

	static String lastJs() {
		return shadowOf(DGActivity.ab).getLastLoadedUrl();
	}

	public static Intent started() throws Exception {
		Intent next = null;
		// Each of up to ten rounds waits through await with a condition that never holds, then
		// checks for a started activity. A null result means nothing was started.
		for (int i = 0; i < 10 && next == null; i++) {
			await(() -> false);
			next = shadowOf(App.getInstance()).getNextStartedActivity();
		}
		return next;
	}

	void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		// A launcher activity is registered along with the package so a launch intent for the app
		// can resolve, which the launch checks below need.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	@Test
	public void downloadFetchesTheApkReportsItAndStartsTheInstaller() throws Exception {
		assertEquals("0", state());
		bridge.dispatch("download", ad("1"));
		assertTrue(waitFor(10, () -> server.wallReports("stat/downloaded", "1") == 1));
		// The apk must be written in full, 20480 bytes, under the app's files directory.
		assertEquals(20480, new File(app.getFilesDir(), "StarRunner.apk").length());
		Intent installer = started();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(installer.getDataString().endsWith("/StarRunner.apk"));
		assertTrue(await(() -> "javascript:updateState(1, 2)".equals(lastJs())));
		assertEquals("2", state());
		bridge.dispatch("download", ad("1"));
		// The second tap is expected to start the installer on the file already written rather
		// than leave it unstarted.
		assertEquals("a second tap installs the apk written", 20480, new File(started().getData().getPath()).length());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(3, () -> "下载完成 StarRunner.apk".equals(
				shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE))));
	}

	@Test
	public void aClickWithinFiftySecondsOfADownloadsStartIsRefusedAndLaterDownloadsAgain() throws Exception {
		// With an empty apk and a start time 40 s back, the ad reads "3" and the click is refused
		// with a toast, not a page message. With a start time 60 s back, the same file reads "0"
		// and downloads again, so the cutoff lies between 40 and 60 s.
		new FileOutputStream(new File(app.getFilesDir(), "StarRunner.apk")).close();
		PrefsStore stats = new PrefsStore(app, "dgAppStats");
		stats.setLong("StarRunnerdStart", System.currentTimeMillis() - 40000);
		assertEquals("3", state());
		bridge.dispatch("download", ad("1"));
		assertTrue(await(() -> "下载中,不需要重复点击".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(String.valueOf(lastJs()).contains("不需要重复点击"));

		stats.setLong("StarRunnerdStart", System.currentTimeMillis() - 60000);
		assertEquals("0", state());
		bridge.dispatch("download", ad("1"));
		assertTrue(waitFor(10, () -> server.wallReports("stat/downloaded", "1") == 1));
	}

	@Test
	public void installIsReportedOnceThenActivationEarnsPointsForTheAppsNotifier() throws Exception {
		new PrefsStore(app, "dgads").setInt("in" + PUZZLE, 1);
		install(PUZZLE);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PUZZLE)));
		assertEquals("the wall launches a newly installed app", PUZZLE, started().getComponent().getPackageName());
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent().setComponent(new ComponentName(PUZZLE, PUZZLE + ".Main"));
		// The recent task list is set to the app's main activity before the install poller runs;
		// the activation report and the points toast are awaited after it.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Collections.singletonList(task));

		// The poller's run is called directly on this thread, so its install report can be counted
		// on the very next line.
		new InstallChecker(app, PUZZLE, "2", new Timer(), "t-102", DGActivity.mURLParams).run();
		assertEquals(1, server.wallReports("stat/installed", "2"));
		assertEquals("1", state("2"));

		assertTrue(waitFor(12, () -> "获得 50 积分, 共 50 积分".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, server.wallReports("stat/actived", "2"));
		DGActivity.todop = 50;
		bridge.dispatch("checkstate", "{}");
		assertTrue(await(() -> "javascript:updateAdStatus(2,1)".equals(lastJs())));

		bridge.dispatch("download", ad("2"));
		assertEquals(PUZZLE, started().getComponent().getPackageName());
		// The one-second pause gives a launch report time to arrive, so an unchanged count shows
		// that no report was sent.
		Thread.sleep(1000);
		assertEquals("a launch within 20 s of the last activation is not reported", 1, server.wallReports("stat/actived", "2"));
		new InstallChecker(app, PUZZLE, "2", new Timer(), "t-102", DGActivity.mURLParams).run();
		assertEquals("another install poller finds it reported", 1, server.wallReports("stat/installed", "2"));
	}
}
