package com.lorbelia.j2ee.pattern.util;

import com.belrano.properties.EAFProperties;
import com.ralraRix.security.EAFDecryption;

import org.apache.log4j.Logger;

/**
 * Decodes configuration values through the decryption class named by EAF_DECRYPT_CLASS in
 * EAF.properties (default com.ralraRix.security.EAFNoDecryption), as EAFSchedulerReadProperties
 * does for the database passwords.
 */
public class CryptoUtil {
	private static final transient Logger logger = Logger.getLogger(CryptoUtil.class);

	/**
	 * When the decryption class cannot be loaded the value is returned as read.
	 */
	public static String decode(String value) {
		String decryptClass = EAFProperties.getProperty(EAFProperties.EAF_DECRYPT_CLASS_KEY, EAFProperties.EAF_DECRYPT_CLASS_VALUE);
		try {
			// A new decryptor is made per call. Any failure, in loading or in decrypting, returns
			// the input unchanged.
			EAFDecryption decrypt = (EAFDecryption) Class.forName(decryptClass).newInstance();
			return decrypt.decryptString(value, decrypt.getFileKeyPath());
		} catch (Exception e) {
			logger.error("Error loading EAF decryption class: " + decryptClass, e);
			return value;
		}
	}
}
