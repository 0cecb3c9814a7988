package com.lorririo.ad;

import static com.lorririo.ad.WallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.a.b.PopupDialog;
import com.a.b.RoundedAdDialog;
import com.lorririo.application.App;
import com.lorririo.stub.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's example of the SDK's surfaces, step by step, as a host runs it. */
@RunWith(RobolectricTestRunner.class)
public class SdkExampleTest {

	@Test
	public void theReadmesExampleRuns() throws Exception {
		LocalServer server = LocalServer.start();
		server.reset();
		DGConnect.getDgConnectInstance().getMbanAppInfo().clear();
		// 1. the SDK set up as App.onCreate does it (context, key, notifier), then its start
		new QmOs(App.getContext());
		// Waits up to 5 s for the start's handshake reply to store the exit ad's promo array under
		// previousarr.
		assertTrue(waitFor(5, () -> new QuPrefs(App.getContext(), "qupoptuarray").getString("previousarr") != null));
		// 2. a DGAdView in the host's layout shows the banner
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DGAdView banner = new DGAdView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(banner);
		// The banner is filled once it has two children: child 0 is the ad and child 1 hides the
		// banner when clicked.
		assertTrue(waitFor(5, () -> banner.getChildCount() == 2));
		// 3. leaving: the exit ad once it is ready (the first leaving caches its image)
		List<String> left = new ArrayList<String>();
		QMExitListener exit = () -> left.add("exit");
		ExitAdDialog exitAd = new ExitAdDialog(activity, exit);
		// The first dialog only starts caching the image, so popReady is still false; a dialog
		// built 3 s later finds it set.
		assertTrue(!DGConnect.popReady);
		Thread.sleep(3000);
		exitAd = new ExitAdDialog(activity, exit);
		assertTrue(DGConnect.popReady);
		exitAd.show();
		// This id's click calls the exit listener, which records "exit".
		exitAd.findViewById(1789535550).performClick();
		assertEquals("exit", left.get(0));
		// 4. a grid ad's download
		new down(activity).startDownload("http://127.0.0.1:" + server.port() + "/surfaces/apk/com.example.gemgrid.apk",
				"GemGrid", "13", "t-213", "com.example.gemgrid");
		assertTrue(waitFor(10, () -> server.wallReports("cloud/stat/downloaded", "13") == 1));
		// 5. the popups, over the banner's ads with their pictures cached
		for (AdInfo ad : DGConnect.getDgConnectInstance().getMbanAppInfo())
			AdUtils.cacheImageQm(activity, ad.pictureUrl);
		// The popups draw from the banner's ads, which is why their pictures are cached just
		// above.
		PopupDialog popup = new PopupDialog(activity);
		popup.show();
		assertTrue(popup.isShowing());
		RoundedAdDialog rounded = new RoundedAdDialog(activity);
		rounded.show();
		assertTrue(waitFor(2, () -> rounded.findViewById(1789535555).getVisibility() == View.VISIBLE));
	}
}
