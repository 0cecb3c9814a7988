/*
 * Retry handler for the error page built in WebViewEventClient.onReceivedError. It puts
 * DGActivity.ab back into mweb_layout when it has no parent, then reloads through
 * gettoshowwhenerror and fetchWallboard.
 */
package com.lorririo.ad;

import android.view.View;

import com.ad.download.WallboardUtils;

final class RetryClickListener
        implements View.OnClickListener {
    final WebViewEventClient webClient;

    RetryClickListener(WebViewEventClient webClient) {
        this.webClient = webClient;
    }

    public final void onClick(View view) {
        // Nothing happens when DGActivity.ab is null.
        if (DGActivity.ab != null) {
            if (DGActivity.ab.getParent() == null)// the error page took the web view's place
                DGActivity.mweb_layout.addView(DGActivity.ab);
            DGActivity.gettoshowwhenerror();
            WallboardUtils.fetchWallboard();
        }
    }
}
