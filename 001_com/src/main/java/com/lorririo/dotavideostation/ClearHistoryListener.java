/*
 * Confirm button for wiping all history: clears the history held by the activity, then tells its
 * adapter so the emptied list redraws.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class ClearHistoryListener implements DialogInterface.OnClickListener {

    ClearHistoryListener(ActivityHistory activityHistory) {
        this.owner = activityHistory;
    }


    final ActivityHistory owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.clearHistory();
        owner.adapter.notifyDataSetChanged();
    }
}
