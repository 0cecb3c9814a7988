/*
 * On each Timer tick, sends a what=0 message holding the current progress plus ".." or "..." to
 * the downloader's progressHandler, flipping dotsFlag each time. When progress reads 100 it
 * cancels the timer and sends what=1, so that one tick delivers both the final progress update and
 * the completion message.
 */
package com.lorririo.ad;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask2 extends TimerTask {
    final ApkDownloader owner;

    ProgressTimerTask2(ApkDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
        Message message = new Message();
        message.what = 0;
        if (owner.dotsFlag) {
            owner.dotsFlag = false;
            message.obj = new StringBuilder(String.valueOf(owner.progress)).append("..").toString();
        }else{
            owner.dotsFlag = true;
            message.obj = new StringBuilder(String.valueOf(owner.progress)).append("...").toString();
        }
        this.owner.progressHandler.sendMessage(message);
        if (this.owner.progress == 100) {
            this.owner.progressTimer.cancel();
            this.owner.progressHandler.sendEmptyMessage(1);
        }
    }
}
