/*
 * Sends the user to this app's market details page and records in the rated setting whether that
 * worked.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorririo.application.App;
import com.lorririo.common.ToastUtil;

class MarketRateListener implements DialogInterface.OnClickListener {

    MarketRateListener(ActivityMain activityMain) {
        owner = activityMain;
    }


    final ActivityMain owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("market://details?id=" + owner.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            owner.startActivity(intent);
            // Reached only if startActivity did not throw, so rated becomes true only once the
            // page could be opened.
            App.getSettings().setRated(true);
        } catch (Exception e) {
            // Any failure, such as no app handling the market URI, shows a toast and leaves rated
            // false.
            ToastUtil.showToast(0x7f0600a9);
            App.getSettings().setRated(false);
        }
    }
}
