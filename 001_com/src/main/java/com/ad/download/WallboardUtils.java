/*
 * Static helpers used by the wall page and the download code. They locate APK storage, check
 * whether an ad app is downloaded, installed or running, start the fetch and activation-report
 * threads, and turn the ad list into per-ad states. Most rely on DGConnect.ctx being set.
 * buildStateJson reads download timestamps from "dgAppStats", and ActiveTimeChecker calls
 * isAppRunning. Installed states reach the page as updateState script strings sent to
 * DGActivity.updatestate.
 */
package com.ad.download;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取墙 工具
 */
public final class WallboardUtils {

	/**
	 * 获取apk文件存储路径 <b><i>请确认有文件读写权限</i></b>
	 * 
	 * @return 使用getExternalStorageDirectory() 如果没有则使用getFilesDir()
	 */
	public static String getStoragePath(Context context) {
		// Chooses the same directory as isApkDownloaded, so both switch together when external
		// storage is unmounted.
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? (""
				+ Environment.getExternalStorageDirectory())
				: ("" + context.getFilesDir().getPath()));
	}

	/**
	 * 刷新获取墙
	 */
	public static void fetchWallboard() {
		new Thread(new PointsFetchTask()).start();
	}

	/**
	 * 上报激活
	 * 
	 * @param adId
	 *            广告id
	 * @param trackId
	 *            墙跟踪ID
	 * @param packageName
	 *            应用包名
	 */
	public static void reportActived(String adId, String trackId, String packageName) {
		new Thread(new ReportActivedTask(adId, trackId, packageName)).start();
	}

	/**
	 * 查看APK文件是否已下载(本地文件)
	 * 
	 * @param apkName
	 *            apk文件名称（不含“.apk”）
	 * @return 文件存在, 返回true, 否则返回false
	 */
	public static boolean isApkDownloaded(String apkName) {
		// Checks <dir>/<apkName>.apk, e.g. apkName "game" looks for game.apk; only existence is
		// tested, not whether the file is complete.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator, apkName + ".apk");
			return file.exists();
		} else {
			File file = new File(DGConnect.ctx.getFilesDir().getPath(), apkName
					+ ".apk");
			return file.exists();
		}
	}

	/**
	 * 通知应用是否已经安装。
	 */
	public static boolean isInstalledAndNotify(String packageName,
			String adId) {
		PackageInfo packInfo = null;
		try {
			packInfo = DGConnect.ctx.getPackageManager().getPackageInfo(
					packageName, 0);// 检查应用是否安装
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
		}

		if (packInfo != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "javascript:updateState(" + adId + ", 1)";
			// Unlike notifyIfInstalled, a null handler is tolerated, and the method still returns
			// true.
			if (DGActivity.updatestate != null) {
				DGActivity.updatestate.sendMessage(msg);
			}
			return true;
		}
		return false;
	}

	/**
	 * 转 返回状态json。
	 */
	public static String buildStateJson(String dataString) {
		String returnString = null;
		JSONObject states = new JSONObject();// 都装起来。
		try {
			// dataString is an object of ad objects, each needing package_name, app_name and
			// ad_id; results are re-keyed by ad_id, so two entries with one ad_id leave only the
			// later one.
			JSONObject ads = new JSONObject(dataString);
			Iterator<String> keys = ads.keys();

			while (keys.hasNext()) {
				String key = keys.next();
				JSONObject json = new JSONObject(ads.getString(key));
				String packageName = (String) json.get("package_name");
				String adId = "" + json.get("ad_id");
				String appName = (String) json.get("app_name");

				PackageInfo packInfo = null;
				try {

					if (DGConnect.ctx == null) {
						Log.e("ctx", "null");
					}

					// Any exception, including the NullPointerException when ctx is null, leaves
					// packInfo null, and the ad is treated as not installed.
					packInfo = DGConnect.ctx.getPackageManager().getPackageInfo(
							packageName, 0);// 检查应用是否安装
				} catch (Exception e) {
				}

				if (packInfo != null) {
					json.put("state", "1");
					states.put(adId, json);
					continue; // //已经安装了。
				}

				// appName serves both as the APK file name and as the prefs key prefix below.
				if (WallboardUtils.isApkDownloaded(appName) == false) {
					json.put("state", "0");
					states.put(adId, json);
					continue; // //文件都没下载。
				}

				PrefsStore preps = new PrefsStore(DGConnect.ctx, "dgAppStats");
				long dFinishTime = preps.getLong(appName + "dFinishTime");
				long dStartTime = preps.getLong(appName + "dStart");
				// The finish time is still the PrefsStore default, so the download counts as in
				// progress: a start 40 s ago gives state 3, and one 60 s ago exceeds 50000 ms and
				// gives 0; a missing start time also reads as the default and gives 0.
				if (dFinishTime == 1111111111L) {
					// 正在下载。时长大于50秒，立刻重置。
					long elapsed = System.currentTimeMillis() - dStartTime;
					if (elapsed > (1000 * 50)) {
						json.put("state", "0");
						states.put(adId, json);
						continue;
					} else {
						json.put("state", "3");
						states.put(adId, json);
						continue;
					}
				}

				// 文件已经下载了,没开始安装
				json.put("state", "2");
				// Downloaded, finish time recorded, not installed: state 2.
				states.put(adId, json);
				continue;
			}

			return states.toString();
		} catch (JSONException e) {
			// Any malformed entry aborts the whole build and returns null rather than a partial
			// result.
			return returnString;
		}

	}

	/**
	 * Same check as isInstalledAndNotify, but it sends to updatestate without a null check.
	 */
	static boolean notifyIfInstalled(String packageName, String adId) {
		PackageInfo packInfo = null;
		try {
			packInfo = DGConnect.ctx.getPackageManager().getPackageInfo(
					packageName, 0);// 检查应用是否安装
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
		}

		if (packInfo != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "javascript:updateState(" + adId + ", 1)";
			DGActivity.updatestate.sendMessage(msg);
			return true;
		}
		return false;
	}

	/**
	 * 获取 显示界面等级
	 */
	public static int getPageLevel(String json) {

		try {
			JSONObject page = new JSONObject(json);
			String page_level = page.getString("page_level");

			// Matching ignores case: "LIST" maps to 1 and "view" to 2; other values or a missing
			// key give 0.
			if (String.valueOf(page_level).equalsIgnoreCase("list")) {
				return 1;
			} else if (String.valueOf(page_level).equalsIgnoreCase("view")) {
				return 2;
			}
		} catch (JSONException e) {
		}
		return 0;

	}

	public static boolean isAppRunning(String targetVerifyPackage) {
		ActivityManager am = (ActivityManager) DGConnect.ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = DGConnect.ctx.getPackageManager();
		try {
			// Looks at up to 64 recent tasks and resolves each base intent to its package. Without
			// the task permission, the SecurityException is logged and false is returned, so
			// ActiveTimeChecker keeps polling.
			List<RecentTaskInfo> recentTaskInfoList = am.getRecentTasks(64, 0);

			Iterator<RecentTaskInfo> iterator = recentTaskInfoList.iterator();
			while (iterator.hasNext()) {
				RecentTaskInfo task = iterator.next();
				ResolveInfo resolveInfo = pm
						.resolveActivity(task.baseIntent, 0);
				if (resolveInfo != null) {
					String packageName = resolveInfo.activityInfo.packageName;
					if (packageName
							.equalsIgnoreCase(targetVerifyPackage)) {
						return true;
					}
				}
			}
		} catch (java.lang.SecurityException e) {
			Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
			return false;
		}
		return false;

	}
}
