/*
 * Exercises the ad SDK's host-facing surfaces under Robolectric: the banner, the exit ad, grid
 * downloads and the install and activation polls. A local HTTP server plays the ad server and
 * counts the reports it receives by path and ad id, which is what most assertions check. One
 * static server is started per class and reset before each test, together with DGConnect's static
 * banner list and close-button flag, because those statics outlive a test. Helpers build a banner
 * in a fresh activity, fake an installed and recently run app through Robolectric shadows, read
 * the exit ad's promo array after a handshake, and play a host's leaving. Downloads and reports
 * finish on other threads, so tests poll with waitFor instead of asserting at once.
 */
package com.lorririo.ad;

import static com.ad.download.WallDownloadTest.started;
import static com.lorririo.ad.WallTest.waitFor;
import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;

import com.lorririo.application.App;
import com.lorririo.stub.LocalServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** The ad SDK's surfaces for a host: banner, exit ad, grid download; the local server stands in for the ad server. */
@RunWith(RobolectricTestRunner.class)
public class SurfacesTest {

	static LocalServer server;
	final Context app = App.getContext();

	@BeforeClass
	public static void startServer() throws Exception {
		server = LocalServer.start();
	}

	@Before
	public void reset() throws Exception {
		// Reset before each test so server state left by an earlier test cannot skew the exact
		// report counts (== 1, == 2) that the tests compare.
		server.reset();
		// The banner's ad list belongs to the DGConnect singleton and would otherwise still hold
		// the ads loaded by a previous test.
		DGConnect.getDgConnectInstance().getMbanAppInfo().clear();
		DGConnect.closebutton = false;
	}

	/** A host's layout with a DGAdView, inflated as its XML tag is. */
	static DGAdView banner() {
		// setup() takes the activity through create, start and resume, so the banner is attached
		// to a live window when the SDK starts filling it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty attribute set stands in for the one layout inflation passes to the two-argument
		// constructor.
		DGAdView banner = new DGAdView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(banner);
		return banner;
	}

	static final String GRID = "com.example.gemgrid";

	/** The app of a package installed, with its launcher activity, and run last (the recent tasks). */
	static void install(String pkg) {
		Context app = App.getContext();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registering the package makes PackageManager lookups for it succeed, as they would once
		// the APK is installed.
		shadowOf(app.getPackageManager()).installPackage(info);
		// The launcher activity is named after the package, e.g. com.example.gemgrid.Main.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		// A MAIN/LAUNCHER filter on that activity lets a launch-intent query for the package
		// resolve to it.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent().setComponent(main);
		// The recent-task list is replaced with this one task, so the package counts as the app
		// run last; a later install() call replaces it again.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Collections.singletonList(task));
	}

