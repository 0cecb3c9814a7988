package com.lorririo.dotavideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads recent currency records into one line and shows it only when it differs from the stored
 * copy.
 */
class MoneyRecordLoadTask extends LoadingTask {

    MoneyRecordLoadTask(ActivityMoney activitymoney) {
        super(activitymoney);
        owner = activitymoney;
        records = null;
    }

    final ActivityMoney owner;

    private String records;

    /**
     * The timestamp is in seconds, e.g. "1400000000" becomes 1400000000000 ms and then MM-dd text.
     */
    private String formatRecord(String s, String s1, String s2) {
        String s3 = (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(new Date(1000L * Long.valueOf(s).longValue()));
        return App.getInstance().getString(0x7f060161, new Object[] {
                s3, s1, s2
        });
    }

    private boolean parseRecords(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                StringBuilder stringbuilder = new StringBuilder();
                JSONArray jsonarray = (new JSONObject(s)).getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String s1 = jsonobject.getString("time_stamp");
                    String s2 = jsonobject.getString("uid");
                    String s3 = jsonobject.getString("minititle");
                    stringbuilder.append(formatRecord(s1, s2, s3));
                    // Records are joined with a full-width semicolon; the one after the last
                    // record is removed below.
                    stringbuilder.append("\uFF1B");
                }

                // At most five characters (an empty list, or a very short entry) is treated as no
                // records.
                if (stringbuilder.length() > 5) {
                    stringbuilder.deleteCharAt(stringbuilder.length() - 1);
                    records = stringbuilder.toString();
                    return true;
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected LoadState doInBackground(Object aobj[]) {
        String s = ApiUrls.getMoneyRecordsPath();
        String s1 = (new StringBuilder(String.valueOf(ApiUrls.getMoneyBaseUrl()))).append(s).toString();
        String s2 = HttpClient2.get(s1);
        if (parseRecords(s2))
            return LoadState.SUCCESS;
        else
            return LoadState.FAILED;
    }

    @Override
    protected void onPostExecute(LoadState loadstate) {
        if (loadstate == LoadState.SUCCESS
                && !TextUtils.isEmpty(records)) {
            String s = App.getSettings().getMoneyRecords();
            // An unchanged record line is not set or focused again.
            if (!records.equals(s)) {
                App.getSettings().setMoneyRecords(records);
                if (owner.recordText != null && owner.recordLayout != null) {
                    owner.recordLayout.setVisibility(0);
                    owner.recordText.setText(records);
                    owner.recordText.requestFocus();
                }
            }
        } else
        if (TextUtils.isEmpty(App.getSettings().getMoneyRecords()) && owner.recordLayout != null)
            owner.recordLayout.setVisibility(8);
    }
}
