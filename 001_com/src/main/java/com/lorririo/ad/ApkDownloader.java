/*
 * Downloads one APK on its own thread while a one-second timer feeds the progress into a
 * notification. It then reports the download, opens the system installer, and either reports the
 * install at once or hands off to an InstallPoller on a timer. The constructor picks the save
 * directory and posts a "preparing" notification; run() is meant to follow through start().
 * progress is shared state: run() writes it, ProgressTimerTask2 reads it on the timer thread, and
 * DownloadHandler2 shows it. Timestamps and flags keyed by appName or packageName go to several
 * QuPrefs stores along the way.
 */
package com.lorririo.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import com.common.log.Logger;

public final class ApkDownloader extends Thread {
    Notification notification;
    Context context;
    private String downloadUrl;
    private String baseParams;
    String saveDir;
    String appName;
    String adId;
    /**
     * Percentage from 0 to 100, written by run() and read on each timer tick; a value of 100 is
     * what stops the timer and triggers the completed notification.
     */
    int progress;
    private String packageName;
    PendingIntent contentIntent;
    NotificationManager notificationManager;
    private Notification progressNotification;
    private PendingIntent launchIntent;
    Timer progressTimer = new Timer();

    /**
     * Flipped on every tick so the progress text alternates between ".." and "..." suffixes.
     */
    boolean dotsFlag = true;
    /**
     * Both handlers are created in field initializers, so they bind to the Looper of the thread
     * that constructs this object; constructing it on a thread without a Looper throws.
     */
    Handler mainHandler = new Handler();
    private Timer installTimer;
    Handler progressHandler = new DownloadHandler2(this);
    private PackageChecker packageChecker;
    private String trackId;
    final Runnable toastTask = new StartToastTask(this);

    public ApkDownloader(Context context, String downloadUrl, int adId, String appName, String packageName, String trackId, Notification notification, PendingIntent contentIntent) {
        this.saveDir = "";
        this.downloadUrl = downloadUrl;
        this.adId = String.valueOf(adId);
        this.baseParams = Bota.getBaseParams();
        this.progress = 0;
        this.packageChecker = new PackageChecker();
        this.appName = appName;
        this.packageName = packageName;
        this.context = context;
        this.trackId = trackId;
        this.notification = notification;
        this.contentIntent = contentIntent;
        // Saves to the external storage root when it is mounted, otherwise to the app's internal
        // files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            this.saveDir = this.context.getFilesDir().getPath();
        }

