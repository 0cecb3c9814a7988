/*
 * Loads the next favorites page for the activity's user, records the prior row count first, and
 * delivers the result at once or parks it as pending while the activity is not in front.
 */
package com.lorririo.dotavideostation;

import com.lorririo.api.ContentRepository;

class FavoriteLoadTask extends LoadingTask {
	final ActivityFavorite favorite;

	FavoriteLoadTask(ActivityFavorite favorite) {
		super(favorite);
		this.favorite = favorite;
	}

	@Override
	protected void onPreExecute() {
		favorite.previousCount = favorite.videos.size();
	}

	@Override
	protected void onResult(LoadState result) {
		if (favorite.isForeground()) {
			ActivityFavorite.handleResult(favorite, result);
		} else {
			favorite.pendingState = result;
			favorite.hasPendingState = true;
		}
	}

	@Override
	protected LoadState doInBackground(Object... params) {
		// Incrementing before the call means a refresh that reset page to 0 requests page 1.
		favorite.page++;
		return ContentRepository.getInstance().loadFavoriteVideos(
				favorite.userId, favorite.page) ? LoadState.SUCCESS
				: LoadState.FAILED;
	}
}
