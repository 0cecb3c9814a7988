/*
 * Drives the wallet screen (ActivityMoney) and the main screen under Robolectric against the local
 * stub server. It checks the balance text, the refresh, the record ticker, the exchange page with
 * redeeming, the stored-value pages and the offer wall launch. setUp calls
 * LocalServer.start().reset() and stores RICH as the user, so every test begins from the wallet of
 * 1250. The helpers open the wallet, reach pager pages by their fragment tags and poll with
 * StartApp.await, which drains the main looper between checks. offline() cuts the network for the
 * steps between it and the next LocalServer.start(), which each caller runs in a finally block.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorririo.ad.Bota;
import com.lorririo.ad.DGActivity;
import com.lorririo.ad.QmOs;
import com.lorririo.application.App;
import com.lorririo.start.StartApp;
import com.lorririo.stub.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/** A wallet user of stubs/data/wallet.tsv with 1250. */
	private static final String RICH = "3f2a9c0e8b7d4e51a6c2f0d91b8e7a44";

	/**
	 * Runs before each test. The id is put under user_id in the settings store before any activity
	 * is built, so the test acts as RICH from its first screen on.
	 */
	@Before
	public void setUp() throws Exception {
		LocalServer.start().reset();
		App.getSettings().getStore().putString("user_id", RICH);
	}

	/** No connection: the phone says so and the servers can't be reached. */
	private static void offline() throws Exception {
		// Port 0 lets the system pick a free port, and closing the socket at once leaves a port
		// nothing listens on; HTTP requests sent through that proxy port are then refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		// A null active network makes ConnectivityManager report no connection, for code that
		// checks before it sends a request.
		shadowOf((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static ActivityMoney openWallet() throws Exception {
		// setup() takes the activity through create, start and resume. The refresh test shows
		// refreshButton stays disabled while a balance request runs, so waiting for it to be
		// enabled means the first answer has arrived.
		ActivityMoney wallet = Robolectric.buildActivity(ActivityMoney.class).setup().get();
		assertTrue(StartApp.await(() -> wallet.refreshButton.isEnabled()));
		return wallet;
	}

	/** The view of the pager's page at this place, once the pager has made it. */
	private static View page(ActivityMoney wallet, int index) throws Exception {
		// Setting the current item makes the pager build that page.
		ViewPager pager = (ViewPager) wallet.findViewById(R.id.money_pager);
		pager.setCurrentItem(index);
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager id>:<index>,
		// for example ...:2 for the third page, so the fragment can be found once it exists.
		String tag = "android:switcher:" + R.id.money_pager + ":" + index;
		assertTrue(StartApp.await(() -> wallet.getSupportFragmentManager().findFragmentByTag(tag) != null));
		return wallet.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static View exchangePage(ActivityMoney wallet) throws Exception {
		View page = page(wallet, 0);
		// exchange_load is GONE once loading has ended, whether it succeeded or failed; the
		// failure test reads exchange_error right after this returns.
		assertTrue(StartApp.await(() -> page.findViewById(R.id.exchange_load).getVisibility() == View.GONE));
		return page;
	}

	/** The redeem button of the item at this place (two a row). */
	private static View redeem(View page, int index) {
		// Each row holds a left and a right item. Index 3, for example, gives row 3 / 2 = 1 and
		// child 3 % 2 = 1: the right item of the second row.
		ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.exchange_container)).getChildAt(index / 2);
		return row.getChildAt(index % 2).findViewById(R.id.exchange_item_redeem);
	}

	private static boolean toasted(String text) throws Exception {
		// Toasts from answers that arrive later appear only after the looper runs, so the latest
		// toast is polled rather than read once.
		return StartApp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void walletShowsAndRefreshesTheBalanceAndStoresTheUserInfo() throws Exception {
		ActivityMoney wallet = openWallet();
		// 1250 is RICH's amount, formatted into the same string resource the dialog test also
		// uses.
		assertEquals(wallet.getString(0x7f060158, 1250), text(wallet.balanceText));
		// These settings come from the user info the wallet received when it opened.
		assertEquals(300, App.getSettings().getVideoCurrency());
		assertEquals("youmi,domob,waps", App.getSettings().getOfferNameList());

		// While a refresh runs, the button is disabled, carries refreshAnimation and the balance
		// shows a different resource. When the answer comes, the button is enabled again and the
		// balance is 1250 once more.
		wallet.refreshButton.performClick();
		assertFalse(wallet.refreshButton.isEnabled());
		assertSame(wallet.refreshAnimation, wallet.refreshButton.getAnimation());
		assertEquals(wallet.getString(0x7f060156), text(wallet.balanceText));
		assertTrue(StartApp.await(() -> wallet.refreshButton.isEnabled()));
		assertEquals(wallet.getString(0x7f060158, 1250), text(wallet.balanceText));
	}

	@Test
	public void offlineTheBalanceSaysSo() throws Exception {
		offline();
		try {
			ActivityMoney wallet = openWallet();
			// With no connection, the balance shows its own resource in place of an amount.
			assertEquals(wallet.getString(0x7f060157), text(wallet.balanceText));
		} finally {
			// The finally makes LocalServer.start() run even when an assertion fails.
			LocalServer.start();
		}
	}

	@Test
	public void recordsTickerJoinsTheRecentRecords() throws Exception {
		ActivityMoney wallet = openWallet();
		// The ticker text fills in asynchronously and must also be the value stored in settings.
		assertTrue(StartApp.await(() -> wallet.recordText.getText().length() > 0));
		assertEquals(View.VISIBLE, wallet.recordLayout.getVisibility());
		String line = text(wallet.recordText);
		assertEquals(line, App.getSettings().getMoneyRecords());
		// Records are joined with the fullwidth semicolon U+FF1B: four records, and the first one
		// ends with RICH's exchange of the first item.
		assertEquals(4, line.split("\uFF1B").length);
		assertTrue(line.split("\uFF1B")[0].endsWith(RICH + " 兑换了 10元话费充值卡"));
	}

	@Test
	public void mainShowsTheWalletDialogWhenTheBalanceChanged() {
		// The rating flag and a stored currency of 1250 are set before ActivityMain is built. The
		// dialog it shows carries the balance text, and its positive button starts ActivityMoney.
		App.getSettings().setRated(true);
		App.getSettings().setCurrency(1250);
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(0x7f060158, 1250), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityMoney.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A second ActivityMain with the currency unchanged shows no new dialog, so the latest
		// dialog is still the same one. A change to 250 brings a new dialog.
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		App.getSettings().setCurrency(250);
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exchangeListsItsItemsTwoARow() throws Exception {
		View page = exchangePage(openWallet());
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.exchange_container);
		// The item at index 4 is the last, so five items fill three rows; the third row's right
		// half is INVISIBLE.
		assertEquals(3, rows.getChildCount());
		View first = rows.getChildAt(0).findViewById(R.id.exchange_item_left);
		assertEquals("10元话费充值卡", text(first.findViewById(R.id.exchange_item_name)));
		// The first item costs 1000, shown through the exchange_item_cost format.
		assertEquals(page.getContext().getString(R.string.exchange_item_cost, "1000"), text(first.findViewById(R.id.exchange_item_cost)));
		assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.exchange_item_right).getVisibility());
	}

	@Test
	public void exchangeFailureShowsTheErrorThenRetriesAndLaterFallsBackToTheStoredList() throws Exception {
		offline();
		View page;
		try {
			page = exchangePage(openWallet());
			// A failed load leaves exchange_error visible.
			assertEquals(View.VISIBLE, page.findViewById(R.id.exchange_error).getVisibility());
		} finally {
			LocalServer.start();
		}
		// Once the server is reachable again, clicking the error view retries the load and shows
		// the content.
		page.findViewById(R.id.exchange_error).performClick();
		assertTrue(StartApp.await(() -> page.findViewById(R.id.exchange_content).getVisibility() == View.VISIBLE));
		// A new wallet opened offline still lists the three rows, from the list kept after the
		// successful load.
		offline();
		try {
			View stored = exchangePage(openWallet());
			assertEquals(View.VISIBLE, stored.findViewById(R.id.exchange_content).getVisibility());
			assertEquals(3, ((ViewGroup) stored.findViewById(R.id.exchange_container)).getChildCount());
		} finally {
			LocalServer.start();
		}
	}

	@Test
	public void redeemShowsTheCardAndLowersTheBalance() throws Exception {
		ActivityMoney wallet = openWallet();
		redeem(exchangePage(wallet), 0).performClick();
		// The first item costs 1000, so 1250 − 1000 = 250. This value is both shown and stored in
		// settings.
		assertTrue(StartApp.await(() -> wallet.getString(0x7f060158, 250).equals(text(wallet.balanceText))));
		String card = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The card dialog joins the card number, the secret and an instruction line with newlines.
		assertEquals(wallet.getString(R.string.exchange_card_num, "1300524198730041") + "\n"
				+ wallet.getString(R.string.exchange_card_secret, "813264095527") + "\n在手机充值页面输入卡号和密码即可充值", card);
		assertEquals(250, App.getSettings().getCurrency());
	}

	@Test
	public void redeemRefusesAShortBalanceASoldOutItemAndNoNetwork() throws Exception {
		ActivityMoney wallet = openWallet();
		View page = exchangePage(wallet);
		// Item 3 (second row, right) is refused for a short balance, item 4 as sold out, and item
		// 0, sent offline, with the network error toast.
		redeem(page, 3).performClick();
		assertTrue(toasted(wallet.getString(R.string.exchange_money_not_enough)));
		redeem(page, 4).performClick();
		assertTrue(toasted("已兑完"));
		offline();
		try {
			redeem(page, 0).performClick();
			assertTrue(toasted(wallet.getString(R.string.network_error)));
		} finally {
			LocalServer.start();
		}
		// None of the three refusals changed the stored 1250.
		assertEquals(1250, App.getSettings().getCurrency());
	}

	@Test
	public void otherPagesShowTheStoredValues() throws Exception {
		ActivityMoney wallet = openWallet();
		// Pages 2 and 3 show the offer names and the video currency that the wallet stored, as the
		// text of their first child.
		assertEquals(wallet.getString(R.string.money_offer_names, "youmi,domob,waps"), text(((ViewGroup) page(wallet, 2)).getChildAt(0)));
		assertEquals(wallet.getString(R.string.money_video_currency, 300), text(((ViewGroup) page(wallet, 3)).getChildAt(0)));
	}

	@Test
	public void offerWallPageOpensTheWallWithTheAppsParameters() throws Exception {
		ActivityMoney wallet = openWallet();
		page(wallet, 1).findViewById(R.id.offer_wall_open).performClick();
		Intent intent = shadowOf(wallet).getNextStartedActivity();
		assertEquals(DGActivity.class.getName(), intent.getComponent().getClassName());
		// The wall's intent carries Bota.getBaseParams() as the URL_PARAMS extra.
		assertEquals(Bota.getBaseParams(), intent.getStringExtra("URL_PARAMS"));
		// DGActivity is built from the very intent the button started. The test then waits for the
		// last loadDataWithBaseURL recorded for DGActivity.ab, and checks that QmOs.notifier and
		// DGActivity.dgNotifier are one object.
		Robolectric.buildActivity(DGActivity.class, intent).setup();
		assertTrue(StartApp.await(() -> shadowOf(DGActivity.ab).getLastLoadDataWithBaseURL() != null));
		assertTrue(QmOs.notifier != null && QmOs.notifier == DGActivity.dgNotifier);
	}
}
