/*
 * Resolves playable URLs for the activity's video in the chosen format and starts playback.
 * runTask checks the stream list, then fetches a playlist and extracts its URL entries into urls;
 * dismissProgress reads urls and quality from those fields to pick a player.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.net.Uri;

import com.lorririo.api.PlaybackQueue;
import com.lorririo.api.StreamFormat;
import com.lorririo.api.StreamList;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

import java.util.List;

/**
 * Load the video streams
 */
class PlayVideoTask extends ProgressTask {
	private StreamFormat format;
	private List<String> urls;
	private int quality;
	final ActivityDetail activity;

	public PlayVideoTask(ActivityDetail activity, StreamFormat format) {
		super(activity);
		this.activity = activity;
		this.format = format;
	}

	@Override
	protected void dismissProgress(LoadState result) {
		super.dismissProgress(result);
		if (result == LoadState.SUCCESS) {
			// A single URL goes to the system player when that setting is on; three URLs, or one
			// URL with the setting off, go to ActivityPlayer as a PlaybackQueue.
			if (urls.size() == 1 && App.getSettings().useSystemPlayer()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(urls.get(0));
				intent.setDataAndType(uri, "video/*");
				activity.startActivity(intent);
			} else {
				PlaybackQueue queue = new PlaybackQueue();
				// The queue carries the quality as its count, the video title and id through
				// setUrl and setName, and every extracted URL in list order.
				queue.setCount(quality);
				queue.setUrl(activity.video.getTitle());
				queue.setName(activity.video.getId());
				queue.getItems().addAll(urls);
				Intent intent = new Intent(activity, ActivityPlayer.class);
				intent.putExtra(ActivityPlayer.EXTRA_PLAYLIST, queue);
				activity.startActivity(intent);
			}
		} else if (result == LoadState.EXCEPTION) {
			if (format == StreamFormat.MP4)
				ToastUtil.showToast(R.string.mp4_not_available);
			else if (format == StreamFormat.HD2)
				ToastUtil.showToast(R.string.hd2_not_available);
		} else
			ToastUtil.showToast(R.string.download_failed);
	}

	@Override
	protected LoadState runTask(Object... params) {
		String streamsJson = null;
		String playlistUrl = null;

		// Each branch sets three things together: the quality number (MP4 1, HD2 2, anything else
		// 3), the streams request and the matching playlist URL.
		if (format == StreamFormat.MP4) {
			quality = 1;
			streamsJson = HttpClient2.get(String.format(ApiUrls.mp4StreamsUrl(),
					activity.video.getId()));
			playlistUrl = String.format(ApiUrls.mp4PlaylistUrl(), activity.video.getId());
		} else if (format == StreamFormat.HD2) {
			quality = 2;
			streamsJson = HttpClient2.get(String.format(ApiUrls.hd2StreamsUrl(),
					activity.video.getId()));
			playlistUrl = String.format(ApiUrls.hd2PlaylistUrl(), activity.video.getId());
		} else {
			quality = 3;
			streamsJson = HttpClient2.get(String.format(ApiUrls.defaultStreamsUrl(),
					activity.video.getId()));
			playlistUrl = String.format(ApiUrls.defaultPlaylistUrl(), activity.video.getId());
		}
		StreamList response = VideoJsonParser.parseStreams(streamsJson, format);
		// Only a parsed but empty stream list stops the task as EXCEPTION; a null parse falls
		// through to the playlist, which alone decides SUCCESS or FAILED.
		if (response != null && response.getStreams().size() == 0) {
			return LoadState.EXCEPTION;
		}

		String json = HttpClient2.get(playlistUrl);
		urls = VideoJsonParser.extractInfTokens(json);
		if (urls != null && urls.size() > 0)
			return LoadState.SUCCESS;
		else
			return LoadState.FAILED;
	}
}
