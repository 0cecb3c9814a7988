/*
 * Timer task, scheduled by ToastPresenter 6 s after the first show, that calls show() again on the
 * same Toast.
 */
package com.ad.download;

import android.widget.Toast;

import java.util.TimerTask;

final class ToastRepeatTask6s extends TimerTask {
	final ToastPresenter owner;
	private final Toast toast;

	ToastRepeatTask6s(ToastPresenter toastPresenter, Toast toast) {
		this.owner = toastPresenter;
		this.toast = toast;
	}

	@Override
	public final void run() {
		toast.show();
	}
}
