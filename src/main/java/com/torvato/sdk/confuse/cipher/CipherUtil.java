/*
 * Encrypts and decrypts strings. encrypt turns the UTF-8 bytes of the text into Base64 of AES
 * output, and decrypt reverses that. Both derive the AES key as the MD5 digest of the key string,
 * so any key string yields a 16-byte AES-128 key. Null or empty text short-circuits to an empty
 * string. Checked cryptographic failures are rethrown as IllegalStateException.
 */
package com.torvato.sdk.confuse.cipher;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密钥为 key 的 MD5，密文为 Base64 文本
 */
public class CipherUtil {

    public static String encrypt(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // Text that is not valid Base64 makes the decoder throw IllegalArgumentException,
            // which the catch below does not wrap.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text));
            return new String(data, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5, "AES"));
        return cipher;
    }
}