        this.progressNotification = new Notification();
        this.progressNotification.icon = android.R.drawable.stat_sys_download_done;
        this.progressNotification.tickerText = "下载";
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.launchIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.progressNotification.setLatestEventInfo(this.context, "准备下载", "接收数据中,即将下载" + this.appName, this.launchIntent);
        // The notification id is adId parsed back to an int ("42" gives 42); DownloadHandler2
        // reuses the same id, so its updates replace this notification.
        this.notificationManager.notify(Integer.valueOf(this.adId).intValue(), this.progressNotification);
    }

    public final void run() {
        this.mainHandler.post(this.toastTask);
        // The first tick runs immediately, then every 1000 ms until progress reaches 100 or one of
        // the catch blocks cancels the timer.
        this.progressTimer.schedule(new ProgressTimerTask2(this), 0L, 1000L);
        QuPrefs appStats = new QuPrefs(this.context, "dgAppStats");
        // Marks appName with 1 and records the download start time before any network work.
        appStats.putInt(this.appName + "", 1);
        appStats.putLong(this.appName + "dStart", Long.valueOf(System.currentTimeMillis()));
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(this.downloadUrl);
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // When the length is unknown this is negative, so the loop below never updates
            // progress and it stays at 0 until set to 100 after the copy.
            long contentLength = entity.getContentLength();
            InputStream instream = entity.getContent();
            File file = null;
            FileOutputStream fileOutStream = null;
            if (instream != null) {
                file = new File(this.saveDir + File.separator + this.appName + ".apk");
                if (!file.exists()) {
                    new File(this.context.getFilesDir().getPath()).mkdirs();
                }
                // MODE_APPEND creates appName.apk in the internal files directory if absent and
                // leaves existing content; it is closed at once, and it is the same file as the
                // one written below only when saveDir is the internal directory.
                this.context.openFileOutput(this.appName + ".apk", Context.MODE_APPEND).close();
                // A FileOutputStream without append truncates any earlier file of the same name.
                fileOutStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int ch = 0;
                int count = 0;
                try {
                    while ((ch = instream.read(buffer)) != -1) {
                        fileOutStream.write(buffer, 0, ch);
                        count += ch;
                        if (contentLength > 0) {
                            // The float product comes first, avoiding integer division: 512000 of
                            // 1024000 bytes gives 100.0F*512000/1024000 = 50.
                            this.progress = (int) (100.0F * count / contentLength);
                        }
                    }
                } finally {
                    // Both streams close even when a read or write throws; that IOException then
                    // reaches the outer catch, so progress never becomes 100.
                    instream.close();
                    fileOutStream.close();
                }
            }
            // Set even when the entity had no content stream; this lets the next timer tick cancel
            // itself and send the completion message.
            this.progress = 100;

            QuPrefs dgAppStatszdy = new QuPrefs(this.context, "dgAppStats_zdy");
            dgAppStatszdy.putLong(this.appName + "dFinishTime_zdy", Long.valueOf(System.currentTimeMillis()));

            QuPrefs gridIds = new QuPrefs(this.context, "dggridid");
            // Maps "grid" plus packageName to this ad's id string.
            gridIds.putString("grid" + this.packageName, this.adId);
            StringBuilder sb = new StringBuilder(String.valueOf(this.baseParams));
            sb.append("&ad_id=").append(this.adId);
            sb.append("&track_id=").append(this.trackId);
            sb.append("&from=wallboard&");
            // Any exception from the downloaded report is printed and ignored, so the installer is
            // still opened.
            try {
                String result = HttpUtil.request("http://stats.example/api/sdk/cloud/stat/downloaded?", sb.toString());
                Logger.log("duijie", "下载：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            QuPrefs dgAppStats = new QuPrefs(this.context, "dgAppStats");
            dgAppStats.putLong(this.appName + "dFinishTime", Long.valueOf(System.currentTimeMillis()));
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(new File(this.saveDir + File.separator + this.appName + ".apk")), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK, added above, is what lets startActivity run from a
            // non-Activity context.
            this.context.startActivity(installIntent);
            // startActivity does not wait for the installer, so this check reflects only the state
            // at this moment.
            boolean installed = PackageChecker.isInstalled(this.context, this.packageName);
            if (installed) {
                String adId = this.adId;
                String trackId = this.trackId;
                String installParams = Bota.getBaseParams();
                try {
                    StringBuilder sbAnzh = new StringBuilder(String.valueOf(installParams));
                    sbAnzh.append("&ad_id=").append(adId);
                    sbAnzh.append("&track_id=").append(trackId);
                    sbAnzh.append("&from=wallboard&");
                    String result = HttpUtil.request("http://stats.example/api/sdk/cloud/stat/installed?", sbAnzh.toString());
                    // A null result is only logged; otherwise the body is parsed and its "state"
                    // read without being used, and a body lacking that key throws and is caught
                    // below.
                    if (result == null) {
                        Logger.log("duijie", "安装：" + result);
                    } else {
                        new JSONObject(result).getString("state");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.installTimer = new Timer();
                // The first check comes after 10 s and then every 20 s; the Timer itself is passed
                // along as well.
                this.installTimer.schedule(new InstallPoller(this.context, this.appName, this.adId, this.trackId, this.installTimer, this.packageName), 10000L, 20000L);
            }
            QuPrefs installedAds = new QuPrefs(this.context, "dgads");
            // "in" plus packageName is set to 1 in both branches, once the installer has been
            // opened.
            installedAds.putInt("in" + this.packageName, 1);
        } catch (ClientProtocolException e) {
            // Stopping the timer halts progress updates; the notification keeps its last text.
            this.progressTimer.cancel();
        } catch (IOException e) {
            this.progressTimer.cancel();
            Log.i("IOException", "IOExceptiona upgrading");
        }
    }
}
