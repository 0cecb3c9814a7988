/*
 * Request callback for PeriodicTaskRunner. A successful response is saved through
 * Bota.saveDeviceParams and clears the owner's running flag, while a failure is ignored and leaves
 * the flag unchanged.
 */
package com.lorririo.ad;

import com.net.callback.RequestListener;

final class ResponseCallback implements RequestListener {
    final PeriodicTaskRunner owner;

    /*package*/ ResponseCallback(PeriodicTaskRunner owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onFailure(Exception e) {
    }

    @Override
    public final void onSuccess(String response) {
        Bota.saveDeviceParams(response);
        this.owner.running = false;
    }
}
