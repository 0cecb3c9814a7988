/*
 * Loads the next page of uploads for the hero with the selected filter value, trying the primary
 * API host and then each backup host in turn until one succeeds. The result is delivered now or
 * stored as pending while the activity is not in front.
 */
package com.lorririo.dotavideostation;

import com.lorririo.api.ContentRepository;
import com.lorririo.application.App;
import com.lorririo.config.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class HeroVideoLoadTask extends LoadingTask {
	final ActivityHeroVideo video;

	HeroVideoLoadTask(ActivityHeroVideo video) {
		super(video);
		this.video = video;
	}

	@Override
	protected void onPreExecute() {
		video.previousCount = video.videos.size();
	}

	@Override
	protected void onResult(LoadState result) {
		if (video.isForeground()) {
			ActivityHeroVideo.handleResult(video, result);
		} else {
			video.pendingState = result;
			video.hasPendingState = true;
		}
	}

	@Override
	protected LoadState doInBackground(Object... params) {
		String encoded = null;
		try {
			encoded = URLEncoder.encode(video.heroName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An encoding failure returns before the page counter moves.
			return LoadState.FAILED;
		}

		video.page++;
		// try the primary host
		String apiUrl = ApiUrls.heroVideosUrl();
		boolean success = ContentRepository.getInstance().loadUploads(apiUrl,
				encoded, video.page, video.filterValues[video.filterIndex]);
		if (success) {
			return LoadState.SUCCESS;
		}

		// try the backup hosts
		for (int i = 0; i < App.getBackupHosts().size(); i++) {
			// Each backup URL swaps the primary host text for a backup host and keeps the same
			// page number, so a retry asks for the same page.
			String backupUrl = apiUrl.replace(ApiUrls.primaryHost(),
					App.getBackupHosts().get(i));
			success = ContentRepository.getInstance().loadUploads(backupUrl,
					encoded, video.page, video.filterValues[video.filterIndex]);
			if (success) {
				return LoadState.SUCCESS;
			}
		}

		return LoadState.FAILED;
	}
}
