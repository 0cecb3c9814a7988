/*
 * Keeps the apps that have been downloaded and are waiting to be installed in one static list,
 * rebuilt from a string set of package names in SharedPreferences. initWaitForInstallApps replaces
 * the list's contents while holding the list's lock. getWaitForInstallApps hands out that same
 * list object, so holders of it see each reload.
 */
package com.velsalio.paycubec.data;

import android.content.Context;

import com.velsalio.paycubec.model.AppGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <p/>
 * 已下载、等待安装的应用列表，保存在 SharedPreferences 中
 */

public class AppInstallDataHelper {

    public static final String PREFS_NAME = "paycube_app_install";
    public static final String KEY_WAIT_FOR_INSTALL = "wait_for_install_apps";

    /**
     * One shared list: callers synchronize on it while they read it.
     */
    private static final List<AppGrid> waitForInstallApps = new ArrayList<AppGrid>();

    /**
     * 从 SharedPreferences 重新读取等待安装的应用
     *
     * @param context 上下文
     */
    public static void initWaitForInstallApps(Context context) {
        Set<String> packageNames = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_WAIT_FOR_INSTALL, null);
        synchronized (waitForInstallApps) {
            waitForInstallApps.clear();
            // A missing key gives null and leaves the list empty. A set holds no duplicates, so
            // each package appears once, in no fixed order.
            if (packageNames != null) {
                for (String packageName : packageNames) {
                    waitForInstallApps.add(new AppGrid(packageName));
                }
            }
        }
    }

    public static List<AppGrid> getWaitForInstallApps() {
        return waitForInstallApps;
    }
}
