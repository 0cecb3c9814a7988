/*
 * Click handler that, while DGActivity.ab exists, asks the activity to fetch and show data again
 * and sends message 10, which starts the refresh view's rotation.
 */
package com.lorririo.ad;

import android.os.Message;
import android.view.View;

final class RefreshClickListener
        implements View.OnClickListener {
    final DGActivity activity;

    RefreshClickListener(DGActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (DGActivity.ab != null) {
            // The fetch is started before the animation message is queued, and both are skipped
            // when DGActivity.ab is null.
            this.activity.getdataandshowaaa();
            Message message = new Message();
            message.what = 10;
            DGActivity.updatestate.sendMessage(message);
        }
    }
}
