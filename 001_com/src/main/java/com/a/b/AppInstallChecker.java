package com.a.b;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorririo.ad.DGConnect;

import java.util.List;

public final class AppInstallChecker {
	/**
	 * Returns the first item after i, wrapping around, whose package is not installed. Item i
	 * itself is checked last; when all are installed, the item after i. A single subtraction
	 * wraps correctly only when 0 <= i < totalAppCount.
	 */
	static int findUninstalledIndex(int i) {
		int nextAppIndex = 0;
		List<AdItem> items = AdManager.getInstance().getItems();
		int totalAppCount = AdManager.getInstance().getItems().size();
		// look for the next app after i, wrapping around, that is not
		// installed yet
		for (int index = 0; index < totalAppCount; index++) {
			nextAppIndex = index + i + 1;
			nextAppIndex = nextAppIndex >= totalAppCount ? nextAppIndex
					- totalAppCount : nextAppIndex;
			final String packageName = (items.get(nextAppIndex))
					.getPackageName();

			PackageInfo appInfo = null;
			try {
				appInfo = DGConnect.ctx.getPackageManager().getPackageInfo(
						packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (appInfo == null) {
				// not installed
				return nextAppIndex;
			}

		}
		// all apps are installed
		nextAppIndex = i + 1 >= totalAppCount ? 0 : i + 1;
		return nextAppIndex;

	}
}
