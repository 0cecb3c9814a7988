package com.lorririo.dotavideostation;

import android.os.AsyncTask;

/**
 * A task run for a BaseFragment, which cancels it when the page goes.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, TaskResult> {

	protected BackgroundTask(BaseFragment fragment) {
		// Registered in the constructor, so the fragment can cancel it even if it was never
		// started.
		fragment.addTask(this);
	}

	public void start() {
		// An AsyncTask runs only once; a second start throws IllegalStateException.
		execute();
	}

	protected abstract TaskResult runInBackground(Object... params);

	@Override
	protected TaskResult doInBackground(Object... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		// AsyncTask does not call onPostExecute for a cancelled task, so onResult never runs after
		// cancel.
		onResult(result);
	}

	protected void onResult(TaskResult result) {
	}
}
