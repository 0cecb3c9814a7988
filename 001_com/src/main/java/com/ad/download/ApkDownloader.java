package com.ad.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorririo.ad.Bota;
import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;
import com.lorririo.ad.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 下载 apk 文件
 * 
 */
public final class ApkDownloader extends Thread {

	/**
	 * ad id
	 */
	String adId;
	/**
	 * 下载 apk 连接
	 */
	private String url;

	/**
	 * 应用包名
	 */
	private String packageName;
	/**
	 * 
	 */
	String appName;
	/**
	 * 保存 apk 目录
	 */
	String saveDir;

	/**
	 * 全局的Context
	 */
	Context context;

	/**
	 * 下载通知
	 */
	Notification notification;

	/**
	 * 
	 */
	NotificationManager notificationManager;

	/**
	 * 下载消息处理
	 */
	Handler notifyHandler;

	/**
	 * 用于显示开始下载的提示
	 */
	Handler uiHandler;

	/**
	 * 基本参数信息
	 */
	String baseParams;
	/**
	 * 当前进度，0-100
	 */
	int progress;

	// 推广跟踪id
	private String trackIdParam;
	private Timer pollTimer; // 应用安装状态轮询计时器
	Timer progressTimer; // 进度计时器
	boolean twoDots = true;// 下一次进度提示以".."结尾，否则以"..."结尾
	PendingIntent pendingIntent;

