/*
 * Handles a click on a banner ad. It first reports the click on its own thread and then acts on
 * the ad's action type: 2 asks for confirmation before downloading, 1 opens the link in
 * DGActivity, and any other value only reports.
 */
package com.lorririo.ad;

import android.content.Intent;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    private final int actionType;
    private final String adId;
    private final String appName;
    private final String linkUrl;
    final QD owner;
    private final String packageName;
    private final String trackId;

    /*package*/ BannerClickListener(QD owner, String adId, String trackId, int actionType, String linkUrl, String appName, String packageName) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
        this.actionType = actionType;
        this.linkUrl = linkUrl;
        this.appName = appName;
        this.packageName = packageName;
    }


    @Override
    public final void onClick(View view) {
        String id = this.adId;
        String track = this.trackId;
        // The click is reported before any action is taken, for every action type.
        new Thread(new BannerClickReporter(this, id, track)).start();
        if(this.actionType == 2) {
            this.owner.showConfirmDialog(this.linkUrl, this.appName, this.adId, this.trackId, this.packageName);
        }
        else {
            if(this.actionType == 1) {
                String url = this.linkUrl;
                // A null link makes action type 1 report-only.
                if(url != null) {
                    Intent intent = new Intent(this.owner.context, DGActivity.class);
                    // NEW_TASK lets startActivity work when the owner's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("includeUrl", url);
                    this.owner.context.startActivity(intent);
                }
            }
        }
    }
}
