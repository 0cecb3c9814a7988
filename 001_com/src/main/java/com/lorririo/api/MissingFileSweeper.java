/*
 * Timer job that removes download tasks whose file no longer exists on disk, finding each file
 * from the task id through DownloadStorage.getFilePath.
 */
package com.lorririo.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import com.lorririo.common.DownloadStorage;

class MissingFileSweeper extends TimerTask {
	
	final DownloadTaskManager manager;

	MissingFileSweeper(DownloadTaskManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		List<DownloadTask> invalidTasks = new ArrayList<DownloadTask>();
		// Missing tasks are gathered while holding the list's lock and removed only after the
		// loop, so manager.tasks is never changed while it is being iterated.
		synchronized (manager.tasks) {
			for (DownloadTask task : manager.tasks) {
				String path = DownloadStorage.getFilePath(task.getId());
				File file = new File(path);
				if (file.exists() == false) {
					invalidTasks.add(task);
				}
			}
		}
		for (DownloadTask task : invalidTasks) {
			manager.removeTask(task);
		}
	}
}
