/*
 * Reports an ad app's activation to the wall server on its own thread, started by
 * WallboardUtils.reportActived. It works like ActivationReporter2 but needs no downloader: params
 * come from DGActivity.mURLParams and context from DGConnect.ctx, and no active_count is sent. On
 * success it only stamps acttimeann in "dgactan" before queuing the notice map. A point award goes
 * to PointsScheduler2 along with this task's package name.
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

final class ReportActivedTask implements Runnable {
	private final String adId;
	private final String trackId;
	private final String packageName;

	ReportActivedTask(String adId, String trackId, String packageName) {
		this.adId = adId;
		this.trackId = trackId;
		this.packageName = packageName;
	}

	@Override
	public final void run() {
		String response = HttpUtil.request(
				"http://wall.example/api/sdk/wallboard/stat/actived?",
				DGActivity.mURLParams + "&ad_id=" + adId + "&&track_id="
						+ trackId + "&");
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				String state = json.getString("state");
				// As in ActivationReporter2, return_point and balance_point are read before state,
				// so replies lacking them are logged as JSON errors.
				String state_data = json.getString("data");
				json = new JSONObject(state_data);
				String hasPoint = json.getString("return_point");
				int yourPoint = json.getInt("balance_point");
				if (state.equalsIgnoreCase("success")) {
					PrefsStore prefs = null;
					prefs = new PrefsStore(DGConnect.ctx, "dgactan");
					// Only the timestamp is written; the actcount key kept by ActivationReporter2
					// is left as it is.
					prefs.setLong(adId + "acttimeann",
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

							int points = json.getInt("point");
							// 延迟时长发送消息，验证。
							if (points > 0) {
								// The value is unused; a missing verifycode throws and skips the
								// delayed award, though the balance update above was already
								// posted.
								json.getString("verifycode");

								new Thread(new PointsScheduler2(this,
										packageName, yourPoint, points))
										.start();
							}
						}
					} else {
						Log.i("激积分奖励", "重复的奖励，无需奖励积分");
					}
				} else if (state.equalsIgnoreCase("error")) {
					Log.i("dg激活通知", "激活通知 失败 ");
				}
			} catch (JSONException e) {
				Log.i("qm激活通知", "json错误的");
			}
		}

	}
}