	/**
	 * 
	 * @param url
	 * @param adId 广告id
	 * @param appName
	 * @param packageName
	 * @param trackIdParam 跟踪id
	 */
	public ApkDownloader(String url, int adId, String appName,
			String packageName, String trackIdParam) {
		// Created here but started in run; either download failure path cancels it.
		progressTimer = new Timer();
		twoDots = true;
		// A Handler built with no arguments binds to the looper of the thread running the
		// constructor, so toastRunnable runs there rather than on the download thread.
		uiHandler = new Handler();
		
		notifyHandler = new DownloadHandler(this);
		saveDir = "";
		this.url = url;
		this.adId = String.valueOf(adId);
		this.baseParams = Bota.getBaseParams();
		this.progress = 0;
		this.appName = appName;
		this.packageName = packageName;
		this.context = DGConnect.ctx;
		this.trackIdParam = trackIdParam;

		// Uses external storage when mounted, otherwise the app's private files folder.
		// DownloadHandler builds its install link from this same folder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			saveDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			saveDir = context.getFilesDir().getPath();
		}

	
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText = "下载";
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.setLatestEventInfo(context, "准备下载", "接收数据中,即将下载 "+appName, pendingIntent);
		// The ad id doubles as the notification id, so later notify calls with it replace this
		// entry instead of adding new ones.
		notificationManager.notify(Integer.valueOf(this.adId), notification); // 加入通知
	}

	final Runnable toastRunnable = new ToastRunnable(this);

	/**
	 * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The added
	 * separator stops a sibling folder with a longer name from matching: with base "/data/files",
	 * "/data/files2/x.apk" fails and "/data/files/x.apk" passes.
	 */
	private static boolean isInsideDir(File file, String dir) throws IOException {
		String base = new File(dir).getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public final void run() {
			uiHandler.post(toastRunnable);
	
	progressTimer.schedule(new ProgressTicker(this), 0, 1000);
		PrefsStore dstore = new PrefsStore(context, "dgAppStats");
		// Marks the app as downloading (1); it becomes 2 once the file is written.
		dstore.setInt("" + appName, 1);
		
		dstore.setLong("" + appName+"dStart", System.currentTimeMillis());

		// 开始下载
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpEntity entity = httpClient.execute(httpGet).getEntity();
			long length = entity.getContentLength(); // 获取长度
			InputStream is = entity.getContent();
			FileOutputStream fos = null;
			if (is != null) {
				File saveFile = new File( (saveDir + File.separator
						+ appName + ".apk"));
				// An appName with path steps such as "../" would land outside saveDir, so the
				// stream is closed and the IOException handler below ends the download.
				if (!isInsideDir(saveFile, saveDir)) {
					is.close();
					throw new IOException("invalid apk file name: " + appName);
				}
				if (!saveFile.exists())
					new File(context.getFilesDir().getPath()).mkdirs();
				// Opening and closing in append mode creates an empty appName.apk in the app's
				// private files folder if none exists, without truncating an existing one.
				context.openFileOutput(appName+".apk" , Context.MODE_APPEND).close();
				fos = new FileOutputStream(saveFile);
				byte[] buf = new byte[1024];
				int count = 0;
				int read = -1;
				try {
					while ((read = is.read(buf)) != -1) {
						fos.write(buf, 0, read);
						count += read;
						// getContentLength is negative when the server sends no length; progress
						// then stays 0 until it is set to 100 below.
						if (length > 0) {
							// Float arithmetic keeps count * 100 from overflowing an int past
							// about 21 MB. For example, 3,000,000 of 12,000,000 bytes gives 25.
							progress = (int) ((count * 100f) / length);
						}
					}
				} finally {
					is.close();
					fos.close();
				}
			}

			progress = 100;

			dstore = new PrefsStore(context, "dgAppStats");
			dstore.setInt("" + appName, 2);
			Message downloadedMsg = new Message();
			downloadedMsg.what = 0;
			downloadedMsg.obj = "javascript:updateState(" + adId+", 2"+")";
			DGActivity.updatestate.sendMessage(downloadedMsg);		
			// A failed download report is only printed; installation still goes ahead.
			try {
				//通知推广渠道，已经下载完毕
				String reportUrl = "http://ads-server.example/api/sdk/wallboard/stat/downloaded?";
				String callParams = baseParams + "&ad_id=" + adId+"&track_id="+this.trackIdParam+"&from=wallboard&";// 本次调用的参数
				HttpUtil.request(reportUrl, callParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//记录下载结束时间
			dstore = new PrefsStore(context, "dgAppStats");
			// AdActionHandler reads this stamp when the ad is tapped again.
			dstore.setLong(""+appName+"dFinishTime",System.currentTimeMillis());
			
			String downFilename = appName;
	        File APKFile = new File(WallboardUtils.getStoragePath(DGConnect.ctx) +File.separator+downFilename + ".apk");
	        Intent installIntent = new Intent();

			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     installIntent.setAction(Intent.ACTION_VIEW);
	     installIntent.setDataAndType(Uri.fromFile(APKFile), "application/vnd.android.package-archive");
	     DGConnect.ctx.startActivity( installIntent);
	     //标记apk，已经启动安装
	     dstore = new PrefsStore(
	    		 context, "dgads");
			// InstallWatchTask reports an activation only when this "in"+package entry is 1.
			dstore.setInt("in"+this.packageName,1);
			
			
	     // The installer has only just been started, so this reads the current state; if the
	     // package is absent, the polling below takes over.
	     boolean installed = WallboardUtils.notifyIfInstalled(packageName,adId);
	     pollTimer = new Timer(false);

	         if(installed){//如果已经安装了
	        	 // 向服务器发送通知信息
					String notified = "";
					PrefsStore pstore = new PrefsStore(context,
							"dginsan");
					// 看是否通知过
					notified = pstore.getString(adId + "anins");
					Message installedMsg = new Message();
					installedMsg.what = 0;
					installedMsg.obj = "javascript:updateState(" + adId+", 1"+")";
					DGActivity.updatestate.sendMessage(installedMsg);
					// Same once-only guard on the "anins" entry as in AdActionHandler and
					// InstallChecker.
					if (notified == null) {
						String adid = this.adId;
						String trackid = this.trackIdParam;
						try {
							/* 统计安装 */
							String url = "http://ads-server.example/api/sdk/wallboard/stat/installed?";
							String callParams = this.baseParams + "&ad_id=" + adid+"&track_id="+trackid+"&"; //本次调用的参数
							
							String response = HttpUtil.request(url, callParams);
							if(response!=null){
								JSONObject json;
								json = new JSONObject(response);
								String stateDesc = json.getString("state");
								JSONObject data= new JSONObject( json.getString("data"));
								data.getString("return_point");
								data.getInt("point");
								if (stateDesc.equalsIgnoreCase("success")) {
									pstore = new PrefsStore(context,"dginsan");
									pstore.setString(adid + "anins", "1");
									PrefsStore dginsan = new PrefsStore(
											context, "dginsan");
									dginsan.setString(adid + "anins", "1");
								} else if (stateDesc
										.equalsIgnoreCase("error")) {
								}
							}
						} catch (Exception e) {
							Log.i("dg", "通知安装时出现错误");
						}
					} else if (notified.equalsIgnoreCase("1")) {
						// 已经通知过
					}	        	 
	        	 
					// On this path pollTimer was never scheduled; cancelling lets its non-daemon
					// thread end.
					if (pollTimer != null) {
						pollTimer.cancel();
					}
	         }else{//没有安装
	        	 // Polls after 5 seconds and then every 20 seconds, passing this timer to the
	        	 // task.
	        	 pollTimer.schedule(new InstallChecker2(this, appName,packageName,adId,pollTimer,trackIdParam), 5000, 20000);  //轮询,每20秒
	         }
		} catch (ClientProtocolException e) {
			// Both failure paths stop the progress timer. The "dgAppStats" state stays 1 and no
			// finish time is recorded.
			progressTimer.cancel();
		} catch (IOException e) {
			progressTimer.cancel();
			Log.i("IOException", "IOExceptiona upgrading");
		}
	}
}
