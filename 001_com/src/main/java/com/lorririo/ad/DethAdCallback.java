/*
 * Bridges an HTTP reply to the wallboard page: a reply that parses as a JSON object or array is
 * re-serialized into an updateDethAd(...) JavaScript URL and posted to DGActivity.updatestate. The
 * response string is returned unchanged in every case.
 */
package com.lorririo.ad;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.ad.http.ResponseCallback;

final class DethAdCallback implements ResponseCallback {
    final JsBridge bridge;

    DethAdCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final String onResponse(String response) {
        String literal = toJsonLiteral(response);
        if (literal != null) {
            Message message = new Message();
            message.what = 12;
            message.obj = ("javascript:updateDethAd(" + literal + ")");
            DGActivity.updatestate.sendMessage(message);
        }
        return response;
    }

    /**
     * Returns the re-serialized JSON for an object or array only. Null input, a bare string or
     * number, or a parse failure all give null, so no message is sent. For example, "[1,2]" gives
     * [1,2] and "42" gives null.
     */
    private static String toJsonLiteral(String response) {
        if (response == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(response).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }
}
