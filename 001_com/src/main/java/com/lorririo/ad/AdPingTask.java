/*
 * Timer task that checks whether the advertised package is installed and, if so, sends an ad ping
 * with the shared base parameters, ad id and track id. It then cancels its own timer and starts a
 * second timer running ActivationCheckTask, which reads this object's context, ids, package name
 * and base parameters. Ticks that find the package missing do nothing, so the ping repeats until
 * the install shows up.
 */
package com.lorririo.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

final class AdPingTask
        extends TimerTask {
    Context context;
    String adId;
    String trackId;
    Timer timer;
    /**
     * Fetched once in the constructor, so each request from this task and its activation tasks
     * reuses the same base parameter string.
     */
    String baseParams;
    String targetPackage;
    String appName;

    public AdPingTask(Context context, String appName, String adId, String trackId, Timer timer, String targetPackage) {
        this.context = context;
        this.appName = appName;
        this.adId = adId;
        this.trackId = trackId;
        this.timer = timer;
        this.baseParams = Bota.getBaseParams();
        this.targetPackage = targetPackage;
    }

    /**
     * PackageManager throws NameNotFoundException for an unknown package; that exception is turned
     * into false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Scans up to 64 recent tasks and resolves each task's base intent. The result is true when
     * any resolved activity's package matches, ignoring case, so the app being present in the
     * recent list counts even when it is not currently on screen.
     */
    protected final boolean isAppInForeground(String packageName) {
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = this.context.getPackageManager();
        try {
            Iterator iterator = activityManager.getRecentTasks(64, 0).iterator();
            while (iterator.hasNext()) {
                ActivityManager.RecentTaskInfo taskInfo = (ActivityManager.RecentTaskInfo) iterator.next();
                ResolveInfo resolveInfo = packageManager.resolveActivity(taskInfo.baseIntent, 0);
                if ((resolveInfo != null) && (resolveInfo.activityInfo.packageName.equalsIgnoreCase(packageName))) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            // Without the GET_TASKS permission getRecentTasks throws SecurityException; the code
            // logs it, shows a long toast and reports false, so ActivationCheckTask keeps polling.
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Toast.makeText(this.context.getApplicationContext(), "权限缺失，请在AndroidManifest.xml中添加", Toast.LENGTH_LONG).show();
            return false;
        }
        return false;
    }

    public final void run() {
        if (isPackageInstalled(this.targetPackage)) {
            try {
                // The endpoint path comes from ApiConfig.path, appended to the fixed host prefix.
                String url = "http://stats.example/api/sdk" + ApiConfig.path;
                String params = this.baseParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=banner&";
                String response = HttpUtil.request(url, params);
                // Any exception, including a JSON reply without a state field, is printed and
                // swallowed, so the timer swap below still happens.
                if (response != null) {
                    String state = new JSONObject(response).getString("state");
                    if (state.equalsIgnoreCase("success")) {
                    } else {
                        state.equalsIgnoreCase("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first timer is cancelled before the new one starts, so this ping runs once per
            // install. The activation check begins after 3 seconds and repeats every 10 seconds.
            this.timer.cancel();
            Timer activationTimer = new Timer();
            activationTimer.schedule(new ActivationCheckTask(this, activationTimer), 3000L, 10000L);
        }
    }
}
