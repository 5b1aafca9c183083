package xw.plf.echelon.thirdparty.gibis;

import com.plf.crypto.echelon2.ECipher;
import com.plf.crypto.echelon2.ECipherFactory;

import xw.plf.echelon.clientx.activate.EchelonActivator;
import xw.plf.echelon.clientx.util.HexUtil;

/**
* Wraps the GIBIS cipher module used by GibisAdapter
*/
class CipherManager {

	private boolean isInitialized = false;
	/**
	 * Single shared instance, created and initialized together under syncObject so two first
	 * callers cannot both build one.
	 */
	private static CipherManager cipherManager = null;
	private static Object syncObject = new Object();

	/**
	* get the only instance
	* @return CipherManager
	*/
	public static CipherManager getInstance() {
		synchronized (syncObject) {
			if (cipherManager == null) {
				cipherManager = new CipherManager();
				cipherManager.init();
			}
		}
		return cipherManager;
	}

	private CipherManager() {
	}

	/**
	* init method
	*/
	private void init() {
		String path = null;
		// initialize GIBIS cipher module
		if (!isInitialized) {
			path = System.getProperty("CRYPTO.MODULE");
			if (path != null) {
				// The flag holds the factory's result, so a failed initialize leaves it false.
				isInitialized = ECipherFactory.initialize(path);
			} else {
				EchelonActivator
						.info("Not configure the location(folder) of MPowerCryptoV2.0.jar");
			}
		}
	}

	/**
	* digest hash
	* @param buf data to digest
	* @return digest bytes
	*/
	public byte[] eclDigest(byte[] buf) {
		ECipher cipher = null;
		byte[] result = null;
		// A new cipher is fetched from the factory on every call.
		cipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		result = cipher.digest(buf);
		return result;
	}

	public String eclDigestAsString(byte[] buf) {
		String result = null;
		byte[] shaData = null;
		shaData = eclDigest(buf);
		// A null digest gives "" rather than null.
		if (shaData != null) {
			result = HexUtil.bytesToHex(shaData);
		} else {
			result = "";
		}
		return result;
	}
}
