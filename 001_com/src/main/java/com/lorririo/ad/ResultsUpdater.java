/*
 * Runs the owner's updateResultsInUi, so the call can be posted elsewhere.
 */
package com.lorririo.ad;

final class ResultsUpdater implements Runnable {
	final DGAdView owner;

	ResultsUpdater(DGAdView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.updateResultsInUi();
	}
}
