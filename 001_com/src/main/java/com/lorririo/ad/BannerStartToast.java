/*
 * Shows the download-started toast. It is posted to the downloader's main handler so that it runs
 * on a looper thread.
 */
package com.lorririo.ad;

import android.widget.Toast;

final class BannerStartToast
  implements Runnable
{
  BannerStartToast(BannerApkDownloader downloader) {
    owner = downloader;
  }

  public void run()
  {
    Toast.makeText(owner.context, "应用已经开始下载", Toast.LENGTH_LONG).show();
  }

  final BannerApkDownloader owner;
}
