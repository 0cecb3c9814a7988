package com.lorririo.dotavideostation;

/**
 * A BackgroundTask that loads a list: the old items are cleared before it runs.
 */
public abstract class BackgroundLoadTask extends BackgroundTask {

	protected BackgroundLoadTask(BaseFragment fragment) {
		super(fragment);
	}

	protected abstract void clearItems();

	@Override
	protected void onPreExecute() {
		// onPreExecute runs on the UI thread before doInBackground, so the old items are gone
		// before the new ones come.
		clearItems();
	}
}
