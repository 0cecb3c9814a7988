/*
 * Stand-in for Vitamio's MediaController (io.vov.vitamio.widget), part of a media renderer that no registry
 * serves with the members this app calls. It draws nothing and has no buttons of its own: show() reports
 * to the shown listener, and the other listeners are kept for the controller that would call them.
 */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController {

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}

	public interface OnCallBackListener {
		void onReturn();

		void onFavorite();
	}

	private OnShownListener shownListener;
	private OnHiddenListener hiddenListener;
	private OnCallBackListener callBackListener;

	public MediaController(Context context) {
	}

	public MediaController(Context context, boolean withCallBack) {
	}

	public void setOnShownListener(OnShownListener listener) {
		shownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener) {
		hiddenListener = listener;
	}

	public void setOnCallBackListener(OnCallBackListener listener) {
		callBackListener = listener;
	}

	public void show() {
		if (shownListener != null) {
			shownListener.onShown();
		}
	}
}
