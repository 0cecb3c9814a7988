/*
 * An exit button handler that first closes the dialog through DGConnect.canceldialog and then
 * calls the host's QMExitListener.onExit, so the exit callback runs after the dismissal.
 */
package com.lorririo.ad;

import android.view.View;

final class ExitButtonListener implements View.OnClickListener {
    final ExitAdDialog owner;
    private final QMExitListener listener;

    /*package*/ ExitButtonListener(ExitAdDialog owner, QMExitListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public final void onClick(View view) {
        DGConnect.canceldialog();
        this.listener.onExit();
    }
}
