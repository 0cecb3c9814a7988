/*
 * Reports whether packageName is installed by asking PackageManager for its PackageInfo with no
 * flags; a NameNotFoundException is swallowed and read as not installed.
 */
package com.lorririo.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageChecker {
    public static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }
}
