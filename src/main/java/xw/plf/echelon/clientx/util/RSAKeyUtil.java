/*
 * Decodes the hex PUBLIC_KEY constant into bytes and passes it with the instance name to
 * EchelonCryptoBroker.injectPublicKey, returning its result list as is.
 */
package xw.plf.echelon.clientx.util;

import java.util.List;

import xw.plf.echelon.clientx.CipherClientConstants;
import xw.plf.echelon.clientx.services.crypto.EchelonCryptoBroker;

public class RSAKeyUtil implements CipherClientConstants {

	/**
	 * 내장된 RSA 공개키를 주입한다.
	 * 
	 * @return
	 */
	public static List<String> injectRSAPublicKey(String instance) {
		
		List<String> result = null;
		byte[] publicKey = null;
		
		publicKey = HexUtil.hexToBytes(PUBLIC_KEY);
        		
		result = EchelonCryptoBroker.injectPublicKey(instance, publicKey);
        		
		return result;
	}
}
