/*
 * Shows one news item's comments, taken by id from the intent, in a ListView whose footer is the
 * load-more button. Each tap on the footer disables it and starts a NewsCommentLoadTask.
 * onLoadFinished then re-enables it and either rolls back the page counter or appends newComments
 * and checks for the end. The footer's state is the only guard against two loads running at once.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One news item's comments, a page at a time: the list's footer loads the next page.
 */
public class ActivityNewsComment extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_NEWS_ID = "news_id";

	List<NewsComment> comments = new ArrayList<NewsComment>();
	List<NewsComment> newComments = new ArrayList<NewsComment>();
	String newsId;
	int page;
	int previousCount;
	LoadState pendingState;
	boolean hasPendingState;
	private NewsCommentAdapter adapter;
	TextView moreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
		ListView listView = new ListView(this);
		moreView = new TextView(this);
		moreView.setPadding(0, 24, 0, 24);
		moreView.setOnClickListener(this);
		listView.addFooterView(moreView);
		adapter = new NewsCommentAdapter(this, this, 0x7f03001d, comments);
		listView.setAdapter(adapter);
		setContentView(listView);
		// The first page loads at once, with the footer already disabled and showing the loading
		// text.
		onClick(moreView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the stored result is handled, so a later resume cannot append
		// the same page twice.
		if (hasPendingState) {
			hasPendingState = false;
			onLoadFinished(pendingState);
		}
	}

	/** Loads the next page. */
	@Override
	public void onClick(View v) {
		// A disabled footer takes no taps, so no second load can start until onLoadFinished
		// re-enables it.
		moreView.setEnabled(false);
		moreView.setText(R.string.loading);
		new NewsCommentLoadTask(this).start();
	}

	void onLoadFinished(LoadState state) {
		moreView.setEnabled(true);
		moreView.setText(R.string.news_comment_more);
		if (state != LoadState.SUCCESS) {
			// the failed page is asked for again next time
			page--;
			ToastUtil.showToast(R.string.news_load_failed);
			return;
		}
		// The adapter was built on comments itself, so appending here and notifying is enough to
		// show the new rows.
		comments.addAll(newComments);
		adapter.notifyDataSetChanged();
		// When the size equals previousCount, the footer stays disabled with the end text and no
		// further page can be asked for.
		if (comments.size() == previousCount) {
			moreView.setEnabled(false);
			moreView.setText(R.string.news_comment_end);
		}
	}
}
