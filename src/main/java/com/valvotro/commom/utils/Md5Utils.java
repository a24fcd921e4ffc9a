/*
 * Returns the MD5 digest of a string or a byte array as 32 lowercase hex characters, or null if
 * hashing fails.
 */
package com.valvotro.commom.utils;

import java.security.MessageDigest;

public final class Md5Utils {

	public static String md5(String source){
		// getBytes uses the platform default charset, so the same text can hash differently on
		// devices with different defaults.
		return toMd5Hex(source.getBytes());
	}

    public static String toMd5Hex(byte[] data) {
        char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String s = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(data);
            byte[] digest = messagedigest.digest();

            // 转化成 16 进制
            int len = 16;
            char[] out = new char[len << 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; i < len; i++) {
                // Masking before the shift keeps the index in 0..15 despite signed bytes; the byte
                // 0xAB gives "ab".
                out[j++] = DIGITS_LOWER[(0xF0 & digest[i]) >>> 4];
                out[j++] = DIGITS_LOWER[0x0F & digest[i]];
            }
            s = new String(out);

        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }

        return s;
    }
}
