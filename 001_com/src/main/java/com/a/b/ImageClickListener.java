/*
 * Each popup page's tap looks up its ad by page index in a freshly built list. Open is shared with
 * the rounded popup's page taps, so both dialogs handle a tap the same way and then close.
 */
package com.a.b;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorririo.ad.AdInfo;
import com.lorririo.ad.DGActivity;
import com.lorririo.ad.down;

/** A popup page's tap: the ad's page (click event 1), or its apk's download (2); the popup closes. */
final class ImageClickListener implements View.OnClickListener {
	final PopupDialog popup;
	private final int index;

	ImageClickListener(PopupDialog popup, int index) {
		this.popup = popup;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		// The index was fixed when the listener was made, so it must still fall within the SDK's
		// current list.
		open(popup, AdManager.getInstance().getItems().get(index).info);
	}

	static void open(Dialog dialog, AdInfo ad) {
		// Any clickEvent other than 1 takes the download path.
		if (ad.clickEvent == 1)
			dialog.getContext().startActivity(new Intent(dialog.getContext(), DGActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("includeUrl", ad.targetUrl));
		else
			new down(dialog.getContext()).startDownload(ad.targetUrl, ad.appName, ad.adId, ad.trackId, ad.packageName);
		dialog.dismiss();
	}
}
