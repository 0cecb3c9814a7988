package com.lorririo.ad;

import android.widget.Toast;

/**
 * Posted through the downloader's mainHandler so the toast runs on that Looper thread.
 */
final class GridStartToast
  implements Runnable
{
  GridStartToast(GridApkDownloader downloader) {
    owner = downloader;
  }

  public void run()
  {
    Toast.makeText(owner.context, "应用已经开始下载", Toast.LENGTH_LONG).show();
  }

  final GridApkDownloader owner;
}
