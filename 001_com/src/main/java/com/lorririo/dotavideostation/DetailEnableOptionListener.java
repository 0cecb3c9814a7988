package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lorririo.application.App;

/**
 * Allows mobile playback, then continues as a normal play through showQualityDialog with false.
 */
class DetailEnableOptionListener implements OnClickListener {

	final ActivityDetail activity;
	
	DetailEnableOptionListener(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.getSettings().setMobilePlayAllowed(true);
		ActivityDetail.showQualityDialog(activity, false);
	}

}
