/*
 * Reads the app's display metrics on every call to convert dp to pixels and to report the screen
 * width.
 */
package com.lorririo.common;

import android.util.DisplayMetrics;

import com.lorririo.application.App;

/**
 * Screen sizes and density conversion.
 */
public class DisplayUtils {

	private static DisplayMetrics metrics() {
		return App.getContext().getResources().getDisplayMetrics();
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds to nearest: 11dp at density 1.5 is 16.5, giving
		// 17.
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}
}
