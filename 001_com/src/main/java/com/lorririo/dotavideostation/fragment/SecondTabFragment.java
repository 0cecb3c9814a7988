package com.lorririo.dotavideostation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorririo.ad.Bota;
import com.lorririo.ad.DGActivity;
import com.lorririo.dotavideostation.BaseFragment;
import com.lorririo.dotavideostation.R;

/**
 * The wallet's page for the SDK's offer wall: its button opens the wall with the app's parameters; the points
 * earned there reach the notifier that App gives the SDK.
 */
public class SecondTabFragment extends BaseFragment implements View.OnClickListener {

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_offer_wall, container, false);
		view.findViewById(R.id.offer_wall_open).setOnClickListener(this);
		return view;
	}

	@Override
	protected String getPageName() {
		return "earn_offer_wall";
	}

	@Override
	public void onClick(View v) {
		// prepare runs before getBaseParams on every tap; the wall activity takes the parameters
		// under the URL_PARAMS extra.
		Bota.prepare();
		startActivity(new Intent(getActivity(), DGActivity.class).putExtra("URL_PARAMS", Bota.getBaseParams()));
	}
}
