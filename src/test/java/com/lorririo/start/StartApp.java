/*
 * Launches ActivityMain under Robolectric with the local server up and prints a text picture of
 * the screen. The picture holds the visible non-empty texts of the view tree, a showing dialog
 * with its three buttons, and the catalog's speakers and backup hosts. await is the polling helper
 * other tests share: it checks a condition, sleeps and drains the main looper, up to 250 times.
 */
package com.lorririo.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.dotavideostation.ActivityMain;
import com.lorririo.stub.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app under Robolectric against the local server, launches ActivityMain and prints
 * what the screen shows.  mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class StartApp {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once for the class, before any test.
		LocalServer.start();
	}

	/** Runs the main looper until the condition holds, or five seconds pass. */
	public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// 250 rounds of a 20 ms sleep come to about five seconds. Idling runs the tasks posted to
		// the main thread, so results posted there from worker threads get handled between checks.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A last check after the loop catches a condition met on the final idle; false means the
		// wait timed out.
		return condition.call();
	}

	@Test
	public void start() throws Exception {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The result is ignored, so the screen is printed even if the speakers never arrived.
		await(() -> !App.getCatalog().getDotaSpeakers().isEmpty());
		StringBuilder screen = new StringBuilder("== ").append(main.getTitle()).append(" ==\n");
		print(main.getWindow().getDecorView(), screen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may be null, or may already have been dismissed.
		if (dialog != null && dialog.isShowing()) {
			screen.append("[dialog] ").append(shadowOf(dialog).getTitle()).append(": ").append(shadowOf(dialog).getMessage())
					.append("\n  [").append(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText())
					.append("] [").append(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText())
					.append("] [").append(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()).append("]\n");
		}
		screen.append("site config: DOTA speakers ").append(App.getCatalog().getDotaSpeakers())
				.append(", backup hosts ").append(App.getBackupHosts()).append('\n');
		System.out.print(screen);
		// The check fails only if the activity is finishing and has no window focus.
		assertTrue(main.hasWindowFocus() || !main.isFinishing());
	}

	private static void print(View view, StringBuilder out) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextView subclasses, so they are printed too, tagged with
		// their own simple class name.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(view.getClass().getSimpleName()).append("] ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
