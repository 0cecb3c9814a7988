package com.a.b;

/** The pager's carousel: moves on a page every 3 seconds, after the last back to the first. */
final class AutoSnapTask implements Runnable {
	final PagerLayout pager;

	AutoSnapTask(PagerLayout pager) {
		this.pager = pager;
	}

	@Override
	public final void run() {
		this.pager.scrollToPage(this.pager.currentPage + 1);
		// Reposts itself each time, so the carousel keeps going until its callback is removed from
		// the handler.
		this.pager.handler.postDelayed(this, 3000);
	}
}
