/*
 * Encrypts a string with the RSA public key stored in the rsa_public_key string resource, using
 * PKCS#1 v1.5 padding, and returns the ciphertext as Base64 text. The key is parsed again on every
 * call, and any failure gives null.
 */
package com.syrorix.xilin.utils;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.syrorix.xilin.R;
import com.syrorix.xilin.SyrorixApplication;

public class RsaUtil {

	private static PublicKey parsePublicKey(String pubKeyText) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// The resource text is Base64 of an X.509 SubjectPublicKeyInfo, which KeyFactory turns
		// into a key.
		byte[] keybytes = Base64Codec.decode(pubKeyText);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keybytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey pubKey = keyFactory.generatePublic(keySpec);
		return pubKey;
	}

	public static String rsaEncrypt(String text) {
		try {
			PublicKey publicKey = parsePublicKey(SyrorixApplication.getInstance().getString(R.string.rsa_public_key));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 padding limits the input to the key size in bytes minus 11. With a 2048-bit
			// key that is 245 UTF-8 bytes, and longer text throws, so the method returns null.
			byte[] textBytes = cipher.doFinal(text.getBytes("UTF-8"));
			String cipherText = new String(Base64Codec.encode(textBytes));
			return cipherText;
		} catch (Exception e) {
			// Callers must check for null, which covers an invalid key, an oversized input and any
			// other error.
			return null;
		}
	}
}
