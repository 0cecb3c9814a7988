/*
 * Builds the app's folder paths under external storage once, when the class loads. Each path ends
 * with a separator, so file names can be appended directly.
 */
package com.lorririo.config;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app writes to on external storage.
 */
public class StoragePaths {

	public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "dotavideostation" + File.separator;

	public static String IMAGE_DIR = ROOT + "images" + File.separator;

	public static final String DOWNLOAD_DIR = ROOT + "download" + File.separator;
}
