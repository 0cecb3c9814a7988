package com.lorririo.common;

import android.os.AsyncTask;

/**
 * An AsyncTask started with start(...).
 */
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {

	public void start(Object... params) {
		// As with execute, each task object can be started only once.
		execute(params);
	}
}
