/*
 * Orders DownloadTask objects by getUrl ignoring case; for example "abc" sorts before "Abd".
 */
package com.lorririo.dotavideostation;

import com.lorririo.api.DownloadTask;

import java.util.Comparator;

class NameComparator implements Comparator {
    final DownloadFragment owner;

    NameComparator(DownloadFragment fragment) {
        owner = fragment;
    }

    public int compareByName(DownloadTask lhs, DownloadTask rhs) {
        return lhs.getUrl().compareToIgnoreCase(rhs.getUrl());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((DownloadTask) lhs, (DownloadTask) rhs);
    }
}
