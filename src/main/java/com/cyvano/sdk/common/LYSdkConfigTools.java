/*
 * Encrypts and decrypts configuration strings with DES in CBC mode with PKCS5 padding, wrapped in
 * Base64. The key and IV are built once in the static initializer and shared by every call.
 * getEncString encodes UTF-8 text as encrypted Base64 and returns "" on any failure. getDecString
 * reverses this and returns its input unchanged on any failure, which lets plain-text config
 * values pass through. The private cipher helpers swallow their own exceptions and return null,
 * and the public methods turn that null into their fallback.
 */
package com.cyvano.sdk.common;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LYSdkConfigTools {
	
	    private static byte[] DESkey;// 密钥
	    private static byte[] DESIV = {};// 向量
	    // 向量
	    private static AlgorithmParameterSpec iv = null;// 加密算法的参数接口，IvParameterSpec是它的一个实现
	    /**
	     * Stays null if the static initializer throws; cipher.init then fails inside both helpers,
	     * which return null.
	     */
	    private static Key mKey = null;

	    static {
	            // Exceptions are printed and swallowed so a key setup failure does not stop the
	            // class from loading.
	            try {
					DESkey = "".getBytes("UTF-8");
					DESKeySpec desKey = new DESKeySpec(DESkey);

			    	// 设置向量 
			        iv = new IvParameterSpec(DESIV); 

					SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");// 获得一个私钥
					mKey = keyFactory.generateSecret(desKey);// 生成一个密钥
				} catch (Exception e) {
					e.printStackTrace();
				}
	    }

	    public static String getEncString(String inputString) {
	        String outputString = "";
	        try {
	        	// 设置的是加密方式和编码
	            byte[] byteMing = inputString.getBytes("UTF8");
	            byte[] byteMi = getEncCode(byteMing);
	            // Base64.DEFAULT may add line breaks to the output; getDecString decodes with the
	            // same flag, which accepts them.
	            outputString = new String(Base64.encode(byteMi, Base64.DEFAULT));
	        } catch (Exception e) {
	        }
	        return outputString;
	    }

	    public static String getDecString(String inputString) {
	        String strMing = null;
	        try {
	            // Plain text that is not valid Base64 makes decode throw; text that decodes but
	            // fails the cipher makes getDesCode return null, and new String(null, ...) throws.
	            // Both cases end in the catch that returns the input.
	            byte[] byteMi = Base64.decode(inputString.getBytes(),
	                    Base64.DEFAULT);
	            byte[] byteMing = getDesCode(byteMi);
	            strMing = new String(byteMing, "UTF8");
	        } catch (Exception e) {
	        	// 解密失败时返回原值
	        	strMing = inputString;
	        }
	        return strMing;
	    }

	    private static byte[] getEncCode(byte[] byteS) {
	        byte[] byteFina = null;
	        Cipher cipher;
	        try {
	            // A new Cipher is created on each call, so no cipher state is shared between
	            // calls.
	            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	            cipher.init(Cipher.ENCRYPT_MODE, mKey,iv);
	            byteFina = cipher.doFinal(byteS);
	        } catch (Exception e) {
	        }
	        return byteFina;
	    }

	    private static byte[] getDesCode(byte[] byteD) {
	        byte[] byteFina = null;
	        Cipher cipher;
	        try {
	            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	            cipher.init(Cipher.DECRYPT_MODE, mKey, iv);
	            byteFina = cipher.doFinal(byteD);
	        } catch (Exception e) {
	        }
	        return byteFina;
	    }
}
