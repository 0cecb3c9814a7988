/*
 * Fetches the stream list for the activity's video in the requested format and passes it with a
 * numeric quality to ActivityDetail.handleStreams; runTask fills the quality and response fields,
 * and dismissProgress reads them afterwards, so both must be set by the time it acts on SUCCESS.
 */
package com.lorririo.dotavideostation;

import com.lorririo.api.StreamFormat;
import com.lorririo.api.StreamList;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

/**
 * Load the video streams
 */
class DetailVideoTask extends ProgressTask {
	private StreamFormat format;
	private String json = null;
	private StreamList response;
	private int quality;
	final ActivityDetail activity;

	public DetailVideoTask(ActivityDetail activity, StreamFormat format) {
		super(activity);
		this.activity = activity;
		this.format = format;
	}

	@Override
	protected void dismissProgress(LoadState result) {
		super.dismissProgress(result);
		if (result == LoadState.SUCCESS) {
			ActivityDetail.handleStreams(activity, quality, response);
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
		// The format picks both the URL template and the quality: MP4 gives 1, HD2 gives 2, and
		// any other format, null included, gives 3 with the default template.
		if (format == StreamFormat.MP4) {
			quality = 1;
			json = HttpClient2.get(String.format(ApiUrls.mp4StreamsUrl(),
					activity.video.getId()));
		} else if (format == StreamFormat.HD2) {
			quality = 2;
			json = HttpClient2.get(String.format(ApiUrls.hd2StreamsUrl(),
					activity.video.getId()));
		} else {
			quality = 3;
			json = HttpClient2.get(String.format(ApiUrls.defaultStreamsUrl(),
					activity.video.getId()));
		}
		response = VideoJsonParser.parseStreams(json, format);
		// A null parse result is FAILED, and an empty stream list is EXCEPTION, which toasts that
		// MP4 or HD2 is unavailable.
		if (response == null) {
			return LoadState.FAILED;
		} else if (response.getStreams().size() == 0) {
			return LoadState.EXCEPTION;
		}
		return LoadState.SUCCESS;
	}
}
