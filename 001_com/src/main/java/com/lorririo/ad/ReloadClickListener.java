/*
 * Reload button handler. While the activity's page state is 2, it reloads content and the
 * wallboard. Any other state closes the activity.
 */
package com.lorririo.ad;

import android.view.View;

import com.ad.download.WallboardUtils;

final class ReloadClickListener
        implements View.OnClickListener {
    final DGActivity activity;

    ReloadClickListener(DGActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // State 2 is set by WebViewEventClient.onPageStarted for a non-blank URL in full mode; the
        // Apply runnables set state 1 after loading fetched HTML.
        if (this.activity.pageState == 2) {
            if (DGActivity.ab != null) {
                DGActivity.gettoshow();
                WallboardUtils.fetchWallboard();
            }
        } else {
            this.activity.finish();
        }
    }
}
