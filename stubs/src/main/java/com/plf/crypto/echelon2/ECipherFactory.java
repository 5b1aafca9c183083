/*
 * Stand-in for the outside crypto module's factory: initialize(path) accepts an existing folder and
 * loads the communication key pairs kept there (files "<instance>.rsa", a serialized KeyPair, as
 * the agent stand-in writes them); getInstance hands out the module's services by name.
 */
package com.plf.crypto.echelon2;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.KeyPair;

public class ECipherFactory {

	/** Ending of a key pair file; the name before it is the instance that holds the pair. */
	public static final String KEY_PAIR_SUFFIX = ".rsa";

	private static final ECipher ECIPHER = new ECipher();
	private static final ESecure ESECURE = new ESecure();
	private static final ERSASecure ERSASECURE = new ERSASecure();

	public static boolean initialize(String path) {
		File[] files = null;
		String name = null;
		KeyPair pair = null;

		files = new File(path).listFiles();
		if (files == null) {
			return false;
		}
		try {
			for (File file : files) {
				name = file.getName();
				if (!name.endsWith(KEY_PAIR_SUFFIX)) {
					continue;
				}
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					pair = (KeyPair) in.readObject();
				}
				synchronized (Keys.class) {
					Keys.PAIRS.put(name.substring(0, name.length() - KEY_PAIR_SUFFIX.length()), pair);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Keys.initialized = true;
		return true;
	}

	/**
	 * "ECIPHER", "ESECURE" or "ERSASECURE"; null for another name.
	 */
	public static Object getInstance(String name) {
		if ("ECIPHER".equals(name)) {
			return ECIPHER;
		}
		if ("ESECURE".equals(name)) {
			return ESECURE;
		}
		if ("ERSASECURE".equals(name)) {
			return ERSASECURE;
		}
		return null;
	}
}
