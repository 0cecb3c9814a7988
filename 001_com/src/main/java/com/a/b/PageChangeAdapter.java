/*
 * Keeps the rounded popup's page dots in step with the pager's selected page.
 */
package com.a.b;

final class PageChangeAdapter implements PageListener {
	final RoundedAdDialog dialog;

	PageChangeAdapter(RoundedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageSelected(int page) {
		dialog.dots.setSelected(page);
	}
}
