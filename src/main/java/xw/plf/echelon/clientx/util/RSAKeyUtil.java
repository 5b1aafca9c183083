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
		byte[] publicKeyb = null;
		
		publicKeyb = HexUtil.hexToBytes("82010100b14e38c1f5b3f0d302b803818262b29881086d3012dac5794437b0e57882be1746e9c466a35bc46625ee99c5a21aad9350ec20951b50cac149dc19db85c4266549732100418a76e26855f8c9000c8a3d4f467ef2046730f086cc64159e56d3d4b2875300e0d38d550011573e98944ce4b6c1fe6cc5b5cbbccff19b52dc8aac8e389c9a3f7237702e0107df964b5f20e0b58f2dac9e70da80871234d7805adb870301ac777e3123ac83f20719dc7b1e6b8255b6fabad0a0e56be0c41148917cd19f8c3b29dc08a226a76db0757b23c011a23a8375b7a88b376149d4e1247035b847ae5f555742063be66b149016dcc01231bdfc0a748c7d757f6028b4140a49150103");
        		
		result = EchelonCryptoBroker.injectPublicKey(instance, publicKeyb);
        		
		return result;
	}
}
