/*
 * Shows and edits the app's shared Settings. Each of the three check boxes writes its new state
 * straight back on a tap. The count row opens a single-choice dialog of 1 to 5. The folder row
 * opens ActivityFolder, and the new folder shows on return because onResume redraws both download
 * rows.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.application.Settings;

/**
 * The settings the app reads: the system player, playing on a mobile network, the subscribe row, the
 * number of simultaneous downloads and the download folder (chosen in ActivityFolder).
 */
public class ActivitySetting extends BaseActivity implements View.OnClickListener {
	/**
	 * The entry's index is the count minus one, so this table and the two conversions in onClick
	 * must stay in step.
	 */
	private static final String[] DOWNLOAD_COUNTS = {"1", "2", "3", "4", "5"};

	private final Settings settings = App.getSettings();
	private CheckBox systemPlayer, mobilePlay, subscribe;
	private TextView countRow, folderRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		systemPlayer = (CheckBox) findViewById(R.id.setting_system_player);
		systemPlayer.setChecked(settings.useSystemPlayer());
		systemPlayer.setOnClickListener(this);
		mobilePlay = (CheckBox) findViewById(R.id.setting_mobile_play);
		mobilePlay.setChecked(settings.isMobilePlayAllowed());
		mobilePlay.setOnClickListener(this);
		subscribe = (CheckBox) findViewById(R.id.setting_subscribe);
		subscribe.setChecked(settings.isSubscribeEnabled());
		subscribe.setOnClickListener(this);
		countRow = (TextView) findViewById(R.id.setting_download_count);
		countRow.setOnClickListener(this);
		folderRow = (TextView) findViewById(R.id.setting_download_dir);
		folderRow.setOnClickListener(this);
	}

	/** The folder may have changed in ActivityFolder. */
	@Override
	protected void onResume() {
		super.onResume();
		showDownloadSettings();
	}

	private void showDownloadSettings() {
		// Both rows are formatted from the current settings each time, so they never hold a value
		// of their own.
		countRow.setText(getString(R.string.setting_download_count, settings.getDownloadCount()));
		folderRow.setText(getString(R.string.setting_download_dir, settings.getDownloadDir()));
	}

	@Override
	public void onClick(View v) {
		if (v == systemPlayer) {
			// A CheckBox has already toggled when its click listener runs, so isChecked is the
			// state the user just chose.
			settings.setUseSystemPlayer(systemPlayer.isChecked());
		} else if (v == mobilePlay) {
			settings.setMobilePlayAllowed(mobilePlay.isChecked());
		} else if (v == subscribe) {
			settings.setSubscribeEnabled(subscribe.isChecked());
		} else if (v == countRow) {
			new AlertDialog.Builder(this).setTitle(R.string.setting_download_count_title)
					.setSingleChoiceItems(DOWNLOAD_COUNTS, settings.getDownloadCount() - 1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This maps back from the index: a tap on "5", at index 4, saves 5.
							settings.setDownloadCount(which + 1);
							// A dialog does not pause the activity, so onResume will not redraw
							// the row; it is redrawn here.
							showDownloadSettings();
							dialog.dismiss();
						}
					}).show();
		} else if (v == folderRow) {
			startActivity(new Intent(this, ActivityFolder.class));
		}
	}
}
