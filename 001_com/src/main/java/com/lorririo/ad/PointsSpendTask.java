/*
 * Asks the server to spend host.spendPoints. On no reply or a rejected one, the listener is told
 * to check the network and its points balance.
 */
package com.lorririo.ad;

final class PointsSpendTask implements Runnable {

	final QmOs host;

	PointsSpendTask(QmOs appState) {
		this.host = appState;
	}

	@Override
	public final void run() {
		final String jfSpend = HttpUtil
				.request("http://wall.adserver.example/api/sdk/wallboard/point/spend?",
						QmOs.baseParams + "&point=" + host.spendPoints
						+ "&");
		if (jfSpend == null || !host.handleResponse(jfSpend)) {
			QmOs.getPointsListener.getPointsFailed("处理积分失败,请检查网络,确保积分足够消费");
		}
	}
}
