/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as Base64 text, which is
 * 24 characters ending in ==.
 */
package com.selroren.orienteering.util;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class MD5 {
    /**
     * @param input---要转为MD5的string
     * @return
     */
    public static String getMD5(String input) {
        StringBuffer stringBuffer = new StringBuffer();
        byte[] byteArray;//每次调用各自的摘要
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(input.getBytes("UTF-8"));
            byteArray = messageDigest.digest();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, without the original cause or message.
            throw new RuntimeException();
        }
        // Base64.DEFAULT appends a newline, which trim removes.
        String string = Base64.encodeToString(byteArray, Base64.DEFAULT).trim();
        Log.e("101210121012", string + "---" + string.length());
        return string;
    }
}
