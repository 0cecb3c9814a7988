package com.lorririo.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.lorririo.ad.QuPrefs;
import com.lorririo.application.App;
import com.lorririo.dotavideostation.R;
import com.velsalio.paycubec.utils.Sign;

import java.util.Locale;
import java.util.UUID;

/**
 * Toasts, the network state, the user's and device's ids, and text formats.
 */
public class ToastUtil {

	public static void showToast(int resId) {
		showToast(App.getContext().getString(resId));
	}

	public static void showToast(CharSequence text) {
		// Toast needs a Looper thread, normally the UI thread.
		Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/** -1 with no connection, 0 on a mobile network, 1 on any other. */
	public static int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or one still connecting, counts as no connection.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Wi-Fi, Ethernet and any other type that isn't mobile give 1.
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
	}

	/** Whether there is a connection; without one, toastIfNot shows the no-network toast. */
	public static boolean isNetworkAvailable(boolean toastIfNot) {
		boolean available = getNetworkType() >= 0;
		if (!available && toastIfNot) {
			showToast(R.string.toast_no_network);
		}
		return available;
	}

	/** The id this install uses on the wallet server, made once and kept. */
	public static synchronized String getUserId() {
		QuPrefs store = App.getSettings().getStore();
		String userId = store.getString("user_id");
		// Synchronized so two first calls can't make and store two different ids.
		if (userId == null) {
			// A UUID without its dashes: 32 hex characters.
			userId = UUID.randomUUID().toString().replace("-", "");
			store.putString("user_id", userId);
		}
		return userId;
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The hash that signs requests: MD5 as 32 lowercase hex characters. */
	public static String hash(String text) {
		return Sign.sign(text);
	}

	/** A file name made from a URL. */
	public static String toFileName(String url) {
		// The same url always gives the same 32-character name.
		return hash(url);
	}

	/** A byte count as text, such as "1.5MB"; other text comes back as it is. */
	public static String formatSize(String bytes) {
		try {
			double size = Double.parseDouble(bytes);
			String[] units = {"B", "KB", "MB", "GB"};
			int unit = 0;
			// Units stop at GB: "500" gives "500B", "1536" gives "1.5KB", "1572864" gives "1.5MB".
			while (size >= 1024 && unit < units.length - 1) {
				size /= 1024;
				unit++;
			}
			return String.format(Locale.US, unit == 0 ? "%.0f%s" : "%.1f%s", size, units[unit]);
		} catch (Exception e) {
			return bytes;
		}
	}

	/** Seconds as "m:ss" or "h:mm:ss"; other text comes back as it is. */
	public static String formatDuration(String seconds) {
		try {
			// Fractions are dropped: "125.9" gives "2:05", and "3725" gives "1:02:05".
			int total = (int) Double.parseDouble(seconds);
			int hours = total / 3600;
			if (hours > 0) {
				return String.format(Locale.US, "%d:%02d:%02d", hours, total % 3600 / 60, total % 60);
			}
			return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
		} catch (Exception e) {
			return seconds;
		}
	}
}
