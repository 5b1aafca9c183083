/*
 * Stand-in for the outside crypto module's key service. Keys reach the module sealed: the manager
 * key under a key derived from the password, every other key under the manager key. A sealed key
 * is ARIA/CBC (zero IV) of its name, a 0 byte and the key bytes; seal() is that convention, for
 * the agent stand-in that hands keys out. Results are a List whose first entry is a code the
 * client knows: "0" done, "1" bad input, "2" failed, "3" wrong password, "6" manager key missing,
 * "7" already there.
 */
package com.plf.crypto.echelon2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ESecure {

	/** The name under which insertSecretKeyMng keeps the manager key. */
	public static final String MANAGER_KEY = "ECHELON_MANAGER";

	private static final SecureRandom RANDOM = new SecureRandom();

	ESecure() {
	}

	public boolean exist(String instance, String key) {
		return Keys.get(instance, key) != null;
	}

	/**
	 * Keeps a key given in clear as hexadecimal text, in one or more pieces.
	 */
	public void setSecretKey(String instance, String key, String[] secretKey) {
		String hex = String.join("", secretKey);
		byte[] bytes = new byte[hex.length() / 2];

		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		synchronized (Keys.class) {
			Keys.of(instance).put(key, bytes);
		}
	}

	public SecretKey createSessionKey(String algorithm, int length) {
		byte[] key = new byte[length];

		RANDOM.nextBytes(key);
		return new SecretKeySpec(key, algorithm);
	}

	public List insertSecretKeyMng(String instance, String password, byte[] secretKey, String spec) {
		if (password == null || secretKey == null) {
			return result("1");
		}
		return insert(instance, passwordKey(password), secretKey, spec, "3");
	}

	public List insertSecretKey(String instance, String mngKey, byte[] encryptCertificate, String spec) {
		byte[] managerKey = Keys.get(instance, mngKey);

		if (managerKey == null) {
			return result("6");
		}
		if (encryptCertificate == null) {
			return result("1");
		}
		return insert(instance, managerKey, encryptCertificate, spec, "2");
	}

	/**
	 * The key that seals the manager key: the first 16 bytes of the password's SHA-256.
	 */
	public static byte[] passwordKey(String password) {
		try {
			return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), 16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Seals the key of the given name under sealingKey, as insertSecretKeyMng and insertSecretKey
	 * read it.
	 */
	public static byte[] seal(byte[] sealingKey, String name, byte[] key, String spec) throws Exception {
		byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
		byte[] plain = Arrays.copyOf(nameBytes, nameBytes.length + 1 + key.length);

		System.arraycopy(key, 0, plain, nameBytes.length + 1, key.length);
		return Keys.aria(Cipher.ENCRYPT_MODE, sealingKey, spec, Keys.ZERO_IV, plain);
	}

	private static List insert(String instance, byte[] sealingKey, byte[] sealed, String spec, String failure) {
		byte[] plain = null;
		int split = -1;
		String name = null;
		Map<String, byte[]> keys = null;

		try {
			plain = Keys.aria(Cipher.DECRYPT_MODE, sealingKey, spec, Keys.ZERO_IV, sealed);
		} catch (Exception e) {
			return result(failure);
		}
		for (int i = 0; i < plain.length && split < 0; i++) {
			if (plain[i] == 0) {
				split = i;
			}
		}
		if (split <= 0 || split == plain.length - 1) {
			return result(failure);
		}
		name = new String(plain, 0, split, StandardCharsets.UTF_8);
		synchronized (Keys.class) {
			keys = Keys.of(instance);
			if (keys.containsKey(name)) {
				return result("7");
			}
			keys.put(name, Arrays.copyOfRange(plain, split + 1, plain.length));
		}
		return result("0");
	}

	private static List result(String code) {
		return Collections.singletonList(code);
	}
}
