package com.lorririo.ad;

import android.view.View;

public interface AdResponseListener {
	/**
	 * Receives the View of the ad.
	 */
	public void getDisplayAdResponse(View paramView);

	/**
	 * Called when no ad could be delivered.
	 * 
	 * @param paramString
	 *          description of the error.
	 */
	public void getDisplayAdResponseFailed(String paramString);

}
