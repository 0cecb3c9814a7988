/*
 * Loads the list of money records, formats each one as a localized line and joins them into a
 * single string. doInBackground fetches the list and parses it into the records field.
 * onPostExecute compares the result with the copy stored in settings, and only when they differ
 * does it store the new string and show it in the record view. When nothing could be loaded and
 * nothing was stored before, the record layout is hidden.
 */
package com.lorririo.dotavideostation;

import android.text.TextUtils;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MoneyRecordLoadTask extends LoadingTask {

    MoneyRecordLoadTask(ActivityMoney activitymoney) {
        super(activitymoney);
        owner = activitymoney;
        records = null;
    }

    final ActivityMoney owner;

    private String records;

    private String formatRecord(String timestamp, String uid, String title) {
        // time_stamp is in seconds and is scaled to milliseconds; for example, 86400 becomes
        // 86400000 ms, one day after the epoch, shown as 01-02 in a UTC default zone.
        String date = (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(new Date(1000L * Long.valueOf(timestamp).longValue()));
        return App.getInstance().getString(0x7f060161, date, uid, title);
    }

    private boolean parseRecords(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                StringBuilder builder = new StringBuilder();
                JSONArray list = (new JSONObject(json)).getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject record = list.getJSONObject(i);
                    String timestamp = record.getString("time_stamp");
                    String uid = record.getString("uid");
                    String title = record.getString("minititle");
                    builder.append(formatRecord(timestamp, uid, title));
                    // Every record, the last included, is followed by this separator.
                    builder.append("\uFF1B");
                }

                // The trailing separator is dropped only when more than five characters were
                // built; a shorter or empty result returns false, so an empty list counts as a
                // failure.
                if (builder.length() > 5) {
                    builder.deleteCharAt(builder.length() - 1);
                    records = builder.toString();
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected LoadState doInBackground(Object params[]) {
        String path = ApiUrls.getMoneyRecordsPath();
        String url = ApiUrls.getMoneyBaseUrl() + path;
        String json = HttpClient2.get(url);
        if (parseRecords(json))
            return LoadState.SUCCESS;
        else
            return LoadState.FAILED;
    }

    @Override
    protected void onPostExecute(LoadState state) {
        if (state == LoadState.SUCCESS
                && !TextUtils.isEmpty(records)) {
            String stored = App.getSettings().getMoneyRecords();
            // Unchanged records skip both the settings write and the view update.
            if (!records.equals(stored)) {
                App.getSettings().setMoneyRecords(records);
                if (owner.recordText != null && owner.recordLayout != null) {
                    owner.recordLayout.setVisibility(View.VISIBLE);
                    owner.recordText.setText(records);
                    owner.recordText.requestFocus();
                }
            }
        } else
        if (TextUtils.isEmpty(App.getSettings().getMoneyRecords()) && owner.recordLayout != null)
            owner.recordLayout.setVisibility(View.GONE);
    }
}
