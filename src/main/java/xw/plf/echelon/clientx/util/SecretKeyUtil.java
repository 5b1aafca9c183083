package xw.plf.echelon.clientx.util;

import com.plf.crypto.echelon.ECipherInterface;
import com.plf.crypto.echelon.ECryptoConstants;

import java.util.List;

import xw.plf.echelon.clientx.CipherClientConstants;
import xw.plf.echelon.clientx.services.crypto.EchelonCryptoBroker;

public class SecretKeyUtil implements CipherClientConstants, ECryptoConstants, ECipherInterface {
					
	/**
	 * insert secret Key if dynamically
	 * 
	 * @param instance
	 * @param password
	 * @param secretKey
	 * @param spec
	 * @return
	 */
	public static String insertSecretKeyMng(String instance, String password, byte[] secretKey, String spec) {

		String message = null;
		List result = null;
		String code = null;
		
		// Keys are injected only in mode 100; any other mode reports success ("0") without
		// injecting.
		if (EchelonCryptoBroker.modeState(instance) == 100) {
			result = EchelonCryptoBroker.insertSecretKeyMng(instance, password, secretKey, spec);
			if (result != null && "0".equals(result.get(0))) { // 1. normal case
				message = "0";
			} else { //message case
				// A null broker result becomes "", which generateMessage reports as unrecognized.
				code = result != null ? (String)result.get(0) : "";
				message = EchelonClientUtil.generateMessage(code);
			}
		} else {
			message = "0";
		}
		
		return message;
	}

	/**
	 * insert secret Key if static secret Key 
	 *  
	 * @param instance
	 * @param mngKey
	 * @param secretKey
	 * @param spec
	 * @return
	 */
	public static String insertSecretKey(String instance, String mngKey, byte[] secretKey, String spec) {
	
		String message = null;
		List result = null;

		result = EchelonCryptoBroker.insertSecretKey(instance, mngKey, secretKey, spec);
		if (result != null  && "0".equals(result.get(0))) { // 1. normal case
			message = "0";
		} else { //message case
			// Unlike insertSecretKeyMng, this returns the raw code rather than a message, and null
			// when the broker returns null.
			message = result != null ? (String)result.get(0) : null;
		}
		
		return message;
	}	
}
