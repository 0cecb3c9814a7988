/*
 * A rounded popup page's tap reads the ad at its index straight from the SDK's list, then opens it
 * the way the square popup does.
 */
package com.a.b;

import android.view.View;

import com.lorririo.ad.DGConnect;

final class PageClickListener implements View.OnClickListener {
	final RoundedAdDialog dialog;
	private final int index;

	PageClickListener(RoundedAdDialog dialog, int index) {
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		ImageClickListener.open(dialog, DGConnect.getDgConnectInstance().getMbanAppInfo().get(index));
	}
}
