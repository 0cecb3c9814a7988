/*
 * Holds the cover, the play badge and the three text views of one video row.
 */
package com.lorririo.dotavideostation;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
	ImageView cover, badge;
	TextView titleView, authorView, viewCountView;
}
