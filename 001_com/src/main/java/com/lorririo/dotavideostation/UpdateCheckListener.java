package com.lorririo.dotavideostation;

import com.lorririo.common.ToastUtil;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * The answer of the update check that the "me" tab starts: 0 an update, 1 none, any other a failed check.
 */
class UpdateCheckListener implements UmengUpdateListener {
	final UserFragment owner;

	UpdateCheckListener(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		// Only 0 and 1 are told apart; every other status code shows the failure toast.
		if (status == 0) {
			ToastUtil.showToast(R.string.update_found);
		} else if (status == 1) {
			ToastUtil.showToast(R.string.update_latest);
		} else {
			ToastUtil.showToast(R.string.update_failed);
		}
	}
}
