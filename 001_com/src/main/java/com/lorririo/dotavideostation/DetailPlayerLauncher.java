/*
 * Once the play URL is resolved, closes the loading dialog, clears the handler, wraps that single
 * URL in a PlaybackQueue and starts ActivityPlayer with it.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;

import com.lorririo.common.PlayUrlCallback;
import com.lorririo.api.PlaybackQueue;

class DetailPlayerLauncher implements PlayUrlCallback {

	final ActivityDetail activity;
	
	DetailPlayerLauncher(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPlayUrlResolved(String name) {

		LoadingDialogHelper.dismiss();
		// Removes every pending callback and message so nothing queued on the handler runs after
		// the player has been launched.
		activity.handler.removeCallbacksAndMessages(null);
		PlaybackQueue queue = new PlaybackQueue();
		queue.setCount(0);
		queue.setUrl(activity.video.getTitle());
		queue.setName(activity.video.getId());
		// The resolved URL is the queue's only item.
		queue.getItems().add(name);
		Intent intent = new Intent(activity, ActivityPlayer.class);
		intent.putExtra(ActivityPlayer.EXTRA_PLAYLIST, queue);
		activity.startActivity(intent);

	}

}
