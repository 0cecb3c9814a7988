package com.lorririo.ad;

import android.view.View;

/**
 * Callback that receives either the rendered ad view or a text describing why no ad came back.
 */
public interface AdResponseListener {
	/**
	 * Receives the View of the ad.
	 */
	public void getDisplayAdResponse(View view);

	/**
	 * Called when no ad could be delivered.
	 * 
	 * @param error
	 *          description of the error.
	 */
	public void getDisplayAdResponseFailed(String error);

}
