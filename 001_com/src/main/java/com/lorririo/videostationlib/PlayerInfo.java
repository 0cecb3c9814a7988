package com.lorririo.videostationlib;

import java.util.ArrayList;
import java.util.List;

/**
 * What PlayerController plays: a title and the sections of one video. Times are in milliseconds. A video
 * of two or more sections whose lengths are all known has a combined timeline.
 */
public class PlayerInfo {

    public static class PlayItem {
        public String url;
        /** The section's length; 0 while it is not known. */
        public long duration;

        public PlayItem(String url) {
            this.url = url;
        }
    }

    /** A place on the combined timeline: the section and the offset in it. */
    public static class PlayIndex {
        public int index;
        public long pos;
    }

    /** The host of a live source; null for a video. */
    public String scHost;

    private String title;
    private String vid;
    private List<PlayItem> playList = new ArrayList<PlayItem>();
    /**
     * Not checked against the list; getCurPlayItem throws for an index outside it.
     */
    private int playIndex;

    public PlayerInfo(String title, String vid, List<String> urls, int playIndex) {
        this.title = title;
        this.vid = vid;
        for (String url : urls) {
            playList.add(new PlayItem(url));
        }
        this.playIndex = playIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public List<PlayItem> getPlayList() {
        return playList;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public PlayItem getCurPlayItem() {
        return playList.get(playIndex);
    }

    /** The combined length, or 0 for a single section or while a section's length is unknown. */
    public long getTotalDuration() {
        long total = 0;
        for (PlayItem item : playList) {
            // One unknown length makes the whole timeline unknown: sections of 60 000 and 0 give
            // 0.
            if (item.duration <= 0) {
                return 0;
            }
            total += item.duration;
        }
        // Sections of 60 000 and 90 000 give 150 000; a single section of 60 000 gives 0.
        return playList.size() > 1 ? total : 0;
    }

    /** Where the current section starts on the combined timeline. */
    public long getSectionStart() {
        long start = 0;
        for (int i = 0; i < playIndex; i++) {
            // Unknown lengths count as 0, so the start comes out too early until all are known.
            start += playList.get(i).duration;
        }
        return start;
    }

    /** The section and offset of a place on the combined timeline; a place past the end is in the last section. */
    public PlayIndex calPlayIndex(long pos) {
        PlayIndex index = new PlayIndex();
        // Never moves past the last section, so the rest of a position past the end stays there:
        // lengths 1000 and 2000 with pos 3500 give section 1, offset 2500. An empty list gives
        // section 0.
        while (index.index < playList.size() - 1 && pos >= playList.get(index.index).duration) {
            pos -= playList.get(index.index).duration;
            index.index++;
        }
        index.pos = pos;
        return index;
    }
}
