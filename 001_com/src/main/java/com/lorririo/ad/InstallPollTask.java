/*
 * A timer task that checks on each run whether the downloaded package is installed. Once it is,
 * the task sends the "installed" statistic, cancels the timer it was scheduled on and starts an
 * ActivationPollTask2 on a new timer. Its fields also hold the shared state of that activation
 * stage: ActivationPollTask2 and ActivatedReportTask read its context, ids, package name and base
 * parameters, and call isPackageInRecentTasks. The base parameters are taken from Bota when the
 * task is constructed.
 */
package com.lorririo.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

    public final class InstallPollTask extends TimerTask {
        String adId;
        String appName;
        Context context;
        String baseParams;
        Timer timer;
        String trackId;
        String packageName;

        public InstallPollTask(Context context, String appName, String adId, String trackId, Timer timer, String packageName) {
            super();
            this.context = context;
            this.appName = appName;
            this.adId = adId;
            this.trackId = trackId;
            this.timer = timer;
            this.baseParams = Bota.getBaseParams();
            this.packageName = packageName;
        }

        /**
         * A package counts as installed when PackageManager returns its info;
         * NameNotFoundException maps to false.
         */
        private boolean isPackageInstalled(String name) {
            PackageInfo info;
            try {
                info = this.context.getPackageManager().getPackageInfo(name, 0);
            }
            catch(PackageManager.NameNotFoundException e) {
                info = null;
            }

            return info != null ? true : false;
        }

        /**
         * Scans up to 64 recent tasks, resolving each task's base intent to an activity and
         * comparing that activity's package name case-insensitively. It returns false when nothing
         * matches, and also when the recent-task query throws SecurityException, in which case it
         * logs and shows a toast about the missing GET_TASKS permission.
         */
        protected final boolean isPackageInRecentTasks(String targetPackage) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager packagemanager = context.getPackageManager();
            try {
                List<android.app.ActivityManager.RecentTaskInfo> list = activityManager.getRecentTasks(64, 0);
                int i = 0;
                while(true) {
                    if(i >= list.size()) {
                        break;
                    }

                    // resolveActivity returns null when no activity matches the intent; such tasks
                    // are skipped.
                    ResolveInfo resolveInfo = packagemanager.resolveActivity(list.get(i).baseIntent, 0);

                    if (resolveInfo != null) {
                        String resolvedPackage = resolveInfo.activityInfo.packageName;

                        if (resolvedPackage.equalsIgnoreCase(targetPackage) ) {
                            return true;
                        }
                    }

                    i++;
                }
            } catch (SecurityException e) {
                Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Toast.makeText(context.getApplicationContext(), "权限缺失，请在AndroidManifest.xml中添加", Toast.LENGTH_LONG).show();
            }

            return false;
        }

        @Override
        public final void run() {
            // When the package is not yet installed, the run does nothing and the timer fires
            // again next period.
            if(this.isPackageInstalled(this.packageName)) {
                try {
                    String response = HttpUtil.request("http://intercut.adhost.example/api/sdk/intercut/stat/installed?", this.baseParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=intercut");
                    // Only the state field is read, and any exception, JSON errors included, is
                    // swallowed so that the timer is still cancelled.
                    if(response != null) {
                        new JSONObject(response).getString("state");
                    }else{
                        Log.i("dg","pinst 1003");
                    }
                }
                catch(Exception e) {
                }

                // Cancelling the timer stops this task for good; the activation poll starts 3000
                // ms later and repeats every 10000 ms until ActivationPollTask2 cancels its own
                // timer.
                this.timer.cancel();
                Timer activationTimer = new Timer();
                activationTimer.schedule(new ActivationPollTask2(this, activationTimer), 3000L, 10000L);

            }
        }
    }
