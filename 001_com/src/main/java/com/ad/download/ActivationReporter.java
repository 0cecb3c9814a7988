/*
 * Reports one activation of an ad on a background thread and acts on the server's reply.
 * InstallChecker.reportActive builds it with the ad id, the stored activation count and the track
 * id. On a "success" state it records the new count and time in "dgactan" and queues an
 * id/log-count entry on DGConnect.noticemaplist. When points are returned and a notifier exists,
 * it also refreshes the page balance and hands any positive award to PointDelayTask.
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

final class ActivationReporter implements Runnable {
	final InstallChecker owner;
	private final int adId, activeCount;
	private final String trackId;

	ActivationReporter(final InstallChecker owner, final int adId,
			final int activeCount, final String trackId) {
		this.owner = owner;
		this.adId = adId;
		this.activeCount = activeCount;
		this.trackId = trackId;
	}

	@Override
	public final void run() {
		String url = "http://ads-server.example/api/sdk/wallboard/stat/actived?";
		String callParams = owner.urlParams + "&ad_id=" + adId
				+ "&active_count=" + activeCount + "&track_id=" + trackId + "&"; // 本次调用的参数

		String response = HttpUtil.request(url, callParams);
		if(response!=null){
			try {
				JSONObject json = new JSONObject(response);
				String stateDesc = json.getString("state");
				// The "data" field holds a JSON string that is parsed a second time. A missing
				// return_point or balance_point throws before the state is checked, so the catch
				// below logs and nothing is stored.
				JSONObject data = new JSONObject(
						json.getString("data"));
				String returnPoint = data.getString("return_point");
				int totalPoint = data.getInt("balance_point");
				if (stateDesc.equalsIgnoreCase("success")) {
					// 更新激活次数和最后一次激活的时间
					PrefsStore prefs = new PrefsStore(owner.context,
							"dgactan");
					// Stores activeCount + 1 and stamps "acttimeann". With DGConnect.dcflg set,
					// InstallWatchTask and AdActionHandler skip a new report within 30 seconds of
					// this stamp.
					prefs.setInt(adId + "actcount", activeCount + 1);
					prefs.setLong(adId + "acttimeann",
							System.currentTimeMillis());
					String anid = data.getString("ad_id");
					String logcount = data.getString("log_count");
					HashMap notice = new HashMap();
					notice.put("anid", anid);
					notice.put("anlogcount", logcount);
					DGConnect.noticemaplist.add(notice);
					if (returnPoint.equalsIgnoreCase("true")) {
						if (owner.notifier != null) {
							Message updatepoint = new Message();
							updatepoint.what = 0;
							updatepoint.obj = "javascript:updatePoint("
									+ totalPoint + ")";
							DGActivity.updatestate.sendMessage(updatepoint);
							
							// 发放积分
							int delta = data.getInt("point");
							if(delta>0){
								// Only the presence of "verifycode" is checked; if it is absent,
								// the JSONException skips the award.
								data.getString("verifycode");
								new Thread(new PointDelayTask(this,totalPoint,delta)).start();
							}
						}
					} else {
						Log.i("激活积分奖励", "无需奖励积分 ");
					}
				} else if (stateDesc.equalsIgnoreCase("error")) {
					Log.i("dg激活通知", "激活通知 失败 ");
				}
			} catch (JSONException e) {
				Log.i("激活通知时", "json错误");
			}
		}
	}
}
