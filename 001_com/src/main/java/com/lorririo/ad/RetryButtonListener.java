/*
 * Opens the main activity through the owning dialog, exactly as ReloadButtonListener does; nothing
 * else happens.
 */
package com.lorririo.ad;

import android.view.View;

final class RetryButtonListener implements View.OnClickListener {
    final ExitAdDialog owner;

    /*package*/ RetryButtonListener(ExitAdDialog owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        this.owner.openMainActivity();
    }
}
