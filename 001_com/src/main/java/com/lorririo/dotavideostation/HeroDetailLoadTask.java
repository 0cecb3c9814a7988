/*
 * Fetches the detail page for the activity's hero name and treats it as valid when
 * ActivityHeroDetail.parseDetail yields a result, then caches it per hero and shows it.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

/**
 * Loads the hero detail page and caches it
 */
class HeroDetailLoadTask extends LoadingTask {
	final ActivityHeroDetail activity;
	private String html = null;

	HeroDetailLoadTask(ActivityHeroDetail activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onResult(LoadState result) {
		if (result == LoadState.SUCCESS) {
			App.getSettings().saveHeroDetail(activity.heroName, html);
			activity.showDetail();
		} else {
			// A failure is silent when an earlier copy is cached for this hero; otherwise the
			// toast depends on whether getNetworkType is non-negative.
			if (TextUtils.isEmpty(App.getSettings().getHeroDetail(activity.heroName))) {
				if (ToastUtil.getNetworkType() >= 0)
					ToastUtil.showToast(R.string.more_data_loading_failed);
				else
					ToastUtil.showToast(R.string.offline_no_data);
			}
		}
	}

	@Override
	protected LoadState doInBackground(Object... params) {
		html = HttpClient2.get(String.format(
				ApiUrls.heroDetailUrl(), activity.heroName));
		if (ActivityHeroDetail.parseDetail(html, activity.heroName) != null) {
			return LoadState.SUCCESS;
		} else {
			return LoadState.FAILED;
		}
	}
}
