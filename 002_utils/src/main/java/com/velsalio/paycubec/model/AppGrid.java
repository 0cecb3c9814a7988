/*
 * Wraps the package name of one app waiting to be installed; the name is fixed at construction.
 */
package com.velsalio.paycubec.model;

/**
 * <p/>
 * 应用格子：一个等待安装的应用
 */

public class AppGrid {

    private final String packageName;

    public AppGrid(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
