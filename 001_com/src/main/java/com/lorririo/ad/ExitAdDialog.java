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
	private static String cacheDirName = "/dg/";
	Context context;
	private QMExitListener exitListener;
	private Handler handler = new PopupHandler(this);
	ImageView imageView;
	private String cachePath = null;
	private String storageDir = "";

	public static String urlParams;

	private NotificationManager notificationManager;

	final Runnable dismissTask = new ShowViewRunnable(this);

	public ExitAdDialog(Context context, QMExitListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.exitListener = listener;
		this.context = context;

		// 屏幕尺寸
		DisplayMetrics d = new DisplayMetrics();
		d = this.context.getResources().getDisplayMetrics();
		int m;
		if (d.widthPixels > d.heightPixels) {
			m = 0;
		} else {
			m = 1;
		}

		// 通知
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		urlParams = Bota.getBaseParams();

		String previousArr = new QuPrefs(this.context, "qupoptuarray")
				.getString("previousarr");
		QuPrefs prefPrevious = new QuPrefs(this.context, "qupoptu");
		int previous = prefPrevious.getInt("previous");
		if (Environment.getExternalStorageState().equals("mounted"))// 如果sd卡存在
		{
			storageDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			storageDir = this.context.getFilesDir().getPath();
		}

		int j = 0;
		if (previousArr == null) {
			DGConnect.popReady = false;
		} else {
			String url = null;

			JSONArray promoDataArr = null;
			JSONObject JSONObject1 = null;
			try {
				promoDataArr = new JSONArray(previousArr);
				if (previous >= promoDataArr.length()) {
					previous = previous - promoDataArr.length();
				}
				j = AdUtils.findFreePackageIndex(this.context,
						promoDataArr, previous);
				int jj = AdUtils.findFreePackageIndex(this.context,
						promoDataArr, j + 1);
				int jjj = AdUtils.findFreePackageIndex(this.context,
						promoDataArr, jj + 1);

				String url_jj = ((JSONObject) promoDataArr.get(jj))
						.getString("picture_url");
				String url_jjj = ((JSONObject) promoDataArr.get(jjj))
						.getString("picture_url");

				new Timer().schedule(new FirstPreloadTask(
						this, url_jj), 1000L);

				new Timer().schedule(new SecondPreloadTask(
						this, url_jjj), 2000L);

				if (j == -1)
					j = previous;
				JSONObject1 = (JSONObject) promoDataArr.get(j);

				for (int l = 0; l < promoDataArr.length(); ++l) {
				}
			} catch (JSONException jsonException) {
				JSONObject1 = null;
				jsonException.printStackTrace();
			}

			if (JSONObject1 != null) {
				try {
					url = JSONObject1.getString("picture_url");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			// 确定文字
			TextView tipsText = new TextView(getContext());
			tipsText.setText(" 确定退出吗?");
			tipsText.setId(1789535543);
			if (m == 0) {
				tipsText.setText("确\n定\n退\n出\n吗\n ?");
			}

			tipsText.setBackgroundColor(Color.WHITE);

			tipsText.setTextColor(Color.WHITE);
			tipsText.getTextSize();
			tipsText.setTextSize(19.0F);
			tipsText.setBackgroundColor(Color.BLACK);

			tipsText.getBackground().setAlpha(0);

			// 弹窗图片
			ImageView image = new ImageView(getContext());
			Bitmap bmp = loadBitmap(url);
			if (bmp == null) {
				DGConnect.popReady = false;
				new Timer().schedule(new RetryPreloadTask(
						this, url), 1000L);
			}

			image.setImageBitmap(bmp);
			image.setId(1789535533);

			String targetUrl = "";
			String appName = "";
			String appId = "";
			int clickEvent = 0;
			String trackId = "";
			String packageName = "";
			if (JSONObject1 != null) {
				try {
					targetUrl = JSONObject1.getString("target_url");
					appName = JSONObject1.getString("app_name");
					appId = JSONObject1.getString("ad_id");
					JSONObject1.getInt("layout_format");
					clickEvent = JSONObject1.getInt("click_event");
					trackId = JSONObject1.getString("track_id");
					packageName = JSONObject1.getString("package_name");
					QuPrefs store = new QuPrefs(this.context,
							"qmppid");
					store.putString("pop" + packageName, appId);
					store.putString("popt" + packageName, trackId);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			image.setOnClickListener(new IntercutClickListener(this,
					clickEvent, appId, trackId, packageName, appName, targetUrl));

			new RelativeLayout.LayoutParams(-2, -2);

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
			if (bmp != null) {
				RelativeLayout.LayoutParams imageParam;
				if (bmp.getHeight() >= bmp.getWidth()) {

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

				new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) imageParam).addRule(13, -1);
				if (m == 0) {
					RelativeLayout panelDialogLayout = new RelativeLayout(
							getContext());
					RelativeLayout.LayoutParams panelDialogLayout0 = new RelativeLayout.LayoutParams(
							longSide, shortSide);
					panelDialogLayout.setBackgroundColor(Color.BLACK);
					panelDialogLayout.getBackground().setAlpha(100);
					RelativeLayout dialogLayout = new RelativeLayout(
							getContext());
					dialogLayout.setBackgroundColor(Color.BLACK);
					dialogLayout.getBackground().setAlpha(200);

					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);

					int bh = shortSide * 4 / 5;
					if (shortSide > 690) {
						bh = shortSide * 7 / 10;
					}

					// dialogLayout params
					RelativeLayout.LayoutParams d1 = new RelativeLayout.LayoutParams(
							-2, bh);

					// Exit Button
					Button exitButton = new Button(getContext());
					exitButton.setText("退 出");
					exitButton.setId(1789535550);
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

					RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
							-2, bh);

					RelativeLayout.LayoutParams imageParam0 = new RelativeLayout.LayoutParams(
							bh * 29 / 30, bh * 29 / 30);
					imageParam0.addRule(1, tipsText.getId());
					imageParam0.addRule(15);

					RelativeLayout.LayoutParams exit0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							-2, -2));
					exit0.addRule(1, image.getId());
					exit0.addRule(6, image.getId());

					RelativeLayout.LayoutParams cancel0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							-2, -2));
					cancel0.addRule(3, exitButton.getId());
					cancel0.addRule(1, image.getId());

					RelativeLayout.LayoutParams reload0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							-2, -2));
					reload0.addRule(1, image.getId());
					reload0.addRule(8, image.getId());

					// relative layout
					dialogLayout.addView(tipsText, buttonParam);
					dialogLayout.addView(image, imageParam0);
					dialogLayout.addView(exitButton, exit0);
					dialogLayout.addView(cancelButton, cancel0);
					dialogLayout.addView(reloadButton, reload0);
					panelDialogLayout.addView(dialogLayout, d1);

					d1.addRule(13);
					setContentView(panelDialogLayout, panelDialogLayout0);

				} else {
					RelativeLayout panelDialogLayout1 = new RelativeLayout(
							getContext());
					RelativeLayout.LayoutParams panelDialogLayout02 = new RelativeLayout.LayoutParams(
							shortSide, longSide);

					panelDialogLayout1.setBackgroundColor(Color.BLACK);
					panelDialogLayout1.getBackground().setAlpha(100);

					RelativeLayout dialogLayout1 = new RelativeLayout(
							getContext());
					dialogLayout1.setBackgroundColor(Color.BLACK);
					dialogLayout1.getBackground().setAlpha(250);

					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-1, -1);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);
					new RelativeLayout.LayoutParams(-2, -2);

					new RelativeLayout.LayoutParams(
							shortSide * 4 / 5, bmp.getHeight() * shortSide
									/ bmp.getWidth() * 4 / 5);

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

					RelativeLayout.LayoutParams d2 = new RelativeLayout.LayoutParams(
							h, -2);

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

					RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
							h, -2);
					buttonParam.bottomMargin = 5;
					buttonParam.topMargin = 5;

					RelativeLayout.LayoutParams imageParam0 = new RelativeLayout.LayoutParams(
							h * 29 / 30, h * 29 / 30);
					imageParam0.addRule(3, tipsText.getId());
					imageParam0.addRule(13);

					RelativeLayout imageInnerLayout = new RelativeLayout(
							getContext());
					imageInnerLayout.setId(1789535562);
					imageInnerLayout.setBackgroundColor(0xff222222);
					RelativeLayout.LayoutParams imageInnerParam = new RelativeLayout.LayoutParams(
							h, h);
					imageInnerParam.addRule(3, tipsText.getId());

					imageInnerLayout.addView(image, imageParam0);

					int w = shortSide * 1 / 4;
					int h0 = shortSide * 12 / 100;
					RelativeLayout.LayoutParams exit0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							w, h0));
					exit0.addRule(3, imageInnerLayout.getId());
					exit0.topMargin = 8;

					int w2 = shortSide * 1 / 5;
					RelativeLayout.LayoutParams cancel0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							w2, h0));
					cancel0.addRule(3, imageInnerLayout.getId());
					cancel0.topMargin = 8;

					int w3 = shortSide * 1 / 4;
					RelativeLayout.LayoutParams reload0 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(
							w3, h0));
					reload0.addRule(3, imageInnerLayout.getId());
					reload0.topMargin = 8;

					// relative layout
					dialogLayout1.addView(tipsText, buttonParam);

					// custom image
					dialogLayout1.addView(imageInnerLayout, imageInnerParam);
					dialogLayout1.addView(exitButton, exit0);
					dialogLayout1.addView(cancelButton, cancel0);
					dialogLayout1.addView(reloadButton, reload0);
					reload0.addRule(11, image.getId());
					cancel0.addRule(13, image.getId());

					panelDialogLayout1.addView(dialogLayout1, d2);

					d2.addRule(13);
					setContentView(panelDialogLayout1,
							panelDialogLayout02);

				}
				new Thread(new DisplayReporter(this, appId,
						trackId)).start();

				prefPrevious.putInt("previous", j + 1);
				getWindow().setLayout(-2, -2);
				DGConnect.popReady = true;
				DGConnect.exitDialog = this;
				return;
			}
			DGConnect.popReady = false;
		}
	}

	private Bitmap loadBitmap(String imageUrl) {
		Bitmap bmp = null;
		try {
			String[] arr = new URL(imageUrl).toString().split("/");
			cachePath = cacheDirName + arr[arr.length - 1];
			String filepath = "";
			if (Environment.getExternalStorageState().equals("mounted"))// 如果sd卡存在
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
				if (Environment.getExternalStorageState().equals("mounted"))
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
		Intent i = (new Intent(context, DGActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("URL_PARAMS", new StringBuilder(String.valueOf(Bota.getBaseParams())).append("&from=exitad").toString());
		context.startActivity(i);
	}

	/**
	 * 加载应用
	 * 
	 * @param packageName
	 */
	protected final void launchApp(String packageName) {
		Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * 安装下载文件
	 * 
	 * @param filename
	 * @param appId
	 * @param packageName
	 * @param trackId
	 */
	protected final void downloadApk(String filename, String appId, String packageName, String trackId) {
		new File(storageDir + File.separator + filename+".apk");
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(
				storageDir + File.separator + filename+".apk")),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		if (AdUtils.isPackageInstalled(context, packageName)) {
			AdUtils.reportIntercutInstalled(appId, trackId);

		} else {
			Timer timer = new Timer();
			timer.schedule(new InstallPollTask(this.context,
					filename, appId, trackId, timer, packageName), 10000L, 20000L);
		}
	}

	/**
	 * 显示下载通知
	 * 
	 * @param apkUrl
	 * @param appName
	 * @param appIdStr
	 * @param appId
	 * @param packageName
	 */
	protected final void showDownloadNotification(final String apkUrl, 
			final String appName, final String appIdStr,
			final String appId, String packageName) {
		if (apkUrl != null) {
			new Handler();
			QuPrefs s1 = new QuPrefs(context, "dgpAppStats");
			s1.putLong(packageName + "pdStart", Long.valueOf(System.currentTimeMillis()));
			Notification n = new Notification();
			n.icon = android.R.drawable.stat_sys_download_done;
			n.tickerText = "下载";

			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);
			n.setLatestEventInfo(context, "准备下载", "接收数据中,即将下载" + appName,contentIntent);
			notificationManager.notify(Integer.valueOf(appIdStr)
					.intValue(), n);
			new DownloadThread(this.context, apkUrl,
					Integer.valueOf(appIdStr), appName, packageName, appId,
					n, contentIntent).start();
		}

	}
}
