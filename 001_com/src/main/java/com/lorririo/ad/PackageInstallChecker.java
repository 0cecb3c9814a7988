/*
 * Reports whether a package is installed. getPackageInfo throws NameNotFoundException for an
 * absent package, which leaves packageinfo null and makes the method return false.
 */
package com.lorririo.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInstallChecker
{
  public static boolean isPackageInstalled(Context context, String packagename)
  {
    PackageInfo packageinfo = null;
    try
    {
      packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
    } catch (PackageManager.NameNotFoundException e) { }
    if (packageinfo == null) {
      return false;
    }
    return true;
  }
}
