package com.syvaza.rms.utility;

import java.util.Arrays;

import org.bouncycastle.crypto.engines.IDEAEngine;
import org.bouncycastle.crypto.modes.CBCModeCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * IDEA block cipher in CBC mode with a zero IV. The data are the bytes of a signed number
 * (BigInteger.toByteArray), so they are filled up on the left with sign bytes to whole 8-byte
 * blocks: this keeps the number and undoes the leading sign bytes that BigInteger drops from a
 * cipher text. A key shorter than 16 bytes is filled up with zeros on the left.
 */
public class IDEA {

	private static final int BLOCK_SIZE = 8;

	public static byte[] toEncryptWithCBC(byte[] data, byte[] key) {
		return process(true, data, key);
	}

	public static byte[] toDecryptWithCBC(byte[] data, byte[] key) {
		return process(false, data, key);
	}

	private static byte[] process(boolean encrypt, byte[] data, byte[] key) {
		// Rounds up to whole blocks, at least one: 0 bytes give 8, and 9 bytes give 16.
		int length = Math.max(BLOCK_SIZE, (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE);
		byte[] in = new byte[length];
		// Fills the left with 0xFF for a negative first byte and with 0 otherwise, so [0x80]
		// becomes FF FF FF FF FF FF FF 80 and keeps its value.
		Arrays.fill(in, 0, length - data.length, (data.length > 0 && data[0] < 0) ? (byte) -1 : 0);
		System.arraycopy(data, 0, in, length - data.length, data.length);

		CBCModeCipher cipher = CBCBlockCipher.newInstance(new IDEAEngine());
		// A zero IV means the same data and key always give the same cipher text.
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), new byte[BLOCK_SIZE]));
		byte[] out = new byte[length];
		// There is no padding step: every block is already full, so the output is exactly length
		// bytes.
		for (int i = 0; i < length; i += BLOCK_SIZE) {
			cipher.processBlock(in, i, out, i);
		}
		return out;
	}
}
