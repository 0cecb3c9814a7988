package com.lorririo.ad;

import android.view.View;

import com.ad.download.WallboardUtils;

final class RetryClickListener
        implements View.OnClickListener {
    final WebViewEventClient webClient;

    RetryClickListener(WebViewEventClient paramWebViewEventClient) {
        this.webClient = paramWebViewEventClient;
    }

    public final void onClick(View paramView) {
        if (DGActivity.ab != null) {
            DGActivity.gettoshowwhenerror();
            String url = DGActivity.url;
            WallboardUtils.fetchWallboard();
        }
    }
}
