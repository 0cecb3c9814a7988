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
    String userAgent;
    String targetPackage;
    String slotName;

    public AdPingTask(Context paramContext, String paramString1, String paramString2, String paramString3, Timer paramTimer, String paramString4) {
        this.context = paramContext;
        this.slotName = paramString1;
        this.adId = paramString2;
        this.trackId = paramString3;
        this.timer = paramTimer;
        this.userAgent = Bota.getBaseParams();
        this.targetPackage = paramString4;
    }

    private boolean isPackageInstalled(String paramString) {
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = this.context.getPackageManager().getPackageInfo(paramString, 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localPackageInfo = null;
        }
        return localPackageInfo != null;
    }

    protected final boolean isAppInForeground(String paramString) {
        ActivityManager localActivityManager = (ActivityManager) this.context.getSystemService("activity");
        PackageManager localPackageManager = this.context.getPackageManager();
        try {
            Iterator localIterator = localActivityManager.getRecentTasks(64, 0).iterator();
            while (localIterator.hasNext()) {
                ActivityManager.RecentTaskInfo localRecentTaskInfo = (ActivityManager.RecentTaskInfo) localIterator.next();
                ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localRecentTaskInfo.baseIntent, 0);
                if ((localResolveInfo != null) && (localResolveInfo.activityInfo.packageName.equalsIgnoreCase(paramString))) {
                    return true;
                }
            }
        } catch (SecurityException localSecurityException) {
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Toast.makeText(this.context.getApplicationContext(), "权限缺失，请在AndroidManifest.xml中添加", 1).show();
            return false;
        }
        return false;
    }

    public final void run() {
        if (isPackageInstalled(this.targetPackage)) {
            try {
                String str1 = "http://stats.example/api/sdk" + ApiConfig.path;
                String str2 = this.userAgent + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=banner&";
                str1 = HttpUtil.request(str1, str2);
                if (str1 != null) {
                    String str3 = new JSONObject(str1).getString("state");
                    if (str3.equalsIgnoreCase("success")) {
                    } else {
                        boolean bool = str3.equalsIgnoreCase("error");
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            this.timer.cancel();
            Timer localTimer = new Timer();
            localTimer.schedule(new ActivationCheckTask(this, localTimer), 3000L, 10000L);
        }
    }
}
