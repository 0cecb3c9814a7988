/*
 * Web client that drives DGActivity's UI from page events. In full mode, page start and finish set
 * the page state and refresh-view visibility, and a timer sends message 11 one second after each
 * finish. A load error replaces mweb_layout's content with a white layout holding a retry image.
 * Clicks on links outside AdConfig.host open in an external app, and show-only mode then closes
 * the activity.
 */
package com.lorririo.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;

final class WebViewEventClient
        extends WebViewClient {
    final DGActivity activity;

    WebViewEventClient(DGActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards the activity.
     */
    WebViewEventClient(DGActivity activity, byte tag) {
        this(activity);
    }

    public final void onPageFinished(WebView view, String url) {
        // Outside full mode, finishing a page changes no views.
        if (this.activity.fullMode) {
            DGActivity.tishilayout.setVisibility(View.INVISIBLE);
            // about:blank sends message 9, which shows the refresh view; any other URL sends
            // message 8, which hides it.
            if (url.equalsIgnoreCase("about:blank")) {
                Message message = new Message();
                message.what = 9;
                DGActivity.updatestate.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 8;
                DGActivity.updatestate.sendMessage(message);
            }
            DGActivity.ab.setVisibility(View.VISIBLE);
            DGActivity.ab.getSettings().setBlockNetworkImage(false);
            Timer timer = new Timer();
            // After one second, RefreshResetTask sends message 11 to stop the refresh spin.
            timer.schedule(new RefreshResetTask(this), 1000L);
        }
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.activity.fullMode) {
            // Loading about:blank sets page state 1, so the reload button then closes the
            // activity. A real URL sets state 2 and hides the refresh view.
            if (url.equalsIgnoreCase("about:blank")) {
                this.activity.pageState = 1;
            } else {
                this.activity.pageState = 2;
                Message message = new Message();
                message.what = 8;
                DGActivity.updatestate.sendMessage(message);
            }
        }
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        RelativeLayout errorLayout = new RelativeLayout(this.activity);
        errorLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView retryImage = new ImageView(this.activity);
        BitmapDrawable retryDrawable = new BitmapDrawable(this.activity.getResources(), ImageAssets.loadBitmap(this.activity, "o_reloading.png"));
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            retryImage.setBackgroundDrawable(retryDrawable);
        } else {
            retryImage.setBackground(retryDrawable);
        }
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorLayout.addView(retryImage, imageParams);
        errorLayout.setBackgroundColor(Color.WHITE);
        retryImage.setOnClickListener(new RetryClickListener(this));
        // Clearing the container also detaches DGActivity.ab, which is why RetryClickListener
        // re-adds it when it has no parent.
        DGActivity.mweb_layout.removeAllViews();
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.CENTER_IN_PARENT);
        errorLayout.setGravity(Gravity.CENTER);
        DGActivity.mweb_layout.addView(errorLayout);
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A plain substring match: any URL containing the host text, even in its query, stays in
        // this view.
        if (url.contains(AdConfig.host)) {
            view.loadUrl(url);
        } else {
            // FLAG_ACTIVITY_NEW_TASK starts the outside link in its own task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            if (this.activity.showOnly) {
                this.activity.finish();
            }
        }
        // Returning true means the view never loads a URL by itself; in-host links are loaded only
        // by the explicit loadUrl above.
        return true;
    }
}
