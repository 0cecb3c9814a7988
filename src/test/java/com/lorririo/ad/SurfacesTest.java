package com.lorririo.ad;

import static com.lorririo.ad.WallTest.waitFor;
import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.stub.LocalServer;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
		server.reset();
		DGConnect.getDgConnectInstance().getMbanAppInfo().clear();
		DGConnect.closebutton = false;
	}

	/** A host's layout with a DGAdView, inflated as its XML tag is. */
	static DGAdView banner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DGAdView banner = new DGAdView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(banner);
		return banner;
	}

	static Intent started() throws Exception {
		Intent next = null;
		for (int i = 0; i < 10 && next == null; i++) {
			await(() -> false);
			next = shadowOf(App.getInstance()).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void bannerShowsRotatesReportsAndDownloadsOnConfirm() throws Exception {
		DGAdView banner = banner();
		assertTrue(waitFor(5, () -> banner.getChildCount() == 2));
		assertTrue(waitFor(5, () -> server.wallReports("stat/displayed", "11") == 1));
		QD controller = DGConnect.getDgConnectInstance().banner;

		new Thread(new RefreshTask(controller)).start();
		assertTrue(waitFor(5, () -> server.wallReports("stat/displayed", "12") == 1));
		assertTrue(waitFor(5, () -> banner.getChildAt(0) == controller.view));
		banner.getChildAt(0).performClick();
		assertTrue(waitFor(5, () -> server.wallReports("stat/clicked", "12") == 1));
		assertEquals("http://banner.adhost.example/surfaces/page/com.example.riverrun",
				started().getStringExtra("includeUrl"));

		new Thread(new RefreshTask(controller)).start();
		assertTrue(waitFor(5, () -> server.wallReports("stat/displayed", "11") == 2));
		assertTrue(waitFor(5, () -> banner.getChildAt(0) == controller.view));
		banner.getChildAt(0).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(10, () -> server.wallReports("stat/downloaded", "11") == 1));
		assertEquals(4096, new File(app.getFilesDir(), "MoonTap.apk").length());
		assertTrue(started().getDataString().endsWith("/MoonTap.apk"));

		banner.getChildAt(1).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}
}
