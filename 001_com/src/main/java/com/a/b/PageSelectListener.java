/*
 * Keeps the popup's page dots marking the page the pager has selected.
 */
package com.a.b;

final class PageSelectListener implements PageListener {
	final PopupDialog popup;

	PageSelectListener(PopupDialog popup) {
		this.popup = popup;
	}

	@Override
	public final void onPageSelected(int page) {
		popup.dots.setSelected(page);
	}
}
