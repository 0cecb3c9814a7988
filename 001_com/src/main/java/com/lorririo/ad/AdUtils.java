/*
 * Static helpers for the ad SDK. They pick the next advertised package from a JSON list, send
 * banner-click and intercut-install stats through HttpUtil with the shared base parameters, and
 * check whether a package or a downloaded APK exists. They also download ad images into a dg
 * folder on external storage, or under the app's files directory when storage is not mounted. The
 * methods share no state, and the network helpers swallow their exceptions, so callers get no
 * failure signal.
 */
package com.lorririo.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdUtils {

	/**
	 * Scans the array once, starting at currentBannerIndex and wrapping around. It returns the
	 * first index whose package has no stored time in the dgbanneractan preferences and is not
	 * installed, otherwise -1. Example: with length 5 and start 3, it visits 3, 4, 0, 1, 2; a
	 * start of 5 is kept and wraps to 0.
	 */
	public static int findFreePackageIndex(Context context, JSONArray adArray,
			int currentBannerIndex) throws JSONException {
		// 从推广列表中找到可供推广的包的位置, 每次找到的包是不一样的
		if (currentBannerIndex > adArray.length()) {
			currentBannerIndex = 0;
		}
		for (int i = 0; i < adArray.length(); i++) {
			int nextPackageIndex = i + currentBannerIndex;
			if (nextPackageIndex >= adArray.length()) {
				nextPackageIndex -= adArray.length();
			}
			final String packageName = ((JSONObject) adArray.get(nextPackageIndex))
					.getString("package_name");
			final QuPrefs dgBannerPrefs = new QuPrefs(context,
					"dgbanneractan");
			final long lastActivated = dgBannerPrefs.getLong("acts"
					+ packageName + "acttime");
			boolean isInstalled = isPackageInstalled(context, packageName);
			// 1111111111 is what QuPrefs.getLong returns for a missing key, so this matches
			// packages with no recorded activation time.
			if (lastActivated == 1111111111L && !isInstalled) {
				return nextPackageIndex;
			}
		}
		return -1;
	}

	/**
	 * The reply's state field is parsed but not used. A malformed reply or a network error is
	 * caught and its stack trace printed.
	 */
	public static void reportBannerClick(String adId, String trackId) {
		final String params = Bota.getBaseParams();
		try {
			final String response = HttpUtil.request(
					"http://banner.adserver.example/api/sdk" + ApiConfig.bannerStatPath,
					params + "&ad_id=" + adId + "&track_id="
							+ trackId
							+ "&from=banner&");
			if (response != null) {
				new JSONObject(response).getString("state");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * NameNotFoundException leaves pinfo null, which yields false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pinfo != null;
	}

	/**
	 * Any failure yields false, including a null result that cannot unbox, since the unboxing
	 * happens inside the try.
	 */
	public static boolean invokeBooleanGetter(Method method, PowerManager pm) {
		try {
			return (Boolean) method.invoke(pm);
		} catch (Exception e) {
			return false;
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * The reply is ignored and every exception is dropped silently.
	 */
	public static void reportIntercutInstalled(String adId, String trackId) {
		final String params = Bota.getBaseParams();
		try {
			HttpUtil.request(
					"http://intercut.adserver.example/api/sdk/intercut/stat/installed?",
					params + "&ad_id=" + adId + "&track_id="
							+ trackId
							+ "&from=intercut");
		} catch (Exception e) {
		}
	}

	/**
	 * Looks for appName.apk at the external storage root when storage is mounted, otherwise in the
	 * app's files directory. It only tests whether the file exists.
	 */
	public static boolean hasApkFile(Context context, String appName) {
		final String sdCardRoot;
		File apkFile;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final File sdCardFullPath = Environment
					.getExternalStorageDirectory();
			sdCardRoot = sdCardFullPath.getPath();
			final StringBuilder sb2 = new StringBuilder();
			apkFile = new File(sdCardRoot, sb2.append("/").append(appName)
					.append(".apk").toString());
		} else {
			final String apkPath = context.getFilesDir().getPath();
			sdCardRoot = apkPath;
			final StringBuilder sb2 = new StringBuilder();
			apkFile = new File(sdCardRoot, sb2.append(File.separator)
					.append(appName).append(".apk").toString());
		}
		if (apkFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Downloads the image and, when no file named after the URL's last path segment exists under
	 * the dg folder, decodes it and writes it there as PNG. An existing file is left untouched,
	 * and no bitmap is returned. Any exception is logged under the dg tag and ignored.
	 */
	public static void cacheImageQm(Context context, String urlStr) {
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.connect();
			InputStream imageStream = conn.getInputStream();
			String folderPath = "/dg/";
			// Example: a URL ending in /img/banner.png is cached as <root>/dg/banner.png.
			String fileName = new URL(urlStr).toString().split("/")[new URL(
					urlStr).toString().split("/").length - 1];
			String cachePath = folderPath + fileName;
			String baseFolder;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdStoragePath = Environment.getExternalStorageDirectory();
				baseFolder = sdStoragePath.getAbsolutePath();
				baseFolder += cachePath;
			} else {
				baseFolder = context.getFilesDir().getPath();
				baseFolder += cachePath;
			}
			File cachedFile = new File(baseFolder);
			boolean shouldCache = false;
			// An existing file is only opened and closed; one that cannot be opened throws into
			// the catch.
			if (cachedFile.exists()) {
				FileInputStream fis = new FileInputStream(cachedFile);
				fis.available();
				fis.close();
			} else {
				shouldCache = true;
				File dirFile;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File sdcardRoot = Environment.getExternalStorageDirectory();
					dirFile = new File(sdcardRoot.getAbsolutePath() + "/dg/");
				} else {
					baseFolder = context.getFilesDir().getPath();
					dirFile = new File(baseFolder, "/dg");
				}
				dirFile.mkdirs();
			}
			// A null decode result, such as for non-image data, means no file is written.
			Bitmap originalBitmap = shouldCache ? BitmapFactory.decodeStream(imageStream) : null;
			if (originalBitmap != null) {
				cachedFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(cachedFile);
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value has no effect. The bytes then go to the
				// file through one buffer sized to the whole image.
				originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
				byte[] imageData = byteStream.toByteArray();
				ByteArrayInputStream bis = new ByteArrayInputStream(imageData);
				byte[] buffer = new byte[bis.available()];
				int byteCount = -1;
				while ((byteCount = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				bis.close();
				fos.close();
			}
			// Decoding here keeps no result.
			if (cachedFile.exists()) {
				FileInputStream cachedStream = new FileInputStream(cachedFile);
				BitmapFactory.decodeStream(cachedStream);
				cachedStream.close();
			} else {
				BitmapFactory.decodeStream(imageStream);
			}
			conn.disconnect();
			imageStream.close();
		} catch (Exception e) {
			Log.i("dg", "qmmt1001");

		}

	}

	/**
	 * Same steps as cacheImageQm; only the logged message differs.
	 */
	public static void cacheImage(Context context, String urlStr) {

		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.connect();
			InputStream imageStream = conn.getInputStream();
			String folderPath = "/dg/";
			String fileName = new URL(urlStr).toString().split("/")[new URL(
					urlStr).toString().split("/").length - 1];
			String cachePath = folderPath + fileName;
			String baseFolder;
			File cachedFile;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdStoragePath = Environment.getExternalStorageDirectory();
				baseFolder = sdStoragePath.getAbsolutePath();
				baseFolder += cachePath;
			} else {
				baseFolder = context.getFilesDir().getPath();
				baseFolder += cachePath;
			}
			cachedFile = new File(baseFolder);
			boolean shouldCache = false;
			if (cachedFile.exists()) {
				FileInputStream fis = new FileInputStream(cachedFile);
				fis.available();
				fis.close();
			} else {
				shouldCache = true;
				File dirFile;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File sdcardRoot = Environment.getExternalStorageDirectory();
					dirFile = new File(sdcardRoot.getAbsolutePath() + "/dg/");
				} else {
					baseFolder = context.getFilesDir().getPath();
					dirFile = new File(baseFolder, "/dg");
				}
				dirFile.mkdirs();
			}
			Bitmap originalBitmap = shouldCache ? BitmapFactory.decodeStream(imageStream) : null;
			if (originalBitmap != null) {
				cachedFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(cachedFile);
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
				byte[] imageData = byteStream.toByteArray();
				ByteArrayInputStream bis = new ByteArrayInputStream(imageData);
				byte[] buffer = new byte[bis.available()];
				int byteCount = -1;
				while ((byteCount = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				bis.close();
				fos.close();
			}
			if (cachedFile.exists()) {
				FileInputStream cachedStream = new FileInputStream(cachedFile);
				BitmapFactory.decodeStream(cachedStream);
				cachedStream.close();
			} else {
				BitmapFactory.decodeStream(imageStream);
			}
			conn.disconnect();
			imageStream.close();
		} catch (Exception e) {
			Log.i("dg", "100001");
		}

	}

	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			installed = pm.getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

}
