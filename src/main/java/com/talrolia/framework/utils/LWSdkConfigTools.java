/*
 * Encrypts and decrypts config strings with DES in CBC mode with PKCS5 padding and wraps the
 * ciphertext in Base64. The key and IV are built once in the static block and shared by every
 * call; if that setup throws, both stay null and every cipher call fails inside its own try.
 * Failures never reach callers: encryption yields "" and decryption hands back its input.
 */
package com.talrolia.framework.utils;

import android.util.Base64;

import com.talrolia.framework.LWSdk;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LWSdkConfigTools {
    private static byte[] DESkey = null;
    private static byte[] DESIV = { };

    private static AlgorithmParameterSpec iv = null;
    private static Key mKey = null;

    static {
        try {
            DESkey = "".getBytes("UTF-8");

            //设置密钥参数
            DESKeySpec keySpec = new DESKeySpec(DESkey);
            //设置向量
            iv = new IvParameterSpec(DESIV);

            //获得密钥工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            //得到密钥对象
            mKey = keyFactory.generateSecret(keySpec);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //数据加密，加密后数据为base64处理
    public static String getEncString(String Ming) {
        String Mi = "";
        try {
            byte[] byteMing = Ming.getBytes("UTF8");
            byte[] byteMi = getEncCode(byteMing);
            // DEFAULT flags may add line breaks to the text, and getDecString decodes with the
            // same flags.
            byte[] temp = Base64.encode(byteMi, Base64.DEFAULT);
            Mi = new String(temp);
        } catch (Exception ex) {

        } finally {
        }
        return Mi;
    }

    //数据解密
    public static String getDecString(String Mi) {

        // When LWSdk.isDebug is set, values come back untouched with no decoding.
        if (LWSdk.isDebug) {
            return Mi;
        }
        String strMing = "";
        try {
            byte[] byteMi = Base64.decode(Mi.getBytes(), Base64.DEFAULT);
            byte[] byteMing = getDesCode(byteMi);
            strMing = new String(byteMing, "UTF8");
        } catch (Exception ex) {
            // Any failure, including a null result from getDesCode reaching the String
            // constructor, returns the input unchanged, so an unencrypted value passes through as
            // is.
            strMing = Mi;
        } finally {
        }
        return strMing;
    }

    /**
     * Returns null instead of throwing when the cipher cannot be created or run. A new Cipher is
     * made on each call, so calls share no cipher state.
     */
    private static byte[] getEncCode(byte[] byteS) {
        byte[] byteFina = null;
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, iv);
            byteFina = cipher.doFinal(byteS);
        } catch (Exception e) {
        } finally {

        }
        return byteFina;
    }

    private static byte[] getDesCode(byte[] byteD) {
        Cipher cipher;
        byte[] byteFina = null;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey, iv);
            byteFina = cipher.doFinal(byteD);
        } catch (Exception e) {
        } finally {

        }
        return byteFina;
    }
}
