package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.api.StreamFormat;
import com.lorririo.api.StreamItem;
import com.lorririo.api.StreamList;
import com.lorririo.api.Video;
import com.lorririo.common.ImageLoader;
import com.lorririo.common.PlayUrlParser;
import com.lorririo.common.ToastUtil;
import com.lorririo.http.Downloader;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A video's detail: its thumbnail and text, play and download in a chosen quality, and more videos.
 */
public class ActivityDetail extends BaseActivity {

	public static final String EXTRA_VIDEO = "video";
	/** How long the play URL may take before the segmented play list is used instead. */
	static final long PLAY_URL_TIMEOUT = 10000L;

	Video video;
	ImageView thumbView;
	final Handler handler = new Handler();
	PlayUrlParser urlParser;
	PullToRefreshGridView moreView;
	final List<Video> moreVideos = new ArrayList<Video>();
	VideoListAdapter3 moreAdapter;
	/** Pages of more videos shown so far. */
	int morePage;
	/** Set by DetailLoadMoreTask: its page, or null when it failed. */
	List<Video> loadedVideos;
	boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// The intent must carry a Video under EXTRA_VIDEO; updateDetail reads it straight away.
		video = (Video) getIntent().getSerializableExtra(EXTRA_VIDEO);
		thumbView = (ImageView) findViewById(R.id.detail_thumb);
		urlParser = new PlayUrlParser(new DetailPlayerLauncher(this));
		findViewById(R.id.detail_play).setOnClickListener(new DetailPlayButtonListener(this));
		findViewById(R.id.detail_download).setOnClickListener(new DetailDownloadClickListener(this));
		moreView = (PullToRefreshGridView) findViewById(R.id.detail_more);
		moreView.setMode(PullToRefreshGridView.Mode.REFRESH_ONLY_FOOTER);
		// loaded is still false here, so only the text is set.
		updateDetail();
		ImageLoader.getInstance().loadImage(thumbView, video.getThumbnail(), new DetailImageCallback(this));
		moreAdapter = ActivityHeroVideo.showList(this, moreView, moreVideos, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap opens a further detail screen on top of this one.
				startActivity(new Intent(ActivityDetail.this, ActivityDetail.class).putExtra(EXTRA_VIDEO, moreVideos.get(position)));
			}
		}, new DetailRefreshListener(this));
	}

	/**
	 * The text is set on every call. A loaded page is shown only once, since loaded is cleared
	 * before it is added.
	 */
	void updateDetail() {
		((TextView) findViewById(R.id.detail_title)).setText(video.getTitle());
		((TextView) findViewById(R.id.detail_info)).setText(getString(R.string.detail_info,
				ToastUtil.formatDuration(video.getDuration()), video.getPublished()));
		if (!loaded) {
			return;
		}
		loaded = false;
		// A null page counts as a failure. The page asked for is morePage + 1: with 2 pages shown,
		// that is page 3. morePage advances only when showPage returns true.
		if (ActivityHeroVideo.showPage(loadedVideos == null ? LoadState.FAILED : LoadState.SUCCESS, morePage + 1,
				loadedVideos, moreVideos, moreAdapter, moreView)) {
			morePage++;
		}
	}

	void showMobileNetworkDialog() {
		ask(R.string.detail_mobile_title, R.string.detail_mobile_message, new DetailEnableOptionListener(this),
				new DetailDisableOptionListener(this));
	}

	void showDownloadTipDialog() {
		ask(R.string.detail_download_tip_title, R.string.detail_download_tip_message, new DetailFlagEnableListener(this),
				new DetailFlagDisableListener(this));
	}

	private void ask(int title, int message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.detail_yes, yes)
				.setNegativeButton(R.string.detail_no, no).show();
	}

	/** The quality dialog; the chosen quality is played or downloaded. */
	static void showQualityDialog(ActivityDetail activity, boolean downloadMode) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.detail_quality_title);
		dialog.setContentView(R.layout.dialog_detail_quality);
		dialog.findViewById(R.id.detail_quality_flv).setOnClickListener(new FlvQualityClickListener(activity, dialog, downloadMode));
		dialog.findViewById(R.id.detail_quality_mp4).setOnClickListener(new Mp4QualityClickListener(activity, dialog, downloadMode));
		dialog.findViewById(R.id.detail_quality_hd2).setOnClickListener(new Hd2QualityClickListener(activity, dialog, downloadMode));
		dialog.show();
	}

	/** Resolves the play URL; if that takes too long, DetailLoadRunnable plays the segments instead. */
	void playVideo(StreamFormat format) {
		// The history refresh runs on its own thread and is not waited for.
		new Thread(new HistoryRefreshRunnable(video)).start();
		LoadingDialogHelper.show(this, new DetailCancelListener(this));
		// Runs after PLAY_URL_TIMEOUT unless it is removed from the handler first.
		handler.postDelayed(new DetailLoadRunnable(this, format), PLAY_URL_TIMEOUT);
		urlParser.parse(video.getId(), format);
	}

	void downloadVideo(StreamFormat format) {
		new DetailVideoTask(this, format).start();
	}

	/**
	 * Makes the download task from the chosen quality's parts, registers it and starts it. The fields
	 * hold what the download list reads from them: getUrl() the title, getTitle() the thumbnail,
	 * getLocalPath() the date, getFileName() the size, getStatus() the number of parts,
	 * getRetryCount() the quality, getQuality() the parts done, getTotalParts() the state.
	 */
	static void handleStreams(ActivityDetail activity, int quality, StreamList streams) {
		Video video = activity.video;
		DownloadTask task = new DownloadTask();
		task.setId(video.getId());
		task.setUrl(video.getTitle());
		task.setTitle(video.getThumbnail());
		// Locale.US keeps the digits ASCII whatever the device locale is.
		task.setLocalPath(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
		// An int sum wraps past 2147483647 bytes, about 2 GB.
		int size = 0;
		for (StreamItem stream : streams.getStreams()) {
			size += stream.getSize();
		}
		task.setTotalBytes(size);
		// The size is kept as text in the file name field, as the download list expects.
		task.setFileName(String.valueOf(size));
		task.setStatus(streams.getStreams().size());
		task.setRetryCount(quality);
		task.setStreams(streams);
		DownloadTaskManager manager = DownloadTaskManager.getInstance();
		// A task with this id already registered is kept, and the new one is dropped;
		// Downloader.start still runs for that id.
		if (!manager.hasTask(task.getId())) {
			manager.replaceTask(task);
		}
		Downloader.start(task.getId());
		ToastUtil.showToast(R.string.detail_download_added);
	}
}
