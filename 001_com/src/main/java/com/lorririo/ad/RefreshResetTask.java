/*
 * One-shot timer task that sends message 11, which stops the refresh view's animation.
 */
package com.lorririo.ad;

import android.os.Message;

import java.util.TimerTask;

final class RefreshResetTask
        extends TimerTask {
    final WebViewEventClient webClient;

    RefreshResetTask(WebViewEventClient webClient) {
        this.webClient = webClient;
    }

    public final void run() {
        Message message = new Message();
        // Message sending goes through the handler because a Timer thread cannot touch views
        // directly.
        message.what = 11;
        DGActivity.updatestate.sendMessage(message);
    }
}
