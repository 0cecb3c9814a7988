package com.lorririo.ad;

import android.view.View;

import com.ad.download.WallboardUtils;

final class ReloadClickListener
        implements View.OnClickListener {
    final DGActivity activity;

    ReloadClickListener(DGActivity paramDGActivity) {
        this.activity = paramDGActivity;
    }

    public final void onClick(View paramView) {
        if (this.activity.pageState == 2) {
            if (DGActivity.ab != null) {
                DGActivity.gettoshow();
                String url = DGActivity.url;
                WallboardUtils.fetchWallboard();
            }
        } else {
            this.activity.finish();
        }
    }
}
