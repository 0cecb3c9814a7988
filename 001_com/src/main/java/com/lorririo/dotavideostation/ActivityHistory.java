/*
 * Keeps a newest-first history of played videos in the settings store and shows it in a list. The
 * whole history is one string under the "history" key, with one line per video written by
 * Video.toString and read back by the Video(String) constructor. The static methods are
 * synchronized on the class, so a save cannot interleave with a load that is filling a list.
 * Removing one entry or clearing all of them edits the screen's list and writes that whole list
 * back.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorririo.ad.QuPrefs;
import com.lorririo.api.Video;
import com.lorririo.application.App;
import com.lorririo.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos played from the detail screen, newest first. They are kept in the settings store, one
 * Video.toString() line each.
 */
public class ActivityHistory extends BaseActivity {
	private static final String HISTORY_KEY = "history";

	final List<Video> videos = new ArrayList<Video>();
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		ListView listView = (ListView) findViewById(R.id.history_list);
		adapter = new VideoListAdapter3(this, R.layout.item_video_grid, videos, listView, ImageLoader.getInstance());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		findViewById(R.id.history_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ActivityHistory.this).setMessage(R.string.clear_history_message)
						.setNegativeButton(R.string.cancel_button, new CancelHistoryDialogListener(ActivityHistory.this))
						.setPositiveButton(R.string.confirm_button, new ClearHistoryListener(ActivityHistory.this))
						.show();
			}
		});
		new HistoryLoadTask(this).start();
	}

	/** Fills list with the stored entries. */
	static synchronized void loadHistory(List<Video> list) {
		// The list is cleared first, so an empty or absent store leaves it empty instead of
		// keeping old entries.
		list.clear();
		String history = App.getSettings().getStore().getString(HISTORY_KEY);
		if (!TextUtils.isEmpty(history)) {
			for (String line : history.split("\n")) {
				list.add(new Video(line));
			}
		}
	}

	/** Puts video first, dropping an earlier entry of the same video. */
	static synchronized void saveHistory(Video video) {
		List<Video> list = new ArrayList<Video>();
		loadHistory(list);
		// Walking from the end lets remove(i) drop every entry with the same id without shifting
		// the indices still to be checked.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getId().equals(video.getId())) {
				list.remove(i);
			}
		}
		// After the removal the video goes in at position 0, so saving A into [B, A, C] gives [A,
		// B, C].
		list.add(0, video);
		storeHistory(list);
	}

	private static synchronized void storeHistory(List<Video> list) {
		QuPrefs store = App.getSettings().getStore();
		// Entries are joined with newlines, and an empty list stores an empty string, which
		// loadHistory reads back as no entries.
		store.putString(HISTORY_KEY, TextUtils.join("\n", list));
	}

	void removeHistoryItem(int position) {
		videos.remove(position);
		storeHistory(videos);
	}

	void clearHistory() {
		videos.clear();
		storeHistory(videos);
	}
}
