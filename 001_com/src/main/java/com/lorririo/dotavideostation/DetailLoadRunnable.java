/*
 * Gives up on the pending URL parse: cancels it, closes the loading dialog, shows the
 * cannot-update toast, then still plays the video in the chosen quality through PlayVideoTask.
 */
package com.lorririo.dotavideostation;

import com.lorririo.common.ToastUtil;
import com.lorririo.api.StreamFormat;

class DetailLoadRunnable implements Runnable {

	final ActivityDetail activity;
	private final StreamFormat quality;
	
	DetailLoadRunnable(ActivityDetail activity, StreamFormat quality) {
		this.activity = activity;
		this.quality = quality;
	}
	
	@Override
	public void run() {
		activity.urlParser.cancel();
		LoadingDialogHelper.dismiss();
		ToastUtil.showToast(R.string.video_detail_can_not_update);
		new PlayVideoTask(activity, quality).start();
	}

}
