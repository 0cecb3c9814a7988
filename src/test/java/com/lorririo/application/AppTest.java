/*
 * Tests App's wiring of its helpers: site config, accounts and settings. Applying a fetched site
 * config makes an already open ActivityMain rebuild its list, checked by the list's item count
 * under a trimmed config and then after a fresh fetch. The AccountManager reads the token App
 * stores and checks it against its lifetime and the network state. Settings built anew over the
 * same context see values saved through App.getSettings().
 */
package com.lorririo.application;

import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.lorririo.api.AccessToken;
import com.lorririo.dotavideostation.ActivityMain;
import com.lorririo.dotavideostation.R;
import com.lorririo.stub.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	@Test
	public void theVideoBrowserRebuildsItsListsWhenAFetchedConfigArrives() throws Exception {
		App app = App.getInstance();
		// The start's own config fetch must have arrived before it can be trimmed and re-applied.
		assertTrue(await(() -> App.getSettings().getSiteConfig() != null));
		// ActivityMain comes up under an older config, with one DOTA speaker, before the start's fetch answers
		app.applySiteConfig(App.getSettings().getSiteConfig().replace("海涛,伍声2009,舞ya", "海涛"));
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Under the trimmed config the list has four items; after a fresh fetch it has six, two
		// more for the two speakers cut out.
		assertEquals(4, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
		// Calling onCreate again repeats the start's config fetch, whose reply the open activity
		// has to pick up.
		app.onCreate();
		assertTrue(await(() -> ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() == 6));
	}

	@Test
	public void loginTokenIsTheOneTheAccountReads() {
		AccountManager account = App.getAccountManager();
		assertNull(account.getToken());
		// The token is parsed from a query string with a 3600 s lifetime.
		App.getInstance().setAccessToken(new AccessToken("access_token=tok-alice&expires_in=3600"));
		AccessToken token = App.getAccountManager().getToken();
		assertEquals("tok-alice", token.getAccessToken());
		assertTrue(account.isLoggedIn(token));
		assertEquals(1, account.checkToken(token));

		// Issued 3601 s ago with a 3600 s lifetime, this token has expired, so checkToken gives 0
		// instead of 1.
		AccessToken expired = new AccessToken("tok-alice", "3600", System.currentTimeMillis() - 3601 * 1000L);
		assertFalse(account.isLoggedIn(expired));
		assertEquals(0, account.checkToken(expired));
		ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, checkToken gives -1 even for a valid token.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(-1, account.checkToken(token));

		account.logout();
		assertNull(account.getToken());
		assertFalse(account.isLoggedIn(account.getToken()));
	}

	@Test
	public void settingsKeepServerDataUnderOneStore() {
		App.getSettings().setCurrency(120);
		App.getSettings().saveHeroDetail("Axe", "<p>axe</p>");
		// A fresh Settings over the same context reads what App's instance saved, and a hero never
		// saved gives null.
		Settings reopened = new Settings(App.getContext());
		assertEquals(120, reopened.getCurrency());
		assertEquals("<p>axe</p>", reopened.getHeroDetail("Axe"));
		assertNull(reopened.getHeroDetail("Lina"));
		assertEquals("海涛带你飞", App.getShows().get(1).name);
	}
}
