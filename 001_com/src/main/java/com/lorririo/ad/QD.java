package com.lorririo.ad;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * The banner's controller: shows the ads of the server's list in its queue's order, one every 30 seconds while
 * the banner's window has focus, with the impression and click reports and the download on confirm.
 */
final class QD {
	/**
	 * Serves as both the first delay and the period, in ms (30 s).
	 */
	private static final long REFRESH = 30000L;
	/**
	 * Static, so every controller sees the same focus state.
	 */
	static boolean windowFocused;
	String urlParams;
	AdResponseListener listener;
	Context context;
	/** The ad shown. */
	View view;
	Timer refreshTimer;
	private boolean stopped;

	QD(Context context, AdResponseListener listener) {
		this.context = context;
		this.listener = listener;
		this.urlParams = Bota.getBaseParams();
	}

	/** The ad after the one shown last in the server's queue, as an index of the ad list; -1 for none. */
	int nextAdIndex() {
		DGConnect dg = DGConnect.getDgConnectInstance();
		JSONArray queue = dg.mbanList;
		// With no previous ad in the queue, the first id comes next; after the last id it wraps.
		// E.g. queue [5,7,9] with previous 9 gives 5.
		String next = queue.length() == 0 ? null : queue.optString(0);
		for (int i = 0; i < queue.length(); i++) {
			if (queue.optString(i).equals(String.valueOf(dg.prvsadid)))
				next = queue.optString((i + 1) % queue.length());
		}
		List<AdInfo> ads = dg.getMbanAppInfo();
		// Searches from the end, so with duplicate ids the last match wins.
		for (int i = ads.size() - 1; i >= 0; i--) {
			if (ads.get(i).adId.equals(next))
				return i;
		}
		return -1;
	}

	/** Shows the ad at index, reports its impression and starts the rotation. */
	void displayAd(int index, int adNum) {
		// A stopped controller, an index of -1 or an undecodable picture all report "No ad."
		// instead of showing.
		AdInfo ad = index < 0 || stopped ? null : DGConnect.getDgConnectInstance().getMbanAppInfo().get(index);
		Bitmap picture = ad == null ? null : picture(ad.pictureUrl);
		if (picture == null) {
			this.listener.getDisplayAdResponseFailed("No ad.");
			return;
		}
		ImageView image = new ImageView(this.context);
		image.setImageBitmap(picture);
		// A fixed 320×50 pixel size, not scaled for screen density.
		image.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
		image.setOnClickListener(new BannerClickListener(this, ad.adId, ad.trackId, ad.clickEvent, ad.targetUrl,
				ad.appName, ad.packageName));
		this.view = image;
		this.listener.getDisplayAdResponse(image);
		// The impression is reported on its own thread, after the view has been handed to the
		// listener.
		new Thread(new ImpressionReporter(this, ad.adId, ad.trackId, adNum)).start();
		// Only the first display starts the timer; later displays reuse it.
		if (this.refreshTimer == null) {
			this.refreshTimer = new Timer();
			this.refreshTimer.schedule(new TimerTask() {
				public void run() {
					// When unfocused, closed or stopped, it hands off to RefreshTimerTask at once
					// instead of refreshing.
					if (windowFocused && !DGConnect.closebutton && !stopped)
						new RefreshTask(QD.this).run();
					else
						refreshTimer.schedule(new RefreshTimerTask(QD.this), 0);
				}
			}, REFRESH, REFRESH);
		}
	}

	/** A newer banner request replaces this one: it shows nothing more. */
	void stopAdRefresh() {
		this.stopped = true;
	}

	/** The picture from the SDK's image cache (/dg/), fetched into it first. */
	private Bitmap picture(String url) {
		// The picture is fetched into the cache before decoding. decodeFile returns null when the
		// file is absent or unreadable.
		AdUtils.cacheImageQm(this.context, url);
		String dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getAbsolutePath() : this.context.getFilesDir().getPath();
		return BitmapFactory.decodeFile(dir + "/dg/" + url.substring(url.lastIndexOf('/') + 1));
	}

	void showConfirmDialog(String url, String appName, String adId, String trackId, String packageName) {
		new AlertDialog.Builder(this.context).setTitle(appName).setMessage("确定下载" + appName + "吗?")
				.setPositiveButton("下载", new ConfirmDialogListener(this, adId, trackId, url, packageName, appName))
				.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}

	void startDownload(String adId, String trackId, String url, String packageName, String appName) {
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText = "下载";
		PendingIntent intent = PendingIntent.getActivity(this.context, 0,
				new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_IMMUTABLE);
		// Integer.valueOf throws NumberFormatException when adId is not a number.
		new BannerApkDownloader(this.context, url, Integer.valueOf(adId), appName, packageName, trackId, notification,
				intent).start();
	}
}
