/*
 * Caches one speaker row's views for SpeakerVideoAdapter, which keeps it as the row view's tag and
 * refills it on each getView.
 */
package com.lorririo.dotavideostation;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SpeakerViewHolder {

	final SpeakerVideoAdapter owner;
	TextView titleView;
	TextView subtitleView;
	RelativeLayout speakerLayout;
	TextView nameView;
	Button actionButton;
	
	SpeakerViewHolder(SpeakerVideoAdapter owner) {
		this.owner = owner;
	}
}
