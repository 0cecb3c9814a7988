/*
 * Timer task that, each run, checks whether a package is installed. Once it is, the task reports
 * the install, tells AdTracker on success, and hands over to an ActivityPollTask. That task reads
 * this object's context, package name, ad id and track id, and calls isTaskRunning.
 */
package com.lorririo.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import com.common.util.AdTracker;
import com.common.log.Logger;

import org.json.JSONObject;

final class InstallPoller extends TimerTask {

	Context context;
	String appName;
	String adId;
	String trackId;
	Timer timer;
	String baseParams;
	String packageName;

	public InstallPoller(Context context, String appName, String adId, String trackId,
			Timer timer, String packageName) {
		this.context = context;
		this.appName = appName;
		this.adId = adId;
		this.trackId = trackId;
		this.timer = timer;
		// Base parameters are taken once here and reused for the install report.
		this.baseParams = Bota.getBaseParams();
		this.packageName = packageName;
	}

	private boolean hasPackage(String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			if (info != null) {
				return true;
			} else {
				return false;
			}

		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * Checks up to 64 recent tasks and returns true if any base intent resolves to an activity in
	 * the package, compared ignoring case. Without GET_TASKS it logs the warning four times, sends
	 * message 2 to DGActivity.updatestate and returns false.
	 */
	protected final boolean isTaskRunning(String packageName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final PackageManager packageManager = context.getPackageManager();
		try {
			for (ActivityManager.RecentTaskInfo task : activityManager
					.getRecentTasks(64, 0)) {
				final ResolveInfo resolveActivity = packageManager
						.resolveActivity(task.baseIntent, 0);
				if (resolveActivity != null) {
					final String taskPackageName = resolveActivity.activityInfo.packageName;
					if (taskPackageName.equalsIgnoreCase(packageName)) {
						return true;
					}
				}
			}
		} catch (SecurityException e) {
			Log.e("dg",
					"权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			Log.e("dg",
					"权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			Log.e("dg",
					"权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			Log.e("dg",
					"权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			DGActivity.updatestate.obtainMessage(2,
					"权限缺失，请在AndroidManifest.xml中添加")
					.sendToTarget();
		}
		return false;
	}

	@Override
	public final void run() {
		if (hasPackage(packageName)) {
			try {
				String response = HttpUtil.request(
						"http://stats.adserver.example/api/sdk/cloud/stat/installed?",
						baseParams + "&ad_id=" + adId + "&track_id="
								+ trackId + "&from=wallboard&");
				Logger.log("duijie","安装："+response);
				if (response != null) {
					String retCode = new JSONObject(response)
							.getString("state");
					if (retCode.equalsIgnoreCase("success")) {
						AdTracker.getInstance().onInstalled(adId);
					} else if (retCode.equalsIgnoreCase("error")) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cancelling stops this check; the report is sent once, with no retry. A new timer
			// runs the activation poll after 3 seconds and then every 10 seconds.
			timer.cancel();
			Timer timer = new Timer();
			timer.schedule(new ActivityPollTask(this, timer), 3000, 10000);
		}
	}
}
