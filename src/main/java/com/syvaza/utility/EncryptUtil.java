package com.syvaza.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts values that go out to the browser and come back (file paths of download links, the
 * IAM2 access token) with AES-GCM. The key is made when the class loads, so a value can be
 * decrypted by this JVM only, until it stops.
 */
public class EncryptUtil {

	private static final int IV_LENGTH = 12;
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * A new random key each time the JVM starts. Values from before a restart, or from another
	 * JVM, fail in deCrypt with IllegalArgumentException.
	 */
	private static final SecretKey KEY;

	static {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(128);
			KEY = keyGenerator.generateKey();
		} catch (GeneralSecurityException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** URL-safe Base64 of IV and cipher text; null gives null. */
	public String enCrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV on every call, so one value encrypts differently each time. GCM
			// must never reuse an IV under the same key.
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// doFinal appends the 128-bit tag, so decryption rejects any changed byte.
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			// IV first, then the cipher text with its tag. A 5-byte value gives 12 + 5 + 16 = 33
			// bytes.
			byte[] result = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			// URL-safe and unpadded, so the result fits in a query string as is.
			return Base64.getUrlEncoder().withoutPadding().encodeToString(result);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reverses enCrypt; null gives null, a value not made by enCrypt gives IllegalArgumentException. */
	public String deCrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Input that is not Base64 makes decode throw IllegalArgumentException itself.
			byte[] data = Base64.getUrlDecoder().decode(value);
			if (data.length <= IV_LENGTH) {
				throw new IllegalArgumentException("not an encrypted value");
			}
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			// A wrong tag, from a changed value or another key, arrives here as
			// AEADBadTagException.
			throw new IllegalArgumentException("not an encrypted value", e);
		}
	}
}
