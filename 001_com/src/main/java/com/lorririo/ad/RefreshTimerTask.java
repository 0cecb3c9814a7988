/*
 * Stops the owner's ad refresh and then cancels and clears the owner's refresh timer. Clearing the
 * field after the cancel lets later code see that no timer is active.
 */
package com.lorririo.ad;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final QD owner;

    /*package*/ RefreshTimerTask(QD owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.stopAdRefresh();
        if(this.owner.refreshTimer != null) {
            this.owner.refreshTimer.cancel();
            this.owner.refreshTimer = null;
        }
    }
}
