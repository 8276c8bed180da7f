package com.cyvano.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 for request and share data. The 256-bit key is SHA-256 of the key string's UTF-8 bytes
 * (so any key, "" included, works). The cipher is AES/CBC/PKCS5Padding with a random 16-byte IV;
 * the output is Base64 (java.util.Base64, standard alphabet with padding) of IV + ciphertext, and
 * the plain text is UTF-8.
 */
public class Aes256 {
    /** Key of the one-argument decrypt; the same literal HttpUtil encrypts requests with. */
    public static final String DEFAULT_KEY = "AES_KEY_PLACEHOLDER";

    public static String encrypt(String data, String key) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on every call makes equal plain texts encrypt differently. decrypt reads the
        // IV back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // The output is 16 IV bytes plus the plain text padded up to the next multiple of 16. For
        // example, 5 bytes give 16 + 16 = 32 bytes, which is 44 Base64 chars.
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String data, String key) throws Exception {
        // This is the basic decoder, so line breaks or URL-safe characters in data make it throw
        // IllegalArgumentException.
        byte[] in = Base64.getDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Fewer than 16 decoded bytes make IvParameterSpec throw. A wrong key or altered data
        // usually ends in BadPaddingException at doFinal.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        byte[] plain = cipher.doFinal(Arrays.copyOfRange(in, 16, in.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static String decrypt(String data) throws Exception {
        return decrypt(data, DEFAULT_KEY);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
