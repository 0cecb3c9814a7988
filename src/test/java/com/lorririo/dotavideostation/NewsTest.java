/*
 * Robolectric tests of the news list, the news comments, the album pages with image saving, and
 * the fighting web page, all run against LocalServer's local HTTP server. Screens are built with
 * Robolectric and their background loads are awaited with StartApp.await. Failures are provoked
 * either by pointing http.proxyPort at a port nothing listens on, or by serving a cut-off reply
 * from a raw socket. comments builds a comment screen and waits until its more button is enabled,
 * and the comment tests take that as the first page having arrived.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;
import com.lorririo.config.StoragePaths;
import com.lorririo.start.StartApp;
import com.lorririo.stub.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The asset the fighting screen loads after a load error; the test also opens the same asset
	 * to check that it has content.
	 */
	private static final String ERROR_PAGE = "file:///android_asset/template/error.html";

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the latest toast has exactly this text, and returns whatever StartApp.await
	 * returns.
	 */
	private static boolean toasted(String text) throws Exception {
		return StartApp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newsListsItsCategoryAndAnItemOpensItsComments() throws Exception {
		ActivityNews news = Robolectric.buildActivity(ActivityNews.class).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) news.findViewById(R.id.news_pager);
		// The first category's page; its list adapter stays null until that page's load finishes,
		// which the next line polls for.
		NewsListFragment page = (NewsListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		assertTrue(StartApp.await(() -> page.getListAdapter() != null));
		ListAdapter items = page.getListAdapter();
		assertEquals(3, items.getCount());
		// Index 2 is the third of three items; clicking it opens comments for news id n1, so the
		// server's list order pairs that title with n1.
		assertEquals("TI3 总决赛 Alliance 3:2 击败 NaVi 夺冠", items.getItem(2));
		page.getListView().performItemClick(null, 2, 2);
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(ActivityNewsComment.class.getName(), intent.getComponent().getClassName());
		assertEquals("n1", intent.getStringExtra(ActivityNewsComment.EXTRA_NEWS_ID));
	}

	private static ActivityController<ActivityNewsComment> comments(String newsId) throws Exception {
		// Returns only once moreView is enabled; the callers count on the first page of comments
		// being in screen.comments by then.
		ActivityController<ActivityNewsComment> controller = Robolectric.buildActivity(ActivityNewsComment.class,
				new Intent().putExtra(ActivityNewsComment.EXTRA_NEWS_ID, newsId)).setup();
		ActivityNewsComment screen = controller.get();
		assertTrue(StartApp.await(() -> screen.moreView.isEnabled()));
		return controller;
	}

	@Test
	public void commentsPageUntilTheServerHasNoMoreAndNameTheAnonymous() throws Exception {
		ActivityNewsComment screen = comments("n1").get();
		assertEquals(10, screen.comments.size());
		// The comment list is the first child of the content view, so a change in the layout's
		// root breaks this lookup.
		ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("顶", text(row, R.id.news_comment_content));
		// A comment posted without a user name shows this resource id's string in the user field;
		// row 0 shows its user's name.
		assertEquals(screen.getString(0x7f060123), text(row, R.id.news_comment_user));
		assertEquals("user12", text(list.getAdapter().getView(0, null, list), R.id.news_comment_user));

		// The second request adds 2 comments, giving 12; the third returns none, so the button
		// reads news_comment_end, stays disabled and the count stays 12.
		screen.moreView.performClick();
		assertTrue(StartApp.await(() -> screen.comments.size() == 12 && screen.moreView.isEnabled()));
		screen.moreView.performClick();
		assertTrue(StartApp.await(() -> screen.getString(R.string.news_comment_end).equals(screen.moreView.getText().toString())));
		assertEquals(12, screen.comments.size());
		assertFalse(screen.moreView.isEnabled());
	}

	@Test
	public void aPageThatArrivesInTheBackgroundShowsOnResume() throws Exception {
		ActivityController<ActivityNewsComment> controller = comments("n1");
		ActivityNewsComment screen = controller.get();
		// While the screen is paused, a page that arrives is held as pending state rather than
		// shown; resume applies it, taking the list from 10 to 12 and clearing the flag.
		controller.pause();
		screen.moreView.performClick();
		assertTrue(StartApp.await(() -> screen.hasPendingState));
		assertEquals(10, screen.comments.size());
		controller.resume();
		assertEquals(12, screen.comments.size());
		assertFalse(screen.hasPendingState);
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		ActivityNewsComment screen = comments("n1").get();
		// Binding port 0 and closing it yields a local port with nothing listening, so using it as
		// the HTTP proxy port makes the next request fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			screen.moreView.performClick();
			assertTrue(toasted(screen.getString(R.string.news_load_failed)));
		} finally {
			LocalServer.start();
		}
		// A failed load leaves the page counter at 1 and adds nothing, so the next click asks for
		// the same page again and gets its 2 comments.
		assertEquals(1, screen.page);
		assertEquals(10, screen.comments.size());
		screen.moreView.performClick();
		assertTrue(StartApp.await(() -> screen.comments.size() == 12));
	}

	@Test
	public void albumsPageByTagAndATapSavesTheAlbumsImage() throws Exception {
		ActivityAlbums albums = Robolectric.buildActivity(ActivityAlbums.class).setup().get();
		assertTrue(StartApp.await(() -> albums.pager.getAdapter() != null));
		// Two tag pages; the first tag lists two albums, each row showing title, date and video
		// count.
		assertEquals(2, albums.pager.getAdapter().getCount());
		ListFragmentFactory page = (ListFragmentFactory) ((FragmentPagerAdapter) albums.pager.getAdapter()).getItem(0);
		assertTrue(StartApp.await(() -> page.getListAdapter() != null));
		ListView list = page.getListView();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("TI3 精彩集锦", text(row, R.id.title));
		assertEquals("日期：2013-08-16", text(row, R.id.detail));
		assertEquals("视频数：10", text(row, R.id.count));

		// Tapping an album saves its image in IMAGE_DIR as toFileName of the URL plus .jpg, and
		// the toast formats that resource string with the saved path.
		list.performItemClick(row, 0, 0);
		File saved = new File(StoragePaths.IMAGE_DIR + ToastUtil.toFileName("http://img.dotavideo.example/album/4002.jpg") + ".jpg");
		assertTrue(toasted(albums.getString(0x7f06012b, saved.getPath())));
		assertTrue(saved.length() > 0);
	}

	@Test
	public void aFailedImageSaveToastsSo() throws Exception {
		ActivityAlbums albums = Robolectric.buildActivity(ActivityAlbums.class).setup().get();
		// Image 9999 cannot be downloaded, so the failure toast is expected in place of the
		// saved-path toast.
		new ImageDownloadTask(albums, "http://img.dotavideo.example/album/9999.jpg").start();
		assertTrue(toasted(albums.getString(0x7f06012c)));
	}

	@Test
	public void anImageCutOffHalfwayIsNotKept() throws Exception {
		// A backlog of 1 on loopback; the thread accepts one client, reads its request, and sends
		// headers plus a single chunk of 0x a = 10 bytes without the closing zero-length chunk, so
		// the body never completes.
		ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket client = cut.accept()) {
				client.getInputStream().read(new byte[4096]);
				client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n"
						+ "Transfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n").getBytes("UTF-8"));
				// The socket stays open 300 ms before try-with-resources closes it, ending the
				// stream in the middle of the body.
				Thread.sleep(300);
			} catch (Exception e) {
				// the test fails on the missing toast
			}
		}).start();
		String url = "http://127.0.0.1:" + cut.getLocalPort() + "/album/4003.jpg";
		ActivityAlbums albums = Robolectric.buildActivity(ActivityAlbums.class).setup().get();
		new ImageDownloadTask(albums, url).start();
		// The failure toast comes first, and after that no file under the URL's name may be left,
		// so a partial image does not stay on disk.
		assertTrue(toasted(albums.getString(0x7f06012c)));
		cut.close();
		assertFalse(new File(StoragePaths.IMAGE_DIR + ToastUtil.toFileName(url) + ".jpg").exists());
	}

	@Test
	public void fightingLoadsWithHeadersAndAnErrorShowsTheErrorPageWithoutHistory() throws Exception {
		ActivityFighting fighting = Robolectric.buildActivity(ActivityFighting.class).setup().get();
		ShadowWebView web = shadowOf(fighting.webView);
		// The first load uses the fighting URL with a uid header set to ToastUtil.getUserId(), and
		// the server itself serves HTML for that URL.
		assertEquals(ApiUrls.fightingUrl(), web.getLastLoadedUrl());
		assertEquals(ToastUtil.getUserId(), web.getLastAdditionalHttpHeaders().get("uid"));
		assertTrue(HttpClient2.get(ApiUrls.fightingUrl()).contains("<html>"));

		WebViewClient client = web.getWebViewClient();
		String link = ApiUrls.fightingUrl() + "?page=2";
		// Returning true means the screen takes the link over and loads it itself, again with the
		// uid header.
		assertTrue(client.shouldOverrideUrlLoading(fighting.webView, link));
		assertEquals(link, web.getLastLoadedUrl());
		assertEquals(ToastUtil.getUserId(), web.getLastAdditionalHttpHeaders().get("uid"));

		// The two pushed entries give the shadow history something for the error page to clear.
		web.pushEntryToHistory(ApiUrls.fightingUrl());
		web.pushEntryToHistory(link);
		// A connection error loads the error asset; when that page finishes, history is cleared
		// and clearHistoryUrl is null, so back has nowhere to go and finishes the screen.
		client.onReceivedError(fighting.webView, WebViewClient.ERROR_CONNECT, "down", link);
		assertEquals(ERROR_PAGE, web.getLastLoadedUrl());
		client.onPageFinished(fighting.webView, ERROR_PAGE);
		assertTrue(web.wasClearHistoryCalled());
		assertNull(fighting.clearHistoryUrl);
		fighting.onBackPressed();
		assertTrue(fighting.isFinishing());
		// read() gives the first byte, or -1 when the asset is empty.
		assertTrue(fighting.getAssets().open("template/error.html").read() > 0);

		// Progress 40 shows the bar with that value; 99 already hides it, so this screen hides the
		// bar before progress reaches 100.
		web.getWebChromeClient().onProgressChanged(fighting.webView, 40);
		assertEquals(40, fighting.progressBar.getProgress());
		assertEquals(View.VISIBLE, fighting.progressBar.getVisibility());
		web.getWebChromeClient().onProgressChanged(fighting.webView, 99);
		assertEquals(View.GONE, fighting.progressBar.getVisibility());
	}
}
