/*
 * Handles taps on the match grid: a tap on a loaded video opens its detail screen, and any
 * position past the loaded videos starts loading more.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MatchItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    MatchItemClickListener(ActivityMatch activitymatch) {
        owner = activitymatch;
    }

    final ActivityMatch owner;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // With 20 videos, positions 0 to 19 open details and position 20 triggers loading more.
        if (position < owner.videos.size()) {
            Intent intent = new Intent(owner, ActivityDetail.class);
            intent.putExtra(ActivityDetail.EXTRA_VIDEO, owner.videos.get(position));
            owner.startActivity(intent);
        } else {
            owner.listView.startLoadingMore();
        }
    }
}
