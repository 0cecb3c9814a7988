/*
 * Downloads an advertised app's APK on its own thread, saves it to external storage or the app's
 * files directory, opens the system installer and then tracks whether the package gets installed.
 * The constructor posts a "preparing download" notification keyed by the numeric ad id. run starts
 * a one-second ProgressTimerTask, streams the file, records timings in preferences and sends the
 * "downloaded" statistic. If the package is already present, the install report goes out at once;
 * otherwise an InstallPollTask checks every 20 seconds after a 10-second delay. A network
 * exception cancels the progress timer and skips every later step.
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

public final class DownloadThread extends Thread {
    String appName;
    Context context;
    private String baseParams;
    Handler handler;
    NotificationManager notificationManager;
    String adId;
    private String packageName;
    final Runnable toastRunnable;
    String savePath;
    private Notification progressNotification;
    private PendingIntent openIntent;
    private Timer retryTimer;
    boolean dotToggle;
    Timer timer;
    Handler uiHandler;
    private String downloadUrl; // 下载地址
    /**
     * Written only by run, from 0 up to 100.
     */
    int progress; // 进度百分比
    private AdUtils appUtils;
    private String trackId;
    Notification notification;
    PendingIntent contentIntent;

    /**
     * adId must fit in an int because it is kept as a string and parsed back for the notification
     * id.
     */
    public DownloadThread(Context context, String downloadUrl, int adId, String appName, String packageName, String trackId, Notification notification, PendingIntent contentIntent) {
        super();
        this.timer = new Timer();
        this.dotToggle = true;
        this.handler = new Handler();
        this.uiHandler = new DownloadHandler(this);
        this.savePath = "";
        this.toastRunnable = new ToastRunnable(this);
        this.downloadUrl = downloadUrl;
        this.adId = String.valueOf(adId);
        this.baseParams = Bota.getBaseParams();
        this.progress = 0;
        this.appUtils = new AdUtils();
        this.appName = appName;
        this.packageName = packageName;
        this.context = context;
        this.trackId = trackId;
        this.notification = notification;
        this.contentIntent = contentIntent;
        // External storage is used when it is mounted, otherwise the private files directory; the
        // installer intent later builds its path from the same savePath.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else {
            this.savePath = this.context.getFilesDir().getPath();
        }

        this.progressNotification = new Notification();
        this.progressNotification.icon = android.R.drawable.stat_sys_download_done;
        this.progressNotification.tickerText = "下载";
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The intent has no target and serves only as the notification's content intent.
        this.openIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        this.notificationManager = ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE));
        this.progressNotification.setLatestEventInfo(this.context, "准备下载", "接收数据中,即将下载" + this.appName, this.openIntent);
        // The ad id doubles as the notification id, so two downloads of the same ad share one
        // notification.
        this.notificationManager.notify(Integer.valueOf(this.adId).intValue(), this.progressNotification);
    }

    @Override
    public final void run() {
        // The toast runnable goes to the Handler made in the constructor, so it runs on the looper
        // of the thread that built this object, not on the download thread.
        this.handler.post(this.toastRunnable);
        // The progress timer starts at once and fires every 1000 ms; this class cancels it only in
        // the exception handlers.
        this.timer.schedule(new ProgressTimerTask(this), 0, 1000);
        QuPrefs appStats = new QuPrefs(this.context, "dgAppStats");
        appStats.putInt("" + this.appName, 1);
        appStats.putLong(this.appName + "dStart", Long.valueOf(System.currentTimeMillis()));
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(this.downloadUrl);
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            // getContentLength is negative when the length is unknown; progress then stays at 0
            // until it is set to 100 at the end.
            long contentLength = entity.getContentLength();

            InputStream content = entity.getContent();
            FileOutputStream output = null;
            if(content != null) {
                File apkFile = new File(this.savePath + File.separator + this.appName + ".apk");
                if(!apkFile.exists()) {
                    new File(this.context.getFilesDir().getPath()).mkdirs();
                }

                // Opening a file of the same name in private storage in append mode creates it if
                // it is absent without truncating it.
                this.context.openFileOutput(this.appName + ".apk", Context.MODE_APPEND).close();
                // Without the append flag, this stream truncates any earlier partial file at this
                // path.
                output = new FileOutputStream(apkFile);
                byte[] buffer = new byte[1024];
                int total = 0;
                try {
                    while(true) {
                        int read = content.read(buffer);
                        if(read == -1) {
                            break;
                        }

                        output.write(buffer, 0, read);
                        total += read;
                        if(contentLength <= 0) {
                            continue;
                        }

                        // Float arithmetic keeps 100 * total from overflowing an int; for example
                        // 512000 of 2048000 bytes gives 25.
                        this.progress = (int) (100.0F * total / contentLength);
                    }
                } finally {
                    content.close();
                    output.close();
                }
            }

            // Set to 100 even when the entity had no content and nothing was written.
            this.progress = 100;
            // Storing the ad id under "pop" + package lets IntercutClickListener reuse an existing
            // APK file when this key and the file are both present.
            new QuPrefs(this.context, "dgpopid").putString("pop" + this.packageName, this.adId);

            try {
                // A failed statistic request is swallowed so that the installer still opens.
                HttpUtil.request("http://intercut.adhost.example/api/sdk/intercut/stat/downloaded?", this.baseParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=intercut");
            }
            catch(Exception e) {
            }

            QuPrefs finishStats = new QuPrefs(this.context, "dgAppStats");
            // The finish time is stored twice, keyed once by app name and once by package name.
            finishStats.putLong("po" + this.appName + "dFinishTime", Long.valueOf(System.currentTimeMillis()));
            finishStats.putLong("po" + this.packageName + "dFinishTime", Long.valueOf(System.currentTimeMillis()));
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(new File(this.savePath + File.separator + this.appName + ".apk")), "application/vnd.android.package-archive");
            this.context.startActivity(installIntent);
            // startActivity returns without waiting for the install, so this check only sees a
            // package that was already present.
            if(AdUtils.isPackageInstalled(this.context, this.packageName)) {
                AdUtils.reportIntercutInstalled(this.adId, this.trackId);
            }
            else {
                this.retryTimer = new Timer();
                // The first check runs after 10000 ms and then every 20000 ms; InstallPollTask
                // cancels retryTimer once the package appears.
                this.retryTimer.schedule(new InstallPollTask(this.context, this.appName, this.adId, this.trackId, this.retryTimer, this.packageName), 10000, 20000);
            }

            // The "in" + package = 1 flag is what ActivationPollTask2 requires before it sends an
            // activation report.
            new QuPrefs(this.context, "dgads").putInt("in" + this.packageName, 1);
        }
        catch(ClientProtocolException e) {
            // Only the progress timer is stopped; the notification stays as it is and no
            // statistics are sent.
            this.timer.cancel();
        }
        catch(IOException e) {
            this.timer.cancel();
            Log.i("IOException", "qdap IOExceptiona upgrading");

        }
    }
}
