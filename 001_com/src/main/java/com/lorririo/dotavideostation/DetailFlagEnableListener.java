/*
 * Dialog button handler on the download path; with the flag set, DetailDownloadClickListener skips
 * the download tip on later clicks and opens the quality dialog at once.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lorririo.application.App;

/**
 * Sets the download flag, then continues through showQualityDialog with true.
 */
class DetailFlagEnableListener implements OnClickListener {

	final ActivityDetail activity;

	DetailFlagEnableListener(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.getSettings().setDownloadFlag(true);
		// True matches the download button; the play button passes false.
		ActivityDetail.showQualityDialog(activity, true);
	}

}
