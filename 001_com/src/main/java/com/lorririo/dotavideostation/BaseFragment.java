/*
 * Base for pages that run BackgroundTasks. Each task registers itself here through addTask from
 * its constructor. Every task still listed is cancelled when the fragment is destroyed.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pages that run BackgroundTasks: the tasks still running are cancelled with the page.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Holds every task created for this page, finished ones included, until cancelTasks clears it.
	 */
	private final List<BackgroundTask> tasks = new ArrayList<BackgroundTask>();

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** The page's name. */
	protected abstract String getPageName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	void addTask(BackgroundTask task) {
		tasks.add(task);
	}

	protected void cancelTasks() {
		for (BackgroundTask task : tasks) {
			// Cancelling with interruption has no effect on tasks that have already finished.
			task.cancel(true);
		}
		// After clearing, only tasks created from now on are tracked.
		tasks.clear();
	}

	@Override
	public void onDestroy() {
		cancelTasks();
		super.onDestroy();
	}
}
