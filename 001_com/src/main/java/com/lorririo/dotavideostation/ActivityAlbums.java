/*
 * Fetches the album tag list with a LoadingTask and hands the tags to a pager adapter, which makes
 * a page for each. doInBackground parses the reply into the task's own list. onResult gives that
 * list to the adapter on SUCCESS and shows a toast on FAILED.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lorririo.api.Tag;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums screen: the album tags from the server, a page of albums for each.
 */
public class ActivityAlbums extends BaseActivity {

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);
		pager = (ViewPager) findViewById(R.id.albums_pager);
		new LoadingTask(this) {
			// A JSON error partway through leaves the earlier tags in this list, but onResult uses
			// it only on SUCCESS.
			private final List<Tag> tags = new ArrayList<Tag>();

			@Override
			protected LoadState doInBackground(Object... params) {
				String json = HttpClient2.get(ApiUrls.albumTagsUrl());
				// HttpClient2.get gives null for a network error or for a reply other than 200.
				if (json == null) {
					return LoadState.FAILED;
				}
				try {
					JSONArray array = new JSONObject(json).getJSONArray("tags");
					for (int i = 0; i < array.length(); i++) {
						Tag tag = new Tag();
						tag.name = array.getJSONObject(i).getString("name");
						tags.add(tag);
					}
					return LoadState.SUCCESS;
				} catch (JSONException e) {
					return LoadState.FAILED;
				}
			}

			@Override
			protected void onResult(LoadState result) {
				if (result == LoadState.SUCCESS) {
					pager.setAdapter(new AlbumsPagerAdapter(ActivityAlbums.this, getSupportFragmentManager(), tags));
				} else {
					ToastUtil.showToast(R.string.news_load_failed);
				}
			}
		}.start();
	}
}
