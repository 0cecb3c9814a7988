package com.lorririo.dotavideostation;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens; knows whether it is in the foreground.
 */
public class BaseActivity extends FragmentActivity {

	private boolean foreground = false;

	@Override
	protected void onResume() {
		super.onResume();
		foreground = true;
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, so the screen already counts as in the background during
		// the pause.
		foreground = false;
		super.onPause();
	}

	public boolean isForeground() {
		return foreground;
	}
}
