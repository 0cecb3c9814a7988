package com.ad.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;
import com.lorririo.ad.HttpUtil;

import java.io.File;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdActionHandler {
	private static AdActionHandler instance = null;

	private AdActionHandler() {
	}

	public synchronized static AdActionHandler getInstance() {
		if (instance == null)
			instance = new AdActionHandler();
		return instance;
	}

	/**
	 * 处理广告 json string
	 * 
	 * @param adString
	 */
	public static void handleAdJson(String adString) {
		try {
			JSONObject adObject = new JSONObject(adString);
			String adId = adObject.getString("ad_id");
			String appName = adObject.getString("app_name");
			String packageName = adObject.getString("package_name");
			String downloadURL = adObject.getString("download_url");
			String tipsText = adObject.getString("tips_text");
			String trackId = adObject.getString("track_id");
			
			//第一步：检查是否已安装
			if (WallboardUtils.isInstalledAndNotify(packageName, adId)) {
				//如果已经安装，则弹出提示信息，启动app
				ToastPresenter toast = new ToastPresenter(tipsText);
				DGActivity.updatestate.post(toast);
				Message msg = new Message();
				msg.what = 0;
				// A what 0 message carries a javascript: call; state 1 is the value every class in
				// this package sends once a package is found installed.
				msg.obj = "javascript:updateState(" + adId+", 1"+")";
				DGActivity.updatestate.sendMessage(msg);				
				//启动app
				Intent intent = DGConnect.ctx.getPackageManager().getLaunchIntentForPackage(packageName);	
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DGConnect.ctx.startActivity(intent);
				
				//验证是否需要向服务器发送激活信息
				PrefsStore prefs = new PrefsStore(DGConnect.ctx,
						"dgactan");
				int activeCount = prefs.getInt(adId+"actcount");
				long lastActiveTime = prefs.getLong(adId+"acttime");
				// Throttles repeat taps against the "acttime" stamp: a tap 15 seconds after it
				// returns here, while one 25 seconds after is stamped and reported. The stamp is
				// written before reporting, so a quick second tap is dropped even if the report is
				// slow.
				if (System.currentTimeMillis() - lastActiveTime < 20000)
					return;
				//向服务器发送激活信息
				prefs = new PrefsStore(DGConnect.ctx,
						"dgactan");
				prefs.setLong(adId+"acttime", System.currentTimeMillis());
				// With DGConnect.dcflg set, a further 30-second gap from the last successful
				// activation ("acttimeann", written by ActivationReporter) is also required.
				if (DGConnect.dcflg) {
					prefs = new PrefsStore(DGConnect.ctx,
							"dgactan");
					long sttime = prefs.getLong(adId+"acttimeann");
					if ((System.currentTimeMillis() - sttime) > 30000)
						WallboardUtils.reportActived(adId,trackId,packageName);
				} else {
					WallboardUtils.reportActived(adId,trackId,packageName);
				}
				
			} else {
				//如果没有安装
				//第二步： 检查apk是否已经下载完成，是的话，安装
				if (WallboardUtils.isApkDownloaded(appName)) {
					PrefsStore dstore = new PrefsStore(DGConnect.ctx,"dgAppStats");
					long dFinishTime = dstore.getLong(""+appName+"dFinishTime");
					long dStartTime = dstore.getLong(""+appName+"dStart");
					// Taken only when the stored finish time equals this exact value. Within 50
					// seconds of the recorded download start the user is told the download is
					// running; after that the download is started again.
					if(dFinishTime==1111111111L){
						if (System.currentTimeMillis() - dStartTime <= 50000){
							Message msg = new Message();
							msg.what = 2;
							msg.obj = "下载中,不需要重复点击";
							DGActivity.updatestate.sendMessage(msg);							
						}else{
							new ApkDownloader(downloadURL, Integer.valueOf(adId),
							appName, packageName,trackId).start();
						}
					}else{
						// The timer is created before the installer starts, so it can either be
						// cancelled at once or handed to InstallChecker for polling.
						Timer timer = new Timer();
						Intent installintent = new Intent(Intent.ACTION_VIEW);  
						installintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						installintent.setDataAndType( Uri.fromFile(new File(DGActivity.fspath+File.separator+appName+".apk")),
								"application/vnd.android.package-archive");  
						DGConnect.ctx.startActivity(installintent);  
						// 检查是否已经安装
						if (WallboardUtils.isInstalledAndNotify(packageName,adId)) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = "javascript:updateState(" + adId+", 1"+")";
							DGActivity.updatestate.sendMessage(msg);								
							// 已经安装了就通知服务器

							// 向服务器发送通知信息
							String notified = "";
							PrefsStore pstore = new PrefsStore(DGConnect.ctx,
									"dginsan");
							// 看是否通知过
							notified = pstore.getString(adId + "anins");
							// A null "anins" entry is treated as not yet reported; a successful
							// reply writes "1", so later taps skip the request.
							if (notified == null) {
								try {
									String url = "http://ads-server.example/api/sdk/wallboard/stat/installed?";
									String callParams = DGActivity.mURLParams +
											"&ad_id=" + adId+"&&track_id="+trackId+"&"; // 本次调用的参数
									String response = HttpUtil.request(url, callParams);
									if (response!=null) {
										JSONObject json;
										json = new JSONObject(response);
										String stateDesc = json.getString("state");
										JSONObject data = new JSONObject(json.getString("data"));
										String returnPoint = data.getString("return_point");
										data.getInt("point");
										if (stateDesc.equalsIgnoreCase("success")) {
											pstore = new PrefsStore(DGConnect.ctx,
													"dginsan");
											pstore.setString(adId + "anins", "1");
											PrefsStore dginsan = new PrefsStore(
													DGConnect.ctx, "dginsan");
											dginsan.setString(adId + "anins", "1");
											if (returnPoint.equalsIgnoreCase("true")) {
											} else {
												Log.i("安装积分奖励", "无需奖励 ");
											}
										} else if (stateDesc
												.equalsIgnoreCase("error")) {
										}
									}
								} catch (Exception e) {
									Log.i("dg", "通知安装时出现错误");
								}
							} else if (notified.equalsIgnoreCase("1")) {
								// 已经通知过
							}
							timer.cancel();
						}else{
							// 如果还没有安装
							// 启动定时器，每20秒检查一次是否已经安装
							timer.schedule(new InstallChecker(DGConnect.ctx,packageName,adId, timer, trackId,DGActivity.mURLParams), 5000,
									20000);
						}
					}	
				}else{
					//第三步, apk 没有下载，开始下载apk
					new ApkDownloader(downloadURL, Integer.valueOf(adId),appName, packageName,trackId).start();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
