package com.lorririo.ad;

import android.content.Intent;
import android.view.View;

final class IntercutClickListener implements View.OnClickListener {
    private final String adId;
    private final int action;
    private final String trackId;
    private final String appId;
    private final String packageName;
    private final String linkUrl;
    final ExitAdDialog owner;

    /*package*/ IntercutClickListener(ExitAdDialog owner, int action, String adId, String trackId, String appId, String packageName, String linkUrl) {
        super();
        this.owner = owner;
        this.action = action;
        this.adId = adId;
        this.trackId = trackId;
        this.appId = appId;
        this.packageName = packageName;
        this.linkUrl = linkUrl;
    }


    @Override
    public final void onClick(View view) {
        if(this.action == 2) {
            this.reportClick(this.adId, this.trackId);
            if(AdUtils.isPackageInstalled(this.owner.context, this.appId)) {
                this.owner.launchApp(this.appId);
                new Thread(new ActivatedReporter(this, this.adId, this.trackId, this.appId)).start();
                DGConnect.canceldialog();
            } else {
                QuPrefs appStats = new QuPrefs(this.owner.context, "dgpAppStats");
                long downloadStart = appStats.getLong(this.appId + "pdStart");
                // download unless the apk is present and its ad id was already recorded
                boolean needsDownload = !(AdUtils.hasApkFile(this.owner.context, this.packageName) && new QuPrefs(this.owner.context, "dgpopid").getString("pop" + this.appId) != null);
                if(needsDownload) {
                    if(System.currentTimeMillis() - downloadStart > 60000L) {
                        AdUtils.showToast(this.owner.context, "应用开始下载");
                        this.owner.showDownloadNotification(this.linkUrl, this.packageName, this.adId, this.trackId, this.appId);
                        DGConnect.canceldialog();
                    } else {
                        AdUtils.showToast(this.owner.context, "不需要重复下载");
                    }
                } else {
                    this.owner.downloadApk(this.packageName, this.adId, this.appId, this.trackId);
                }
            }
        } else {
            if(this.action == 1) {
                this.reportClick(this.adId, this.trackId);
                String url = this.linkUrl;
                String pkg = this.packageName;
                String id = this.adId;
                String track = this.trackId;
                if(url != null) {
                    Intent intent = new Intent(this.owner.getContext(), DGActivity.class);
                    intent.addFlags(268435456);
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
