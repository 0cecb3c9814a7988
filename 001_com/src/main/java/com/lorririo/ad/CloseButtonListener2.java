/*
 * A button handler that only closes the dialog through DGConnect.canceldialog; the host app is not
 * asked to exit.
 */
package com.lorririo.ad;

import android.view.View;

final class CloseButtonListener2 implements View.OnClickListener {
    final ExitAdDialog owner;

    /*package*/ CloseButtonListener2(ExitAdDialog owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        DGConnect.canceldialog();
    }
}
