/*
 * Builds its view tree and window once in the constructor and reuses them. showPopup records the
 * index that SelectorAdapter highlights, and a tap on the content mask closes the window. Any
 * dismissal then reaches the callback through SelectorDismissListener.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

/**
 * Full-screen selector, of the qualities unless other rows are given, shown below an anchor view; the
 * chosen index and dismissal are reported through SelectorCallback.
 */
public class SelectorPopup implements OnClickListener {

	private PopupWindow popupWindow;
	private OnDismissListener dismissListener = new SelectorDismissListener(this);
	private View anchor;
	/**
	 * Package-visible so SelectorAdapter and SelectorDismissListener can report to it; it may be
	 * null, and both check for that.
	 */
	SelectorCallback callback;
	/**
	 * Row drawn as selected; written by showPopup and by SelectorAdapter on a row click, and 0
	 * until either sets it.
	 */
	int selectedIndex;
	
	public SelectorPopup(Context context, View anchor, SelectorCallback callback) {
		this(context, anchor, callback, context.getResources().getStringArray(R.array.video_detail_quality));
	}

	/** A popup with these rows. */
	public SelectorPopup(Context context, View anchor, SelectorCallback callback, String[] items) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View popupView = inflater.inflate(R.layout.popup_selector, null);
		ListView popupList = (ListView)popupView.findViewById(R.id.list);
		SelectorAdapter adapter = new SelectorAdapter(this, context, R.layout.list_item_selector, items);
		popupList.setAdapter(adapter);
		View mask = popupView.findViewById(R.id.content);
		mask.setOnClickListener(this);
		// MATCH_PARENT in both directions lets the content mask fill the area around the list, so
		// a tap outside the rows lands on the mask.
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setOnDismissListener(dismissListener);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		this.callback = callback;
		this.anchor = anchor;
	}
	
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void showPopup(int selectedIndex) {
		// Stored before the window opens so SelectorAdapter.getView highlights this row on layout;
		// a call while already showing only updates the index.
		this.selectedIndex = selectedIndex;
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor);
		}		
	}
	
	public boolean isPopupShowing() {
		if (popupWindow == null) {
			return false;
		} else {
			return popupWindow.isShowing();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Only the content mask is given this listener, so only a tap there closes the popup here.
		if (view.getId() == R.id.content) {
			dismissPopup();
		}
	}
	
}
