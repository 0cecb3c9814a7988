/*
 * Dialog button handler that stores mobile playback as not allowed and starts nothing, so a later
 * play press on network type 0 asks again.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lorririo.application.App;

class DetailDisableOptionListener implements OnClickListener {

	final ActivityDetail activity;
	
	DetailDisableOptionListener(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.getSettings().setMobilePlayAllowed(false);
	}

}
