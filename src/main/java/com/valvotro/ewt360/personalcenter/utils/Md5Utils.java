/*
 * Returns the lowercase hex MD5 digest of a fixed string literal, or an empty string after logging
 * if MD5 is unavailable.
 */
package com.valvotro.ewt360.personalcenter.utils;

import com.orhanobut.logger.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    public static String md5Signature() {
        String ret = "";
        try {
            MessageDigest mdTemp = MessageDigest
                    .getInstance("MD5");
            mdTemp.update("YOUR_SIGN_SECRET".getBytes());
            byte[] md = mdTemp.digest();
            StringBuffer tempRet = new StringBuffer("");
            for(int i = 0; i < md.length; ++i) {
                // Java bytes are signed, so adding 256 maps -1 to 255. Values under 16 get a
                // leading zero to keep two digits per byte, 32 characters in total.
                int v = md[i];
                if(v < 0)
                    v += 256;
                if(v < 16)
                    tempRet.append("0");
                tempRet.append(Integer.toHexString(v));
            }
            ret = tempRet.toString().toLowerCase();
        }
        catch(NoSuchAlgorithmException e) {
           Logger.e(e);
        }
        return ret;
    }
}
