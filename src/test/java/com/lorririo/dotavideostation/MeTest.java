/*
 * Robolectric tests of the main screen's user tab and the sign-in screen, run against the local
 * HTTP server that LocalServer provides, with its data reset before each test. Each test builds
 * ActivityMain or ActivityLogin and drives it through clicks, WebView client callbacks and
 * main-looper idling. It then checks views, started intents, toasts, and the token and profile
 * that App holds. signIn and setOffline put App into a signed-in or network-less state, and the
 * tests call them before the tab they affect is opened. Background work is waited on with
 * StartApp.await polling a condition.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.api.AccessToken;
import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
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
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The "me" tab and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	/**
	 * The Robolectric application; its shadow records the activities started from the screens,
	 * which nextActivity and the intent checks read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	@Before
	public void freshData() throws Exception {
		// Resetting the server's data before each test keeps a profile fetched or a logout done in
		// an earlier test from changing what the next one sees.
		LocalServer.start().reset();
		App.getSettings().setRated(true);
	}

	/**
	 * Stores a token parsed from a query string such as access_token=tok-alice&expires_in=3600,
	 * giving a signed-in state without going through the login screen.
	 */
	static void signIn(String token) {
		App.getInstance().setAccessToken(new AccessToken("access_token=" + token + "&expires_in=3600"));
	}

	static void setOffline() {
		// With no active network info on the shadow ConnectivityManager, any network check made
		// after this sees no connection for the rest of the test.
		ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Taps the tab labelled "me" and gives its fragment's view. */
	static View openUserTab(ActivityMain main) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
		String label = main.getString(R.string.tab_user);
		// The tab is taken as the last child of main_tabs, and its label is asserted before the
		// click, so a reordered tab bar fails here rather than in a later assertion.
		Button tab = (Button) tabs.getChildAt(tabs.getChildCount() - 1);
		assertEquals(label, tab.getText().toString());
		tab.performClick();
		// Idling runs the fragment transaction posted by the click, so main_content holds the user
		// fragment by the time its view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private String nextActivity() {
		// Each call consumes one recorded intent, so successive calls see successive launches, and
		// null means nothing was started since the last call.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void signInFetchesTheProfileKeepsItAndLogoutForgetsIt() throws Exception {
		// Covers the whole cycle: a guest tab, the login screen, a token taken from the redirect,
		// the profile fetched and kept, restored while offline, then logout clearing both token
		// and profile.
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		View root = openUserTab(controller.get());
		assertEquals(View.VISIBLE, root.findViewById(R.id.guest_container).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.login_out).getVisibility());
		root.findViewById(R.id.member_button).performClick();
		assertEquals(ActivityLogin.class.getName(), nextActivity());

		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// The login screen starts by loading an https authorisation page, which the test posts to
		// over plain http.
		String page = shadowOf(login.webView).getLastLoadedUrl();
		assertTrue(page.startsWith("https://openapi.youku.com/"));
		// the stand-in page's form, sent as the WebView would; its reply redirects with the token
		String reply = HttpClient2.post(page.replace("https://", "http://"), "user=alice");
		// The reply carries its redirect target as url=... ending at a double quote; group 1 is
		// that target.
		Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(reply);
		assertTrue(redirect.find());
		// Handing the redirect URL to onPageStarted, as the WebView would when following it, is
		// the step after which the screen has finished and the account manager holds tok-alice.
		shadowOf(login.webView).getWebViewClient().onPageStarted(login.webView, redirect.group(1), null);
		assertTrue(login.isFinishing());
		assertEquals("tok-alice", App.getAccountManager().getToken().getAccessToken());

		ImageView avatar = (ImageView) root.findViewById(R.id.user_avatar);
		// The guest drawable is kept so the wait below can tell when a different avatar has been
		// set.
		Drawable guestAvatar = avatar.getDrawable();
		// Pausing and resuming the activity is what precedes the profile showing, so the tab picks
		// up the new token on resume.
		controller.pause().resume();
		assertTrue(StartApp.await(() -> text(root, R.id.user_name).equals("alice") && avatar.getDrawable() != guestAvatar));
		assertEquals("天天看海涛的刀塔玩家", text(root, R.id.user_signature));
		assertEquals(View.VISIBLE, root.findViewById(R.id.member_container).getVisibility());
		// The profile is kept in settings as a string containing the user name; the offline tab
		// below shows the name without reaching the server.
		assertTrue(App.getSettings().getUserProfile().contains("alice"));

		// offline, a new tab restores the kept profile
		setOffline();
		View restored = openUserTab(Robolectric.buildActivity(ActivityMain.class).setup().get());
		assertEquals("alice", text(restored, R.id.user_name));

		// Logout is done on the first activity's tab; its views are still those of the
		// controller's activity.
		root.findViewById(R.id.login_out).performClick();
		// Logout asks for confirmation, and the positive button goes on to log out; idling lets
		// the resulting view changes run before they are checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, root.findViewById(R.id.guest_container).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.member_container).getVisibility());
		// Both the token and the kept profile are cleared, the profile to an empty string rather
		// than null.
		assertNull(App.getAccountManager().getToken());
		assertEquals("", App.getSettings().getUserProfile());
	}

	@Test
	public void signInPageThatFailsToLoadFallsBackToTheSiteAndShowsProgress() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// Both calls report a host-lookup failure, -2 being WebViewClient.ERROR_HOST_LOOKUP; the
		// first names an unrelated URL and the second names the page the screen actually loaded.
		shadowOf(login.webView).getWebViewClient().onReceivedError(login.webView, -2, "host lookup", "http://elsewhere.example/");
		shadowOf(login.webView).getWebViewClient().onReceivedError(login.webView, -2, "host lookup", shadowOf(login.webView).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		// After the errors the screen loads the site's home page over plain http.
		assertEquals("http://www.youku.com", shadowOf(login.webView).getLastLoadedUrl());
		// Progress below 100 shows the bar with that value; at 100 the bar is gone.
		shadowOf(login.webView).getWebChromeClient().onProgressChanged(login.webView, 40);
		assertEquals(View.VISIBLE, login.progressBar.getVisibility());
		assertEquals(40, login.progressBar.getProgress());
		shadowOf(login.webView).getWebChromeClient().onProgressChanged(login.webView, 100);
		assertEquals(View.GONE, login.progressBar.getVisibility());
	}

	@Test
	public void eachRowOpensItsScreenWhenSignedIn() throws Exception {
		signIn("tok-alice");
		View root = openUserTab(Robolectric.buildActivity(ActivityMain.class).setup().get());
		assertEquals(View.GONE, root.findViewById(R.id.subscribe_row).getVisibility());
		// rows and screens are parallel arrays, so row i must open screens[i]; the two must keep
		// the same length and order.
		int[] rows = {R.id.wallet_row_member, R.id.history_row, R.id.setting_row, R.id.about_row, R.id.tieba_row};
		Class<?>[] screens = {ActivityMoney.class, ActivityHistory.class, ActivitySetting.class, ActivityAbout.class, ActivityTieba.class};
		for (int i = 0; i < rows.length; i++) {
			root.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextActivity());
		}
		// Favorites and feedback also pass the stored access token as the intent_token extra.
		root.findViewById(R.id.favorite_row).performClick();
		Intent favorite = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityFavorite.class.getName(), favorite.getComponent().getClassName());
		assertEquals("tok-alice", favorite.getStringExtra("intent_token"));
		root.findViewById(R.id.feedback_row).performClick();
		Intent feedback = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivitySug.class.getName(), feedback.getComponent().getClassName());
		assertEquals("tok-alice", feedback.getStringExtra("intent_token"));
		root.findViewById(R.id.rate_row).performClick();
		assertEquals("market://details?id=com.lorririo.dotavideostation", shadowOf(app).getNextStartedActivity().getDataString());
		// the server's latest versionCode, 2, is newer than the installed 1, then no newer than 2; the server down fails
		root.findViewById(R.id.update_row).performClick();
		// The toast is polled for because it appears only after the server has answered the
		// version check.
		assertTrue(StartApp.await(() -> app.getString(R.string.update_found).equals(ShadowToast.getTextOfLatestToast())));
		// Reinstalling the package in the shadow package manager with versionCode 2 makes the
		// installed version equal the server's, so the second check finds nothing newer.
		PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		installed.versionCode = 2;
		shadowOf(app.getPackageManager()).installPackage(installed);
		root.findViewById(R.id.update_row).performClick();
		assertTrue(StartApp.await(() -> app.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast())));
		// Port 1 as the HTTP proxy port makes the third check fail to connect; the finally block
		// calls LocalServer.start() again whether or not the assertion holds.
		System.setProperty("http.proxyPort", "1");
		try {
			root.findViewById(R.id.update_row).performClick();
			assertTrue(StartApp.await(() -> app.getString(R.string.update_failed).equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			LocalServer.start();
		}
	}

	@Test
	public void guestAndOfflineRowsToastInsteadOfOpening() {
		// As a guest, favorites and feedback toast msg_login_required and start no activity.
		View root = openUserTab(Robolectric.buildActivity(ActivityMain.class).setup().get());
		root.findViewById(R.id.favorite_row).performClick();
		assertEquals(app.getString(R.string.msg_login_required), ShadowToast.getTextOfLatestToast());
		root.findViewById(R.id.feedback_row).performClick();
		assertEquals(app.getString(R.string.msg_login_required), ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());

		setOffline();
		// Opening the tab with no network toasts toast_login_no_network straight away.
		openUserTab(Robolectric.buildActivity(ActivityMain.class).setup().get());
		assertEquals(app.getString(R.string.toast_login_no_network), ShadowToast.getTextOfLatestToast());
		// Each row starts from a reset toast, so one left by the previous row cannot pass the
		// assertion; root belongs to the activity built while online, so its rows test the network
		// when clicked.
		for (int row : new int[] {R.id.member_button, R.id.tieba_row, R.id.update_row, R.id.rate_row}) {
			ShadowToast.reset();
			root.findViewById(row).performClick();
			assertEquals(app.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
		}
		assertNull(nextActivity());
	}

	@Test
	public void aTokenTheServerRefusesToastsTheProfileError() throws Exception {
		// A token the server refuses ends in the login-error toast; the guest view stays up while
		// the logout button shows, since a token is still set.
		signIn("tok-revoked");
		View root = openUserTab(Robolectric.buildActivity(ActivityMain.class).setup().get());
		assertTrue(StartApp.await(() -> app.getString(R.string.toast_login_error).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, root.findViewById(R.id.guest_container).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.login_out).getVisibility());
	}
}
