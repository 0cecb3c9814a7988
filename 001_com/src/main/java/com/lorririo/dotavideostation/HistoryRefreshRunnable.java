/*
 * Runnable that saves one video, captured at construction, into history through
 * ActivityHistory.saveHistory when run.
 */
package com.lorririo.dotavideostation;

import com.lorririo.api.Video;

class HistoryRefreshRunnable implements Runnable {

    HistoryRefreshRunnable(Video video) {
        videoInfo = video;
    }


    private final Video videoInfo;

    @Override
    public void run() {
        ActivityHistory.saveHistory(videoInfo);
    }
}
