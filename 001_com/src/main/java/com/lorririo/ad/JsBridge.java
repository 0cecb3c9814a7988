/*
 * Receives commands from the web page through a JavaScript interface, dispatching on the action
 * name without regard to case. Calls arrive on the WebView's JavaScript thread, so page and screen
 * updates are posted as messages to DGActivity.updatestate. Only checkstate can return a string;
 * every other path returns null. getDethData answers later through DethAdCallback, and
 * flushCacheData either requests a refresh or refetches content into DGConnect.us.
 */
package com.lorririo.ad;

import android.os.Message;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.ad.download.WallboardUtils;
import com.ad.http.GridStore;

public final class JsBridge {

    @JavascriptInterface
    public final String dispatch(String action, String data) {
        // String.valueOf turns a null action into "null", so none of the comparisons throw.
        if (String.valueOf(action).equalsIgnoreCase("download")) {
            DGConnect.getDgConnectInstance().downjfAd(data);
        } else if (!String.valueOf(action).equalsIgnoreCase("backPage1")) {
            if (String.valueOf(action).equalsIgnoreCase("checkstate")) {
                // Points and ad statuses are pushed only while DGActivity.ab is set, and a
                // negative point count is skipped.
                if (DGActivity.ab != null) {
                    Message pointMessage = new Message();
                    pointMessage.what = 5;
                    int todop = DGActivity.todop;
                    if (todop >= 0) {
                        pointMessage.obj = ("javascript:updatePointNew(" + todop + ")");
                        DGActivity.updatestate.sendMessage(pointMessage);
                    }
                    new ArrayList();
                    // Sends one updateAdStatus call per map, inserting the values as they are:
                    // anid 7 with count 3 becomes updateAdStatus(7,3).
                    Iterator iterator = DGConnect.noticemaplist.iterator();
                    while (iterator.hasNext()) {
                        HashMap noticeMap = (HashMap) iterator.next();
                        Object anid = noticeMap.get("anid");
                        Object anlogcount = noticeMap.get("anlogcount");
                        Message statusMessage = new Message();
                        statusMessage.what = 12;
                        statusMessage.obj = ("javascript:updateAdStatus(" + anid + "," + anlogcount + ")");
                        DGActivity.updatestate.sendMessage(statusMessage);
                    }
                }
                // Runs whether or not ab is set; a null state falls through to the final null.
                String state = WallboardUtils.buildStateJson(data);
                if (state != null)
                    return state;
            } else if (String.valueOf(action).equalsIgnoreCase("backPage")) {
                // Only page level 2 posts a back message.
                if (WallboardUtils.getPageLevel(data) == 2) {
                    Message backMessage = new Message();
                    backMessage.what = 1;
                    DGActivity.updatestate.sendMessage(backMessage);
                }
            } else if (String.valueOf(action).equalsIgnoreCase("getDethData")) {
                try {
                    JSONObject request = new JSONObject(data);
                    String appId = request.getString("app_id");
                    // imei is read only to require it: a missing app_id or imei throws
                    // JSONException, and no request is made.
                    request.getString("imei");
                    GridStore gridStore = new GridStore();
                    gridStore.setCallback(new DethAdCallback(this));
                    String params = String.valueOf(Bota.getBaseParams()) + "&app_id=" + appId;
                    try {
                        gridStore.request("http://wallboard.example/api/sdk/wallboard/indexNew/getDethData?", params);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } else if (String.valueOf(action).equalsIgnoreCase("flushCacheData") && data != null) {
                if (data.equalsIgnoreCase("refresh")) {
                    Message refreshMessage = new Message();
                    refreshMessage.what = 3;
                    DGActivity.updatestate.sendMessage(refreshMessage);
                } else if (data.equalsIgnoreCase("getdata")) {
                    String response = HttpUtil.request("http://wallboard.example/api/sdk/wallboard/indexNew?", String.valueOf(Bota.getBaseParams()) + "&flash=1");
                    if (response != null) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // Only a reply whose state is "success" updates DGConnect.us, with
                            // "body" read from the data field parsed again as an object.
                            if (result.getString("state").equalsIgnoreCase("success")) {
                                DGConnect.us = new JSONObject(result.getString("data")).getString("body");
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }
}
