/*
 * Keeps one process-wide registry of download tasks. Tasks sit in a synchronized list that keeps
 * insertion order and in a concurrent map keyed by task id for lookup. Each instance loads its
 * tasks through DownloadStorage and runs a sweeper on its own timer. getInstance rebuilds the
 * instance, cancelling the old timer, whenever App's storage key differs from the one recorded at
 * construction.
 */
package com.lorririo.api;

import com.lorririo.application.App;
import com.lorririo.common.DownloadStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {
	List<DownloadTask> tasks;
	private Map<String, DownloadTask> tasksById;
	private TimerTask refreshTask;
	private static DownloadTaskManager instance;
	private static String cachedKey = null;
	private Timer timer;
	private DownloadTaskManager() {
		refreshTask = new MissingFileSweeper(this);
		// A null key counts as changed, so while it stays null every getInstance call builds a new
		// manager.
		cachedKey = App.getInstance().getStorageKey();
		tasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
		tasksById = new ConcurrentHashMap<String, DownloadTask>();
		List<DownloadTask> taskList = DownloadStorage.loadTasks();
		for (DownloadTask task : taskList) {
			addTask(task);
		}
		timer = new Timer();
		// First run after 100 ms, then every 20 s, on the timer's own thread.
		timer.schedule(refreshTask, 100L, 20000L);
	}
	
	public synchronized static DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		} else if (isKeyChanged()) {
			instance.timer.cancel();
			instance = new DownloadTaskManager();
		}
		
		return instance;
	}
	
	private static boolean isKeyChanged() {
		return (cachedKey == null) || (!cachedKey.equals(App.getInstance().getStorageKey()));
	}

	public DownloadTask getTask(String videoKey) {
		return tasksById.get(videoKey);
	}


	/**
	 * A duplicate id adds a second list entry, while the map keeps only the newest task.
	 */
	public void addTask(DownloadTask task) {
		tasks.add(task);
		tasksById.put(task.getId(), task);
	}

	public List<DownloadTask> getTasks() {
		return tasks;
	}

	public void removeTask(DownloadTask task) {
		tasks.remove(task);
		tasksById.remove(task.getId());
	}

	public boolean hasTask(String videoKey) {
		// Iterating a synchronized list requires holding its lock, so other threads cannot change
		// it mid-loop.
		synchronized (tasks) {
			for (DownloadTask task : tasks) {
				if (task.getId().equals(videoKey)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Saves the task before registering it in place of any older entry with the same id.
	 */
	public void replaceTask(DownloadTask task) {
		DownloadStorage.saveTask(task);
		// DownloadTask does not override equals, so this removes the exact older object; addTask
		// then overwrites the map entry.
		tasks.remove(getTask(task.getId()));
		addTask(task);
	}
}
