package com.velsalio.paycubec.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velsalio.paycubec.data.AppInstallDataHelper;
import com.velsalio.paycubec.model.AppGrid;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;

/**
 * <p/>
 * 工具类
 */

public class Tools {

    /**
     * Get the current date in the given format
     *
     * @param format date format pattern
     * @return current date in the given format
     */
    public static String getDateFormat(String format) {
        // A new formatter is made on each call, so this is usable across threads. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 获取随机数
     *
     * @param upperLimit 上限（不包含）
     * @return int 随机数
     */
    public static int getRandomInt(int upperLimit) {
        // Each Random gets its own seed, so calls in the same millisecond differ. upperLimit must
        // be positive or nextInt throws.
        return new Random().nextInt(upperLimit);
    }

    /**
     * 安装应用
     *
     * @param context 上下文
     * @param file    APK文件
     */
    public static void installAppOperation(Context context, File file) {
        if (null == context) {
            throw new NullPointerException("context is null");
        }
        if (null == file) {
            throw new NullPointerException("appFile is null");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is required so this can start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 应用是否已经下载
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return true: 已经下载 false: 未下载
     */
    public static boolean isAppDownloaded(Context context, String packageName) {
        if (null == context) {
            throw new NullPointerException("context is null");
        }
        if (null == packageName) {
            throw new NullPointerException("packageName is null");
        }

        // The list is loaded before it is read, so the check reflects stored state.
        AppInstallDataHelper.initWaitForInstallApps(context);

        List<AppGrid> waitForInstallApps = AppInstallDataHelper.getWaitForInstallApps();
        // The loop runs under the list's lock, so it cannot be changed by another thread holding
        // that lock during the scan.
        synchronized (waitForInstallApps) {
            for (AppGrid waitForInstallApp : waitForInstallApps) {
                if (packageName.equals(waitForInstallApp.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 应用是否已经安装
     *
     * @param context
     * @param packageName
     * @return true: 已经安装 false: 未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (null == context) {
            throw new NullPointerException("context is null");
        }
        if (null == packageName) {
            throw new NullPointerException("packageName is null");
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_META_DATA is requested only for the existence check; NameNotFoundException means
            // not installed.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            //如果没有则抛出异常
            Log.i(packageName + "尚未安装");

            return false;
        }
        return true;
    }

    /**
     * Check the app is paycube app or not
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppIsPaycubeAppAndHasInstalled(Context context, String packageName) {
        // This method has no null checks; a null context throws on getPackageManager.
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Returns true only if the package is installed and its manifest metadata has
                // "ispcrcmapp" set to true; it is false if the package or the key is missing.
                result = info.metaData.getBoolean("ispcrcmapp", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将请求参数拼接成一个字符串以进行统计分析
     *
     * @param nameValuePairs 请求参数
     * @return 拼接好的字符串，形式为：<br>
     * "参数名1=数据1参数名2=数据2"
     */
    public static String statisticParamsToString(List<NameValuePair> nameValuePairs) {
        if (null == nameValuePairs) {
            throw new NullPointerException("params is null");
        }

        //排序
        Collections.sort(nameValuePairs, NameValuePairComparator.getInstace());

        //遍历链表。拼接参数
        StringBuilder statisticParamsString = new StringBuilder();
        for (NameValuePair postParam : nameValuePairs) {
            // No separator goes between pairs, e.g. [b=2, a=1] becomes "a=1b=2".
            statisticParamsString.append(postParam.getName())
                    .append("=")
                    .append(postParam.getValue());
        }
        return statisticParamsString.toString();
    }

    /**
     * NameValuePair的比较器
     */
    public static class NameValuePairComparator implements Comparator {

        /**
         * Stateless singleton, built eagerly and shared.
         */
        private static NameValuePairComparator instance = new NameValuePairComparator();

        public static NameValuePairComparator getInstace() {
            return instance;
        }

        private NameValuePairComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((NameValuePair)lhs,(NameValuePair)rhs);
        }

        public int compare(NameValuePair lhs, NameValuePair rhs) {
            // A null name throws NullPointerException while sorting.
            return lhs.getName().compareTo(rhs.getName());
        }

        /**
         * Never equal to any other object.
         *
         * @param o
         * @return always false
         */
        @Override
        public boolean equals(Object o) {
            // Returning false here does not affect sorting.
            return false;
        }
    }
}
