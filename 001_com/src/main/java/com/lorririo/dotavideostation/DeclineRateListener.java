/*
 * Dialog button that records in the app settings that the user has not rated, setting the rated
 * flag to false on click.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

import com.lorririo.application.App;

class DeclineRateListener implements DialogInterface.OnClickListener {

    DeclineRateListener(ActivityMain activityMain) {
        owner = activityMain;
    }


    final ActivityMain owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.getSettings().setRated(false);
    }
}
