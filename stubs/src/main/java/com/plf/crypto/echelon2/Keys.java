/*
 * Part of the stand-in for the outside crypto module: its one in-memory key store per JVM and the
 * ARIA primitive (BouncyCastle) that ECipher and ESecure share.
 */
package com.plf.crypto.echelon2;

import java.security.KeyPair;
import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

final class Keys {

	static final Provider BC = new BouncyCastleProvider();
	static final byte[] ZERO_IV = new byte[16];

	/** instance -> key name -> key bytes */
	private static final Map<String, Map<String, byte[]>> SECRETS = new HashMap<String, Map<String, byte[]>>();
	/** instance -> communication key pair (the private key is null for an injected public key) */
	static final Map<String, KeyPair> PAIRS = new HashMap<String, KeyPair>();

	static volatile boolean initialized = false;

	private Keys() {
	}

	static synchronized byte[] get(String instance, String name) {
		Map<String, byte[]> keys = SECRETS.get(instance);
		return keys == null ? null : keys.get(name);
	}

	static synchronized Map<String, byte[]> of(String instance) {
		Map<String, byte[]> keys = SECRETS.get(instance);
		if (keys == null) {
			keys = new HashMap<String, byte[]>();
			SECRETS.put(instance, keys);
		}
		return keys;
	}

	/**
	 * Runs ARIA; spec is "ARIA[bits]/MODE/PADDING", iv null for ECB. Throws on a missing key or a
	 * failed decryption.
	 */
	static byte[] aria(int mode, byte[] key, String spec, byte[] iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(spec.replaceFirst("^(?i)ARIA\\d*", "ARIA"), BC);
		if (iv == null) {
			cipher.init(mode, new SecretKeySpec(key, "ARIA"));
		} else {
			cipher.init(mode, new SecretKeySpec(key, "ARIA"), new IvParameterSpec(iv));
		}
		return cipher.doFinal(data);
	}
}
