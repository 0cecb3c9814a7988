package com.lorririo.ad;

import android.os.Build;
import android.provider.Settings;

import com.common.callback.ResultCallback;
import com.net.callback.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests' parameters, the device values, and the handshake (connect) with the ad server.
 */
public final class Bota {
	/** The device id, sent as a header and in every request's parameters. */
	public static String imei;
	/** Asks the ad server for its test ads. */
	public static boolean testMode;
	private static PeriodicTaskRunner connector;

	/** Reads the device id and, until the server has answered it once, starts the handshake. */
	public static synchronized void prepare() {
		// The ANDROID_ID is read once per process and then kept.
		if (imei == null)
			imei = Settings.Secure.getString(DGConnect.ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// No second runner starts while one is running. A stored connect answer stops every later
		// handshake.
		if ((connector == null || !connector.running) && new QuPrefs(DGConnect.ctx, "dgdevice").getString("connect") == null) {
			connector = new PeriodicTaskRunner(new Bota());
			new Thread(connector).start();
		}
	}

	/** The parameters every request starts with; callers append "&name=value". */
	public static String getBaseParams() {
		// Values are appended unescaped into the query string.
		return "app_key=" + DGConnect.myappkey + "&imei=" + imei + "&package_name=" + DGConnect.ctx.getPackageName();
	}

	/** The base parameters and the device's values, for the handshake. */
	static String getConnectParams() {
		return getBaseParams() + "&model=" + Build.MODEL + "&os_version=" + Build.VERSION.RELEASE;
	}

	/** One handshake: the listener hears the server's answer when it is a success, else the failure. */
	static void requestAds(Bota bota, final RequestListener listener) {
		new ConnectTask(bota, new ResultCallback() {
			public void onResult(String response) {
				try {
					// A non-JSON answer, a missing state or any other state goes to onFailure with
					// the raw response.
					if (new JSONObject(response).getString("state").equalsIgnoreCase("success")) {
						listener.onSuccess(response);
						return;
					}
				} catch (Exception e) {
				}
				listener.onFailure(new Exception("connect: " + response));
			}

			public void onError(Exception e) {
				listener.onFailure(e);
			}
		}).run();
	}

	/** Keeps the server's answer to the handshake, and its promo array for the exit ad; the device is not connected again. */
	static void saveDeviceParams(String response) {
		// The answer is stored before the promo array, so a bad data field still marks the device
		// as connected.
		new QuPrefs(DGConnect.ctx, "dgdevice").putString("connect", response);
		try {
			// intercut is stored as a string. A missing data or intercut field leaves the earlier
			// value in place.
			new QuPrefs(DGConnect.ctx, "qupoptuarray").putString("previousarr",
					new JSONObject(new JSONObject(response).getString("data")).getString("intercut"));
		} catch (JSONException e) {
		}
	}
}
