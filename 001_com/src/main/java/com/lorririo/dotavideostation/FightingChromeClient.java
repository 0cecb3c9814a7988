/*
 * Mirrors page load progress onto the activity's progress bar and hides the bar once progress
 * reaches 99 or more, so 98 keeps it visible and 100 hides it.
 */
package com.lorririo.dotavideostation;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FightingChromeClient extends WebChromeClient {
	final ActivityFighting fighting;

	FightingChromeClient(ActivityFighting fighting) {
		this.fighting = fighting;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		fighting.progressBar.setProgress(progress);
		if (progress >= 99)
			fighting.progressBar.setVisibility(View.GONE);
		else
			fighting.progressBar.setVisibility(View.VISIBLE);
	}
}
