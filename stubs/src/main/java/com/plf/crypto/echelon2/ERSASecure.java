/*
 * Stand-in for the outside crypto module's RSA service: each instance holds one communication key
 * pair, loaded by ECipherFactory.initialize or, public part only, injected from the client's
 * built-in key. RSA/ECB/PKCS1Padding from the JDK.
 */
package com.plf.crypto.echelon2;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

public class ERSASecure {

	ERSASecure() {
	}

	/**
	 * Reads a length-prefixed modulus, then a length-prefixed exponent; a length is one byte, or
	 * 0x80 plus the count of the big-endian bytes that follow. "10" when the instance already holds
	 * a pair, "1" for a key that can't be read.
	 */
	public List injectPublicKey(String instance, byte[] publicKey) {
		int[] position = {0};
		BigInteger modulus = null;
		BigInteger exponent = null;
		PublicKey key = null;

		synchronized (Keys.class) {
			if (Keys.PAIRS.containsKey(instance)) {
				return Collections.singletonList("10");
			}
			try {
				modulus = new BigInteger(1, field(publicKey, position));
				exponent = new BigInteger(1, field(publicKey, position));
				key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
			} catch (Exception e) {
				return Collections.singletonList("1");
			}
			Keys.PAIRS.put(instance, new KeyPair(key, null));
		}
		return Collections.singletonList("0");
	}

	/**
	 * Encrypts with the instance's public key; throws where the instance holds none.
	 */
	public byte[] encrypt(String instance, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, pair(instance).getPublic(), data);
	}

	/**
	 * Decrypts with the instance's private key; throws where the instance holds none.
	 */
	public byte[] decrypt(String instance, byte[] data) {
		return run(Cipher.DECRYPT_MODE, pair(instance).getPrivate(), data);
	}

	private static KeyPair pair(String instance) {
		synchronized (Keys.class) {
			if (!Keys.PAIRS.containsKey(instance)) {
				throw new IllegalStateException("no communication key pair for " + instance);
			}
			return Keys.PAIRS.get(instance);
		}
	}

	private static byte[] run(int mode, Key key, byte[] data) {
		Cipher cipher = null;

		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException("RSA failed", e);
		}
	}

	private static byte[] field(byte[] data, int[] position) {
		int length = data[position[0]++] & 0xFF;
		int count = 0;

		if (length >= 0x80) {
			count = length & 0x7F;
			length = 0;
			while (count-- > 0) {
				length = (length << 8) | (data[position[0]++] & 0xFF);
			}
		}
		position[0] += length;
		return Arrays.copyOfRange(data, position[0] - length, position[0]);
	}
}
