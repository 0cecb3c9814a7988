/*
 * Timer task that waits for a downloaded ad APK to be installed, then reports the install and
 * starts activation tracking. Each run checks the package through PackageManager. Once the package
 * is present, it starts an ActiveTimeChecker on a new Timer, marks the ad as installed on the
 * page, and removes an internally stored APK. It sends the install report unless "dginsan" already
 * records one. reportActivation is the hook ActiveTimeChecker calls to run ActivationReporter2 on
 * a new thread.
 */
package com.ad.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.HttpUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

final class InstallChecker2 extends TimerTask {
	/**
	 * Downloader holding the context and the baseParams query prefix used here, in
	 * ActivationReporter2 and in PointsScheduler.
	 */
	final ApkDownloader owner;
	String packageName;
	String adId;
	String apkName;
	int retryCount;
	private boolean finished;
	String trackId;
	private Timer timer;

	public InstallChecker2(ApkDownloader apkDownloader, String apkName,
			String packageName, String adId, Timer timer, String trackId) {
		this.owner = apkDownloader;
		this.packageName = packageName;
		this.adId = adId;
		this.retryCount = 5;
		this.finished = false;
		this.timer = timer;
		this.trackId = trackId;
		this.apkName = apkName;
	}

	/**
	 * True when PackageManager knows the package; the not-found exception just leaves packInfo
	 * null and yields false.
	 */
	private boolean isInstalled(String targetPackage) {
		PackageInfo packInfo = null;
		try {
			packInfo = this.owner.context.getPackageManager()
					.getPackageInfo(targetPackage, 0);
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
		}

		if (packInfo != null)
			return true;

		return false;
	}

	protected final void reportActivation(int adId, int activeCount,
			String trackId) {
		new Thread(new ActivationReporter2(this, adId, activeCount, trackId))
				.start();
	}

	@Override
	public final void run() {
		if ((!this.finished) && (isInstalled(this.packageName))) {
			// The activity poll starts 3 s after detection and repeats every 10 s until
			// ActiveTimeChecker cancels it.
			Timer activeTimeChecker = new Timer();
			activeTimeChecker.schedule(
					new ActiveTimeChecker(this, activeTimeChecker), 3000L,
					10000L);

			Message msg = new Message();
			msg.what = 0;
			msg.obj = ("javascript:updateState(" + this.adId + ", 1)");
			DGActivity.updatestate.sendMessage(msg);

			String storagePath = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
					.getAbsolutePath() : DGActivity.mcc
					.getFilesDir().getPath();

			// The file is deleted only when external storage is not mounted, that is, when the APK
			// sits under the app's files directory; a copy on external storage stays.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(storagePath + File.separator + this.apkName + ".apk");

				file.delete();
			}

			// 判断，如果true则不再进行请求。
			String notified = new PrefsStore(this.owner.context, "dginsan")
					.getString(this.adId + "anins");
			// Null means no install report has succeeded yet for this ad; "1" is written only
			// after a success reply.
			if (notified == null) {

				try {
					String response = HttpUtil
							.request(
									"http://wall.example/api/sdk/wallboard/stat/installed?",
									this.owner.baseParams + "&ad_id="
											+ this.adId + "&track_id="
											+ this.trackId + "&");
					if (response != null) {
						JSONObject json = new JSONObject(response);
						String state = json.getString("state");
						json = new JSONObject(json.getString("data"));
						String hasPoint = json.getString("return_point");
						// The value is unused; a missing point field throws, and the catch below
						// swallows it without marking the report.
						json.getInt("point");
						if (state.equalsIgnoreCase("success")) {
							new PrefsStore(this.owner.context, "dginsan")
									.setString(this.adId + "anins", "1");
							if (hasPoint.equalsIgnoreCase("true")) {
							}
						} else if (state.equalsIgnoreCase("error")) {
						}
					}
				} catch (Exception e) {
				}

				// Stops this task's timer after the attempt whether it succeeded or not, so this
				// task does not retry a failed report.
				if (this.timer != null) {
					this.timer.cancel();
				}

			} else if (notified.equalsIgnoreCase("1")) {
				if (this.timer != null) {
					this.timer.cancel();
				}
			}
		}
	}
}
