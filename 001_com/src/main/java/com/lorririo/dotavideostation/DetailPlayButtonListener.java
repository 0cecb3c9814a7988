/*
 * Play button handler that checks connectivity and the mobile-playback setting before opening the
 * quality dialog with false.
 */
package com.lorririo.dotavideostation;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorririo.application.App;
import com.lorririo.common.ToastUtil;

class DetailPlayButtonListener implements OnClickListener {

	final ActivityDetail activity;
	
	DetailPlayButtonListener(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		if (!ToastUtil.isNetworkAvailable(true)) {
			ToastUtil.showToast(R.string.conn_error_tip);
		} else {
			
			// Any network type other than 0, or a stored permission, goes straight on; type 0
			// without permission shows the mobile-network dialog instead.
			if (ToastUtil.getNetworkType() != 0 || App.getSettings().isMobilePlayAllowed()) {
				ActivityDetail.showQualityDialog(activity, false);
			} else {
				activity.showMobileNetworkDialog();
			}
		}
		
	}

}
