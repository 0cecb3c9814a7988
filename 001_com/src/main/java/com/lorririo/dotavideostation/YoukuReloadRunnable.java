/*
 * Posted after a login page error; it loads a fixed home page into the login activity's web view.
 */
package com.lorririo.dotavideostation;

class YoukuReloadRunnable implements Runnable {

    YoukuReloadRunnable(LoginWebViewClient loginWebViewClient) {
        owner = loginWebViewClient;
    }


    final LoginWebViewClient owner;

    @Override
    public void run() {
        owner.owner.webView.loadUrl("http://www.youku.com");
    }
}
