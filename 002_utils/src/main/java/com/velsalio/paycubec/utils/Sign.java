/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or null if
 * MD5 is unavailable.
 */
package com.velsalio.paycubec.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p/>
 * 计算Sign
 */

public class Sign {

    /**
     * MD5加密
     *
     * @param str String to be encrypted
     * @return Sign
     */
    public static String sign(String str) {
        if(null == str){
            throw new NullPointerException("str is null");
        }

        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // where that default differs.
            md.update(str.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 turns -1 into 255, so toHexString gives ff
                // instead of ffffffff.
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero so each byte gives two digits, e.g. 10
                // becomes 0a.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            resultString = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
