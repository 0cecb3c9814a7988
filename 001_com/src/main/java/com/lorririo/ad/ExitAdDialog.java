/*
 * Builds a translucent exit-confirmation dialog around one promo picked from a JSON list cached in
 * preferences. A rotating index in preferences chooses the promo through
 * AdUtils.findFreePackageIndex, and timers preload the pictures of the next two candidates. The
 * chosen picture is read only from a local cache directory; when it decodes, the constructor lays
 * out a landscape or portrait panel with exit, cancel and recommendation buttons, reports the
 * display, advances the index and publishes itself through DGConnect.popReady and
 * DGConnect.exitDialog. The helper methods are used by click listeners to open the main activity,
 * launch an app, hand an APK to the installer or start a notified download.
 */
package com.lorririo.ad;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExitAdDialog extends Dialog {
	/**
	 * Cache subdirectory joined to the storage root. loadBitmap stores each picture in it under
	 * the last segment of its URL.
	 */
	private static String cacheDirName = "/dg/";
	Context context;
	private QMExitListener exitListener;
	private Handler handler = new PopupHandler(this);
	ImageView imageView;
	/**
	 * Set by loadBitmap to cacheDirName plus the picture's file name, for example "/dg/a.png".
	 */
	private String cachePath = null;
	/**
	 * External storage root when it is mounted, otherwise the app's files directory. downloadApk
	 * resolves APK paths under it.
	 */
	private String storageDir = "";

	/**
	 * Static, so every construction overwrites it with the current Bota.getBaseParams().
	 */
	public static String urlParams;

	private NotificationManager notificationManager;

	final Runnable showImageTask = new ShowViewRunnable(this);

	public ExitAdDialog(Context context, QMExitListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.exitListener = listener;
		this.context = context;

		// 屏幕尺寸
		DisplayMetrics metrics = new DisplayMetrics();
		// The freshly created DisplayMetrics is replaced by the resources' instance. Orientation 0
		// means wider than tall; a square screen counts as 1.
		metrics = this.context.getResources().getDisplayMetrics();
		int orientation;
		if (metrics.widthPixels > metrics.heightPixels) {
			orientation = 0;
		} else {
			orientation = 1;
		}

		// 通知
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		urlParams = Bota.getBaseParams();

		// The promo list is a JSON array string under "previousarr". The rotation index lives in a
		// separate preference file and starts at whatever getInt returns for an unset key.
		String previousArr = new QuPrefs(this.context, "qupoptuarray")
				.getString("previousarr");
		QuPrefs prefPrevious = new QuPrefs(this.context, "qupoptu");
		int previous = prefPrevious.getInt("previous");
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 如果sd卡存在
		{
			storageDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			storageDir = this.context.getFilesDir().getPath();
		}

		int adIndex = 0;
		// Without a stored list the dialog is marked not ready and gets no content view.
		if (previousArr == null) {
			DGConnect.popReady = false;
		} else {
			String url = null;

			JSONArray promoDataArr = null;
			JSONObject promo = null;
			try {
				promoDataArr = new JSONArray(previousArr);
				// Only one list length is subtracted: with 5 promos, 7 becomes 2 and 3 stays 3.
				if (previous >= promoDataArr.length()) {
					previous = previous - promoDataArr.length();
				}
				// The shown promo starts the search at the wrapped index. The next two searches
				// each start one past the previous result, and their entries supply the pictures
				// to preload.
				adIndex = AdUtils.findFreePackageIndex(this.context,
						promoDataArr, previous);
				int nextIndex = AdUtils.findFreePackageIndex(this.context,
						promoDataArr, adIndex + 1);
				int afterNextIndex = AdUtils.findFreePackageIndex(this.context,
						promoDataArr, nextIndex + 1);

				String nextPictureUrl = ((JSONObject) promoDataArr.get(nextIndex))
						.getString("picture_url");
				String afterNextPictureUrl = ((JSONObject) promoDataArr.get(afterNextIndex))
						.getString("picture_url");

				// Separate Timer threads cache the two upcoming pictures 1 s and 2 s later, so a
				// later dialog can find them in the local cache.
				new Timer().schedule(new FirstPreloadTask(
						this, nextPictureUrl), 1000L);

				new Timer().schedule(new SecondPreloadTask(
						this, afterNextPictureUrl), 2000L);

				// A -1 search result falls back to the wrapped index itself.
				if (adIndex == -1)
					adIndex = previous;
				promo = (JSONObject) promoDataArr.get(adIndex);

				for (int l = 0; l < promoDataArr.length(); ++l) {
				}
			} catch (JSONException jsonException) {
				promo = null;
				jsonException.printStackTrace();
			}

			if (promo != null) {
				try {
					url = promo.getString("picture_url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 确定文字
			TextView tipsText = new TextView(getContext());
			tipsText.setText(" 确定退出吗?");
			tipsText.setId(1789535543);
			if (orientation == 0) {
				tipsText.setText("确\n定\n退\n出\n吗\n ?");
			}

			tipsText.setBackgroundColor(Color.WHITE);

			tipsText.setTextColor(Color.WHITE);
			tipsText.getTextSize();
			tipsText.setTextSize(19.0F);
			// The black background replaces the white one, and alpha 0 makes it fully transparent,
			// leaving white text over the panel.
			tipsText.setBackgroundColor(Color.BLACK);

			tipsText.getBackground().setAlpha(0);

			// 弹窗图片
			ImageView image = new ImageView(getContext());
			// Only the local cache is read. On a miss the dialog is marked not ready and a
			// download into the cache is scheduled after 1 s, so a later construction can show the
			// picture.
			Bitmap bmp = loadBitmap(url);
			if (bmp == null) {
				DGConnect.popReady = false;
				new Timer().schedule(new RetryPreloadTask(
						this, url), 1000L);
			}

			image.setImageBitmap(bmp);
			image.setId(1789535533);

			// These defaults stay in effect when promo is null. Because the fields are read in
			// order, a missing key keeps only the fields after it at their defaults.
			String targetUrl = "";
			String appName = "";
			String adId = "";
			int clickEvent = 0;
			String trackId = "";
			String packageName = "";
			if (promo != null) {
				try {
					targetUrl = promo.getString("target_url");
					appName = promo.getString("app_name");
					adId = promo.getString("ad_id");
					promo.getInt("layout_format");
					clickEvent = promo.getInt("click_event");
					trackId = promo.getString("track_id");
					packageName = promo.getString("package_name");
					// Records the ad and track ids per package in the "qmppid" preferences. For
					// package com.x the keys are "popcom.x" and "poptcom.x".
					QuPrefs store = new QuPrefs(this.context,
							"qmppid");
					store.putString("pop" + packageName, adId);
					store.putString("popt" + packageName, trackId);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The listener receives the promo fields captured above; when parsing failed it gets
			// the empty defaults and a click event of 0.
			image.setOnClickListener(new IntercutClickListener(this,
					clickEvent, adId, trackId, packageName, appName, targetUrl));

			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// 计算图片比例
			DisplayMetrics dm = new DisplayMetrics();
			dm = this.context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int longSide = dm.heightPixels;
			int shortSide;
			if (screenWidth > longSide) {
				shortSide = longSide;
				longSide = screenWidth;
			} else {
				shortSide = screenWidth;
			}
			// Content is built only when the picture decoded; otherwise control falls through to
			// the not-ready marking at the end.
			if (bmp != null) {
				RelativeLayout.LayoutParams imageParam;
				if (bmp.getHeight() >= bmp.getWidth()) {

					// Width is 4/5 of the short side, and height follows the bitmap's aspect
					// ratio, evaluated left to right in integers. With a short side of 1080 and a
					// 600x800 bitmap, 800*1080/600 = 1440, so the 7/10 branch below gives
					// 756x1008.
					imageParam = new RelativeLayout.LayoutParams(
							shortSide * 4 / 5, bmp.getHeight() * shortSide
									/ bmp.getWidth() * 4 / 5);

					new RelativeLayout.LayoutParams(
							shortSide * 4 / 5, shortSide * 25 / 100);

					if (shortSide > 690) {
						imageParam = new RelativeLayout.LayoutParams(
								shortSide * 7 / 10,
								bmp.getHeight() * shortSide / bmp.getWidth()
										* 7 / 10);
						new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
								shortSide * 7 / 10, shortSide * 25 / 100));
					}
				} else {
					imageParam = new RelativeLayout.LayoutParams(
							shortSide * 4 / 5, bmp.getHeight() * shortSide
									/ bmp.getWidth() * 4 / 5);

					if (shortSide > 690) {
						imageParam = new RelativeLayout.LayoutParams(
								shortSide * 7 / 10,
								bmp.getHeight() * shortSide / bmp.getWidth()
										* 7 / 10);
					}

				}

				new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) imageParam).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				if (orientation == 0) {
					// The outer panel fills the landscape screen (longSide x shortSide) in black
					// at alpha 100 of 255; the inner box is darker at 200.
					RelativeLayout panelDialogLayout = new RelativeLayout(
							getContext());
					RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
							longSide, shortSide);
					panelDialogLayout.setBackgroundColor(Color.BLACK);
					panelDialogLayout.getBackground().setAlpha(100);
					RelativeLayout dialogLayout = new RelativeLayout(
							getContext());
					dialogLayout.setBackgroundColor(Color.BLACK);
					dialogLayout.getBackground().setAlpha(200);

					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

					// bh sets the inner box height and the picture size. With a short side of 1080
					// (over 690) it is 756, and the picture becomes 756*29/30 = 730 px square.
					int bh = shortSide * 4 / 5;
					if (shortSide > 690) {
						bh = shortSide * 7 / 10;
					}

					// dialogLayout params
					RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, bh);

					// Exit Button
					Button exitButton = new Button(getContext());
					exitButton.setText("退 出");
					exitButton.setId(1789535550);
					// The exit listener gets both this dialog and the caller's exit listener.
					exitButton.setOnClickListener(new ExitButtonListener(this, listener));

					// Cancel Button
					Button cancelButton = new Button(getContext());
					cancelButton.setText("取 消");
					cancelButton.setId(1789535551);
					cancelButton
							.setOnClickListener(new CloseButtonListener2(this));

					// Reload Button
					Button reloadButton = new Button(getContext());
					reloadButton.setText("精彩\n推荐");
					reloadButton.setId(1789535552);
					reloadButton.setOnClickListener(new RetryButtonListener(this));

					// Used for the prompt text, so that the vertical column spans the full box
					// height bh.
					RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, bh);

					RelativeLayout.LayoutParams imageParam0 = new RelativeLayout.LayoutParams(
							bh * 29 / 30, bh * 29 / 30);
					// The picture sits right of the prompt; this RIGHT_OF rule and the button
					// rules resolve through the view ids set earlier.
					imageParam0.addRule(RelativeLayout.RIGHT_OF, tipsText.getId());
					imageParam0.addRule(RelativeLayout.CENTER_VERTICAL);

					RelativeLayout.LayoutParams exit0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					// The buttons form a column right of the picture: exit level with its top,
					// cancel under exit, and the recommendation button level with its bottom.
					exit0.addRule(RelativeLayout.RIGHT_OF, image.getId());
					exit0.addRule(RelativeLayout.ALIGN_TOP, image.getId());

					RelativeLayout.LayoutParams cancel0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					cancel0.addRule(RelativeLayout.BELOW, exitButton.getId());
					cancel0.addRule(RelativeLayout.RIGHT_OF, image.getId());

					RelativeLayout.LayoutParams reload0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					reload0.addRule(RelativeLayout.RIGHT_OF, image.getId());
					reload0.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());

					// relative layout
					dialogLayout.addView(tipsText, buttonParam);
					dialogLayout.addView(image, imageParam0);
					dialogLayout.addView(exitButton, exit0);
					dialogLayout.addView(cancelButton, cancel0);
					dialogLayout.addView(reloadButton, reload0);
					// The rule added after addView still applies, because the view keeps this same
					// LayoutParams object and layout has not yet run.
					panelDialogLayout.addView(dialogLayout, dialogParams);

					dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					// setContentView is reached only when a bitmap exists, here or in the portrait
					// branch.
					setContentView(panelDialogLayout, panelParams);

				} else {
					// The portrait panel is shortSide x longSide, and its inner box is almost
					// opaque at alpha 250.
					RelativeLayout panelDialogLayout1 = new RelativeLayout(
							getContext());
					RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
							shortSide, longSide);

					panelDialogLayout1.setBackgroundColor(Color.BLACK);
					panelDialogLayout1.getBackground().setAlpha(100);

					RelativeLayout dialogLayout1 = new RelativeLayout(
							getContext());
					dialogLayout1.setBackgroundColor(Color.BLACK);
					dialogLayout1.getBackground().setAlpha(250);

					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

					new RelativeLayout.LayoutParams(
							shortSide * 4 / 5, bmp.getHeight() * shortSide
									/ bmp.getWidth() * 4 / 5);

					// h is the inner box width and the picture box side. On a 720x1280 screen it
					// is 720*7/10 = 504.
					int h = shortSide * 4 / 5;

					if (shortSide > 690) {
						new RelativeLayout.LayoutParams(
								shortSide * 7 / 10,
								bmp.getHeight() * shortSide / bmp.getWidth()
										* 7 / 10);
						new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
								shortSide * 7 / 10, shortSide * 25 / 100));
						h = shortSide * 7 / 10;
					}

					RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
							h, RelativeLayout.LayoutParams.WRAP_CONTENT);

					// Exit Button
					Button exitButton = new Button(getContext());
					exitButton.setText("退 出");
					exitButton.setId(1789535550);
					exitButton.setOnClickListener(new ExitDialogListener(this, listener));

					// Cancel Button
					Button cancelButton = new Button(getContext());
					cancelButton.setText("取 消");
					cancelButton.setId(1789535551);
					cancelButton.setOnClickListener(new CancelButtonListener(
							this));

					// Reload Button
					Button reloadButton = new Button(getContext());
					reloadButton.setText("精彩推荐");
					reloadButton.setId(1789535552);
					reloadButton
							.setOnClickListener(new ReloadButtonListener(this));

					// The prompt row is as wide as the box, with 5 px above and below.
					RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
							h, RelativeLayout.LayoutParams.WRAP_CONTENT);
					buttonParam.bottomMargin = 5;
					buttonParam.topMargin = 5;

					// The picture is 29/30 of h and centered in its square box; with h 504 it is
					// 487 px.
					RelativeLayout.LayoutParams imageParam0 = new RelativeLayout.LayoutParams(
							h * 29 / 30, h * 29 / 30);
					imageParam0.addRule(RelativeLayout.BELOW, tipsText.getId());
					imageParam0.addRule(RelativeLayout.CENTER_IN_PARENT);

					// A dark grey h x h box under the prompt holds the picture, and the buttons
					// are positioned below it by its id.
					RelativeLayout imageInnerLayout = new RelativeLayout(
							getContext());
					imageInnerLayout.setId(1789535562);
					imageInnerLayout.setBackgroundColor(0xff222222);
					RelativeLayout.LayoutParams imageInnerParam = new RelativeLayout.LayoutParams(
							h, h);
					imageInnerParam.addRule(RelativeLayout.BELOW, tipsText.getId());

					imageInnerLayout.addView(image, imageParam0);

					// The button widths are 1/4, 1/5 and 1/4 of the short side, and the height is
					// 12%. With 720 px that gives 180, 144 and 180 wide by 86 high.
					int exitWidth = shortSide * 1 / 4;
					int buttonHeight = shortSide * 12 / 100;
					RelativeLayout.LayoutParams exit0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							exitWidth, buttonHeight));
					exit0.addRule(RelativeLayout.BELOW, imageInnerLayout.getId());
					exit0.topMargin = 8;

					int cancelWidth = shortSide * 1 / 5;
					RelativeLayout.LayoutParams cancel0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							cancelWidth, buttonHeight));
					cancel0.addRule(RelativeLayout.BELOW, imageInnerLayout.getId());
					cancel0.topMargin = 8;

					int reloadWidth = shortSide * 1 / 4;
					RelativeLayout.LayoutParams reload0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							reloadWidth, buttonHeight));
					reload0.addRule(RelativeLayout.BELOW, imageInnerLayout.getId());
					reload0.topMargin = 8;

					// relative layout
					dialogLayout1.addView(tipsText, buttonParam);

					// custom image
					dialogLayout1.addView(imageInnerLayout, imageInnerParam);
					dialogLayout1.addView(exitButton, exit0);
					dialogLayout1.addView(cancelButton, cancel0);
					dialogLayout1.addView(reloadButton, reload0);
					// These rules are added after addView and take effect at layout time. The
					// recommendation button goes to the right edge, cancel is centered, and exit,
					// having no horizontal rule, stays at the left.
					reload0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, image.getId());
					cancel0.addRule(RelativeLayout.CENTER_IN_PARENT, image.getId());

					panelDialogLayout1.addView(dialogLayout1, dialogParams);

					dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					setContentView(panelDialogLayout1,
							panelParams);

				}
				// A separate thread reports that this ad was shown, using its ad id and track id.
				new Thread(new DisplayReporter(this, adId,
						trackId)).start();

				// Stores the index after the shown promo so the next dialog moves on. With 5
				// promos, showing index 4 stores 5, which the wrap above turns back into 0.
				prefPrevious.putInt("previous", adIndex + 1);
				getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Other code can show the dialog once it finds popReady true and this instance
				// stored in DGConnect.
				DGConnect.popReady = true;
				DGConnect.exitDialog = this;
				return;
			}
			// Reached when the picture failed to load, so this instance is not published as ready.
			DGConnect.popReady = false;
		}
	}

	/**
	 * Looks up the picture only in the cache and never downloads it. The file name is the last URL
	 * segment: ".../img/a.png" maps to <storage root>/dg/a.png. A null or malformed URL, a missing
	 * file or an undecodable file all return null; a missing file also makes sure the cache
	 * directory exists.
	 */
	private Bitmap loadBitmap(String imageUrl) {
		Bitmap bmp = null;
		try {
			String[] arr = new URL(imageUrl).toString().split("/");
			cachePath = cacheDirName + arr[arr.length - 1];
			String filepath = "";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 如果sd卡存在
			{
				filepath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ cachePath;
			} else {
				String rPath = this.context.getFilesDir().getPath();
				filepath = rPath + cachePath;
			}
			File file = new File(filepath);

			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				fis.available();
				fis.close();
			} else {
				File sdPath = null;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					sdPath = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + cacheDirName);
				else {
					sdPath = new File(this.context.getFilesDir().getPath(),
							"/dg");
				}
				sdPath.mkdirs();
			}

			if (file.exists())
				try {
					FileInputStream imageStream = new FileInputStream(file);
					bmp = BitmapFactory.decodeStream(imageStream);
					imageStream.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return bmp;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 打开主界面
	 */
	protected final void openMainActivity() {
		// NEW_TASK is needed because the context may not be an Activity. The main screen receives
		// the base parameters with "&from=exitad" appended.
		Intent intent = (new Intent(context, DGActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("URL_PARAMS", new StringBuilder(String.valueOf(Bota.getBaseParams())).append("&from=exitad").toString());
		context.startActivity(intent);
	}

	/**
	 * 加载应用
	 * 
	 * @param packageName
	 */
	protected final void launchApp(String packageName) {
		// The package must be installed with a launchable activity; otherwise
		// getLaunchIntentForPackage returns null and addFlags throws.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 安装下载文件
	 * 
	 * @param filename
	 * @param adId
	 * @param packageName
	 * @param trackId
	 */
	protected final void downloadApk(String filename, String adId, String packageName, String trackId) {
		new File(storageDir + File.separator + filename+".apk");
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setAction(Intent.ACTION_VIEW);
		// Opens the installer for <storageDir>/<filename>.apk; filename "game" resolves to
		// <storageDir>/game.apk.
		intent.setDataAndType(Uri.fromFile(new File(
				storageDir + File.separator + filename+".apk")),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		// This check runs right after the installer starts. If the package is not yet present,
		// InstallPollTask runs first after 10 s and then every 20 s.
		if (AdUtils.isPackageInstalled(context, packageName)) {
			AdUtils.reportIntercutInstalled(adId, trackId);

		} else {
			Timer timer = new Timer();
			timer.schedule(new InstallPollTask(this.context,
					filename, adId, trackId, timer, packageName), 10000L, 20000L);
		}
	}

	/**
	 * 显示下载通知
	 * 
	 * @param apkUrl
	 * @param appName
	 * @param adId
	 * @param trackId
	 * @param packageName
	 */
	protected final void showDownloadNotification(final String apkUrl, 
			final String appName, final String adId,
			final String trackId, String packageName) {
		// A null apkUrl does nothing. Otherwise the download start time is saved under packageName
		// + "pdStart" in "dgpAppStats".
		if (apkUrl != null) {
			new Handler();
			QuPrefs appStats = new QuPrefs(context, "dgpAppStats");
			appStats.putLong(packageName + "pdStart", Long.valueOf(System.currentTimeMillis()));
			Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.tickerText = "下载";

			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(context, "准备下载", "接收数据中,即将下载" + appName,contentIntent);
			// adId must be a decimal integer string, or Integer.valueOf throws. It serves as the
			// notification id, so a repeat download of the same ad replaces its notification.
			notificationManager.notify(Integer.valueOf(adId)
					.intValue(), notification);
			new DownloadThread(this.context, apkUrl,
					Integer.valueOf(adId), appName, packageName, trackId,
					notification, contentIntent).start();
		}

	}
}
