/*
 * Fetches the current points with the base parameters and lets QmOs.handleResponse process the
 * reply. If the request returns nothing or the reply is rejected, the points listener's failure
 * callback fires.
 */
package com.lorririo.ad;

import android.content.Context;
import android.content.SharedPreferences;

final class PointsFetchTask implements Runnable {

	final QmOs host;

	PointsFetchTask(QmOs appState) {
		this.host = appState;
	}

	@Override
	public final void run() {
		final String jfGet = HttpUtil.request(
				"http://wall.adserver.example/api/sdk/wallboard/point/get?",
				QmOs.baseParams);
		if (jfGet == null || !host.handleResponse(jfGet)) {
			final SharedPreferences dgPointsPrefrences = QmOs.appContext
					.getSharedPreferences("dgPointsPrefrences", Context.MODE_PRIVATE);
			final int dgOfferPoints = dgPointsPrefrences.getInt("dgOfferPoints",
					0);
			QmOs.getPointsListener.getPointsFailed("Failed to retrieve points from server");
		}
	}
}
