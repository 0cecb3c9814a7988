/*
 * When the dialog it is set on is cancelled, drops every pending callback and message on the
 * activity's handler, then cancels the URL parser.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class DetailCancelListener implements OnCancelListener {

	final ActivityDetail activity;
	
	DetailCancelListener(ActivityDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.handler.removeCallbacksAndMessages(null);
		activity.urlParser.cancel();
	}

}
