package com.lorririo.dotavideostation;

import com.lorririo.config.ApiUrls;

/**
 * The feedback page of the app's service, signed with the token the "me" tab hands on (intent_token).
 */
public class ActivitySug extends ActivityTieba {

	@Override
	protected String pageUrl() {
		// Without the intent_token extra, null is passed to the format.
		return String.format(ApiUrls.getFeedbackUrlFormat(), getIntent().getStringExtra("intent_token"));
	}
}
