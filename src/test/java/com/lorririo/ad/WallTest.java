/*
 * Drives the offer wall activity, DGActivity, under Robolectric, with the local server answering
 * its page, bridge, points and handshake requests. DGActivity keeps its web view and other widgets
 * in static fields, so tests reach them through the class, and @Before clears the static page
 * cache and related state each test depends on. openWall starts the activity the way the app does;
 * shownPage reads the last HTML the web view loaded; mark overwrites it so pageShown can tell when
 * a fresh wall page has arrived. Activity tests feed web client callbacks and key events by hand
 * and check pageState, visibility and finishing. The last tests cover points, cookies and the
 * handshake through QmOs, HttpUtil and Bota directly.
 */
package com.lorririo.ad;

import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lorririo.application.App;
import com.lorririo.stub.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

/** The offer wall screen as the app opens it, with the local server standing in for the ad server. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

	public static LocalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LocalServer.start();
	}

	@Before
	public void clearState() throws Exception {
		server.reset();
		// DGConnect.us holds the fetched wall page in memory; clearing it makes each wall open
		// start without one.
		DGConnect.us = null;
		DGActivity.todop = -1;
		DGConnect.noticemaplist.clear();
	}

	public static DGActivity openWall() {
		// prepare() comes first so that getBaseParams() has the values it builds the query from.
		Bota.prepare();
		Intent intent = new Intent(App.getContext(), DGActivity.class).putExtra("URL_PARAMS",
				Bota.getBaseParams() + "&from=test");
		return Robolectric.buildActivity(DGActivity.class, intent).setup().get();
	}

	public static String shownPage() {
		// Null until the web view has loaded HTML through loadDataWithBaseURL, e.g. right after a
		// plain loadUrl.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(DGActivity.ab).getLastLoadDataWithBaseURL();
		return page == null ? null : page.data;
	}

	static WebViewClient client() {
		return shadowOf(DGActivity.ab).getWebViewClient();
	}

	@Test
	public void wallShowsTheServersPageAndThenItsTenMinuteCache() throws Exception {
		DGActivity wall = openWall();
		assertTrue(shadowOf(DGActivity.ab).getJavascriptInterface("wallboard") instanceof JsBridge);
		assertTrue(await(() -> shownPage() != null));
		assertTrue(shownPage().contains("window.wallboard.dispatch('download'"));
		// The shown page is also saved in the qmjfqsavetime store under jftexts, which is where
		// the second open takes it from.
		assertEquals(shownPage(), new com.ad.download.PrefsStore(wall, "qmjfqsavetime").getString("jftexts"));
		// pageState 1 is the list level; 2 is a detail page, as the back test shows.
		assertEquals(1, wall.pageState);

		DGConnect.us = null;
		// With the in-memory page cleared again, the saved copy is shown straight away, hence no
		// await before the check.
		openWall();
		assertNotNull("the cached page shows at once", shownPage());
	}

	/** Runs the main looper until the condition holds, or the seconds pass. */
	public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
		// One await per count, ending early once the condition holds; seconds = 5 allows at most
		// five awaits.
		for (int i = 0; i < seconds && !condition.call(); i++) {
			await(condition);
		}
		// The condition is checked once more so that one turning true during the last await still
		// counts; exceptions from it propagate.
		return condition.call();
	}

	static void mark() {
		// "mark" contains no wallboard.dispatch, so pageShown stays false until the wall reloads
		// its page.
		DGActivity.ab.loadDataWithBaseURL("", "mark", "text/html", "utf-8", null);
	}

	static boolean pageShown() {
		return shownPage() != null && shownPage().contains("wallboard.dispatch");
	}

	static boolean back(DGActivity wall) {
		// Only the ACTION_DOWN event is sent; the result is whether the wall consumed the key.
		return wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backFromADetailPageShowsTheListAndBackFromTheListLeaves() throws Exception {
		DGActivity wall = openWall();
		assertTrue(await(WallTest::pageShown));
		// A detail URL starting to load moves the wall to level 2, with no page actually fetched.
		client().onPageStarted(DGActivity.ab, "http://sdk.adhost.example/api/sdk/wallboard/detail?ad_id=1", null);
		assertEquals(2, wall.pageState);
		assertFalse("another key is not the wall's", wall.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(2, wall.pageState);
		mark();
		// Back on a detail page reloads the list (pageShown again after mark) and keeps the
		// activity open; back on the list then finishes it.
		assertTrue(back(wall));
		assertTrue(pageShown());
		assertEquals(1, wall.pageState);
		assertFalse(wall.isFinishing());
		back(wall);
		assertTrue(wall.isFinishing());
	}

	@Test
	public void refreshFetchesThePageAgainAndSpins() throws Exception {
		openWall();
		assertTrue(await(WallTest::pageShown));
		mark();
		// The refresh button refetches the page and starts the rotate animation on itself.
		DGActivity.mViewRefresh.performClick();
		assertTrue(await(WallTest::pageShown));
		assertTrue(shadowOf(DGActivity.mViewRefresh).getAnimations().contains(DGActivity.animation_rotate));
	}

	@Test
	public void progressShowsThePercentUntilTheLoadEnds() throws Exception {
		DGActivity wall = openWall();
		// The chrome client is called directly: at 30 the percent text and progress bar show, at
		// 100 both become INVISIBLE.
		shadowOf(DGActivity.ab).getWebChromeClient().onProgressChanged(DGActivity.ab, 30);
		assertEquals("30%", wall.pbtext.getText().toString());
		assertEquals(View.VISIBLE, wall.progressBarInverse.getVisibility());
		shadowOf(DGActivity.ab).getWebChromeClient().onProgressChanged(DGActivity.ab, 100);
		assertEquals(View.INVISIBLE, wall.pbtext.getVisibility());
		assertEquals(View.INVISIBLE, wall.progressBarInverse.getVisibility());
	}

	@Test
	public void loadErrorShowsTheRetryImageWhichFetchesThePageOrTellsOfTheFailure() throws Exception {
		openWall();
		assertTrue(await(WallTest::pageShown));
		// Error -2 replaces the web layout's contents with a single error view whose first child
		// is the retry image.
		client().onReceivedError(DGActivity.ab, -2, "net::ERR_NAME_NOT_RESOLVED", "http://sdk.adhost.example/");
		ViewGroup errorPage = (ViewGroup) DGActivity.mweb_layout.getChildAt(0);
		assertEquals(1, DGActivity.mweb_layout.getChildCount());
		mark();
		errorPage.getChildAt(0).performClick();
		assertTrue(await(WallTest::pageShown));
		// A successful retry puts the web view back into the window.
		assertTrue(DGActivity.ab.isAttachedToWindow());

		// With http.proxyPort at 1 the retry's fetch fails and the text view shows the failure
		// message; the finally block calls LocalServer.start() again before later tests run.
		System.setProperty("http.proxyPort", "1");
		try {
			errorPage.getChildAt(0).performClick();
			assertTrue(await(() -> DGActivity.tv.getText().toString().startsWith("加载失败")));
		} finally {
			LocalServer.start();
		}
	}

	@Test
	public void includeUrlShowsAPlainPageAndLinksElsewhereLeaveTheApp() throws Exception {
		String url = "http://sdk.adhost.example/api/sdk/wallboard/detail?ad_id=1";
		// An includeUrl extra loads that URL directly, without the wallboard JavaScript bridge.
		DGActivity page = Robolectric.buildActivity(DGActivity.class,
				new Intent(App.getContext(), DGActivity.class).putExtra("includeUrl", url)).setup().get();
		assertEquals(url, shadowOf(DGActivity.ab).getLastLoadedUrl());
		assertNull(shadowOf(DGActivity.ab).getJavascriptInterface("wallboard"));
		// Links on the same host stay inside the web view; any other link is handed to an outside
		// activity and the page finishes.
		assertTrue(client().shouldOverrideUrlLoading(DGActivity.ab, "http://sdk.adhost.example/api/sdk/wallboard/detail?ad_id=2"));
		assertFalse(page.isFinishing());
		client().shouldOverrideUrlLoading(DGActivity.ab, "http://www.example.com/");
		assertEquals("http://www.example.com/", shadowOf(page).getNextStartedActivity().getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void bridgeFetchesAnAdsDetailAndTheFreshPageForThePage() throws Exception {
		openWall();
		assertTrue(await(WallTest::pageShown));
		JsBridge bridge = new JsBridge();
		// The ad detail is fetched for app_id 2 and handed to the page by loading a
		// javascript:updateDethAd(...) URL.
		bridge.dispatch("getDethData", "{\"app_id\":\"2\",\"imei\":\"\"}");
		assertTrue(await(() -> String.valueOf(shadowOf(DGActivity.ab).getLastLoadedUrl()).startsWith("javascript:updateDethAd({")));
		assertTrue(shadowOf(DGActivity.ab).getLastLoadedUrl().contains("PuzzleBox"));

		DGConnect.us = null;
		// "getdata" refills DGConnect.us before dispatch returns, so it is checked without
		// waiting; "refresh" reloads the shown page.
		bridge.dispatch("flushCacheData", "getdata");
		assertTrue(DGConnect.us.contains("wallboard.dispatch"));
		mark();
		bridge.dispatch("flushCacheData", "refresh");
		assertTrue(await(WallTest::pageShown));
		bridge.dispatch("backPage", "{\"page_level\":\"list\"}");
		mark();
		// backPage at the list level is followed by one at the view level; the check after it
		// needs a fresh wall page shown.
		bridge.dispatch("backPage", "{\"page_level\":\"view\"}");
		assertTrue(await(WallTest::pageShown));
	}

	@Test
	public void pointsAreAwardedSpentAndFetchedOnTheServerAndAFailureIsTold() throws Exception {
		List<String> failures = new CopyOnWriteArrayList<String>();
		// The static listener receives the failure messages of points calls.
		QmOs.getPointsListener = failures::add;
		QmOs points = new QmOs(App.getContext());
		assertTrue(await(() -> DGConnect.us != null));
		// The balance is read from the dgPointsPrefrences store; -1 means nothing saved yet.
		Callable<Integer> balance = () -> App.getContext().getSharedPreferences("dgPointsPrefrences", 0).getInt("dgOfferPoints", -1);
		points.awardPoints(40);
		assertTrue(await(() -> balance.call() == 40));
		points.spendPoints(15);
		assertTrue(await(() -> balance.call() == 25));
		// Spending 100 from a balance of 25 (40 awarded, 15 spent) fails with a message, and the
		// later getPoints still reads 25.
		points.spendPoints(100);
		assertTrue(await(() -> failures.contains("处理积分失败,请检查网络,确保积分足够消费")));
		points.getPoints();
		Thread.sleep(500);
		assertEquals(25, (int) balance.call());

		// With the proxy port at 1, both awarding and fetching fail with the same message.
		System.setProperty("http.proxyPort", "1");
		try {
			points.awardPoints(5);
			assertTrue(await(() -> failures.contains("Failed to retrieve points from server")));
			failures.clear();
			points.getPoints();
			assertTrue(await(() -> failures.contains("Failed to retrieve points from server")));
		} finally {
			LocalServer.start();
		}
	}

	@Test
	public void aCookieTheServerSetsIsSentWithTheNextRequest() throws Exception {
		List<String> sent = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port, read back below to build the URL.
		HttpServer cookies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cookies.createContext("/", exchange -> {
			// String.valueOf records "null" when a request carries no Cookie header, as the first
			// one does.
			sent.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			exchange.getResponseHeaders().add("Set-Cookie", "sid=7");
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		cookies.start();
		try {
			String url = "http://127.0.0.1:" + cookies.getAddress().getPort() + "/?";
			HttpUtil.request(url, "");
			HttpUtil.request(url, "");
		} finally {
			cookies.stop(0);
		}
		// The second request sends back the cookie set by the first reply, as "sid=7;".
		assertEquals("sid=7;", sent.get(1));
	}

	@Test
	public void handshakeIsKeptOnceTheServerAnswersAndRefusedUnderAnUnknownKey() throws Exception {
		PeriodicTaskRunner runner = new PeriodicTaskRunner(new Bota());
		String key = DGConnect.myappkey;
		// Under an unknown key the handshake is refused: the runner keeps running and no connect
		// reply is stored.
		DGConnect.myappkey = "not-a-key";
		try {
			Bota.requestAds(runner.bota, new ResponseCallback(runner));
		} finally {
			// The real key is restored in finally so the second request, and later tests, use it
			// even if the first throws.
			DGConnect.myappkey = key;
		}
		assertTrue(runner.running);
		assertNull(new QuPrefs(App.getContext(), "dgdevice").getString("connect"));
		Bota.requestAds(runner.bota, new ResponseCallback(runner));
		// Once the server answers, the runner stops and the reply containing "success" is kept in
		// the dgdevice store.
		assertFalse(runner.running);
		assertTrue(new QuPrefs(App.getContext(), "dgdevice").getString("connect").contains("success"));
	}
}
