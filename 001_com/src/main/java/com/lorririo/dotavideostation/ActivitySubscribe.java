/*
 * Lists the names of the channels the signed-in account subscribes to. onCreate builds an
 * ArrayAdapter over names, reads the account's token and starts a SubscribeLoadTask with it. The
 * task parses the reply on a background thread and only touches names in onResult.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorririo.api.AccessToken;
import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the channels the signed-in user subscribes to, from the service.
 */
public class ActivitySubscribe extends BaseActivity {
	final List<String> names = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		setContentView(list);
		AccessToken token = App.getAccountManager().getToken();
		// The task also starts with no signed-in account, and then gets null for its only
		// parameter.
		new SubscribeLoadTask(this).start(token == null ? null : token.getAccessToken());
	}

	/** GETs {"subscribes":[{"name",...}]} for the token; an error reply or none fails. */
	static class SubscribeLoadTask extends LoadingTask {
		/**
		 * A static nested class, so the activity is reached only through this explicit reference.
		 */
		final ActivitySubscribe owner;
		/**
		 * Filled off the UI thread and copied into names only in onResult, so the adapter's list
		 * changes only on the UI thread.
		 */
		private final List<String> loaded = new ArrayList<String>();

		SubscribeLoadTask(ActivitySubscribe owner) {
			super(owner);
			this.owner = owner;
		}

		@Override
		protected LoadState doInBackground(Object... params) {
			String body = HttpClient2.get(String.format(ApiUrls.getSubscribesUrlFormat(), params[0]));
			if (body == null) {
				return LoadState.FAILED;
			}
			try {
				// A missing "subscribes" array or "name" field throws JSONException and yields
				// EXCEPTION. An empty array gives SUCCESS with no names.
				JSONArray array = new JSONObject(body).getJSONArray("subscribes");
				for (int i = 0; i < array.length(); i++) {
					loaded.add(array.getJSONObject(i).getString("name"));
				}
				return LoadState.SUCCESS;
			} catch (JSONException e) {
				return LoadState.EXCEPTION;
			}
		}

		@Override
		protected void onResult(LoadState result) {
			// FAILED and EXCEPTION both end in the same toast.
			if (result == LoadState.SUCCESS) {
				owner.names.addAll(loaded);
				owner.adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(R.string.subscribe_load_failed);
			}
		}
	}
}
