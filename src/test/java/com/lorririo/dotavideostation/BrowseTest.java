/*
 * Drives the browsing screens against LocalServer: the speaker list on ActivityMain's first tab,
 * the lists it and the LOL selector open (ActivityVideo, ActivityHeroVideo, ActivityMatch,
 * ActivityShow), and the way a tapped row opens ActivityDetail. Before each test the server is
 * reset and the test waits until App's catalog holds DOTA speakers. Loads are asynchronous, so
 * every check goes through the local await, which sleeps real time and advances the main looper
 * alike. Rows are read through fresh adapter views, paging starts with startLoadingMore and
 * refreshing with a simulated pull.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorririo.api.Video;
import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;
import com.lorririo.stub.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/** The app as its LOL build (game type 1): the selector's second and third pages are the hero grid and the shows. */
	public static class LolApp extends App {
		@Override
		public int getGameType() {
			return 1;
		}
	}

	/**
	 * Id the server's show list gives its first show; ActivityShow receives it in show_id.
	 */
	private static final String TOP10 = "z1b5b3c2a9f6f11e2b8b5";
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	@Before
	public void freshData() throws Exception {
		LocalServer.start().reset();
		assertTrue(await(() -> !App.getCatalog().getDotaSpeakers().isEmpty()));
	}

	/** Runs the main looper, letting its clock follow real time, until the condition holds or five seconds pass. */
	private static boolean await(Callable<Boolean> condition) throws Exception {
		// 250 rounds of 20 ms make the five seconds: the sleep gives other threads real time, and
		// idleFor moves the looper clock the same 20 ms so posted and delayed work runs.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// One last check after the loop, so a condition that became true during the final round
		// still passes.
		return condition.call();
	}

	/** The first tab of a new ActivityMain. */
	private static View selector() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return ((SelectorFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).getView();
	}

	/** Row i as its adapter draws it. */
	private static View row(AdapterView<?> list, int i) {
		// A null convertView makes the adapter inflate a new row from its current data.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass lets an intent caught from startActivity be replayed as the launch intent of
		// that screen.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static int count(Activity list) {
		return grid(list).getGridView().getCount();
	}

	private static PullToRefreshGridView grid(Activity list) {
		return (PullToRefreshGridView) list.findViewById(R.id.video_list);
	}

	/** Pulls the list down past its header and lets go, as a finger does. */
	static void pull(PullToRefreshGridView list) {
		// All four events share time t; the first move starts the drag, the second carries it to y
		// 400, where the finger lifts.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** A tap on row i must open the detail of the video shown there. */
	private void assertOpensDetail(Activity list, int i) {
		GridView grid = grid(list).getGridView();
		// With a null view the click still reaches the grid's item listener; the started intent is
		// read from the shadow application.
		grid.performItemClick(null, i, i);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityDetail.class.getName(), detail.getComponent().getClassName());
		Video shown = (Video) grid.getAdapter().getItem(i);
		// The extra's Video must have the id of the one the adapter holds at i.
		assertEquals(shown.getId(), ((Video) detail.getSerializableExtra(ActivityDetail.EXTRA_VIDEO)).getId());
	}

	@Test
	public void aSpeakerOpensItsVideosThatPageAndRefresh() throws Exception {
		ListView speakers = (ListView) selector().findViewById(R.id.listview);
		// the followed speakers' header, "none followed", the second header, then the DOTA speakers
		assertEquals(6, speakers.getAdapter().getCount());
		// Row 3 is the first DOTA speaker, after the two headers and the none-followed row.
		TextView name = (TextView) row(speakers, 3).findViewById(R.id.speaker_name);
		assertEquals("海涛", name.getText().toString());
		// Tapping the name, not the row, starts ActivityVideo with the speaker's id in youku_name.
		name.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityVideo.class.getName(), intent.getComponent().getClassName());
		assertEquals("UMTk1NjQ2MDA4", intent.getStringExtra("youku_name"));

		ActivityVideo videos = open(ActivityVideo.class, intent);
		assertEquals("海涛", videos.getTitle().toString());
		// Page one holds 10 videos, loading more adds one to make 11, and a pull refresh goes back
		// to page one alone, 10 again.
		assertTrue(await(() -> count(videos) == 10));
		assertEquals("海涛 TI3 精彩集锦 Top10", text(row(grid(videos).getGridView(), 0), R.id.video_title));
		grid(videos).startLoadingMore();
		assertTrue(await(() -> count(videos) == 11));
		pull(grid(videos));
		assertTrue(await(() -> count(videos) == 10));
		assertOpensDetail(videos, 2);
	}

	@Test
	public void followAndUnfollowPersistAndTheButtonTellsWhatATapDoes() throws Exception {
		Button follow = (Button) row((ListView) selector().findViewById(R.id.listview), 3).findViewById(R.id.speaker_action);
		assertEquals(app.getString(R.string.video_detail_add), follow.getText().toString());
		follow.performClick();

		// a new screen reads the followed speaker back: it leads the list and its button unfollows
		ListView speakers = (ListView) selector().findViewById(R.id.listview);
		// Five rows: first header, the followed speaker, second header and the two DOTA speakers
		// left, so the followed one moves out of the lower section.
		assertEquals(5, speakers.getAdapter().getCount());
		View followed = row(speakers, 1);
		assertEquals("海涛", text(followed, R.id.speaker_name));
		assertEquals(app.getString(R.string.video_detail_remove), text(followed, R.id.speaker_action));
		followed.findViewById(R.id.speaker_action).performClick();
		// Unfollowing brings back the none-followed row and the speaker below, six rows again, and
		// empties the list stored under DOTASelector.
		assertEquals(6, speakers.getAdapter().getCount());
		assertTrue(SpeakerStore.loadSpeakers("DOTASelector").isEmpty());
	}

	@Test
	@Config(application = LolApp.class)
	public void inTheLolBuildAHeroAndAShowOpenTheirLists() throws Exception {
		View selector = selector();
		// Tab tab_daota turns the pager to page 1, the hero grid in this build, and moves the
		// selected state from tab_dota to it.
		selector.findViewById(R.id.tab_daota).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) selector.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(selector.findViewById(R.id.tab_daota).isSelected());
		assertFalse(selector.findViewById(R.id.tab_dota).isSelected());
		GridView heroes = (GridView) selector.findViewById(R.id.ImageGridView);
		View ahri = row(heroes, 0);
		assertEquals("Ahri", text(ahri, R.id.thumbnail_title));
		assertNotNull(((ImageView) ahri.findViewById(R.id.thumbnail_image)).getDrawable());
		heroes.performItemClick(ahri, 0, 0);
		Intent hero = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityHeroVideo.class.getName(), hero.getComponent().getClassName());
		// The hero's name and the game label travel as extras; the hero list then loads three
		// videos.
		assertEquals("Ahri", hero.getStringExtra("speaker_hero"));
		assertEquals("英雄联盟", hero.getStringExtra("youku_hero"));
		ActivityHeroVideo heroList = open(ActivityHeroVideo.class, hero);
		assertTrue(await(() -> count(heroList) == 3));

		// tab_war shows the shows list; each row's detail line is show_info_template filled with
		// the show's date.
		selector.findViewById(R.id.tab_war).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shows = (ListView) selector.findViewById(R.id.listview_simple);
		View top10 = row(shows, 0);
		assertEquals("DOTA 每周 TOP10", text(top10, R.id.title));
		assertEquals(app.getString(R.string.show_info_template, "2013-08-01"), text(top10, R.id.detail));
		assertNotNull(((ImageView) top10.findViewById(R.id.thumbnail)).getDrawable());
		shows.performItemClick(top10, 0, 0);
		Intent show = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityShow.class.getName(), show.getComponent().getClassName());
		assertEquals(TOP10, show.getStringExtra("show_id"));
		ActivityShow showList = open(ActivityShow.class, show);
		assertTrue(await(() -> count(showList) == 10));

		// without a network a tap only tells so
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network a tap only shows error_loading_videos; getNextStartedActivity
		// returns null as nothing was started.
		shows.performItemClick(top10, 0, 0);
		assertEquals(app.getString(R.string.error_loading_videos), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theHeroListReloadsInTheFiltersOrder() throws Exception {
		ActivityHeroVideo hero = open(ActivityHeroVideo.class, new Intent().putExtra("speaker_hero", "Ahri").putExtra("youku_hero", "英雄联盟"));
		assertTrue(await(() -> count(hero) == 3));
		assertEquals("l1", hero.videos.get(0).getId());

		// a tap beside the rows closes the popup and changes nothing
		hero.filterButton.performClick();
		// Opening the popup also selects the filter button; closing it clears both.
		assertTrue(hero.filterPopup.isPopupShowing());
		assertTrue(hero.filterButton.isSelected());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// R.id.content is the popup area beside the rows; a tap there dismisses without picking a
		// filter.
		popup.getContentView().findViewById(R.id.content).performClick();
		assertFalse(hero.filterPopup.isPopupShowing());
		assertFalse(hero.filterButton.isSelected());

		hero.filterButton.performClick();
		ListView filters = (ListView) popup.getContentView().findViewById(R.id.list);
		// Two filter rows; picking row 1 closes the popup, puts its label on the button and
		// reloads, so l2 leads while the count stays 3.
		assertEquals(2, filters.getAdapter().getCount());
		row(filters, 1).performClick();
		assertFalse(hero.filterPopup.isPopupShowing());
		assertEquals(hero.filterLabels[1], hero.filterButton.getText().toString());
		assertTrue(await(() -> "l2".equals(hero.videos.get(0).getId())));
		assertEquals(3, count(hero));
		assertOpensDetail(hero, 0);
	}

	@Test
	public void theMatchListEndsWhenAPageComesBackEmpty() throws Exception {
		// Category 101 gives seven videos on page one; the next page comes back empty, which shows
		// loading_finish and leaves the count at 7.
		ActivityMatch match = open(ActivityMatch.class, new Intent().putExtra("category_id", 101));
		assertTrue(await(() -> count(match) == 7));
		assertTrue(text(row(grid(match).getGridView(), 0), R.id.video_title).contains("TI3"));
		grid(match).startLoadingMore();
		assertTrue(await(() -> match.findViewById(R.id.loading_finish).getVisibility() == View.VISIBLE));
		assertEquals(7, count(match));
		assertOpensDetail(match, 6);
	}

	@Test
	public void withThePrimaryHostDownTheListsComeFromABackupHost() throws Exception {
		// With the primary host failing, a direct fetch of the match URL gives null, yet both
		// screens below still fill their lists.
		LocalServer.start().failPrimary(true);
		assertNull(HttpClient2.get(String.format(ApiUrls.getMatchVideosUrl(), 101, 1)));
		ActivityHeroVideo hero = open(ActivityHeroVideo.class, new Intent().putExtra("speaker_hero", "Ahri").putExtra("youku_hero", "英雄联盟"));
		ActivityMatch match = open(ActivityMatch.class, new Intent().putExtra("category_id", 102));
		assertTrue(await(() -> count(hero) == 3 && count(match) == 4));
	}

	@Test
	public void aShowListRetriesFromItsFooterAfterAFailure() throws Exception {
		// The first load runs with the proxy port set to 1 and no active network; the saved port
		// is put back in finally, before the retry.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityShow show = open(ActivityShow.class, new Intent().putExtra("show_name", "DOTA 每周 TOP10").putExtra("show_id", TOP10));
		View retry = show.findViewById(R.id.loading_retry);
		try {
			assertTrue(await(() -> retry.getVisibility() == View.VISIBLE));
			assertEquals(app.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// Retry reloads page one, 10 videos; loading more makes 11, and row 10, the added one,
		// opens its detail.
		retry.performClick();
		assertTrue(await(() -> count(show) == 10));
		assertEquals("DOTA 每周 TOP10", show.getTitle().toString());
		grid(show).startLoadingMore();
		assertTrue(await(() -> count(show) == 11));
		assertOpensDetail(show, 10);
	}
}
