/*
 * Handles a button of the banner download confirmation by passing the stored ad id, track id, URL,
 * package name and title to the owner's startDownload. The button index passed to onClick is
 * ignored, so this listener should be attached only to the accepting button.
 */
package com.lorririo.ad;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final String adId;
    final QD owner;
    private final String title;
    private final String trackId;
    private final String url;
    private final String packageName;

    /*package*/ ConfirmDialogListener(QD owner, String adId, String trackId, String url, String packageName, String title) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
        this.url = url;
        this.packageName = packageName;
        this.title = title;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.startDownload(this.adId, this.trackId, this.url, this.packageName, this.title);
    }
}
