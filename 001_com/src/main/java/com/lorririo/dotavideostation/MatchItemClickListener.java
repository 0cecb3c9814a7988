package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens a video's details, or treats a tap past the last video (the footer row) as a request for
 * more.
 */
class MatchItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    MatchItemClickListener(ActivityMatch activitymatch) {
        owner = activitymatch;
    }

    final ActivityMatch owner;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i < owner.videos.size()) {
            Intent intent = new Intent(owner, ActivityDetail.class);
            intent.putExtra(ActivityDetail.EXTRA_VIDEO, (Serializable) owner.videos.get(i));
            owner.startActivity(intent);
        } else {
            owner.listView.startLoadingMore();
        }
    }
}
