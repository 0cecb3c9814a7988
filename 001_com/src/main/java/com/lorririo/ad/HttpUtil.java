/*
 * Sends one GET request whose query is either the plain dataBody or, when a key is available, a
 * single data= parameter holding dataBody encrypted by Encryptor. It returns the response body
 * with each line ended by '\n'. Cookies round-trip through DGConnect: the stored string goes out
 * as the Cookie header, and any Set-Cookie values are merged into it and saved back. Every
 * exception is caught and logged.
 */
package com.lorririo.ad;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
    /**
     * Returns null if the status message was never obtained, the status message if the body read
     * fails, and otherwise the body (a reply of "ok" gives "ok\n").
     */
    public static String request(String url, String dataBody) {
        String result = null;
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(String.valueOf(url));
            sb.append(dataBody);
            String requestUrl = sb.toString();
            // Spaces become %20 before encryption; an empty dataBody is sent as is.
            String encryData = dataBody.replaceAll(" ", "%20");
            String key = DGConnect.myappkey;
            if (!encryData.equalsIgnoreCase("")) {
                // DGConnect.myappkey is used as the key when non-empty, otherwise Bota.imei when
                // non-empty; with neither, the plain query built above is kept.
                if (key.length() != 0) {
                    String data = Encryptor.crypt(encryData, key);
                    StringBuilder sbLogin = new StringBuilder(String.valueOf(url));
                    sbLogin.append("data=").append(Uri.encode(data));
                    requestUrl = sbLogin.toString();
                } else if (Bota.imei != null && Bota.imei.length() != 0) {
                    String data = Encryptor.crypt(encryData, Bota.imei);
                    StringBuilder sbIMEI = new StringBuilder(String.valueOf(url));
                    sbIMEI.append("data=").append(Uri.encode(data));
                    requestUrl = sbIMEI.toString();
                }
            }
            // Spaces in the url part are encoded here too, since only dataBody was handled above.
            String address = requestUrl.replaceAll(" ", "%20");
            URL loc = new URL(address);
            conn = (HttpURLConnection) loc.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            String cookies = DGConnect.getcookie("dgcook", "bandgcook");
            if (cookies != null) {
                conn.setRequestProperty("Cookie", cookies);
            }
            conn.setRequestProperty("imei", Bota.imei);
            // the status message is returned if reading the body fails
            result = conn.getResponseMessage();
            conn.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            String cookie = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(String.valueOf(line) + '\n');
            }
            result = stringBuilder.toString();
            StringBuilder setCookies = new StringBuilder();
            // HttpURLConnection reports the status line at index 0 with a null key, so scanning
            // starts at 1 and ends at the first missing key.
            for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
                String headerKey = conn.getHeaderFieldKey(i);
                if (headerKey.equalsIgnoreCase("set-cookie")) {
                    cookie = conn.getHeaderField(i);
                    // Keeps only the name=value part before the first ';', so "sid=abc; Path=/"
                    // contributes "sid=abc;".
                    cookie = cookie.split(";")[0];
                    if (cookie != null) {
                        setCookies.append(cookie).append(";");
                    }
                }
            }
            if (setCookies.toString().length() != 0) {
                // Cookies are saved only when the response set at least one.
                DGConnect.savecookie("dgcook", "bandgcook",
                        mergeCookies(cookies, setCookies.toString()));
            }
            reader.close();
        } catch (Exception e) {
            Log.i("dg", "bsce1004");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * With no stored cookies, the new string is returned as is. Otherwise each old pair whose name
     * (case-insensitive) is absent from the new set is kept, then new pairs are appended unless
     * their value is "deleted". For example, old "a=1;b=2" and new "b=3;c=deleted;" give
     * "a=1;b=3;". A new pair without '=' throws at newCookTemp[1]; request catches it, still
     * returns the body, and saves nothing.
     */
    private static String mergeCookies(String oldCookies, String newCookies) {
        String[] oldCook = null;
        String[] newCook = null;
        if (oldCookies != null) {
            oldCook = oldCookies.split(";");
            newCook = newCookies.split(";");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < oldCook.length; i++) {
                String[] oldCookTemp = oldCook[i].toString().split("=");
                boolean found = false;
                for (int k = 0; k < newCook.length; k++) {
                    String[] newCookTemp = newCook[k].toString().split("=");
                    if (oldCookTemp[0].equalsIgnoreCase(newCookTemp[0])) {
                        found = true;
                    }
                }
                if (found == false) {
                    buffer.append(oldCook[i].toString());
                    buffer.append(";");
                }
            }
            for (int i = 0; i < newCook.length; i++) {
                String[] newCookTemp = newCook[i].toString().split("=");
                if (!newCookTemp[1].equalsIgnoreCase("deleted")) {
                    buffer.append(newCook[i].toString());
                    buffer.append(";");
                }
            }
            newCookies = buffer.toString();
        }
        return newCookies;
    }
}
