package com.a.b;

/** Hears PagerLayout's page changes. */
interface PageListener {
	/**
	 * Called with the page now shown. Implementations move their dots to it.
	 */
	void onPageSelected(int page);
}
