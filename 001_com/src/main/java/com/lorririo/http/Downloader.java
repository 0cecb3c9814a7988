package com.lorririo.http;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.api.StreamItem;
import com.lorririo.application.App;
import com.lorririo.common.DownloadStorage;
import com.lorririo.common.ToastUtil;
import com.lorririo.dotavideostation.Refreshable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download engine: fetches the parts of a DownloadTask (its StreamList) to files in the download
 * folder, at most Settings.getDownloadCount() tasks at a time while the others wait in line; on a mobile
 * network they wait until the download flag (the detail's tip) allows it. Progress and
 * state go into the task, which is saved on each change of state and after each part.
 *
 * DownloadTask's fields as the download list reads them: totalParts is the state (0 paused, 1 downloading,
 * 2 stopped by a failed part, 3 completed, 4 waiting), status the number of parts, quality the number of
 * parts done (0: nothing to watch yet), fileName the total size as text. A part that is done gets its
 * local file as its url.
 */
public class Downloader {

	private static final long REFRESH_INTERVAL = 500L;

	/**
	 * Ids in start order; next() takes them from the front. An id is never in waiting and running
	 * at once: next removes it from one before adding it to the other.
	 */
	private static final List<String> waiting = new ArrayList<String>();
	/**
	 * The worker fetching each id. Each worker checks it is still the one mapped, so the thread of
	 * a stopped or restarted task ends without touching the task.
	 */
	private static final Map<String, Worker> running = new HashMap<String, Worker>();
	private static Refreshable refreshable;
	/**
	 * Time of the last screen refresh; only refresh(false) is held back by it.
	 */
	private static long lastRefresh;

	/** The screen to refresh when a download changes, or null. */
	public static synchronized void setRefreshable(Refreshable screen) {
		refreshable = screen;
	}

	/** Puts the task in line, or keeps its place there; it starts as soon as fewer than the chosen count are downloading. */
	public static synchronized void start(String id) {
		DownloadTask task = DownloadTaskManager.getInstance().getTask(id);
		// A completed task (3) or a running one is left alone; a waiting one keeps its place.
		if (task == null || task.getTotalParts() == 3 || running.containsKey(id)) {
			return;
		}
		task.setTotalParts(4);
		if (!waiting.contains(id)) {
			waiting.add(id);
		}
		DownloadTaskManager.getInstance().replaceTask(task);
		next();
	}

	/** Takes the task out of line or ends its download; its current part starts over on the next start. */
	public static synchronized void stop(String id) {
		// Both are removed in any case; for an id in neither, the state is left as it is, but
		// waiting tasks may still start.
		boolean queued = waiting.remove(id);
		// The worker thread runs on until its next progress or partDone sees it is no longer
		// mapped; its partial part is fetched again whole.
		boolean started = running.remove(id) != null;
		DownloadTask task = DownloadTaskManager.getInstance().getTask(id);
		if (task != null && (queued || started)) {
			task.setTotalParts(0);
			DownloadTaskManager.getInstance().replaceTask(task);
		}
		next();
	}

	/** Starts waiting tasks while fewer than the chosen count run, unless a mobile network may not be used. */
	private static void next() {
		// Network type 0 is the mobile case: then nothing starts unless the download flag is set,
		// and tasks stay waiting until a later start, stop or finish.
		boolean allowed = ToastUtil.getNetworkType() != 0 || App.getSettings().hasDownloadFlag();
		while (allowed && running.size() < App.getSettings().getDownloadCount() && !waiting.isEmpty()) {
			// An id whose task is gone is dropped from the line without taking a slot.
			DownloadTask task = DownloadTaskManager.getInstance().getTask(waiting.remove(0));
			if (task != null) {
				Worker worker = new Worker(task);
				running.put(task.getId(), worker);
				// State 1 is set and saved before the thread starts, so the list never sees a
				// started task as waiting.
				task.setTotalParts(1);
				DownloadTaskManager.getInstance().replaceTask(task);
				worker.start();
			}
		}
		// Not throttled: changes of state always reach the screen.
		refresh(true);
	}

