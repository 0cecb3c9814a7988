/*
 * Holds static ad settings: an enabled flag set to true and a host name.
 */
package com.lorririo.ad;

public final class AdConfig {
    public static final Boolean enabled;
    public static final CharSequence host;

    static  {
        enabled = Boolean.valueOf(true);
        host = "sdk.adhost.example";
    }


    public AdConfig() {
        super();
    }
}
