/*
 * Shows the app name and the installed version name, read from the package manager, centred in a
 * plain TextView.
 */
package com.lorririo.dotavideostation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's name and version.
 */
public class ActivityAbout extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the text is shown with an empty version instead of failing.
			version = "";
		}
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(getString(R.string.about_text, getString(R.string.app_name), version));
		setContentView(text);
	}
}
