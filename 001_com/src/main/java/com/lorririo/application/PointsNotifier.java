package com.lorririo.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lorririo.ad.DGNotifier;
import com.lorririo.dotavideostation.R;

/**
 * Tells the user of the points an offer-wall ad earned. The SDK calls it from its timer threads.
 */
final class PointsNotifier implements DGNotifier {
	private final Context context;
	/**
	 * Uses the main looper, because earnedPoints runs off the main thread and the toast is shown
	 * from here.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	PointsNotifier(Context context) {
		this.context = context;
	}

	@Override
	public void earnedPoints(final int balance, final int earned) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The format arguments go in this order: earned first, then balance.
				Toast.makeText(context, context.getString(R.string.dg_points_earned, earned, balance), Toast.LENGTH_LONG).show();
			}
		});
	}
}
