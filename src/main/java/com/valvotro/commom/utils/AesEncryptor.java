/*
 * Encrypts a UTF-8 string with AES, using the raw UTF-8 bytes of a key string as the key, and
 * returns the ciphertext as Base64 text. Any failure is logged, and the method then returns null.
 */
package com.valvotro.commom.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */
public class AesEncryptor {

    /**
     * Returns null when data or key is null, or when any of the caught crypto or encoding
     * exceptions is thrown. The key bytes are used as they are, so init accepts them only at an
     * AES key length: for example, a 16-character ASCII key gives 16 bytes (128 bits), and other
     * lengths end in InvalidKeyException and a null result.
     */
    public static String encryptAes(String data, String key) {
        String result = null;
        if (data != null && key != null) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                Key cipherKey = new SecretKeySpec(key.getBytes("utf-8"), "AES");
                cipher.init(Cipher.ENCRYPT_MODE, cipherKey);
                // PKCS7 padding fills the plaintext out to a multiple of 16 bytes, so 5 bytes of
                // input give 16 bytes of ciphertext and exactly 16 bytes give 32.
                byte[] resultByte = cipher.doFinal(data.getBytes("utf-8"));
                // Base64.DEFAULT breaks long output into lines and ends it with a newline, and
                // callers receive that text unchanged.
                result = Base64.encodeToString(resultByte, Base64.DEFAULT);
            } catch (InvalidKeyException e) {
                com.orhanobut.logger.Logger.e(e);
            } catch (NoSuchAlgorithmException e) {
                com.orhanobut.logger.Logger.e(e);
            } catch (NoSuchPaddingException e) {
                com.orhanobut.logger.Logger.e(e);
            } catch (UnsupportedEncodingException e) {
                com.orhanobut.logger.Logger.e(e);
            } catch (IllegalBlockSizeException e) {
                com.orhanobut.logger.Logger.e(e);
            } catch (BadPaddingException e) {
                com.orhanobut.logger.Logger.e(e);
            }
        }
        return result;
    }

}
