/*
 * Stand-in for the outside crypto module's state report. Keys are injected dynamically, so the
 * mode is 100 once the module is initialized (0 before). printState names the keys held, never
 * their bytes.
 */
package com.plf.crypto.echelon2;

import java.util.TreeSet;

public class ECipherState {

	public static int modeState(String instance) {
		return Keys.initialized ? 100 : 0;
	}

	public static String printState(String instance) {
		synchronized (Keys.class) {
			return "[" + instance + "] mode:" + modeState(instance) + " keys:" + new TreeSet<String>(Keys.of(instance).keySet())
					+ " communication key pair:" + Keys.PAIRS.containsKey(instance);
		}
	}
}
