package com.lorririo.dotavideostation;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorririo.application.App;

/**
 * The download tip is shown once, only while no download flag is set; after that, clicks go
 * straight to showQualityDialog with true.
 */
class DetailDownloadClickListener implements OnClickListener {

	final ActivityDetail activity;
	
	DetailDownloadClickListener(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// The flag is set before the dialog shows, so the tip appears once even if the dialog is
		// dismissed.
		if (!App.getSettings().hasDownloadFlag() && !App.getSettings().isDownloadTipShown()) {
			App.getSettings().setDownloadTipShown(true);
			activity.showDownloadTipDialog();
		} else {
			ActivityDetail.showQualityDialog(activity, true);
		}
		
	}

}
