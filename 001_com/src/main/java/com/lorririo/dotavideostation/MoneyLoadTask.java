package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's currency info, stores it in settings, and updates the balance display.
 */
class MoneyLoadTask extends LoadingTask {

    MoneyLoadTask(ActivityMoney activitymoney) {
        super(activitymoney);
        owner = activitymoney;
    }

    final ActivityMoney owner;

    /**
     * "currency" is required; Integer.valueOf throws NumberFormatException for non-numeric text,
     * which this catch does not handle.
     */
    private boolean parseUserInfo(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonobject = (new JSONObject(s)).getJSONObject("data");
                String s1 = jsonobject.getString("currency");
                App.getSettings().setCurrency(Integer.valueOf(s1).intValue());
                if (jsonobject.has("video_currency")) {
                    String s2 = jsonobject.getString("video_currency");
                    App.getSettings().setVideoCurrency(Integer.valueOf(s2).intValue());
                }
                if (jsonobject.has("offer_namelist")) {
                    String s3 = jsonobject.getString("offer_namelist");
                    App.getSettings().setOfferNameList(s3);
                }
                return true;
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected LoadState doInBackground(Object aobj[]) {
        String s = String.format(ApiUrls.getUserInfoPath(), new Object[]{
                ToastUtil.getUserId(), ToastUtil.getDeviceId()
        });
        String s1 = (new StringBuilder(String.valueOf(ApiUrls.getMoneyBaseUrl()))).append(s).toString();
        String s2 = HttpClient2.get(s1);
        if (parseUserInfo(s2))
            return LoadState.SUCCESS;
        else
            return LoadState.FAILED;
    }

    @Override
    protected void onPostExecute(LoadState loadstate) {
        if (owner.refreshButton != null) {
            owner.refreshButton.setEnabled(true);
            owner.refreshButton.clearAnimation();
        }
        if (loadstate == LoadState.SUCCESS) {
            if (owner.balanceText != null) {
                int i = App.getSettings().getCurrency();
                owner.balanceText.setText(owner.getString(0x7f060158, new Object[]{
                        Integer.valueOf(i)
                }));
            }
        } else
        if (ToastUtil.getNetworkType() < 0) {
            if (owner.balanceText != null)
                owner.balanceText.setText(0x7f060157);
        } else
        if (owner.balanceText != null) {
            int j = App.getSettings().getCurrency();
            owner.balanceText.setText(owner.getString(0x7f060158, new Object[]{
                    Integer.valueOf(j)
            }));
        }
    }

    @Override
    protected void onPreExecute() {
        if (owner.refreshButton != null) {
            owner.refreshButton.setEnabled(false);
            owner.refreshButton.startAnimation(owner.refreshAnimation);
        }
        if (owner.balanceText != null)
            owner.balanceText.setText(0x7f060156);
    }
}
