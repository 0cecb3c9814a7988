/*
 * Handler behind DGActivity.updatestate that turns integer message codes from background tasks and
 * listeners into UI actions. Codes 0, 5 and 12 load msg.obj as a URL, 1 and 3 trigger fresh loads,
 * 2 shows a toast, 7 shows the load-failure text, and 8 to 11 show, hide, spin or stop
 * mViewRefresh.
 */
package com.lorririo.ad;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class MainMessageHandler
        extends Handler {
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes not listed, such as 4 or 6, fall through and do nothing. The return statements and
        // breaks behave the same because nothing follows the switch.
        switch (msg.what) {
            case 0:
                if (DGActivity.ab != null) {
                    // msg.obj + "" turns a null object into the text "null" instead of throwing.
                    DGActivity.ab.loadUrl(msg.obj + "");
                }
                break;
            case 1:
                if (DGActivity.ab != null) {
                    DGActivity.gettoshow();
                }
                break;
            case 2:
                // The toast text comes from msg.obj in the same way, so a null object shows
                // "null".
                Toast.makeText(DGActivity.getMcc(), msg.obj + "", Toast.LENGTH_LONG).show();
                break;
            case 3:
                ((DGActivity) DGActivity.mcc).getdataandshowaaa();
                break;
            case 7:
                // Sent by the fetch tasks when HttpUtil returns null.
                DGActivity.tv.setText("\u52a0\u8f7d\u5931\u8d25,\u8bf7\u91cd\u65b0\u52a0\u8f7d\u6216\u8fd4\u56de\u91cd\u8bd5");
                return;
            case 8:
                DGActivity.mViewRefresh.setVisibility(View.GONE);
                return;
            case 9:
                DGActivity.mViewRefresh.setVisibility(View.VISIBLE);
                return;
            case 10:
                DGActivity.mViewRefresh.clearAnimation();
                // Clearing first restarts the rotation from the beginning if it was already
                // running.
                DGActivity.mViewRefresh.startAnimation(DGActivity.animation_rotate);
                return;
            case 11:
                DGActivity.mViewRefresh.clearAnimation();
                return;
            case 12:
                if (DGActivity.ab != null) {
                    try {
                        // Unlike code 0, any exception from loading is swallowed.
                        DGActivity.ab.loadUrl(msg.obj + "");
                    } catch (Exception e) {
                    }
                }
                break;
            case 5:
                if ((DGActivity.ab != null) && (DGActivity.todop >= 0)) {
                    DGActivity.ab.loadUrl(msg.obj + "");
                }
                break;
        }
    }
}
