/*
 * Encrypts and decrypts image bytes so that only a fixed-size leading header goes through the
 * ECipher. The remaining bytes are XORed with the plain header, cycled. Inputs no longer than the
 * header are passed to the cipher whole. Both methods log any exception and return the input
 * unchanged.
 */
package xw.plf.echelon.clientx.util;

import com.plf.crypto.echelon2.ECipher;
import com.plf.crypto.echelon2.ECipherFactory;

import xw.plf.echelon.clientx.activate.EchelonActivator;

public class ImageUtil {
	
	/**
	 * Plain header length for encryption; decryption reads one byte more, the size of the
	 * encrypted header.
	 */
	private static int ENC_HEADER_SIZE = 127;
	
	/**
	 * 이미지를 암호화한다.
	 * @param instance
	 * @param secretKey
	 * @param parameter
	 * @return encrypted bytes of image 
	 */
	public static byte[] encryptImage(String instance, String secretKey, byte[] parameter) {
		
		byte[] result = null;
		byte[] inHeader = null;
		byte[] encHeader = null;
		ECipher eCipher = null;
		int paramSize = 0;
		int hIdx = 0;
		
		try {
			
			if (parameter == null) return result;
			
			eCipher = (ECipher)ECipherFactory.getInstance("ECIPHER"); 
			paramSize = parameter.length;

			if (paramSize > ENC_HEADER_SIZE) {
				
				result = new byte[paramSize + 1];
				inHeader = new byte[ENC_HEADER_SIZE];
				System.arraycopy(parameter, 0, inHeader, 0, ENC_HEADER_SIZE);

				encHeader = eCipher.encrypt(instance, secretKey, inHeader);
				// An encrypted header of unchanged length is taken as no encryption having
				// happened, so the original bytes are returned.
				if (encHeader.length == inHeader.length) {
					return parameter;
				}

				for (int i = 0; i < encHeader.length; i++) {
					result[i] = encHeader[i];
				}

				// The result is sized for a 128-byte encrypted header, so body bytes shift by one.
				// Example: a 300-byte image gives 128 encrypted header bytes plus 173 XORed bytes,
				// 301 in total.
				for (int i = ENC_HEADER_SIZE; i < paramSize; i++) {
					byte xorOne = parameter[i];
					xorOne = (byte) (xorOne ^ inHeader[hIdx]);
					result[i + 1] = xorOne;
					hIdx = (hIdx < ENC_HEADER_SIZE - 1) ? hIdx + 1 : 0;
				}

			} else {
				result = eCipher.encrypt(instance, secretKey, parameter);
			}
		} catch (Exception e) {
			EchelonActivator.error("ImageUtil"
							, e);
			result = parameter;
		}
		
		return result;
	}
	
    /**
     * 암호화된 이미지를 복호화한다.
     * @param instance
     * @param secretKey
     * @param parameter
     * @return decrypted bytes of image
     */
    public static byte[] decryptImage(String instance, String secretKey, byte[] parameter) {

    	byte[] result = null;
		byte[] inHeader = null;
		byte[] encHeader = null;
		ECipher eCipher = null;
		int paramSize = 0;
		int hIdx = 0;
		int index = 0;
		
		try 
		{
			if (parameter == null) return result;
			
			eCipher = (ECipher)ECipherFactory.getInstance("ECIPHER"); 
			paramSize = parameter.length;

			if (paramSize > ENC_HEADER_SIZE) {

				encHeader = new byte[ENC_HEADER_SIZE + 1];
				// The first 128 bytes are the encrypted header written by encryptImage.
				System.arraycopy(parameter, 0, encHeader, 0, encHeader.length);

				inHeader = eCipher.decrypt(instance, secretKey, encHeader);
				if (inHeader.length == encHeader.length) {
					return parameter;
				}

				// Shift between encrypted and plain header lengths, 1 for a 127-byte header, so a
				// 301-byte input decrypts to 127 + 173 = 300 bytes.
				index = encHeader.length - inHeader.length;

				result = new byte[inHeader.length + (parameter.length - encHeader.length)];

				for (int i = 0; i < inHeader.length; i++) {
					result[i] = inHeader[i];
				}

				for (int i = ENC_HEADER_SIZE + 1; i < paramSize; i++) {
					byte b = parameter[i];
					b = (byte) (b ^ inHeader[hIdx]);
					result[i - index] = b;
					hIdx = (hIdx < inHeader.length - 1) ? hIdx + 1 : 0;
				}

			} else {
				result = eCipher.decrypt(instance, secretKey, parameter);
			}
		} catch (Exception e) {
			EchelonActivator.error("ImageUtil"
							, e);
			result = parameter;
		}
		
	    return result;
    }
}
