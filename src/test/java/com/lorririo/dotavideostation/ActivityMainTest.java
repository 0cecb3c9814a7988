/*
 * Tests the rating prompt ActivityMain shows on start: each test builds the activity, clicks one
 * button of the latest AlertDialog, then checks settings and whether a new activity prompts again.
 * Positive opens the store page and marks the app rated, neutral stores a remind time that holds
 * the prompt back for REMIND_INTERVAL, and negative leaves it unrated so the prompt returns.
 */
package com.lorririo.dotavideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lorririo.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private AlertDialog startAndClick(int button) {
		Robolectric.buildActivity(ActivityMain.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling runs what the click posted, such as the store intent or the toast.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Whether a new ActivityMain shows the prompt again. */
	private boolean promptsAgain(AlertDialog previous) {
		Robolectric.buildActivity(ActivityMain.class).setup();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Getting back the old dialog means no new prompt was shown.
		return latest != previous && latest.isShowing();
	}

	@Test
	public void rateOpensTheStorePageAndStopsThePrompt() {
		AlertDialog dialog = startAndClick(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.lorririo.dotavideostation", market.getDataString());
		assertTrue(App.getSettings().isRated());
		assertFalse(promptsAgain(dialog));
	}

	@Test
	public void rateWithoutStoreAppToastsAndLeavesUnrated() {
		// With activity checking on, an intent no installed activity resolves cannot start, as
		// when no store app exists.
		shadowOf(app).checkActivities(true);
		startAndClick(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.toast_market_missing), ShadowToast.getTextOfLatestToast());
		assertEquals(0x7f0600a9, R.string.toast_market_missing);
		assertFalse(App.getSettings().isRated());
	}

	@Test
	public void laterWaitsTheRemindIntervalAndDeclineAsksAgain() {
		long before = System.currentTimeMillis();
		AlertDialog later = startAndClick(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(App.getSettings().getLastRemindTime() >= before);
		assertFalse(promptsAgain(later));

		// Moving the last remind time more than REMIND_INTERVAL into the past lets the next start
		// prompt again.
		App.getSettings().setLastRemindTime(before - ActivityMain.REMIND_INTERVAL - 1);
		AlertDialog declined = startAndClick(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(App.getSettings().isRated());
		assertTrue(promptsAgain(declined));
	}
}
