package com.ad.download;

import com.lorririo.ad.Bota;
import com.lorririo.ad.DGActivity;
import com.lorririo.ad.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PointsFetchTask implements Runnable {
	@Override
	public final void run() {
		String response = HttpUtil.request("http://"
				+ "wall.example/"
				+ "api/sdk/wallboard/indexNew?",
				Bota.getBaseParams() + "&flash=0");

		if (response != null)
			try {
				JSONObject json = new JSONObject(response);
				String state = json.getString("state");
				if (state.equalsIgnoreCase("success")) {
					String data = json.getString("data");
					json = new JSONObject(data);

					// 更新积分数量
					DGActivity.todop = Integer.valueOf(json.getString("point"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
