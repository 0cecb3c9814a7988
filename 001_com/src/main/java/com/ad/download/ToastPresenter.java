/*
 * Shows a long toast with the given text in a coloured LinearLayout, then shows the same Toast
 * again after 3 s and 6 s through ToastRepeatTask3s and ToastRepeatTask6s, keeping it up longer
 * than one long duration. Views are built with DGConnect.ctx, so it must run where creating a
 * Toast is allowed.
 */
package com.ad.download;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lorririo.ad.DGConnect;

import java.util.Timer;

final class ToastPresenter implements Runnable {
	private final String text;

	ToastPresenter(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		// Concatenation turns a null text into the string "null" instead of throwing.
		String message = "" + text;
		Toast toast = new Toast(DGConnect.ctx);
		toast.setDuration(Toast.LENGTH_LONG);
		LinearLayout linearLayout = new LinearLayout(DGConnect.ctx);
		TextView textView = new TextView(DGConnect.ctx);
		textView.setText(message);
		textView.setTextSize(20);
		textView.setTextColor(Color.RED);
		textView.setTextColor(0xffffbf00);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearLayout.addView(textView, params);
		linearLayout.setBackgroundColor(0xff1d1104);
		toast.setView(linearLayout);
		toast.show();
		// One Timer runs both repeats in order on its own thread.
		Timer timer = new Timer();
		timer.schedule(new ToastRepeatTask3s(this, toast), 3000);

		timer.schedule(new ToastRepeatTask6s(this, toast), 6000);

	}
}