	private static void refresh(boolean now) {
		// Progress refreshes come at most every 500 ms; with chunks every 100 ms, about every
		// fifth one refreshes.
		if (refreshable != null && (now || System.currentTimeMillis() - lastRefresh >= REFRESH_INTERVAL)) {
			lastRefresh = System.currentTimeMillis();
			refreshable.refresh();
		}
	}

	/** Counts the bytes that arrived; false once the download was stopped. */
	private static synchronized boolean progress(Worker worker, int bytes) {
		// Compared by identity, so even a worker for the same id from before a stop and restart is
		// refused.
		if (running.get(worker.task.getId()) != worker) {
			return false;
		}
		// Reset to 1 on every chunk but not saved here; the saved copy changes only in partDone,
		// finish, start, stop and next.
		worker.task.setTotalParts(1);
		worker.task.addDownloaded(bytes);
		refresh(false);
		return true;
	}

	/** Records part i as done; false once the download was stopped. */
	private static synchronized boolean partDone(Worker worker, int i) {
		if (running.get(worker.task.getId()) != worker) {
			return false;
		}
		// The done part's url becomes its local file; parts below quality are never fetched again,
		// as run starts at quality.
		worker.task.getStreams().getStreams().get(i).setUrl(DownloadStorage.getPartPath(worker.task.getId(), i));
		// quality counts finished parts: after part i (counted from 0) it is i + 1, so after part
		// 2 it is 3.
		worker.task.setQuality(i + 1);
		DownloadTaskManager.getInstance().replaceTask(worker.task);
		refresh(true);
		return true;
	}

	private static synchronized void finish(Worker worker, boolean completed) {
		if (running.get(worker.task.getId()) != worker) {
			return;
		}
		running.remove(worker.task.getId());
		// Only a failed part gets here unfinished, giving 2; a stopped worker is no longer mapped
		// and returned above.
		worker.task.setTotalParts(completed ? 3 : 2);
		DownloadTaskManager.getInstance().replaceTask(worker.task);
		next();
	}

	/** Fetches the parts not done yet, one after the other. */
	private static class Worker extends Thread {
		final DownloadTask task;

		Worker(DownloadTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			List<StreamItem> parts = task.getStreams().getStreams();
			int total = 0;
			int done = 0;
			for (int i = 0; i < parts.size(); i++) {
				total += parts.get(i).getSize();
				// Parts already done count as downloaded: parts of 10, 20 and 30 bytes with
				// quality 2 give total 60 and done 30.
				done += i < task.getQuality() ? parts.get(i).getSize() : 0;
			}
			// The class lock is the one the static synchronized methods use, so the list never
			// sees these four fields half set.
			synchronized (Downloader.class) {
				task.setStatus(parts.size());
				task.setTotalBytes(total);
				task.setFileName(String.valueOf(total));
				task.setDownloaded(done);
			}
			int i = task.getQuality();
			// Stops at the first failed part or once stopped; partDone runs only after fetch
			// returned true.
			while (i < parts.size() && fetch(parts.get(i).getUrl(), i) && partDone(this, i)) {
				i++;
			}
			// Completed only when every part is done; otherwise state 2, unless stop already
			// unmapped this worker.
			finish(this, i == parts.size());
		}

		private boolean fetch(String url, int i) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					// Any status but 200 fails the part; no range is asked for, so each part is
					// fetched from its first byte.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return false;
					}
					InputStream in = connection.getInputStream();
					// Opening the file truncates any earlier partial download of the same part.
					OutputStream out = new FileOutputStream(DownloadStorage.getPartPath(task.getId(), i));
					try {
						byte[] buffer = new byte[64 * 1024];
						for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
							// Checked before writing, so after a stop no more bytes reach the
							// file.
							if (!progress(this, n)) {
								return false;
							}
							out.write(buffer, 0, n);
						}
						return true;
					} finally {
						out.close();
						in.close();
					}
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				return false;
			}
		}
	}
}
