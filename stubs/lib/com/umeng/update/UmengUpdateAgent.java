/*
 * Stand-in for Umeng's update SDK (com.umeng.update), which is not served by any registry. A check asks the
 * update host (the local server here) for the app's latest versionCode, compares it with the installed one
 * from the PackageManager, and answers the listener on the main thread: 0 with an UpdateResponse when the
 * server's is newer, 1 when not, 3 when the request fails.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class UmengUpdateAgent {

	/** Answers the latest versionCode of the package named, as plain text. */
	private static final String LATEST_URL = "http://update.umeng.example/latest?package=";

	private static UmengUpdateListener listener;

	/**
	 * Ignored here, so checks run on any network, unlike Umeng's agent, which with true checks
	 * only on Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void forceUpdate(Context context) {
		final String pkg = context.getPackageName();
		final int installed;
		try {
			installed = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		new Thread() {
			@Override
			public void run() {
				int status = 3;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(LATEST_URL + pkg).openConnection();
					try {
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = connection.getInputStream();
							int latest = Integer.parseInt(new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim());
							in.close();
							status = latest > installed ? 0 : 1;
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					// the check failed: status 3
				}
				final int answer = status;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onUpdateReturned(answer, answer == 0 ? new UpdateResponse() : null);
						}
					}
				});
			}
		}.start();
	}
}
