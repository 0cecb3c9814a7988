package com.lorririo.ad;

import android.os.Message;

import java.util.TimerTask;

/**
 * Posts a progress refresh every second. Once progress hits 100 it stops its timer and posts the
 * completion message.
 */
final class GridProgressTimerTask
  extends TimerTask {

  GridProgressTimerTask(
    GridApkDownloader downloader)
  {
    owner = downloader;
  }

  public void run()
  {
    Message msg=new Message();
    msg.what=0;
    if(owner.dotToggle)
    {
      owner.dotToggle = false;
      // The dot suffix alternates each tick, but the handler reads owner.progress, not msg.obj.
      msg.obj=(new StringBuilder(String.valueOf(owner.progress))).append("..").toString();
    } else
    {
      owner.dotToggle = true;
      msg.obj=(new StringBuilder(String.valueOf(owner.progress))).append("...").toString();
    }
    owner.progressHandler.sendMessage(msg);
   if(owner.progress==100)
    {
      owner.progressTimer.cancel();
      owner.progressHandler.sendEmptyMessage(1);
    }
   
  }
    final GridApkDownloader owner;
}
