package com.lorririo.dotavideostation;

import com.lorririo.api.ContentRepository;
import com.lorririo.common.BaseTask;

class RefreshTask extends BaseTask {
	final UserFragment owner;

	private String token;

	public RefreshTask(UserFragment owner, String token) {
		this.owner = owner;
		this.token = token;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return retryLoad(params);
	}

	/**
	 * If the fragment is not resumed, the result is stored in pendingState and applied in
	 * onResume.
	 */
	protected void onLoadResult(LoadResult result) {
		if (result == LoadResult.SUCCESS) {
			if (owner.isResumed()) {
				owner.showLoggedIn();
			} else {
				owner.pendingState = 1;
			}
		} else {
			if (owner.isResumed()) {
				owner.showLoadError();
			} else {
				owner.pendingState = 2;
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoadResult((LoadResult) result);
	}

	/**
	 * Tries up to 10 times with no delay between attempts, stopping at the first success.
	 */
	protected LoadResult retryLoad(Object... params) {
		LoadResult result = LoadResult.FAILED;
		for (int i = 0; i < 10; ++i) {
			if (ContentRepository.getInstance().loadUserProfile(token)) {
				result = LoadResult.SUCCESS;
				break;
			}
		}
		return result;
	}
}
