/*
 * Makes the owning dialog's image view visible, and does nothing when that view is null. As a
 * Runnable it can be posted to a handler to run later.
 */
package com.lorririo.ad;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final ExitAdDialog owner;

    /*package*/ ShowViewRunnable(ExitAdDialog owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void run() {
        if(this.owner.imageView != null) {
            this.owner.imageView.setVisibility(View.VISIBLE);
        }
    }
}
