package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorririo.application.App;
import com.lorririo.application.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: a tab bar over the top-level pages, and the prompt to rate the app.
 */
public class ActivityMain extends BaseActivity {

	/** The rate prompt comes back this long after "later". */
	static final long REMIND_INTERVAL = 3L * 24 * 60 * 60 * 1000;

	private final List<Fragment> pages = new ArrayList<Fragment>();
	private LinearLayout tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabBar = (LinearLayout) findViewById(R.id.main_tabs);
		addTab(R.string.tab_selector, new SelectorFragment());
		addTab(R.string.main_tab_download, new DownloadFragment());
		Settings settings = App.getSettings();
		if (!settings.isRated() && System.currentTimeMillis() - settings.getLastRemindTime() > REMIND_INTERVAL) {
			showRateDialog();
		}
		int currency = settings.getCurrency();
		if (currency > 0 && currency != settings.getShownCurrency()) {
			settings.setShownCurrency(currency);
			new AlertDialog.Builder(this)
					.setTitle(R.string.money_dialog_title)
					.setMessage(getString(R.string.money_balance, currency))
					.setPositiveButton(R.string.money_dialog_open, new OpenMoneyListener(this))
					.setNegativeButton(R.string.money_dialog_close, null)
					.show();
		}
	}

	/** Adds a page with its tab; the first page added is shown. */
	void addTab(int label, Fragment page) {
		final int index = pages.size();
		pages.add(page);
		Button tab = new Button(this);
		tab.setText(label);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(index);
			}
		});
		tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (index == 0) {
			showTab(0);
		}
	}

	void showTab(int index) {
		if (pages.get(index).isAdded()) {
			return;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, pages.get(index)).commit();
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(i == index);
		}
	}

	private void showRateDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new MarketRateListener(this))
				.setNeutralButton(R.string.rate_later, new SaveCheckTimeListener(this))
				.setNegativeButton(R.string.rate_never, new DeclineRateListener(this))
				.show();
	}
}
