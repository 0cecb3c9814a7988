/*
 * The request body fills a server template with the user id and the id of the video at the stored
 * position, and the reply is sorted into one of three states that decide whether the row is
 * removed and which toast is shown.
 */
package com.lorririo.dotavideostation;

import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

/**
 * Deletes a favorite video on the server and removes it from the list on
 * success.
 */
class DeleteFavoriteTask extends ProgressTask {
	final ActivityFavorite favorite;
	private int position;

	public DeleteFavoriteTask(ActivityFavorite favorite, int position) {
		super(favorite);
		this.favorite = favorite;
		this.position = position;
	}

	@Override
	protected void dismissProgress(LoadState result) {
		super.dismissProgress(result);
		if (result == LoadState.SUCCESS) {
			favorite.videos.remove(position);
			favorite.adapter.notifyDataSetChanged();
			ToastUtil.showToast(R.string.favorite_video_deleted);
		} else if (result == LoadState.EXCEPTION) {
			ToastUtil.showToast(R.string.favorite_video_delete_not_found);
		} else {
			ToastUtil.showToast(R.string.favorite_video_delete_failed);
		}
	}

	@Override
	protected LoadState runTask(Object... params) {
		String uid = favorite.userId;
		String vid = favorite.videos.get(position).getId();
		String body = String.format(ApiUrls.deleteFavoriteParams(), uid, vid);
		String response = HttpClient2.post(
				ApiUrls.deleteFavoriteUrl(), body);
		// A missing or empty reply is FAILED; a reply holding the text "id":" is SUCCESS, as with
		// {"id":"42"}; any other reply, such as {"error":1}, is EXCEPTION and toasts not found.
		if (response != null && response.length() != 0) {
			if (response.contains("\"id\":\"")) {
				return LoadState.SUCCESS;
			} else {
				return LoadState.EXCEPTION;
			}
		} else {
			return LoadState.FAILED;
		}
	}
}
