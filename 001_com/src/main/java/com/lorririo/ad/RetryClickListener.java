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
            if (DGActivity.ab.getParent() == null)// the error page took the web view's place
                DGActivity.mweb_layout.addView(DGActivity.ab);
            DGActivity.gettoshowwhenerror();
            String url = DGActivity.url;
            WallboardUtils.fetchWallboard();
        }
    }
}
