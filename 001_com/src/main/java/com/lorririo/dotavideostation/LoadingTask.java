package com.lorririo.dotavideostation;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * A load run for a screen: doInBackground gives a LoadState, which onPostExecute hands to onResult.
 */
public abstract class LoadingTask extends AsyncTask<Object, Object, LoadState> {

	protected final Activity host;

	protected LoadingTask(Activity host) {
		this.host = host;
	}

	/**
	 * Like execute, this may be called only once per task; a second call throws
	 * IllegalStateException.
	 */
	public void start(Object... params) {
		execute(params);
	}

	@Override
	protected void onPostExecute(LoadState result) {
		onResult(result);
	}

	protected void onResult(LoadState result) {
	}
}
