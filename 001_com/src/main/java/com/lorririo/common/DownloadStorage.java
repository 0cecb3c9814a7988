/*
 * Keeps download tasks on disk as serialized objects, one folder per video id. saveTask writes a
 * task into its folder, and loadTasks reads back the task file of every folder under the storage
 * key. deleteFiles removes a folder with everything in it. Part files sit in the same folder,
 * named by their index. A read or write error is printed and skipped, so a broken task file drops
 * only that task from the list.
 */
package com.lorririo.common;

import com.lorririo.api.DownloadTask;
import com.lorririo.application.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Download tasks on disk: one folder per video in the download folder, holding the task and its parts.
 */
public class DownloadStorage {

	private static final String TASK_FILE = "task.dat";

	/** The video's folder. */
	public static String getFilePath(String id) {
		// No separator is added here, so the storage key must end with one for the id to name a
		// subfolder.
		return App.getInstance().getStorageKey() + id;
	}

	/** The local file of part i. */
	public static String getPartPath(String id, int i) {
		return getFilePath(id) + File.separator + i;
	}

	public static List<DownloadTask> loadTasks() {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		File[] folders = new File(App.getInstance().getStorageKey()).listFiles();
		// listFiles returns null when the folder is missing or unreadable; an empty list comes
		// back then.
		if (folders == null) {
			return tasks;
		}
		for (File folder : folders) {
			File file = new File(folder, TASK_FILE);
			if (!file.isFile()) {
				continue;
			}
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					tasks.add((DownloadTask) in.readObject());
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tasks;
	}

	public static void saveTask(DownloadTask task) {
		File folder = new File(getFilePath(task.getId()));
		// mkdirs also makes the storage folder if needed. Its result is not checked, so a failure
		// shows up as an exception from the stream, which is printed.
		folder.mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, TASK_FILE)));
			try {
				out.writeObject(task);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Deletes the video's folder: the task and every part. */
	public static void deleteFiles(String id) {
		delete(new File(getFilePath(id)));
	}

	private static void delete(File file) {
		// Children go first because File.delete fails on a non-empty folder; listFiles is null for
		// a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
