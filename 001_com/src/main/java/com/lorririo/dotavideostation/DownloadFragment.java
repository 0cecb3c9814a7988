/*
 * Builds the downloads tab from the DownloadTaskManager registry. Every reload rebuilds two lists
 * in place, each sorted by name, and the adapters and empty views follow them. The Downloader gets
 * a ReloadCallback while the view exists and none once it is gone. refreshItems lets callers off
 * the UI thread queue a reload. The menu button opens a dialog whose listeners all act on this
 * fragment.
 */
package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.application.App;
import com.lorririo.common.ImageLoader;
import com.lorririo.http.Downloader;
import com.lorririo.widget.PagerSlidingTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The downloads tab: a page of the downloads not completed and a page of the completed ones, and a menu
 * that starts or pauses them all, sets how many download at once and reloads the lists.
 */
public class DownloadFragment extends Fragment implements View.OnClickListener {
	/**
	 * Both lists are final and only cleared and refilled, so the adapters built on them stay
	 * valid.
	 */
	final List<DownloadTask> pendingItems = new ArrayList<DownloadTask>();
	final List<DownloadTask> completedItems = new ArrayList<DownloadTask>();
	VideoListAdapter pendingAdapter;
	VideoListAdapter completedAdapter;
	/** The count the menu's dialog shows. */
	int count;
	ImageLoader imageCache = ImageLoader.getInstance();
	View tabPrimary;
	View tabSecondary;
	private View pendingEmpty;
	private View completedEmpty;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_download, container, false);
		// Inflated without a parent, because the pager adapter adds the page views itself.
		View pendingPage = inflater.inflate(R.layout.download_page, null);
		View completedPage = inflater.inflate(R.layout.download_page, null);
		ListView pendingList = (ListView) pendingPage.findViewById(R.id.download_list);
		ListView completedList = (ListView) completedPage.findViewById(R.id.download_list);
		pendingEmpty = pendingPage.findViewById(R.id.download_empty);
		completedEmpty = completedPage.findViewById(R.id.download_empty);
		((TextView) completedEmpty).setText(R.string.download_empty_completed);

		pendingAdapter = new VideoListAdapter(this, getActivity(), R.layout.item_video, pendingItems, pendingList);
		pendingList.setAdapter(pendingAdapter);
		pendingList.setOnItemClickListener(new DownloadToggleListener(this));
		pendingList.setOnItemLongClickListener(new DownloadDeleteLongClickListener(this));
		completedAdapter = new VideoListAdapter(this, getActivity(), R.layout.item_video, completedItems, completedList);
		completedList.setAdapter(completedAdapter);
		completedList.setOnItemClickListener(new PlayerItemClickListener(this));
		completedList.setOnItemLongClickListener(new ItemDeleteLongClickListener(this));

		ViewPager pager = (ViewPager) root.findViewById(R.id.download_pager);
		pager.setAdapter(new ViewPagerAdapter(Arrays.asList(pendingPage, completedPage)) {
			@Override
			public CharSequence getPageTitle(int position) {
				// Position 0 is the pending page and any other is the completed page, matching the
				// order passed to the adapter.
				return getString(position == 0 ? R.string.download_tab_pending : R.string.download_tab_completed);
			}
		});
		PagerSlidingTab tabs = (PagerSlidingTab) root.findViewById(R.id.download_tabs);
		tabs.setViewPager(pager);
		// The tab strip's first child holds one view per tab, and their text views are kept for
		// TabPageChangeListener.
		ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
		tabPrimary = tabViews.getChildAt(0).findViewById(R.id.tabtext);
		tabSecondary = tabViews.getChildAt(1).findViewById(R.id.tabtext);
		TabPageChangeListener tabListener = new TabPageChangeListener(this);
		tabs.setOnPageChangeListener(tabListener);
		// The listener is not called for the page shown at first, so it is called once by hand.
		tabListener.onPageSelected(pager.getCurrentItem());
		root.findViewById(R.id.download_menu).setOnClickListener(this);

		// Registered before the restarts below, so their progress reaches this fragment.
		// onDestroyView removes it again.
		Downloader.setRefreshable(new ReloadCallback(this));
		// The registry must be read first, or pendingItems would be empty and nothing would
		// restart.
		reload();
		// Downloads that were running when the app last ended go on.
		for (DownloadTask task : new ArrayList<DownloadTask>(pendingItems)) {
			if (task.getTotalParts() == 1 || task.getTotalParts() == 4) {
				Downloader.start(task.getId());
			}
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		Downloader.setRefreshable(null);
		super.onDestroyView();
	}

	/** Splits the registry's tasks into the two lists, each sorted by name. */
	void reloadItems() {
		pendingItems.clear();
		completedItems.clear();
		List<DownloadTask> tasks = DownloadTaskManager.getInstance().getTasks();
		// The registry's own list is locked while it is read, so others synchronizing on it cannot
		// change it mid-loop.
		synchronized (tasks) {
			for (DownloadTask task : tasks) {
				(task.getTotalParts() == 3 ? completedItems : pendingItems).add(task);
			}
		}
		Collections.sort(pendingItems, new NameComparator(this));
		Collections.sort(completedItems, new NameComparator(this));
	}

	void reload() {
		reloadItems();
		pendingAdapter.notifyDataSetChanged();
		completedAdapter.notifyDataSetChanged();
		updateEmptyState();
	}

	/** Reloads later on the UI thread; the downloader calls it from its own threads and from the listeners. */
	void refreshItems() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The post may run after the view is destroyed; getView() is then null and the
				// reload is skipped.
				if (getView() != null) {
					reload();
				}
			}
		});
	}

	void updateEmptyState() {
		// Each page's empty view shows exactly when its list has no tasks.
		pendingEmpty.setVisibility(pendingItems.isEmpty() ? View.VISIBLE : View.GONE);
		completedEmpty.setVisibility(completedItems.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** The menu: start all, pause all, reload, and the count of simultaneous downloads. */
	@Override
	public void onClick(View v) {
		// Read fresh on every open, so a change left unconfirmed last time does not carry over.
		count = App.getSettings().getDownloadCount();
		Dialog dialog = new Dialog(getActivity());
		dialog.setTitle(R.string.download_menu);
		dialog.setContentView(R.layout.dialog_download_menu);
		TextView countText = (TextView) dialog.findViewById(R.id.download_count);
		countText.setText(String.valueOf(count));
		dialog.findViewById(R.id.download_start_all).setOnClickListener(new StartAllClickListener(this, dialog));
		dialog.findViewById(R.id.download_pause_all).setOnClickListener(new PauseAllClickListener(this, dialog));
		dialog.findViewById(R.id.download_reload).setOnClickListener(new ReloadClickListener(this, dialog));
		dialog.findViewById(R.id.download_count_minus).setOnClickListener(new CountDecrementListener(this, countText));
		dialog.findViewById(R.id.download_count_confirm).setOnClickListener(new ConfirmCountListener(this, dialog));
		dialog.findViewById(R.id.download_count_cancel).setOnClickListener(new DismissDialogListener2(this, dialog));
		dialog.show();
	}
}
