/*
 * Encrypts strings with AES in CBC mode using PKCS5 padding and returns Base64 text. The
 * constructor hashes a key string with SHA-256 and uses the 32-byte digest as an AES-256 key. It
 * builds the IV once, and every encrypt call reuses that same IV.
 */
package com.vellevex.zjsx.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec iv;

    public AesEncryptor() throws Exception {
    	String key = "AES_KEY_PLACEHOLDER"; 
    	MessageDigest sha = MessageDigest.getInstance("SHA-256");  
        sha.update(key.getBytes("UTF-8"));  
		// SHA-256 yields exactly 32 bytes, so this copy takes the whole digest and gives a 256-bit
		// key.
		byte[] keyBytes = new byte[32];    
	    System.arraycopy(sha.digest(), 0, keyBytes, 0, keyBytes.length);  
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        this.key = new SecretKeySpec(keyBytes, "AES");
        iv = createIv();
    }

    public AlgorithmParameterSpec createIv() {
        byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        return new IvParameterSpec(iv);
    }

    public String encrypt(String input) throws Exception {
        // The cipher is re-initialised on each call, so calls on one instance restart from the
        // same key and IV state.
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(input.getBytes("UTF-8"));
        // Base64.DEFAULT inserts line breaks in long output, so the returned string can contain
        // newlines.
        return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
    }
}
