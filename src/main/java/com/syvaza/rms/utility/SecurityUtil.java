/*
 * Turns a decimal-digit string into another decimal-digit string through IDEA.toEncryptWithCBC or
 * IDEA.toDecryptWithCBC. The key is built from the key field's digits followed by additional_key.
 * A value or additional_key that is not numeric makes BigInteger throw NumberFormatException.
 */
package com.syvaza.rms.utility;

import java.math.BigInteger;

public class SecurityUtil {
	private String key = "91234567899";
	
	public String encrypt(String value, String additional_key){
		byte[] keybyte = new BigInteger(key + additional_key).toByteArray();
		byte[] databyte = new BigInteger(value).toByteArray();
		byte[] dataencode = IDEA.toEncryptWithCBC(databyte,keybyte);
		
		return new BigInteger(dataencode).toString();
	}
	
	public String decrypt(String value, String additional_key){
		byte[] keybyte = new BigInteger(key + additional_key).toByteArray();
		byte[] databyte = new BigInteger(value).toByteArray();
		byte[] datadecode = IDEA.toDecryptWithCBC(databyte, keybyte);
		
		return new BigInteger(datadecode).toString();
	}
}
