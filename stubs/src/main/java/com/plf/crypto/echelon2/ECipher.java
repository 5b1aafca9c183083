/*
 * Stand-in for the outside crypto module's cipher: ARIA (BouncyCastle) with the keys held in the
 * module's store, SHA-256 and SHA-512 from the JDK. A call that fails returns its input, which the
 * callers read as failure by its unchanged length.
 */
package com.plf.crypto.echelon2;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class ECipher {

	private static final String CBC = "ARIA/CBC/PKCS5Padding";
	private static final String ECB = "ARIA/ECB/PKCS5Padding";
	private static final SecureRandom RANDOM = new SecureRandom();

	ECipher() {
	}

	/** CBC with a zero IV under the named key. */
	public byte[] encrypt(String instance, String key, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, Keys.get(instance, key), CBC, Keys.ZERO_IV, data);
	}

	public byte[] decrypt(String instance, String key, byte[] data) {
		return run(Cipher.DECRYPT_MODE, Keys.get(instance, key), CBC, Keys.ZERO_IV, data);
	}

	/** CBC with a random IV, carried in front of the output. */
	public byte[] encryptIV(String instance, String key, byte[] data) {
		byte[] iv = new byte[16];
		byte[] encrypted = null;
		byte[] result = null;

		RANDOM.nextBytes(iv);
		encrypted = run(Cipher.ENCRYPT_MODE, Keys.get(instance, key), CBC, iv, data);
		if (encrypted == data) {
			return data;
		}
		result = Arrays.copyOf(iv, iv.length + encrypted.length);
		System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
		return result;
	}

	public byte[] decryptIV(String instance, String key, byte[] data) {
		byte[] decrypted = null;

		if (data == null || data.length < 32) {
			return data;
		}
		decrypted = run(Cipher.DECRYPT_MODE, Keys.get(instance, key), CBC, Arrays.copyOf(data, 16)
				, Arrays.copyOfRange(data, 16, data.length));
		return decrypted.length == data.length - 16 ? data : decrypted;
	}

	/** ECB under the named key. */
	public byte[] encryptP(String instance, String key, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, Keys.get(instance, key), ECB, null, data);
	}

	public byte[] decryptP(String instance, String key, byte[] data) {
		return run(Cipher.DECRYPT_MODE, Keys.get(instance, key), ECB, null, data);
	}

	public byte[] encrypt(byte[] key, byte[] iv, String spec, byte[] text) {
		return run(Cipher.ENCRYPT_MODE, key, spec, iv, text);
	}

	public byte[] decrypt(byte[] key, byte[] iv, String spec, byte[] text) {
		return run(Cipher.DECRYPT_MODE, key, spec, iv, text);
	}

	/** The session cipher: CBC with a zero IV. */
	public byte[] encrypt(SecretKey key, String spec, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, key.getEncoded(), spec, Keys.ZERO_IV, data);
	}

	public byte[] decrypt(SecretKey key, String spec, byte[] data) {
		return run(Cipher.DECRYPT_MODE, key.getEncoded(), spec, Keys.ZERO_IV, data);
	}

	public byte[] digest(byte[] data) {
		return hash("SHA-256", data);
	}

	public byte[] digest(String data) {
		return hash("SHA-256", data.getBytes());
	}

	public byte[] digest512(byte[] data) {
		return hash("SHA-512", data);
	}

	public byte[] digest512(String data) {
		return hash("SHA-512", data.getBytes());
	}

	private static byte[] run(int mode, byte[] key, String spec, byte[] iv, byte[] data) {
		try {
			return Keys.aria(mode, key, spec, iv, data);
		} catch (Exception e) {
			return data;
		}
	}

	private static byte[] hash(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (Exception e) {
			return data;
		}
	}
}
