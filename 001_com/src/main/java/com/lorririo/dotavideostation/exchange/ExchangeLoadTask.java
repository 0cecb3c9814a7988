/*
 * Loads the exchange list for ExchangeFragment, parsing it straight into the fragment's items and
 * caching the raw JSON only when that parse succeeds. Its result goes to showResult at once if the
 * fragment is resumed, and otherwise waits in the fragment's pending fields.
 */
package com.lorririo.dotavideostation.exchange;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.dotavideostation.BackgroundLoadTask;
import com.lorririo.dotavideostation.TaskResult;

class ExchangeLoadTask extends BackgroundLoadTask{
	
	final ExchangeFragment fragment;
	
	ExchangeLoadTask(ExchangeFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}
	
	@Override
	protected void clearItems() {
		fragment.items.clear();
	}
	
	@Override
	protected void onResult(TaskResult result) {
		if(fragment.isResumed()){
			fragment.showResult(result);
		}else{
			// Shown later from onResume
			fragment.pendingResult = result;
			fragment.resultPending = true;
		}
	}
	
	@Override
	protected TaskResult runInBackground(Object... args) {
		String url = ApiUrls.getExchangeListUrl();
		String jsonString = HttpClient2.get(ApiUrls.getHost() + url);
		if(fragment.parseItems(jsonString)){
			App.getSettings().saveExchangeList(jsonString);
			return TaskResult.SUCCESS;
		}
		return TaskResult.FAILED;
	}
}
