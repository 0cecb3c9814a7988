// Stand-in for an outside ad tracking library that the ad SDK names (com.common.util): keeps the ids of
// the ads whose apps were installed, for this process.
package com.common.util;

import java.util.HashSet;
import java.util.Set;

public final class AdTracker {
	private static final AdTracker INSTANCE = new AdTracker();
	private final Set<String> installed = new HashSet<String>();

	public static AdTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void onInstalled(String adId) {
		installed.add(adId);
	}
}