	@Test
	public void bannerShowsRotatesReportsAndDownloadsOnConfirm() throws Exception {
		DGAdView banner = banner();
		// Two children appear once the first ad (id 11) is shown; child 1 acts as the close
		// control, as the last step shows.
		assertTrue(waitFor(5, () -> banner.getChildCount() == 2));
		assertTrue(waitFor(5, () -> server.wallReports("stat/displayed", "11") == 1));
		QD controller = DGConnect.getDgConnectInstance().banner;

		// Each RefreshTask run on its own thread moves the banner to the next ad, here 11 to 12,
		// and reports it as displayed.
		new Thread(new RefreshTask(controller)).start();
		assertTrue(waitFor(5, () -> server.wallReports("stat/displayed", "12") == 1));
		// Waits until the banner's first child is the view the controller now holds, so the click
		// below hits the new ad.
		assertTrue(waitFor(5, () -> banner.getChildAt(0) == controller.view));
		banner.getChildAt(0).performClick();
		assertTrue(waitFor(5, () -> server.wallReports("stat/clicked", "12") == 1));
		// Clicking ad 12 opens a page and reports no download; the started activity carries the
		// ad's page in its includeUrl extra.
		assertEquals("http://banner.adhost.example/surfaces/page/com.example.riverrun",
				started().getStringExtra("includeUrl"));

		new Thread(new RefreshTask(controller)).start();
		// The second rotation wraps back to ad 11, so its displayed count reaches 2.
		assertTrue(waitFor(5, () -> server.wallReports("stat/displayed", "11") == 2));
		assertTrue(waitFor(5, () -> banner.getChildAt(0) == controller.view));
		banner.getChildAt(0).performClick();
		// Clicking ad 11 asks for confirmation first; the download starts only after the positive
		// button is pressed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(10, () -> server.wallReports("stat/downloaded", "11") == 1));
		// The APK is saved in the files directory under the ad's name, and the last started
		// activity's data URI points at that file.
		assertEquals(4096, new File(app.getFilesDir(), "MoonTap.apk").length());
		assertTrue(started().getDataString().endsWith("/MoonTap.apk"));

		banner.getChildAt(1).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void gridDownloadCompletesReportsDownloadedThenInstalledAndActivated() throws Exception {
		new down(app).startDownload("http://127.0.0.1:" + server.port() + "/surfaces/apk/" + GRID + ".apk", "GemGrid", "13",
				"t-213", GRID);
		// Grid downloads report under the cloud/stat paths, keyed by the ad id passed as the third
		// argument ("13").
		assertTrue(waitFor(10, () -> server.wallReports("cloud/stat/downloaded", "13") == 1));
		assertEquals(8192, new File(app.getFilesDir(), "GemGrid.apk").length());
		assertTrue(started().getDataString().endsWith("/GemGrid.apk"));
		// The package is installed only after the download, so the polling started by the download
		// finds it on a later tick.
		install(GRID);
		assertTrue("the install poll's first look is at 10 s", waitFor(15, () -> server.wallReports("cloud/stat/installed", "13") == 1));
		assertTrue(waitFor(6, () -> server.wallReports("cloud/stat/actived", "13") == 1));
	}

	@Test
	public void installAndActivationAreReportedOnceThoughThePollsGoOn() throws Exception {
		install(GRID);
		// Stores 1 under "in" plus the package name in the dgads store; this test sets that state
		// up itself in place of a finished download.
		new QuPrefs(app, "dgads").putInt("in" + GRID, 1);
		Timer poll = new Timer();
		// The task runs at once and then every 50 ms; the poll is left running, so the 500 ms
		// sleep that follows lets about ten more ticks pass while the installed count has to stay
		// at 1.
		poll.schedule(new InstallCheckTask(app, "GemGrid", "13", "t-213", poll, GRID), 0, 50);
		assertTrue(waitFor(6, () -> server.wallReports("cloud/stat/actived", "13") == 1));
		Thread.sleep(500);
		assertEquals(1, server.wallReports("cloud/stat/installed", "13"));
		Timer activation = new Timer();
		// A second activation poll on the same package shortly after the first activation must not
		// add a report.
		activation.schedule(new ActivationPollTask(new InstallCheckTask(app, "GemGrid", "13", "t-213", poll, GRID), activation), 0, 50);
		Thread.sleep(500);
		assertEquals("a launch within 10 s of the last activation is not reported", 1, server.wallReports("cloud/stat/actived", "13"));

		String moon = "com.example.moontap";
		install(moon);
		new QuPrefs(app, "dgads").putInt("in" + moon, 1);
		Timer banner = new Timer();
		// The banner's own chain, same as the grid's but with reports under stat/ without the
		// cloud prefix.
		banner.schedule(new AdPingTask(app, "MoonTap", "11", "t-211", banner, moon), 0, 50);
		assertTrue("the banner's chain", waitFor(6, () -> server.wallReports("stat/actived", "11") == 1));
		Thread.sleep(500);
		assertEquals(1, server.wallReports("stat/installed", "11"));
	}

	/**
	 * Instance field, so JUnit's new instance per test starts it empty; it records each exit the
	 * host is told of.
	 */
	final List<String> exits = new ArrayList<String>();

	/** The handshake's reply brings the exit ad's promo array. */
	static JSONArray promo() {
		Bota.prepare();
		// requestAds returns with the reply handled, since its stored promo array is read straight
		// afterwards; the handshake is repeated on every call.
		Bota.requestAds(new Bota(), new ResponseCallback(new PeriodicTaskRunner(new Bota())));
		try {
			return new JSONArray(new QuPrefs(App.getContext(), "qupoptuarray").getString("previousarr"));
		} catch (Exception e) {
			// Turns a missing or malformed array into a test failure, so callers need no checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/** A host's leaving: the exit ad when it is ready, else the exit at once. */
	ExitAdDialog leave(Activity activity) {
		ExitAdDialog exitAd = new ExitAdDialog(activity, () -> exits.add("exit"));
		// popReady turns true only once the exit ad's picture is cached; until then the host exits
		// without showing anything.
		if (DGConnect.popReady)
			exitAd.show();
		else
			exits.add("exit without ad");
		return exitAd;
	}

	@Test
	public void exitAdShowsWhenReadyAndEachButtonDoesItsPart() throws Exception {
		assertEquals(2, promo().length());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		leave(activity);
		// The first attempt finds no cached image and falls back to exiting without the dialog.
		assertEquals("the image is not cached yet", "exit without ad", exits.remove(0));
		// The wait gives the image caching time to finish, so the second attempt shows the dialog.
		Thread.sleep(3000);
		ExitAdDialog exitAd = leave(activity);
		assertTrue(exitAd.isShowing());
		assertTrue(waitFor(5, () -> server.wallReports("intercut/stat/displayed", "14") == 1));
		// The dialog's buttons are looked up by the fixed ids it gives them; this one closes the
		// dialog without calling the exit listener.
		exitAd.findViewById(1789535551).performClick();
		assertTrue("cancel", !exitAd.isShowing() && exits.isEmpty());
		exitAd.show();
		// This button opens the offer wall, marking its URL_PARAMS with from=exitad.
		exitAd.findViewById(1789535552).performClick();
		assertTrue(started().getStringExtra("URL_PARAMS").endsWith("&from=exitad"));
		// This one dismisses the dialog and calls the listener, which records "exit".
		exitAd.findViewById(1789535550).performClick();
		assertTrue("exit", !exitAd.isShowing() && exits.remove(0).equals("exit"));

		exitAd.show();
		// The download button shows a toast, closes the dialog and downloads ad 14's APK,
		// reporting both a click and a download.
		exitAd.findViewById(1789535533).performClick();
		assertEquals("应用开始下载", ShadowToast.getTextOfLatestToast());
		assertTrue(!exitAd.isShowing());
		assertTrue(waitFor(10, () -> server.wallReports("intercut/stat/downloaded", "14") == 1));
		assertEquals(1, server.wallReports("intercut/stat/clicked", "14"));
		assertEquals(6144, new File(app.getFilesDir(), "SkyFarm.apk").length());
		assertTrue(started().getDataString().endsWith("/SkyFarm.apk"));
	}

	@Test
	public void aBannerPictureThatIsNoImageIsNotCachedAndAFailedDownloadStopsItsProgress() throws Exception {
		// With invalid image data refused, decoding the HTML page gives no bitmap, as on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from a page
		AdUtils.cacheImageQm(app, "http://banner.adhost.example/surfaces/page/com.example.riverrun.html");
		// Nothing is kept under dg/ for a picture that failed to decode, so the next attempt
		// fetches it again.
		assertFalse("the next fetch tries again", new File(app.getFilesDir(), "dg/com.example.riverrun.html").exists());

		// Port 1 on the loopback address refuses the connection, so the download fails straight
		// away.
		BannerApkDownloader download = new BannerApkDownloader(app, "http://127.0.0.1:1/MoonTap.apk", 11, "MoonTap",
				"com.example.moontap", "t-211", new Notification(), null);
		// run() is called on the test thread, so the failure has been handled by the time it
		// returns.
		download.run();
		try {
			// java.util.Timer rejects new tasks with IllegalStateException once cancelled; if the
			// timer were still live, this no-op would be accepted and fail() reached.
			download.progressTimer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the progress still ticks");
		} catch (IllegalStateException cancelled) {
			// the timer is cancelled
		}
	}

	@Test
	public void exitAdSkipsInstalledAdsAndRefusesADownloadWithinSixtySeconds() throws Exception {
		for (int i = 0; i < 2; i++)
			AdUtils.cacheImageQm(app, promo().getJSONObject(i).getString("picture_url"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QuPrefs stats = new QuPrefs(app, "dgpAppStats");
		// A download start 50 s ago under the package plus "pdStart" falls inside the 60 s window,
		// so the click is refused with a toast and the dialog stays open.
		stats.putLong("com.example.skyfarmpdStart", System.currentTimeMillis() - 50000);
		ExitAdDialog exitAd = leave(activity);
		exitAd.findViewById(1789535533).performClick();
		assertEquals("不需要重复下载", ShadowToast.getTextOfLatestToast());
		assertTrue(exitAd.isShowing());

		// With the first promo app installed, the next leaving skips it and shows ad 15.
		install("com.example.skyfarm");
		leave(activity);
		assertTrue("the next ad not installed", waitFor(5, () -> server.wallReports("intercut/stat/displayed", "15") == 1));
		// A start 61 s ago is past the 60 s window, and with the package removed ad 14 shows again
		// and its download goes ahead.
		stats.putLong("com.example.skyfarmpdStart", System.currentTimeMillis() - 61000);
		shadowOf(app.getPackageManager()).removePackage("com.example.skyfarm");
		exitAd = leave(activity);
		exitAd.findViewById(1789535533).performClick();
		assertTrue(waitFor(10, () -> server.wallReports("intercut/stat/downloaded", "14") == 1));
	}
}
