/*
 * A button handler that asks the owning ExitAdDialog to open the main activity; it does not close
 * the dialog.
 */
package com.lorririo.ad;

import android.view.View;

final class ReloadButtonListener implements View.OnClickListener {
    final ExitAdDialog owner;

    /*package*/ ReloadButtonListener(ExitAdDialog owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        this.owner.openMainActivity();
    }
}
