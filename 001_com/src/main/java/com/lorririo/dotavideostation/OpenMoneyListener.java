/*
 * Dialog button handler that opens ActivityMoney from the main activity with an explicit intent
 * each time it is clicked.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.content.Intent;

class OpenMoneyListener implements DialogInterface.OnClickListener {

    OpenMoneyListener(ActivityMain activityMain) {
        owner = activityMain;
    }


    final ActivityMain owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startActivity(new Intent(owner, com.lorririo.dotavideostation.ActivityMoney.class));
    }
}
