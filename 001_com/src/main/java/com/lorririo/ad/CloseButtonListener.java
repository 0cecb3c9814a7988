package com.lorririo.ad;

import android.view.View;

/** The banner's close button: hides the banner; its rotation stops. */
final class CloseButtonListener implements View.OnClickListener {
	final DGAdView owner;

	CloseButtonListener(DGAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// QD's timer checks this global flag and stops refreshing while it is set.
		DGConnect.closebutton = true;
		this.owner.setVisibility(View.GONE);
	}
}
