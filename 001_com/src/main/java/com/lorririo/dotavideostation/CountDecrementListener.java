/*
 * Decrement handler for the download-count dialog: it lowers the fragment's shared count by one
 * and writes the new value to the given TextView.
 */
package com.lorririo.dotavideostation;

import android.view.View;
import android.widget.TextView;

class CountDecrementListener implements View.OnClickListener {
    final DownloadFragment owner;
    private final TextView countText;

    CountDecrementListener(DownloadFragment fragment, TextView textView) {
        owner = fragment;
        countText = textView;
    }

    @Override
    public void onClick(View v) {
        owner.count--;
        // Floor of 1: a press at 1 gives 0, which is reset to 1.
        if (owner.count < 1) {
            owner.count = 1;
        }
        countText.setText(String.valueOf(owner.count));
    }
}
