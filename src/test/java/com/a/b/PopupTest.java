/*
 * Robolectric tests of two popup dialogs that show the banner's ad list. The setup resets the
 * local server, clears the shared ad list, and shows a DGAdView so it fetches the ads. It then
 * waits for exactly two ads and caches their pictures, and every test depends on that state. The
 * tests check the page and dot counts, that the close button appears and closes the dialog, which
 * ad the next popup starts at once apps are installed, and that a deleted picture still leaves a
 * page.
 */
package com.a.b;

import static com.lorririo.ad.WallTest.waitFor;
import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;

import com.lorririo.ad.AdInfo;
import com.lorririo.ad.AdUtils;
import com.lorririo.ad.DGAdView;
import com.lorririo.ad.DGConnect;
import com.lorririo.application.App;
import com.lorririo.stub.LocalServer;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's two popups over the banner's ad list (MoonTap, RiverRun), as a host shows them. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

	Activity activity;
	/**
	 * This is the connection object's own list, so clearing it in setup empties what the popups
	 * read until the banner's fetch fills it again.
	 */
	List<AdInfo> ads = DGConnect.getDgConnectInstance().getMbanAppInfo();

	@Before
	public void fetchTheAds() throws Exception {
		LocalServer.start().reset();
		ads.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new DGAdView(activity, Robolectric.buildAttributeSet().build()));
		// Without both ads, the page and dot counts of two asserted below could not hold.
		assertTrue(waitFor(5, () -> ads.size() == 2));
		for (AdInfo ad : ads)
			AdUtils.cacheImageQm(activity, ad.pictureUrl);
	}

	@Test
	public void popupShowsItsPagesWithDotsAndCloses() throws Exception {
		PopupDialog popup = new PopupDialog(activity);
		popup.show();
		assertTrue(await(() -> popup.pager.getChildCount() == 2));
		assertEquals(2, popup.dots.getChildCount());
		assertTrue(waitFor(2, () -> popup.closeButton.getVisibility() == View.VISIBLE));
		assertTrue(DGConnect.popReady);
		popup.closeButton.performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void roundedPopupShowsItsPagesWithDotsAndCloses() throws Exception {
		RoundedAdDialog popup = new RoundedAdDialog(activity);
		popup.show();
		assertEquals(2, ((PagerLayout) popup.findViewById(11169813)).getChildCount());
		assertEquals(2, popup.dots.getChildCount());
		assertTrue(await(() -> popup.closeButton.getVisibility() == View.VISIBLE));
		popup.closeButton.performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void theNextPopupStartsAtTheNextAdNotInstalled() throws Exception {
		PopupDialog popup = new PopupDialog(activity);
		popup.show();
		assertTrue(waitFor(2, () -> popup.closeButton.getVisibility() == View.VISIBLE));
		popup.closeButton.performClick();
		assertEquals("RiverRun, after MoonTap", 1, new PopupDialog(activity).selectedIndex);

		PackageInfo river = new PackageInfo();
		river.packageName = "com.example.riverrun";
		shadowOf(App.getContext().getPackageManager()).installPackage(river);
		// With only the second app installed, a search from index 0 stops at the first ad, which
		// is still uninstalled.
		assertEquals("MoonTap, RiverRun installed", 0, AppInstallChecker.findUninstalledIndex(0));
		PackageInfo moon = new PackageInfo();
		moon.packageName = "com.example.moontap";
		shadowOf(App.getContext().getPackageManager()).installPackage(moon);
		// With both apps installed, a search from index 1 returns 0.
		assertEquals("all installed: the next, wrapping", 0, AppInstallChecker.findUninstalledIndex(1));

		// The delete must succeed; otherwise the blank-page check below would test nothing.
		assertTrue(new File(new AdManager().getItems().get(1).getImageLocation()).delete());
		RoundedAdDialog rounded = new RoundedAdDialog(activity);
		assertEquals("a missing image leaves a blank page", 2, ((PagerLayout) rounded.findViewById(11169813)).getChildCount());
	}
}
