/*
 * RSA helpers built on the JCA with PKCS#1 padding. getPublicKey turns X.509 key bytes into a
 * PublicKey; encrypt uses such a key directly, while decryptByPublicKey takes both key and
 * ciphertext as Base64 text, decodes them through CodecUtils and returns the plaintext as UTF-8.
 */
package com.icbc.sd.labor.crypto;

import com.icbc.sd.labor.codec.CodecUtils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加解密
 */
public class CryptoUtil {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/** X.509 编码的公钥 */
	public static PublicKey getPublicKey(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects the DER bytes of an X.509 SubjectPublicKeyInfo; other encodings fail with
		// InvalidKeySpecException.
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	/** 公钥加密 */
	public static byte[] encrypt(byte[] data, PublicKey key) {
		try {
			// A new Cipher is made on every call, so no cipher state is shared between calls or
			// threads.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// Checked crypto failures are rethrown unchecked, so callers of encrypt need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}

	/** 用 Base64 公钥解密 Base64 密文 */
	public static String decryptByPublicKey(String publicKey, String data) throws Exception {
		// Unlike encrypt, every failure here, bad Base64, key or padding included, propagates to
		// the caller.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getPublicKey(CodecUtils.decode(publicKey)));
		// The decrypted bytes are read as UTF-8 text.
		return new String(cipher.doFinal(CodecUtils.decode(data)), "UTF-8");
	}
}
