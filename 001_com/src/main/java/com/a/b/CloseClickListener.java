package com.a.b;

import android.view.View;

import com.lorririo.ad.QuPrefs;

import java.util.List;

/** Closes the popup; the next one starts at the ad not installed after the one shown. */
final class CloseClickListener implements View.OnClickListener {
	final PopupDialog popup;

	CloseClickListener(PopupDialog popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		List<AdItem> items = AdManager.getInstance().getItems();
		// With no ads, nothing is stored; the popup still closes.
		if (!items.isEmpty()) {
			// The ad on screen is the first page's index plus the pager's page, wrapped. E.g.
			// index 3, page 2, 4 ads gives 1.
			int shown = (popup.selectedIndex + popup.pager.currentPage) % items.size();
			new QuPrefs(popup.context, "qcpdisptime").putString("laidis",
					items.get(AppInstallChecker.findUninstalledIndex(shown)).getUrl());
		}
		popup.dismiss();
	}
}
