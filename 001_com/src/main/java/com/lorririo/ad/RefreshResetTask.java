package com.lorririo.ad;

import android.os.Message;

import java.util.TimerTask;

final class RefreshResetTask
        extends TimerTask {
    final WebViewEventClient webClient;

    RefreshResetTask(WebViewEventClient paramWebViewEventClient) {
        this.webClient = paramWebViewEventClient;
    }

    public final void run() {
        Message localMessage = new Message();
        localMessage.what = 11;
        DGActivity.updatestate.sendMessage(localMessage);
    }
}
