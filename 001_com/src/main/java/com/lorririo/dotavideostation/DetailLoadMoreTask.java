package com.lorririo.dotavideostation;

import com.lorririo.api.ContentRepository;
import com.lorririo.api.Video;
import com.lorririo.config.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the next page of the videos related to the detail's title, then has the screen updated.
 */
class DetailLoadMoreTask extends Thread {

	final ActivityDetail activity;

	DetailLoadMoreTask(ActivityDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stays null if the load fails; the screen then gets no page.
		List<Video> videos = null;
		ContentRepository repository = ContentRepository.getInstance();
		try {
			// The repository keeps one shared list, so the page is copied before another load replaces it.
			synchronized (repository) {
				if (repository.loadRelatedVideos(ApiUrls.relatedVideosUrl(),
						URLEncoder.encode(activity.video.getTitle(), "utf-8"), activity.morePage + 1)) {
					videos = new ArrayList<Video>(repository.getRelatedVideos());
				}
			}
		} catch (UnsupportedEncodingException e) {
			// utf-8 is always there
		}
		// Written on this thread and read after runOnUiThread; loaded is set whether or not a page
		// came.
		activity.loadedVideos = videos;
		activity.loaded = true;
		// Not through activity.handler: play's cancel and launch clear that one's posts.
		activity.runOnUiThread(new DetailUpdateRunnable(activity));
	}
}
