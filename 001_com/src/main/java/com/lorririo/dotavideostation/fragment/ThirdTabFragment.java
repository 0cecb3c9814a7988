/*
 * Shows the offer walls' names from App.getSettings() in a single text view, formatted through
 * money_offer_names, and gives "earn_offers" as the page name.
 */
package com.lorririo.dotavideostation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.dotavideostation.BaseFragment;
import com.lorririo.dotavideostation.R;

/**
 * The wallet's page of the offer walls' names that the balance reply gave (App.getSettings()).
 */
public class ThirdTabFragment extends BaseFragment {

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String names = App.getSettings().getOfferNameList();
		TextView view = new TextView(getActivity());
		// A null name list is replaced by an empty string; otherwise formatting would print the
		// word "null" on the page.
		view.setText(getString(R.string.money_offer_names, names == null ? "" : names));
		return view;
	}

	@Override
	protected String getPageName() {
		return "earn_offers";
	}
}
