/*
 * Shows a long toast saying the download has started; it is posted through the downloader's
 * mainHandler, so it runs on that handler's Looper thread.
 */
package com.lorririo.ad;

import android.widget.Toast;

final class StartToastTask implements Runnable {
    final ApkDownloader owner;

    StartToastTask(ApkDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
        Toast.makeText(this.owner.context, "应用已经开始下载", Toast.LENGTH_LONG).show();
    }
}
