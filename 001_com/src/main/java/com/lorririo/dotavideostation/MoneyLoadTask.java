/*
 * Refreshes the user's currency balance. onPreExecute disables the refresh button, starts its
 * animation and shows a loading text. doInBackground requests user info built from the user and
 * device IDs and saves the parsed values into app settings. onPostExecute re-enables the button
 * and shows either the balance or a no-network message. The settings are the state shared between
 * the background parse and the UI update, which reads the currency back from them.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

class MoneyLoadTask extends LoadingTask {

    MoneyLoadTask(ActivityMoney activitymoney) {
        super(activitymoney);
        owner = activitymoney;
    }

    final ActivityMoney owner;

    /**
     * The currency field is required and is parsed from a string as an integer. video_currency and
     * offer_namelist are saved only when present, so a response without them leaves the values
     * stored earlier.
     */
    private boolean parseUserInfo(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject data = (new JSONObject(json)).getJSONObject("data");
                String currency = data.getString("currency");
                App.getSettings().setCurrency(Integer.valueOf(currency).intValue());
                if (data.has("video_currency")) {
                    String videoCurrency = data.getString("video_currency");
                    App.getSettings().setVideoCurrency(Integer.valueOf(videoCurrency).intValue());
                }
                if (data.has("offer_namelist")) {
                    String offerNames = data.getString("offer_namelist");
                    App.getSettings().setOfferNameList(offerNames);
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected LoadState doInBackground(Object params[]) {
        String path = String.format(ApiUrls.getUserInfoPath(), ToastUtil.getUserId(), ToastUtil.getDeviceId());
        String url = ApiUrls.getMoneyBaseUrl() + path;
        String json = HttpClient2.get(url);
        if (parseUserInfo(json))
            return LoadState.SUCCESS;
        else
            return LoadState.FAILED;
    }

    @Override
    protected void onPostExecute(LoadState state) {
        if (owner.refreshButton != null) {
            owner.refreshButton.setEnabled(true);
            owner.refreshButton.clearAnimation();
        }
        if (state == LoadState.SUCCESS) {
            if (owner.balanceText != null) {
                int currency = App.getSettings().getCurrency();
                owner.balanceText.setText(owner.getString(0x7f060158, currency));
            }
        } else
        if (ToastUtil.getNetworkType() < 0) {
            if (owner.balanceText != null)
                owner.balanceText.setText(0x7f060157);
        } else
        if (owner.balanceText != null) {
            int currency = App.getSettings().getCurrency();
            owner.balanceText.setText(owner.getString(0x7f060158, currency));
        }
    }

    @Override
    protected void onPreExecute() {
        if (owner.refreshButton != null) {
            owner.refreshButton.setEnabled(false);
            // The animation is cleared in onPostExecute, which runs on both success and failure.
            owner.refreshButton.startAnimation(owner.refreshAnimation);
        }
        if (owner.balanceText != null)
            owner.balanceText.setText(0x7f060156);
    }
}
