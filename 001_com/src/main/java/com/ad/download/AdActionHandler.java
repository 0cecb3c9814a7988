package com.ad.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;
import com.lorririo.ad.DGNotifier;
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
				Message abced = new Message();
				abced.what = 0;
				abced.obj = "javascript:updateState(" + adId+", 1"+")";
				DGActivity.updatestate.sendMessage(abced);				
				//启动app
				Intent intent = DGConnect.ctx.getPackageManager().getLaunchIntentForPackage(packageName);	
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DGConnect.ctx.startActivity(intent);
				
				//验证是否需要向服务器发送激活信息
				PrefsStore prefs = new PrefsStore(DGConnect.ctx,
						"dgactan");
				int activeCount = prefs.getInt(adId+"actcount");
				long lastActiveTime = prefs.getLong(adId+"acttime");
				if (System.currentTimeMillis() - lastActiveTime < 20000)
					return;
				//向服务器发送激活信息
				prefs = new PrefsStore(DGConnect.ctx,
						"dgactan");
				prefs.setLong(adId+"acttime", System.currentTimeMillis());
				if (DGConnect.dcflg) {
					PrefsStore pstore = new PrefsStore(DGConnect.ctx,
							"dgads");
					int andur = pstore.getInt(packageName+"dur");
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
					if(dFinishTime==1111111111L){
						if (System.currentTimeMillis() - dStartTime <= 50000){
							Message abced = new Message();
							abced.what = 2;
							abced.obj = "下载中,不需要重复点击";
							DGActivity.updatestate.sendMessage(abced);							
						}else{
							new ApkDownloader(downloadURL, Integer.valueOf(adId),
							appName, packageName,trackId).start();
						}
					}else{
						Timer timer = new Timer();
						Intent installintent = new Intent("android.intent.action.VIEW");  
						installintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						installintent.setDataAndType( Uri.fromFile(new File(DGActivity.fspath+File.separator+appName+".apk")),
								"application/vnd.android.package-archive");  
						DGConnect.ctx.startActivity(installintent);  
						// 检查是否已经安装
						if (WallboardUtils.isInstalledAndNotify(packageName,adId)) {
							Message abced = new Message();
							abced.what = 0;
							abced.obj = "javascript:updateState(" + adId+", 1"+")";
							DGActivity.updatestate.sendMessage(abced);								
							// 已经安装了就通知服务器

							// 向服务器发送通知信息
							String installed_notify2 = "";
							PrefsStore pstore = new PrefsStore(DGConnect.ctx,
									"dginsan");
							// 看是否通知过
							installed_notify2 = pstore.getString(adId + "anins");
							if (installed_notify2 == null) {
								try {
									String url = "http://ads-server.example/api/sdk/wallboard/stat/installed?";
									String callParams = DGActivity.mURLParams +
											"&ad_id=" + adId+"&&track_id="+trackId+"&"; // 本次调用的参数
									String speedRet = HttpUtil.request(url, callParams);
									if (speedRet!=null) {
										JSONObject _json;
										_json = new JSONObject(speedRet);
										String stateDesc = _json.getString("state");
										JSONObject data = new JSONObject(_json.getString("data"));
										String ret = data.getString("return_point");
										int totalPoint = data.getInt("point");
										if (stateDesc.equalsIgnoreCase("success")) {
											pstore = new PrefsStore(DGConnect.ctx,
													"dginsan");
											pstore.setString(adId + "anins", "1");
											PrefsStore dginsan = new PrefsStore(
													DGConnect.ctx, "dginsan");
											dginsan.setString(adId + "anins", "1");
											if (ret.equalsIgnoreCase("true")) {
												final DGNotifier notifier = DGActivity.dgNotifier;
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
							} else if (installed_notify2.equalsIgnoreCase("1")) {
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
