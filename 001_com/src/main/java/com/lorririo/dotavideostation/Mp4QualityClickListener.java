/*
 * Click handler for the MP4 row of a quality dialog: closes that dialog, then downloads or plays
 * the video as MP4, depending on the mode fixed at construction.
 */
package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.lorririo.api.StreamFormat;

class Mp4QualityClickListener implements OnClickListener {

	final ActivityDetail activity;
	private final Dialog dialog;
	/**
	 * True sends the click to downloadVideo, false to playVideo.
	 */
	private final boolean downloadMode;
	
	Mp4QualityClickListener(ActivityDetail activity, Dialog dialog, boolean downloadMode) {
		this.activity = activity;
		this.dialog = dialog;
		this.downloadMode = downloadMode;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		if (downloadMode) {
			activity.downloadVideo(StreamFormat.MP4);
		} else {
			activity.playVideo(StreamFormat.MP4);
		}
		
	}

}
