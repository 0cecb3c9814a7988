/*
 * Dialog styled with Theme_Loading whose whole content is the loading_progress layout, inflated
 * when the dialog is constructed.
 */
package com.lorririo.dotavideostation;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Activity context) {
		super(context, R.style.Theme_Loading);
		setupContent(context);
	}

	private void setupContent(Activity context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		setContentView(inflater.inflate(R.layout.loading_progress, null));
	}
}
