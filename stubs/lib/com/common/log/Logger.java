// Stand-in for an outside logging library that the ad SDK names (com.common.log): writes to Android's log.
package com.common.log;

import android.util.Log;

public final class Logger {
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
