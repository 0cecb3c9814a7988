/*
 * Wraps the SDK's banner ad list for the popups; each getItems call builds a fresh AdItem list
 * from the list as it is now.
 */
package com.a.b;

import com.lorririo.ad.AdInfo;
import com.lorririo.ad.DGConnect;

import java.util.ArrayList;
import java.util.List;

/** The popup's ads: the SDK's ad list. */
final class AdManager {
	private static final AdManager INSTANCE = new AdManager();

	static AdManager getInstance() {
		return INSTANCE;
	}

	List<AdItem> getItems() {
		List<AdItem> items = new ArrayList<AdItem>();
		for (AdInfo info : DGConnect.getDgConnectInstance().getMbanAppInfo())
			items.add(new AdItem(info));
		return items;
	}
}
