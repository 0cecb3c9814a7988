/*
 * Shows the video currency amount from App.getSettings() in a single text view, formatted through
 * money_video_currency, and gives "earn_video" as the page name.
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
 * The wallet's page of the video currency that the balance reply gave (App.getSettings()).
 */
public class FourthTabFragment extends BaseFragment {

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		// The amount is read once, when the view is created, so a later change appears only after
		// the view is created again.
		view.setText(getString(R.string.money_video_currency, App.getSettings().getVideoCurrency()));
		return view;
	}

	@Override
	protected String getPageName() {
		return "earn_video";
	}
}
