/*
 * Delivers loaded thumbnails to VideoListAdapter rows by finding the ImageView whose tag equals
 * the image's tag inside the adapter's ListView.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.BitmapCallback;

class ThumbnailCallback implements BitmapCallback {
    final VideoListAdapter owner;

    ThumbnailCallback(VideoListAdapter videoListAdapter) {
        owner = videoListAdapter;
    }

    @Override
    public void onImageLoaded(String tag, Bitmap bitmap) {
        // A recycled row retagged with another URL no longer matches, so the bitmap is dropped
        // instead of landing on the wrong row.
        if (owner.listView != null) {
            ImageView imageView = (ImageView) owner.listView.findViewWithTag(tag);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
