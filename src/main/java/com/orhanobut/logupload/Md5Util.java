/*
 * Hashes a string or byte array with MD5 and returns 32 lowercase hex characters. Each digest byte
 * becomes two characters, high half first.
 */
package com.orhanobut.logupload;

import com.orhanobut.logger.Logger;

import java.security.MessageDigest;

public final class Md5Util {

    /**
     * 获得String的md5值
     */
    public static String md5Text(String text) {
        // getBytes uses the platform default charset, so the hash can vary by device default.
        return md5Bytes(text.getBytes());
    }

    /**
     * 求一个byte数组的md5值
     */
    public static String md5Bytes(byte[] buffer) {
        String s = null;
        char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            //MD5是一种统一的算法
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(buffer);
            byte[] tmp = messagedigest.digest();
            // A 16-byte digest needs two characters per byte, which gives 32.
            char[]  characterHolder = new char[32];
            int index = 0;
            for (byte aTmp : tmp) {
                // The byte is widened with its sign, and the 0x0f mask drops the extra bits. For
                // example, byte 0xAB gives 'a', then 'b'.
                characterHolder[index++] = DIGITS[(aTmp >>> 4) & 0x0f];
                characterHolder[index++] = DIGITS[aTmp & 0x0f];
            }
            s = new String(characterHolder);
        } catch (Exception e) {
            Logger.e(e);
        }
        // Null when the digest fails; the error is logged through Logger.
        return s;
    }
}
