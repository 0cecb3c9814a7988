/*
 * Asks the server to award host.awardPoints. A missing reply, or one handleResponse rejects,
 * triggers the failure callback.
 */
package com.lorririo.ad;

final class PointsAwardTask implements Runnable {

	final QmOs host;

	PointsAwardTask(QmOs appState) {
		this.host = appState;
	}

	@Override
	public final void run() {
		final String jfAward = HttpUtil
				.request("http://wall.adserver.example/api/sdk/wallboard/point/award?",
						QmOs.baseParams + "&point=" + host.awardPoints
						+ "&");
		if (jfAward == null || !host.handleResponse(jfAward)) {
			QmOs.getPointsListener.getPointsFailed("Failed to retrieve points from server");
		}
	}
}
