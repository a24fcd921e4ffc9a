// Stand-in for com.mstjni.SignJni, the vendor's JNI signing library (a native .so, not in the project).
// Plain Java: the native code's own key is not known, so the sign is the MD5 (hex, upper case) of the
// input joined as the callers give it; a server that checks the native sign will refuse it.
package com.mstjni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignJni {

    /** The sign of the parameters, joined in the order given. */
    public static String createSign(String... params) {
        StringBuilder joined = new StringBuilder();
        for (String param : params) {
            joined.append(param);
        }
        return md5(joined.toString());
    }

    /** The sign of a query string whose keys the caller has already sorted ("&k=v&k=v&"). */
    public static String sortGenerateSign(String sortedParams) {
        return md5(sortedParams);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
