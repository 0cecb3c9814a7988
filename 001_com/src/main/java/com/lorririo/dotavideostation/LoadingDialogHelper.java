/*
 * Keeps at most one loading dialog in a static field. show dismisses any current dialog before
 * creating the next one, and dismiss hides the dialog and forgets it.
 */
package com.lorririo.dotavideostation;

import android.app.Activity;
import android.content.DialogInterface;

public class LoadingDialogHelper {

	private static LoadingDialog dialog = null;

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	public static void show(Activity context, DialogInterface.OnCancelListener listener) {
		if (context != null) {
			dismiss();
			dialog = new LoadingDialog(context);
			// Touches outside do not cancel the dialog, but the back key still can, and that calls
			// the optional cancel listener.
			dialog.setCanceledOnTouchOutside(false);
			if (listener != null) {
				dialog.setOnCancelListener(listener);
			}
			dialog.show();
		}
	}
}
