/*
 * Shows the albums for the tag passed in the arguments as a list. The albums are fetched on an
 * AsyncTask once the activity exists, and the adapter is set only if the fragment is still
 * attached. A tap starts an ImageDownloadTask for that album's thumbnail, owned by the hosting
 * ActivityAlbums.
 */
package com.lorririo.dotavideostation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.lorririo.api.PlaylistInfo;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ImageLoader;
import com.lorririo.config.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One tag's albums on the albums screen; a tap saves the album's image.
 */
public class ListFragmentFactory extends ListFragment {

	private static final String ARG_TAG = "tag";

	static Fragment newInstance(String tagName) {
		ListFragmentFactory fragment = new ListFragmentFactory();
		Bundle args = new Bundle();
		args.putString(ARG_TAG, tagName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new AsyncTask<String, Object, String>() {
			@Override
			protected String doInBackground(String... tag) {
				try {
					// The tag is URL-encoded as UTF-8 before it goes into the albums URL.
					return HttpClient2.get(String.format(ApiUrls.albumsUrl(), URLEncoder.encode(tag[0], "utf-8")));
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String json) {
				// The reply may arrive after the fragment is detached; then getActivity is null
				// and nothing is set.
				if (isAdded()) {
					// A null reply shows the failure text. Otherwise the empty text shows only if
					// the parsed list has no albums.
					setEmptyText(getString(json == null ? R.string.news_load_failed : R.string.news_empty));
					setListAdapter(new ArticleListAdapter(getActivity(), 0, VideoJsonParser.parsePlaylists(json),
							getListView(), ImageLoader.getInstance()));
				}
			}
		}.execute(getArguments().getString(ARG_TAG));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		PlaylistInfo album = (PlaylistInfo) l.getItemAtPosition(position);
		// The cast requires the host activity to be ActivityAlbums.
		new ImageDownloadTask((ActivityAlbums) getActivity(), album.thumbnail).start();
	}
}
