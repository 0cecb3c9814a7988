/*
 * Dialog button handler on the download path; the cleared flag is one of the two values
 * DetailDownloadClickListener reads before choosing the tip or the quality dialog.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lorririo.application.App;

/**
 * Clears the download flag, then continues through showQualityDialog with true.
 */
class DetailFlagDisableListener implements OnClickListener {

	final ActivityDetail activity;
	
	DetailFlagDisableListener(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.getSettings().setDownloadFlag(false);
		// True is the same value the download button passes.
		ActivityDetail.showQualityDialog(activity, true);
	}

}
