/*
 * Dialog button that stores the current time, in milliseconds since the epoch, as the last remind
 * time in the app settings.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

import com.lorririo.application.App;

class SaveCheckTimeListener implements DialogInterface.OnClickListener {

    SaveCheckTimeListener(ActivityMain activityMain) {
        owner = activityMain;
    }


    final ActivityMain owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.getSettings().setLastRemindTime(System.currentTimeMillis());
    }
}
