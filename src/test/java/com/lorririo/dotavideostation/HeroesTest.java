/*
 * Robolectric tests for the hero list, hero detail and equipment screens, run against a local stub
 * server that is started once for the class and started again after each test. Helpers open
 * screens with an "enName" extra, gather TextView texts by walking view trees, and check that
 * every hero in HEROES has both a stored detail and stored equipment. offline() clears the active
 * network and points the HTTP proxy port at a port with nothing listening, so later steps can only
 * use stored data. Loads finish asynchronously, so most checks poll with StartApp.await before
 * asserting.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.TrimStatus;
import com.lorririo.common.TrimTextView;
import com.lorririo.start.StartApp;
import com.lorririo.stub.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeroesTest {

	/**
	 * The heroes whose detail and equipment the prefetch check requires; the list test expects one
	 * card per entry, five in all.
	 */
	private static final List<String> HEROES = Arrays.asList("Axe", "Pudge", "Lina", "Sven", "Mirana");

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	/** Back online: the proxy points at the server again. */
	@After
	public void online() throws Exception {
		LocalServer.start();
	}

	/** No connection, and every request refused. */
	private static void offline() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active NetworkInfo, the connectivity manager reports that the device is offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		// Port 0 lets the system pick a free port, and closing the socket at once leaves a port
		// number with no listener, so proxied requests to it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Only the port in the standard http.proxyPort property is changed here; online() starts
		// the server again after each test so later tests can reach it.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	private static <T extends Activity> T open(Class<T> screen, String enName) {
		// setup() drives the activity through create, start and resume, so its views are laid out
		// and its loads have begun when it is returned.
		return Robolectric.buildActivity(screen, new Intent(App.getContext(), screen).putExtra("enName", enName)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts under the view: of the views with the id, or of every TextView with id 0. */
	private static List<String> texts(View view, int id, List<String> texts) {
		// An id of 0 works as a wildcard and gathers every TextView;
		// equipmentOpensFromTheDetailWithOnePagePerGroup uses it to read a whole page.
		if (view instanceof TextView && (id == 0 || view.getId() == id)) {
			texts.add(((TextView) view).getText().toString());
		}
		// The instanceof check in the loop condition skips leaf views, and the depth-first walk,
		// parent before children, returns texts in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), id, texts);
		}
		return texts;
	}

	/** The names on the hero cards under the view. */
	private static List<String> cards(View view) {
		return texts(view, R.id.hero_item_name, new ArrayList<String>());
	}

	/**
	 * Returns false at the first hero that lacks either its detail or its equipment, and true only
	 * when all five have both.
	 */
	private static boolean prefetched() {
		for (String hero : HEROES) {
			if (App.getSettings().getHeroDetail(hero) == null || App.getSettings().getHeroEquip(hero) == null) {
				return false;
			}
		}
		return true;
	}

	private static Intent nextStarted() {
		// Each call consumes the intent it returns and gives null once none remain, so every test
		// reads the intents started since its last call.
		return shadowOf(App.getInstance()).getNextStartedActivity();
	}

	@Test
	public void heroListShowsAllAndFreeAndACardOpensItsDetail() throws Exception {
		ActivityHero hero = Robolectric.buildActivity(ActivityHero.class).setup().get();
		// Page 0 of the pager holds the full list and page 1 holds the free heroes.
		final View all = hero.pagerAdapter.getItem(0).getView();
		View free = hero.pagerAdapter.getItem(1).getView();
		assertTrue(StartApp.await(() -> cards(all).size() == 5));
		assertEquals(Arrays.asList("斧王", "莉娜"), cards(free));
		// findViewById returns the first matching view in the tree, here the icon of the first
		// card.
		final ImageView icon = (ImageView) all.findViewById(R.id.hero_item_icon);
		assertTrue(StartApp.await(() -> icon.getDrawable() != null));

		((View) icon.getParent()).performClick();
		Intent detail = nextStarted();
		assertEquals(ActivityHeroDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Axe", detail.getStringExtra("enName"));
		// Opening the list is expected to fetch and store the detail and equipment of all five
		// heroes in the background.
		assertTrue(StartApp.await(HeroesTest::prefetched));
	}

	@Test
	public void detailFillsEverySectionAndItsCardsAndSkillsAnswerTaps() throws Exception {
		final ActivityHeroDetail detail = open(ActivityHeroDetail.class, "Axe");
		assertTrue(StartApp.await(() -> text(detail, R.id.hero_name).length() > 0));
		assertEquals("Axe the Mogul Khan 斧王", text(detail, R.id.hero_name));
		assertEquals("近战，先手，耐久，阵营：天灾，类型：力量", text(detail, R.id.hero_info));
		assertEquals("攻击 8　防御 9　法术 2　难度 3", text(detail, R.id.hero_info_append));
		assertEquals("来自红雾军团的战士，凭着一把巨斧一路杀到了将军的位置。",
				((TextView) detail.findViewById(R.id.bio).findViewById(R.id.trim_text)).getText().toString());
		assertEquals("等级 1", text(detail, R.id.stats_level));
		assertEquals("反击螺旋（被动）", text(detail, R.id.spell_name));
		// Only the two card names under hero_items are checked, while the second alternate slot is
		// expected to be hidden.
		assertEquals(Arrays.asList("屠夫", "流浪剑客"), cards(detail.findViewById(R.id.hero_items)));
		assertEquals(View.GONE, detail.findViewById(R.id.hero_alt_item1).getVisibility());
		final ImageView avatar = (ImageView) detail.findViewById(R.id.hero_avatar);
		assertTrue(StartApp.await(() -> avatar.getDrawable() != null));

		detail.findViewById(R.id.skill0).performClick();
		assertEquals("狂战士之吼(Q)", text(detail, R.id.spell_name));
		assertEquals("嘲讽周围的敌人，迫使它们攻击斧王，同时获得额外护甲。", text(detail, R.id.spell_desc));
		// After skill0 is tapped, its light-off overlay is hidden and the passive skill's overlay
		// shows, so only one skill looks selected.
		assertEquals(View.GONE, detail.findViewById(R.id.skill0).findViewById(R.id.skill_light_off).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.passive_skill).findViewById(R.id.skill_light_off).getVisibility());

		detail.findViewById(R.id.hero_alt_item0).performClick();
		assertEquals("Lina", nextStarted().getStringExtra("enName"));
	}

	@Test
	public void equipmentOpensFromTheDetailWithOnePagePerGroup() throws Exception {
		ActivityHeroDetail detail = open(ActivityHeroDetail.class, "Axe");
		detail.findViewById(R.id.hero_equip).performClick();
		Intent intent = nextStarted();
		assertEquals(ActivityHeroEquip.class.getName(), intent.getComponent().getClassName());
		// Robolectric records started intents without launching them, so the equipment screen is
		// built here from the recorded intent's extra.
		final ActivityHeroEquip equip = open(ActivityHeroEquip.class, intent.getStringExtra("enName"));
		final ViewPager pager = (ViewPager) equip.findViewById(R.id.equip_pager);
		assertTrue(StartApp.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0));
		assertEquals(2, pager.getAdapter().getCount());
		View page = ((EquipPagerAdapter) pager.getAdapter()).getItem(0).getView();
		// Gathering with id 0 reads the page's title first and then each item name, in layout
		// order.
		assertEquals(Arrays.asList("Axe：出门装", "圆盾", "治疗药膏", "铁树枝干"), texts(page, 0, new ArrayList<String>()));
		final ImageView icon = (ImageView) page.findViewById(R.id.hero_icon_view);
		assertTrue(StartApp.await(() -> icon.getDrawable() != null));
	}

	@Test
	public void afterThePrefetchTheListAndEveryDetailOpenOffline() throws Exception {
		// This first list screen only triggers the prefetch; the offline part below depends on the
		// prefetch having finished.
		Robolectric.buildActivity(ActivityHero.class).setup();
		assertTrue(StartApp.await(HeroesTest::prefetched));

		offline();
		ActivityHero hero = Robolectric.buildActivity(ActivityHero.class).setup().get();
		// No await is used here: with the network gone, the list must be filled from stored data
		// by the time setup() returns.
		assertEquals(5, cards(hero.pagerAdapter.getItem(0).getView()).size());
		ActivityHeroDetail detail = open(ActivityHeroDetail.class, "Mirana");
		assertEquals("Mirana the Princess of the Moon 月之女祭司", text(detail, R.id.hero_name));
		ActivityHeroEquip equip = open(ActivityHeroEquip.class, "Mirana");
		assertEquals(1, ((ViewPager) equip.findViewById(R.id.equip_pager)).getAdapter().getCount());
	}

	@Test
	public void cardIconDropsItsOldImageAndAnUnknownHeroKeepsTheDefaultNone() throws Exception {
		ActivityHeroDetail detail = open(ActivityHeroDetail.class, "Axe");
		final ImageView icon = (ImageView) detail.findViewById(R.id.hero_item0).findViewById(R.id.hero_item_icon);
		assertTrue(StartApp.await(() -> icon.getDrawable() != null));
		EquipItem other = new EquipItem();
		other.name = "Nobody";
		new com.lorririo.dotavideostation.hero.HeroCardView(detail, detail.findViewById(R.id.hero_item0))
				.bind(other, com.lorririo.common.ImageLoader.getInstance());
		assertNull(icon.getDrawable());
		// await returns false once its wait ends without the condition holding, so this passes
		// only if no icon ever arrives.
		assertFalse("the server has no icon for a hero its data doesn't name", StartApp.await(() -> icon.getDrawable() != null));
	}

	@Test
	public void statsAreBasePlusPerLevelTimesLevelFromOneToEighteen() throws Exception {
		final ActivityHeroDetail detail = open(ActivityHeroDetail.class, "Axe");
		assertTrue(StartApp.await(() -> text(detail, R.id.stats_text).length() > 0));
		// Attack reads 51.5 at level 1 and grows by 2.5 per level: 51.5 − 2.5 = 49 as the base, so
		// level 18 gives 49 + 2.5 × 18 = 94.0, as checked below.
		assertTrue(text(detail, R.id.stats_text).startsWith("生命值：625\n魔法值：234\n攻击力：51.5（每级 +2.5）\n护甲：-0.7（每级 +0.3）"));
		// Minus at level 1 must leave the level at 1, which is the lower bound.
		detail.findViewById(R.id.stats_minus).performClick();
		assertEquals("等级 1", text(detail, R.id.stats_level));
		// Twenty taps from level 1 would pass 18, so the check below shows the level stops at 18.
		for (int i = 0; i < 20; i++) {
			detail.findViewById(R.id.stats_add).performClick();
		}
		assertEquals("等级 18", text(detail, R.id.stats_level));
		assertTrue(text(detail, R.id.stats_text).contains("攻击力：94.0（每级 +2.5）"));
	}

	@Test
	public void longTextsTrimAndExpandOnTapsAndShortOnesStayWhole() throws Exception {
		final ActivityHeroDetail detail = open(ActivityHeroDetail.class, "Axe");
		View intro = detail.findViewById(R.id.trim);
		final TrimTextView introText = (TrimTextView) intro.findViewById(R.id.trim_text);
		assertTrue(StartApp.await(() -> introText.getTrimStatus() == TrimStatus.TRIM));
		// The trimmed intro is 61 characters long, counting the single ellipsis character it ends
		// with.
		assertEquals(61, introText.getText().length());
		assertTrue(introText.getText().toString().endsWith("\u2026"));
		ImageView icon = (ImageView) intro.findViewById(R.id.expand_icon);
		// getCreatedFromResId tells which drawable resource the icon was built from, here the
		// collapsed-state icon.
		assertEquals(R.drawable.expand_icon_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

		intro.performClick();
		assertEquals(TrimStatus.EXPAND, introText.getTrimStatus());
		assertTrue(introText.getText().length() > 61);
		assertEquals(R.drawable.expand_icon_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		intro.performClick();
		assertEquals(TrimStatus.TRIM, introText.getTrimStatus());

		View bio = detail.findViewById(R.id.bio);
		// The bio is short enough that it is never trimmed, so its expand icon is hidden and the
		// placeholder is shown.
		assertEquals(TrimStatus.NONE, ((TrimTextView) bio.findViewById(R.id.trim_text)).getTrimStatus());
		assertEquals(View.GONE, bio.findViewById(R.id.expand_icon).getVisibility());
		assertEquals(View.VISIBLE, bio.findViewById(R.id.text_placeholder).getVisibility());
	}

	@Test
	public void aSparseStoredDetailShowsWithoutItsEmptySections() throws Exception {
		// Storing JSON directly under "Nobody" lets the detail screen open from storage with only
		// id, name and campAndClass present.
		App.getSettings().saveHeroDetail("Nobody", "{\"id\":\"Nobody\",\"name\":\"无名\",\"campAndClass\":\"天灾\"}");
		ActivityHeroDetail detail = open(ActivityHeroDetail.class, "Nobody");
		// The camp and class line keeps its type label even though the type value is empty.
		assertEquals("阵营：天灾，类型：", text(detail, R.id.hero_info));
		assertEquals("", text(detail, R.id.stats_text));
		assertEquals(View.GONE, detail.findViewById(R.id.trim).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.hero_items).getVisibility());
	}

	@Test
	public void aBadOrMissingReplyIsRefusedAndToastedWhenNothingIsStored() throws Exception {
		assertNull(ActivityHeroDetail.parseDetail("<html>502</html>", "Axe"));
		// A JSON object where a list is expected is refused, while an empty array is accepted as a
		// valid, empty result.
		assertNull(ActivityHeroEquip.parseEquips("{\"title\":\"出门装\"}"));
		assertNotNull(ActivityHeroEquip.parseEquips("[]"));

		// The server doesn't know "Nobody" and nothing is stored, so the screen must toast a load
		// failure and store nothing.
		open(ActivityHeroDetail.class, "Nobody");
		assertTrue(StartApp.await(() -> ShadowToast.getLatestToast() != null));
		assertEquals(App.getContext().getString(R.string.more_data_loading_failed), ShadowToast.getTextOfLatestToast());
		assertNull(App.getSettings().getHeroDetail("Nobody"));

		offline();
		open(ActivityHeroEquip.class, "Axe");
		// The count of 2 means a second toast, the offline no-data message, followed the
		// load-failure toast shown earlier in this test.
		assertTrue(StartApp.await(() -> ShadowToast.shownToastCount() == 2));
		assertEquals(App.getContext().getString(R.string.offline_no_data), ShadowToast.getTextOfLatestToast());
	}
}
