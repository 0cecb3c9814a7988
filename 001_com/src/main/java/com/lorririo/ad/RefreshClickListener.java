package com.lorririo.ad;

import android.os.Message;
import android.view.View;

final class RefreshClickListener
        implements View.OnClickListener {
    final DGActivity activity;

    RefreshClickListener(DGActivity paramDGActivity) {
        this.activity = paramDGActivity;
    }

    public final void onClick(View paramView) {
        if (DGActivity.ab != null) {
            this.activity.getdataandshowaaa();
            Message localMessage = new Message();
            localMessage.what = 10;
            DGActivity.updatestate.sendMessage(localMessage);
        }
    }
}
