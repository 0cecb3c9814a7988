/*
 * Runs on its own thread to report one activation of a downloaded ad app to the wall server, then
 * records the result. On a success reply it stores the next activation count and a timestamp in
 * the "dgactan" prefs and queues a notice map on DGConnect.noticemaplist. When points are
 * returned, it pushes the new balance to the page and hands the delayed award to PointsScheduler.
 * InstallChecker2.reportActivation starts it, and it reads the context and base params through
 * owner.owner.
 */
package com.ad.download;

import android.os.Message;
import android.util.Log;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;
import com.lorririo.ad.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivationReporter2 implements Runnable {
	/**
	 * Owning checker; its ApkDownloader owner supplies context and baseParams, and PointsScheduler
	 * reads the package name through this field.
	 */
	final InstallChecker2 owner;
	private final int adId;
	private final int activeCount;
	private final String trackId;

	ActivationReporter2(InstallChecker2 owner, int adId, int activeCount,
			String trackId) {
		this.owner = owner;
		this.adId = adId;
		this.activeCount = activeCount;
		this.trackId = trackId;
	}

	@Override
	public final void run() {
		String response = HttpUtil.request(
				"http://wall.example/api/sdk/wallboard/stat/actived?",
				this.owner.owner.baseParams + "&ad_id=" + this.adId
						+ "&active_count=" + this.activeCount + "&track_id="
						+ this.trackId + "&");

		// A null response skips all handling, so no prefs are written and nothing is queued.
		if (response != null)
			try {
				JSONObject json = new JSONObject(response);
				String state = json.getString("state");
				String state_data = json.getString("data");
				json = new JSONObject(state_data);
				// All four fields are read before state is checked, so an "error" reply without
				// data, return_point or balance_point lands in the JSON error log, not the error
				// branch.
				String hasPoint = json.getString("return_point");
				int yourPoint = json.getInt("balance_point");

				if (state.equalsIgnoreCase("success")) {
					PrefsStore prefs = null;
					// 修改次数。
					prefs = new PrefsStore(this.owner.owner.context, "dgactan");
					// Stores the next count, e.g. a report sent with count 2 leaves 3; the
					// acttimeann stamp below is what ActiveTimeChecker compares against its
					// 30-second gap.
					prefs.setInt(this.adId + "actcount", this.activeCount + 1);

					prefs.setLong(this.adId + "acttimeann",
							System.currentTimeMillis());

					String anid = json.getString("ad_id");
					String anlogcount = json.getString("log_count");

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("anid", anid);
					map.put("anlogcount", anlogcount);
					DGConnect.noticemaplist.add(map);

					if (hasPoint.equalsIgnoreCase("true")) {
						// 发奖励。
						if (DGActivity.dgNotifier != null) {

							Message msg = new Message();
							msg.what = 0;
							msg.obj = ("javascript:updatePoint(" + yourPoint + ")");
							DGActivity.updatestate.sendMessage(msg);

							// 延迟时长发送消息，验证。
							int points = json.getInt("point");
							if (points > 0) {
								// The value is unused, but a missing verifycode throws here and
								// stops the award from being scheduled.
								json.getString("verifycode");

								new Thread(new PointsScheduler(this, yourPoint,
										points)).start();
							}
						}
					} else {
						Log.i("激活积分奖励", "无需奖励积分 ");
					}
				} else if (state.equalsIgnoreCase("error")) {
					Log.i("dg激活通知", "激活通知 失败 ");
				}
			} catch (JSONException e) {
				Log.i("激活通知时", "json错误");
			}
	}
}
