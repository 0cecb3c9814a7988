/*
 * Fetches equipment JSON for the hero name from a fixed URL template, validates it with
 * ActivityHeroEquip.parseEquips, and on success caches it per hero before showing it.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;

/**
 * Equip loading task
 */
class HeroEquipLoadTask extends LoadingTask {
	final ActivityHeroEquip equip;
	/**
	 * The single %s takes the raw hero name; the rest of the query stays fixed.
	 */
	private String urlTemplate = "http://db.duowan.com/lolcz/img/ku11/api/lolcz.php?championName=%s&limit=7";
	private String json = null;

	HeroEquipLoadTask(ActivityHeroEquip equip) {
		super(equip);
		this.equip = equip;
	}

	@Override
	protected void onResult(LoadState result) {
		if (result == LoadState.SUCCESS) {
			App.getSettings().saveHeroEquip(equip.heroName, json);
			equip.showEquips();
		} else {
			// Without cached data for this hero a toast chosen by getNetworkType appears; with
			// cached data a failure is silent.
			if (TextUtils.isEmpty(App.getSettings().getHeroEquip(
					equip.heroName))) {
				if (ToastUtil.getNetworkType() >= 0)
					ToastUtil.showToast(R.string.more_data_loading_failed);
				else
					ToastUtil.showToast(R.string.offline_no_data);
			}
		}
	}

	@Override
	protected LoadState doInBackground(Object... params) {
		String path = String.format(urlTemplate, equip.heroName);
		json = HttpClient2.get(path);
		if (ActivityHeroEquip.parseEquips(json) != null) {
			return LoadState.SUCCESS;
		} else {
			return LoadState.FAILED;
		}
	}
}
