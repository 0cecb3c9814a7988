/*
 * Stand-in for Baidu's statistics SDK (com.baidu.mobstat), which is not served by any registry.
 * Page visits are only counted here, per context name; nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StatService {

	private static final Map<String, Integer> visits = new HashMap<String, Integer>();

	public static synchronized void onResume(Context context) {
		String page = context.getClass().getName();
		Integer count = visits.get(page);
		visits.put(page, count == null ? 1 : count + 1);
	}

	/**
	 * Empty here, while Baidu's SDK ends the page visit it timed from onResume.
	 */
	public static void onPause(Context context) {
	}
}
