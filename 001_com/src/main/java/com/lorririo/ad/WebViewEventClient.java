package com.lorririo.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;

final class WebViewEventClient
        extends WebViewClient {
    final DGActivity activity;

    WebViewEventClient(DGActivity paramDGActivity) {
        this.activity = paramDGActivity;
    }

    WebViewEventClient(DGActivity paramDGActivity, byte tag) {
        this(paramDGActivity);
    }

    public final void onPageFinished(WebView paramWebView, String paramString) {
        if (this.activity.fullMode) {
            DGActivity.tishilayout.setVisibility(4);
            if (paramString.equalsIgnoreCase("about:blank")) {
                Message localMessage2 = new Message();
                localMessage2.what = 9;
                DGActivity.updatestate.sendMessage(localMessage2);
            } else {
                Message localMessage1 = new Message();
                localMessage1.what = 8;
                DGActivity.updatestate.sendMessage(localMessage1);
            }
            DGActivity.ab.setVisibility(0);
            DGActivity.ab.getSettings().setBlockNetworkImage(false);
            Timer localTimer = new Timer();
            localTimer.schedule(new RefreshResetTask(this), 1000L);
        }
    }

    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        if (this.activity.fullMode) {
            if (paramString.equalsIgnoreCase("about:blank")) {
                this.activity.pageState = 1;
            } else {
                this.activity.pageState = 2;
                Message localMessage = new Message();
                localMessage.what = 8;
                DGActivity.updatestate.sendMessage(localMessage);
            }
        }
    }

    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
        localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        ImageView localImageView = new ImageView(this.activity);
        BitmapDrawable localBitmapDrawable = new BitmapDrawable(this.activity.getResources(), ImageAssets.loadBitmap(this.activity, "o_reloading.png"));
        if (Build.VERSION.SDK_INT < 16) {
            localImageView.setBackgroundDrawable(localBitmapDrawable);
        } else {
            localImageView.setBackground(localBitmapDrawable);
        }
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.addRule(13);
        localRelativeLayout1.addView(localImageView, localLayoutParams);
        localRelativeLayout1.setBackgroundColor(-1);
        localImageView.setOnClickListener(new RetryClickListener(this));
        DGActivity.mweb_layout.removeAllViews();
        new RelativeLayout.LayoutParams(-2, -2).addRule(13);
        localRelativeLayout1.setGravity(17);
        DGActivity.mweb_layout.addView(localRelativeLayout1);
    }

    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        if (paramString.contains(AdConfig.host)) {
            paramWebView.loadUrl(paramString);
        } else {
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
            localIntent.addFlags(268435456);
            this.activity.startActivity(localIntent);
            if (this.activity.showOnly) {
                this.activity.finish();
            }
        }
        return true;
    }
}
