/*
 * Fetches the user profile in the background with up to ten attempts, then reports the outcome to
 * the owner fragment. If the fragment is not resumed, the outcome is left in pendingState (1 for
 * success, 2 for failure) for onResume to apply.
 */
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

	protected void onLoadResult(TaskResult result) {
		if (result == TaskResult.SUCCESS) {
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
		onLoadResult((TaskResult) result);
	}

	protected TaskResult retryLoad(Object... params) {
		TaskResult result = TaskResult.FAILED;
		// Stops at the first success; after ten failures the result stays FAILED, and EXCEPTION is
		// never produced here.
		for (int i = 0; i < 10; ++i) {
			if (ContentRepository.getInstance().loadUserProfile(token)) {
				result = TaskResult.SUCCESS;
				break;
			}
		}
		return result;
	}
}
