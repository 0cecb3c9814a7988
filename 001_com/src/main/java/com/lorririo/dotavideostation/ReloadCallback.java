/*
 * Refreshable adapter that forwards refresh to the owning DownloadFragment's refreshItems.
 */
package com.lorririo.dotavideostation;

class ReloadCallback implements Refreshable {
    final DownloadFragment owner;

    ReloadCallback(DownloadFragment fragment) {
        owner = fragment;
    }

    @Override
    public void refresh() {
        owner.refreshItems();
    }
}
