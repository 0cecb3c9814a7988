/*
 * Caches one row's child views for VideoListAdapter so a recycled row is rebound without repeated
 * findViewById lookups.
 */
package com.lorririo.dotavideostation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView date;
    View playButton;
    final VideoListAdapter owner;
    TextView percentText;
    TextView progressText;
    TextView size;
    TextView statusText;
    TextView title;
    ImageView thumbnail;

    ViewHolder(VideoListAdapter videoListAdapter) {
        owner = videoListAdapter;
    }
}
