/*
 * Downloads the hero list JSON and accepts it only if it holds both "all" and "free" arrays; then
 * it caches the list, starts the hero data prefetch and refreshes the pager's pages, and on
 * failure warns only when nothing is cached.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;
import com.lorririo.dotavideostation.hero.HeroDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeroDataLoadTask extends LoadingTask {
	final ActivityHero hero;
	private String json = null;

	HeroDataLoadTask(ActivityHero hero) {
		super(hero);
		this.hero = hero;
	}

	private boolean hasValidData() {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject root = new JSONObject(json);
				// getJSONArray throws for a missing or non-array key, and the catch turns that
				// into false, so one key alone is not enough.
				JSONArray all = root.getJSONArray("all");
				JSONArray free = root.getJSONArray("free");
				if (all != null && free != null) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onResult(LoadState result) {
		if (result == LoadState.SUCCESS) {
			App.getSettings().saveHeroList(json);
			HeroDataManager.getInstance().startPrefetch();
			hero.pagerAdapter.refreshFragments();
		} else {
			// With a cached list the old data stays and no toast appears; without one the toast
			// depends on whether getNetworkType is non-negative.
			if (TextUtils.isEmpty(App.getSettings().getHeroList())) {
				if (ToastUtil.getNetworkType() >= 0)
					ToastUtil.showToast(R.string.more_data_loading_failed);
				else
					ToastUtil.showToast(R.string.offline_no_data);
			}
		}
	}

	@Override
	protected LoadState doInBackground(Object... params) {
		json = HttpClient2.get(ApiUrls.heroListUrl());
		boolean success = hasValidData();
		if (success) {
			return LoadState.SUCCESS;
		} else {
			return LoadState.FAILED;
		}
	}
}
