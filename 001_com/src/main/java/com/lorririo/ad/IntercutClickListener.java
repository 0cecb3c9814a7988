/*
 * Handles a click on an intercut ad in the exit dialog. For action 2 it reports the click and then
 * takes one of four paths: it launches the app if installed and sends an activation report, starts
 * a new download, hands an already downloaded APK to the owner, or refuses a repeat download
 * within a minute. For action 1 it reports the click and opens the link in DGActivity. Any other
 * action value does nothing, not even a click report.
 */
package com.lorririo.ad;

import android.content.Intent;
import android.view.View;

final class IntercutClickListener implements View.OnClickListener {
    private final String adId;
    private final int action;
    private final String trackId;
    private final String packageName;
    private final String appName;
    private final String linkUrl;
    final ExitAdDialog owner;

    /*package*/ IntercutClickListener(ExitAdDialog owner, int action, String adId, String trackId, String packageName, String appName, String linkUrl) {
        super();
        this.owner = owner;
        this.action = action;
        this.adId = adId;
        this.trackId = trackId;
        this.packageName = packageName;
        this.appName = appName;
        this.linkUrl = linkUrl;
    }


    @Override
    public final void onClick(View view) {
        if(this.action == 2) {
            this.reportClick(this.adId, this.trackId);
            if(AdUtils.isPackageInstalled(this.owner.context, this.packageName)) {
                this.owner.launchApp(this.packageName);
                new Thread(new ActivatedReporter(this, this.adId, this.trackId, this.packageName)).start();
                // The dialog closes only after the app has been launched and the activation report
                // thread has started.
                DGConnect.canceldialog();
            } else {
                QuPrefs appStats = new QuPrefs(this.owner.context, "dgpAppStats");
                // The start time comes from the preference file "dgpAppStats" under package +
                // "pdStart".
                long downloadStart = appStats.getLong(this.packageName + "pdStart");
                // download unless the apk is present and its ad id was already recorded
                boolean needsDownload = !(AdUtils.hasApkFile(this.owner.context, this.appName) && new QuPrefs(this.owner.context, "dgpopid").getString("pop" + this.packageName) != null);
                if(needsDownload) {
                    // With a stamp 30000 ms old, 30000 > 60000 is false and only the
                    // repeat-download toast is shown; at 90000 ms the download starts and the
                    // dialog closes.
                    if(System.currentTimeMillis() - downloadStart > 60000L) {
                        AdUtils.showToast(this.owner.context, "应用开始下载");
                        this.owner.showDownloadNotification(this.linkUrl, this.appName, this.adId, this.trackId, this.packageName);
                        DGConnect.canceldialog();
                    } else {
                        AdUtils.showToast(this.owner.context, "不需要重复下载");
                    }
                } else {
                    // This branch skips the one-minute check and leaves the dialog open.
                    this.owner.downloadApk(this.appName, this.adId, this.packageName, this.trackId);
                }
            }
        } else {
            // Action 1 reports the click even when the link is null, and in that case opens
            // nothing.
            if(this.action == 1) {
                this.reportClick(this.adId, this.trackId);
                String url = this.linkUrl;
                if(url != null) {
                    // The intent is built from the owner's getContext(); NEW_TASK is needed when
                    // that context is not an Activity.
                    Intent intent = new Intent(this.owner.getContext(), DGActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("includeUrl", url);
                    this.owner.getContext().startActivity(intent);
                }
            }
        }
    }


    private void reportClick(String adId, String trackId) {
        new Thread(new ClickReporter(this, adId, trackId)).start();
    }
}
