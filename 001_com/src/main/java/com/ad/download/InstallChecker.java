package com.ad.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGNotifier;
import com.lorririo.ad.HttpUtil;
import com.lorririo.ad.QmOs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 定时检测应用是否已经安装成功，安装成功后通知服务器
 * 
 */
public final class InstallChecker extends TimerTask {
	String packageName;
	String adId;
	int activeCount;
	private boolean finished;
	private Timer timer;
	Context context;
	String trackId;
	DGNotifier notifier;
	static WebView webView = null;
	String urlParams = "";

	public InstallChecker(Context context, String packageName, String adId,
			Timer timer, String trackId,String urlparams) {
		this.packageName = packageName;
		this.adId = adId;
		activeCount = 0;
		finished = false;
		this.timer = timer;
		this.context = context;
		this.trackId = trackId;
		// Captured at construction; ActivationReporter shows points only when this is non-null.
		this.notifier = QmOs.notifier;
		this.urlParams =urlparams;
	}

	/**
	 * 判断包是否已经安装
	 * 
	 * @param packageName
	 * @return
	 */
	private boolean isPackageInstalled(String packageName) {
		PackageManager pkManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pkManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 向服务器发送激活信息
	 * 
	 * @param adId
	 * @param activeCount
	 */
	protected final void reportActive(final int adId, final int activeCount,
			final String trackId) {
		new Thread(new ActivationReporter(this, adId, activeCount, trackId))
				.start();
	}

	/**
	 * Returns true when any of up to 64 recent tasks has a base intent that resolves to an
	 * activity of this package (compared case-insensitively). A task left in the background
	 * therefore also counts.
	 */
	protected final boolean isAppForeground(final String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		try {
			List<ActivityManager.RecentTaskInfo> list = am.getRecentTasks(64, 0);
			for (java.util.Iterator<ActivityManager.RecentTaskInfo> iterator = list.iterator(); iterator
					.hasNext();) {
				ActivityManager.RecentTaskInfo info = iterator.next();
				Intent baseIntent = info.baseIntent;
				ResolveInfo resolveInfo = pm.resolveActivity(baseIntent, 0);
				if (resolveInfo != null) {
					String taskPackage = resolveInfo.activityInfo.packageName;
					if (taskPackage.equalsIgnoreCase(packageName))
						return true;
				}
			}
			return false;
		} catch (SecurityException e) {
			Log.e("dg",
					"权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			Log.e("dg",
					"权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			Log.e("dg",
					"权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			DGActivity.updatestate.obtainMessage(2, "权限缺失，请在AndroidManifest.xml中添加")
					.sendToTarget();
		}
		return false;
	}

	@Override
	public final void run() {
		/* 如果任务已经完成 */
		if (finished)
			return;

		/* 如果应用尚未安装，则不继续 */
		if (!this.isPackageInstalled(this.packageName)) {
			return;
		}
		// 已经安装了
		else {
			// 3秒后启动定时器，每10秒检测应用是否正在运行
			Timer timer = new Timer();
			// The watch starts 3 seconds later and repeats every 10 seconds until InstallWatchTask
			// cancels it on its first hit.
			timer.schedule(new InstallWatchTask(this, timer), 3000, 10000);

			Message msg = new Message();
			msg.what = 0;
			msg.obj = "javascript:updateState(" + this.adId+", 1"+")";
			DGActivity.updatestate.sendMessage(msg);				
			
			/* 向服务器发送通知信息 */
			String notified;
			PrefsStore pstore = new PrefsStore(context,
					"dginsan");
			/* 看是否通知过 */
			notified = pstore.getString(adId + "anins");
			// A null entry is treated as not yet reported; a success reply stores "1", so later
			// checkers skip the request.
			if (notified == null) {
				try {
					/* 统计安装 */
					String url = "http://ads-server.example/api/sdk/wallboard/stat/installed?";
					String callParams = this.urlParams + "&ad_id=" + adId+"&&track_id="+this.trackId+"&"; //本次调用的参数
					
					String response = HttpUtil.request(url, callParams);
					if(response!=null){
						JSONObject json;
						json = new JSONObject(response);
						String stateDesc = json.getString("state");
						JSONObject data= new JSONObject( json.getString("data"));
						data.getString("return_point");
						data.getInt("point");
						if (stateDesc.equalsIgnoreCase("success")) {
							pstore = new PrefsStore(context,	"dginsan");
							pstore.setString(adId + "anins", "1");
						} else if (stateDesc.equalsIgnoreCase("error")) {
							Log.i("发送安装通知", "安装通知 失败 ");
						}
					}else{
						Log.i("安装通知", "通知失败或者无返回");
					}
				} catch (Exception e) {
				}
				// The polling timer is cancelled after this one attempt whatever the reply, so
				// this task runs no further ticks.
				if (this.timer != null)
					this.timer.cancel();
			} else if (notified.equalsIgnoreCase("1")) {
				if (notified.equalsIgnoreCase("1")) {
					if (this.timer != null)
						this.timer.cancel();
				}
			}
		}
	}
}
