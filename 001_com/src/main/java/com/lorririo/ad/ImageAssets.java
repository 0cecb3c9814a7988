/*
 * Decodes a bitmap from an asset file. The caller gets null when the asset cannot be opened or
 * decoded.
 */
package com.lorririo.ad;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images from the app's assets.
 */
public final class ImageAssets {

	public static Bitmap loadBitmap(Context context, String filename) {
		AssetManager assets = context.getAssets();

		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = assets.open(filename);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// An IOException is only logged, and the method returns whatever bitmap it holds.
			e.printStackTrace();
		}
		return bitmap;
	}
}
