/*
 * Runs one connect request with Bota's connect parameters. It hands the raw response, possibly
 * null, to onResult, or any thrown exception to onError; with a null callback the outcome is
 * dropped.
 */
package com.lorririo.ad;

import com.common.callback.ResultCallback;

final class ConnectTask implements Runnable {
    final Bota owner;
    private final ResultCallback callback;

    ConnectTask(Bota owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void run() {
        try {
            String response = HttpUtil.request("http://connect.example/api/sdk/connect?", Bota.getConnectParams());
            if (callback != null) {
                callback.onResult(response);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}
