/*
 * Closes the shared dialog through DGConnect.canceldialog without calling any exit listener.
 */
package com.lorririo.ad;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
    final ExitAdDialog owner;

    /*package*/ CancelButtonListener(ExitAdDialog owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        DGConnect.canceldialog();
    }
}
