/*
 * Static helpers wrap cipher and key services that are looked up by name from ECipherFactory on
 * every call. An int code from the implemented constant interfaces picks encryption, decryption,
 * digest, masking or image handling. Short overloads fill in the key name ECHELON_GLOBAL and a
 * default code, then call one full-argument method per operation. Hex variants emit ciphertext as
 * hex text and decode it again before decrypting, while partial variants leave a plain prefix or
 * suffix untouched. A result as long as its input counts as unprocessed, and the input itself is
 * then returned.
 */
package xw.plf.echelon.clientx.util;

import com.plf.crypto.echelon.ECryptoConstants;
import com.plf.crypto.echelon2.ECipher;
import com.plf.crypto.echelon2.ECipherFactory;
import com.plf.crypto.echelon2.ESecure;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import xw.plf.echelon.clientx.CipherClientConstants;

/**
 * 암호화 관련 공통 util 
 */
public class CipherUtil implements CipherClientConstants, ECryptoConstants {
	/**
	 * Registers secretKey under instance and key on the ESecure service from the factory; any
	 * exception from the lookup, the cast or the call is caught and dropped, so the caller gets no
	 * result either way.
	 */
	public static void setSecretKey(final String instance, final String key, final String[] secretKey) {
		ESecure eSecure = null;
		
		try {	
			eSecure = (ESecure) ECipherFactory.getInstance("ESECURE");
			eSecure.setSecretKey(instance, key, secretKey);
		} 
		catch (Exception e) {
		}
	}

	/**
	 * Every decrypt overload that takes a cryptoCode ends in the five-argument version below.
	 */
	public static byte[] decrypt(final String index, final byte[] parameter, final int cryptoCode) {
		return decrypt(index, "ECHELON_GLOBAL", parameter, cryptoCode);
	}

	public static byte[] decrypt(final String index, final String key, final byte[] parameter, final int cryptoCode) {
		return decrypt(index, key, parameter, cryptoCode, null);
	}
	
	/**
	 * Decrypts raw, non-hex bytes as cryptoCode selects. parameter itself comes back for a code
	 * that is neither a decrypt nor a masking code, for a result the same length as the input, and
	 * for anything that throws, a null parameter included.
	 */
	public static byte[] decrypt(final String index, final String key, final byte[] parameter, final int cryptoCode, final byte[] masking) {
		byte[] returnValue = null;
		ECipher eCipher = null;
		
		try {
			eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
			
			switch (cryptoCode) {		
				case DECRYPT_CODE :
				case DECRYPT_DOWN_CODE : {
					returnValue = eCipher.decrypt(index, key, parameter);
					// A result as long as its input means nothing was decrypted, so the caller
					// gets its own array back rather than the library output.
					if (parameter.length == returnValue.length) {
						returnValue = parameter;
					}	
					
					break;
				}
				
				case MASKING_CODE : {
					returnValue = eCipher.decrypt(index, key, parameter);
					
					if (parameter.length == returnValue.length) {
						returnValue = parameter;
					}						
					else {
						// Masking is applied only to a value that really decrypted; a null masking
						// leaves the plaintext as is, because mask returns its text unchanged for
						// a null pattern.
						returnValue = mask(returnValue, masking);
					}
					
					break;
				}								
				default :
					returnValue = parameter;
			}	
			
			return returnValue;
		}
		catch (Exception e) {
			return parameter;
		}
	}

	/**
	 * Decrypts with an explicit key, IV and spec name; nothing is caught here, so failures from
	 * the factory or the cipher reach the caller.
	 */
	public static byte[] decrypt(final byte[] key, final byte[] iv, final String spec, final byte[] text) {
		byte[] buf = null;
		ECipher eCipher = null;

		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");

		// Null or empty text is returned as is, and so is a length that is not a multiple of 16:
		// 40 bytes come back untouched, while 48 go to the cipher.
		if (text == null || text.length == 0) {
			return text;
		}
		if (text.length % 16 != 0) {
			return text;
		}

		buf = eCipher.decrypt(key, iv, spec, text);

		return buf;
	}
	
	public static String decryptWithHex(String index, String parameter) {
		return decryptWithHex(index, "ECHELON_GLOBAL", parameter, DECRYPT_CODE);
	}	
	
	public static String decryptWithHex(String index, String parameter, int cryptoCode) {
		return decryptWithHex(index, "ECHELON_GLOBAL", parameter, cryptoCode);
	}		
	
	/**
	 * String overloads return null or empty input unchanged; otherwise they convert with the
	 * platform default charset both ways, so the hex text and the plaintext must survive that
	 * round trip.
	 */
	public static String decryptWithHex(String index, String key, String parameter) {
		if (parameter == null || parameter.length() == 0) return parameter;
		return new String(decryptWithHex(index, key, parameter.getBytes(), DECRYPT_CODE));
	}	
	
	public static String decryptWithHex(String index, String key, String parameter, int cryptoCode) {
		if (parameter == null || parameter.length() == 0) return parameter;
		return new String(decryptWithHex(index, key, parameter.getBytes(), cryptoCode));
	}	

	/**
	 * masking.getBytes() is called without a null check, so this overload needs a non-null masking
	 * string.
	 */
	public static String decryptWithHex(String index, String key, String parameter, int cryptoCode, String masking) {
		if (parameter == null || parameter.length() == 0) return parameter;
		return new String(decryptWithHex(index, key, parameter.getBytes(), cryptoCode, masking.getBytes()));
	}	
	
	public static byte[] decryptWithHex(String index, byte[] parameter, int cryptoCode) {
		return decryptWithHex(index, "ECHELON_GLOBAL", parameter, cryptoCode);
	}
	
	public static byte[] decryptWithHex(String index, String key, byte[] parameter, int cryptoCode) {
		return decryptWithHex(index, key, parameter, cryptoCode, (byte[])null);
	}
	
	public static byte[] decryptWithHex(String index, String key, byte[] parameter, int cryptoCode, byte[] masking) {
		return decryptWithHex(index, key, parameter, cryptoCode, masking, 0);
	}	
	
	public static byte[] decryptWithHex(String index, String key, byte[] parameter, int cryptoCode, String masking) {
		return decryptWithHex(index, key, parameter, cryptoCode, masking.getBytes(), 0);
	}		
	
	public static byte[] decryptWithHex(String index, String key, byte[] parameter, int cryptoCode, int age) {
		return decryptWithHex(index, key, parameter, cryptoCode, null, age);
	}	
	
	/**
	 * The central hex decrypt takes hex text held as bytes, decodes it to binary, decrypts it with
	 * the routine cryptoCode picks, and returns the plaintext. age is read only by
	 * DECRYPT_AGE_CODE and masking only by MASKING_CODE. Unknown codes, same-length results and
	 * any exception give back parameter, the original hex text.
	 */
	public static byte[] decryptWithHex(String index, String key, byte[] parameter, int cryptoCode, byte[] masking, int age) {
		byte[] buf	 		= null;
		byte[] decryptValue	= null;
		ECipher eCipher 	= null;
		
		if (parameter == null) {
			return null;
		}		
		
		try {
			eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
			
			if (parameter == null || parameter.length == 0) return parameter;
			
			// Only whole multiples of 32 hex characters, which decode to 16 bytes each, are
			// decoded: 64 characters become 32 bytes, while 50 characters are returned untouched.
			if (parameter.length % 32 != 0) {
				return parameter;
			}
			
			// hex -> char
			buf = HexUtil.hexToBytes(new String(parameter));
			
			switch (cryptoCode) {
				case DECRYPT_CODE :
				case DECRYPT_DOWN_CODE : {
					decryptValue = eCipher.decrypt(index, key, buf);
					// The check compares against the decoded length of buf, but on a match it
					// returns the undecoded hex parameter, so the caller sees its own input again.
					if (buf.length == decryptValue.length) {
						decryptValue = parameter;
					}	
					
					break;
				}
				
				case MASKING_CODE : {
					decryptValue = eCipher.decrypt(index, key, buf);
					
					if (buf.length == decryptValue.length) {
						decryptValue = parameter;
					}						
					else {
						decryptValue = mask(decryptValue, masking);
					}
					
					break;
				}
				
				case DECRYPTIV_CODE : {
					decryptValue = eCipher.decryptIV(index, key, buf);
					if (buf.length == decryptValue.length) {
						decryptValue = parameter;
					}		
					
					break;
				}
				
				case DECRYPTP_CODE : {
					decryptValue = eCipher.decryptP(index, key, buf);
					if (buf.length == decryptValue.length) {
						decryptValue = parameter;
					}		
					
					break;
				}
				
				case DECRYPT_AGE_CODE : {
					decryptValue = eCipher.decrypt(index, key, buf);
					
					if (buf.length == decryptValue.length) {
						decryptValue = parameter;
					}						
					else {
						// The plaintext is replaced by an age string from calculateAge, shifted by
						// age. If the plaintext is not 13 bytes long or its century digit is not
						// recognised, the plaintext itself is returned.
						decryptValue = calculateAge(decryptValue, age);
					}
					
					break;
				}					
				default :
					decryptValue = parameter;
			}	
			
			return decryptValue;
		}
		catch (Exception e) {
			return parameter;
		}
	}

	public static String decPartWithHex(String index, String key, String parameter, int part, int cryptoCode) {
		if (parameter == null || parameter.length() == 0) return parameter;
		
		return new String(decPartWithHex(index, key, parameter.getBytes(), part, cryptoCode));
	}
	
	/**
	 * Decrypts everything after the first part bytes and puts that prefix back in front unchanged.
	 * Example: a 34-byte parameter with part 2 gives encryptLength 32; if those 32 hex bytes
	 * decrypt to 10 bytes, the result is 12 bytes long, the 2-byte prefix followed by the
	 * plaintext.
	 */
	public static byte[] decPartWithHex(String index, String key, byte[] parameter, int part, int cryptoCode) {
		byte[] result 	= null;
		byte[] decrypt	= null;
		int encryptLength = 0;			
		
		if (parameter == null || parameter.length < part) {
			return parameter;
		}
		if (part < 0) {
			return parameter;
		}
		
		encryptLength = parameter.length - part;
		decrypt = new byte[encryptLength];
		
		System.arraycopy(parameter, 	part, 			decrypt, 0,				decrypt.length);
		
		decrypt = decryptWithHex(index, key, decrypt, cryptoCode, (byte[])null);
		
		// The result is sized from the returned tail, not from the input, because decryption
		// shrinks the tail while a failed decrypt leaves its length alone.
		result = new byte[decrypt.length + part];
		
		System.arraycopy(parameter, 	0, 			result, 0,				part);
		System.arraycopy(decrypt, 		0, 			result, part, 	result.length - part);
		
		return result;			
	}

	public static String decRPartWithHex(String index, String key, String parameter, int part, int cryptoCode) {
		if (parameter == null || parameter.length() == 0) return parameter;
		
		return new String(decRPartWithHex(index, key, parameter.getBytes(), part, cryptoCode));
	}
	
	/**
	 * Mirror of decPartWithHex: the first length minus part bytes are decrypted and the last part
	 * bytes are appended unchanged. For length 36 with part 4, bytes 0 to 31 are decrypted and
	 * bytes 32 to 35 are copied after the plaintext.
	 */
	public static byte[] decRPartWithHex(String index, String key, byte[] parameter, int part, int cryptoCode) {
		byte[] result 	= null;
		byte[] decrypt	= null;
		int encryptLength = 0;			
		
		if (parameter == null || parameter.length < part) {
			return parameter;
		}
		if (part < 0) {
			return parameter;
		}
		
		encryptLength = parameter.length - part;
		decrypt = new byte[encryptLength];
		
		System.arraycopy(parameter, 	0,				decrypt, 0,				decrypt.length);
		
		decrypt = decryptWithHex(index, key, decrypt, cryptoCode, (byte[])null);
		
		result = new byte[decrypt.length + part];
		
		System.arraycopy(decrypt, 		0, 					result, 0,    		decrypt.length);
		// encryptLength is also where the untouched suffix starts in parameter, since that suffix
		// is exactly the last part bytes.
		System.arraycopy(parameter, 	encryptLength, 		result, decrypt.length, 	part);
		
		return result;			
	}

	public static byte[] encrypt(final String index, byte[] parameter) {
		return encrypt(index, "ECHELON_GLOBAL", parameter, ENCRYPT_CODE);
	}

	public static byte[] encrypt(final String index, final String parameter) {
		if (parameter == null) {
			return null;
		}
		return encrypt(index, "ECHELON_GLOBAL", parameter.getBytes(), ENCRYPT_CODE);
	}

	public static byte[] encrypt(final String index, byte[] parameter, final int cryptoCode) {
		return encrypt(index, "ECHELON_GLOBAL", parameter, cryptoCode);
	}

	public static byte[] encrypt(final String index, final String key, byte[] parameter) {
		return encrypt(index, key, parameter, ENCRYPT_CODE);
	}

	/**
	 * Only ENCRYPT_CODE reaches the cipher; any other code, and any exception, return parameter
	 * itself.
	 */
	public static byte[] encrypt(final String index, final String key, byte[] parameter, final int cryptoCode) {
		byte[] returnValue = null;
		ECipher eCipher = null;		
		
		try {
			eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
			
			if (ENCRYPT_CODE == cryptoCode) {
				returnValue = eCipher.encrypt(index, key, parameter);
			}
			else {
				returnValue = parameter;
			}
			
			return returnValue;
		}
		catch (Exception e) {
			return parameter;
		}
	}
	
	/**
	 * Encrypts with an explicit key, IV and spec; only null or empty text returns early, and
	 * unlike the matching decrypt there is no block-length check and no catch.
	 */
	public static byte[] encrypt(final byte[] key, final byte[] iv, final String spec, final byte[] text) {
		byte[] buf = null;
		ECipher eCipher 		= null;	

		if (text == null || text.length == 0) {
			return text;
		}
		
		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		buf = eCipher.encrypt(key, iv, spec, text);
		
		return buf;
	}	
	
	public static String encryptWithHex(String index, String parameter) {
		return encryptWithHex(index, "ECHELON_GLOBAL", parameter, ENCRYPT_CODE);
	}	
	
	public static String encryptWithHex(String index, String parameter, int cryptoCode) {
		return encryptWithHex(index, "ECHELON_GLOBAL", parameter, cryptoCode);
	}	
	
	public static String encryptWithHex(String index, String key, String parameter) {
		if (parameter == null || parameter.length() == 0) return parameter;
		return new String(encryptWithHex(index, key, parameter.getBytes(), ENCRYPT_CODE));
	}	
	
	public static String encryptWithHex(String index, String key, String parameter, int cryptoCode) {
		if (parameter == null || parameter.length() == 0) return parameter;
		return new String(encryptWithHex(index, key, parameter.getBytes(), cryptoCode));
	}	
	
	public static byte[] encryptWithHex(String index, byte[] parameter, int cryptoCode) {
		return encryptWithHex(index, "ECHELON_GLOBAL", parameter, cryptoCode);
	}

	/**
	 * Encrypts with the routine cryptoCode picks and returns the ciphertext as hex text bytes,
	 * twice its length: 16 ciphertext bytes become 32 hex characters, the form the multiple-of-32
	 * check in decryptWithHex expects. A code other than the three listed leaves buf null, so the
	 * length check throws and the catch returns parameter.
	 */
	public static byte[] encryptWithHex(String index, String key, byte[] parameter, int cryptoCode) {
		String returnValue = null;
		byte[] buf 	= null;
		ECipher eCipher 	= null;		
		
		if (parameter == null || parameter.length == 0) return parameter;
		
		try {
			eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
			
			if (ENCRYPT_CODE == cryptoCode) {
				buf = eCipher.encrypt(index, key, parameter);
			}
			else if (ENCRYPTIV_CODE == cryptoCode) {
				buf = eCipher.encryptIV(index, key, parameter);
			}
			else if (ENCRYPTP_CODE == cryptoCode) {
				buf = eCipher.encryptP(index, key, parameter);
			}
			
			// Ciphertext as long as the plaintext counts as not encrypted, so the plaintext is
			// returned without hex encoding.
			if (buf.length == parameter.length) {
				returnValue = new String(parameter);
			}	
			// char -> hex
			else {
				returnValue = HexUtil.bytesToHex(buf);
			}
		}
		catch (Exception e) {
			return parameter;
		}
		
		return returnValue.getBytes();
	}

	public static String encPartWithHex(String index, String key, String parameter, int part, int cryptoCode) {
		if (parameter == null || parameter.length() == 0) return parameter;
		
		return new String(encPartWithHex(index, key, parameter.getBytes(), part, cryptoCode));
	}
	
	/**
	 * Encrypts the bytes after the first part bytes and keeps that prefix in clear at the front: a
	 * 20-byte value with part 6 has its last 14 bytes encrypted, and their hex text follows the 6
	 * plain bytes. A part greater than the length returns parameter unchanged.
	 */
	public static byte[] encPartWithHex(String index, String key, byte[] parameter, int part, int cryptoCode) {
		byte[] result 	= null;
		byte[] encrypt	= null;
		int encryptLength = 0;			
		
		if (parameter == null || parameter.length < part) {
			return parameter;
		}
		
		encryptLength = parameter.length - part;
		encrypt	= new byte[encryptLength];
		
		System.arraycopy(parameter, 	part, 			encrypt, 0,				encrypt.length);
		
		encrypt = encryptWithHex(index, key, encrypt, cryptoCode);
		
		result = new byte[encrypt.length + part];
		
		System.arraycopy(parameter, 	0, 			result, 0,				part);
		System.arraycopy(encrypt, 		0, 			result, part, result.length - part);
		
		return result;			
	}		
	
	public static String encRPartWithHex(String index, String key, String parameter, int part, int cryptoCode) {
		if (parameter == null || parameter.length() == 0) return parameter;
		
		return new String(encRPartWithHex(index, key, parameter.getBytes(), part, cryptoCode));
	}
	
	/**
	 * Encrypts the leading length minus part bytes and appends the last part bytes in clear after
	 * the hex text, the layout that decRPartWithHex reverses when given the same part.
	 */
	public static byte[] encRPartWithHex(String index, String key, byte[] parameter, int part, int cryptoCode) {
		byte[] result 	= null;
		byte[] encrypt	= null;
		int encryptLength = 0;		
		
		if (parameter == null || parameter.length < part) {
			return parameter;
		}
		
		encryptLength = parameter.length - part;
		encrypt = new byte[encryptLength];
		
		System.arraycopy(parameter, 	0,					encrypt, 0,    				encrypt.length);
		
		encrypt = encryptWithHex(index, key, encrypt, cryptoCode);
		
		result = new byte[encrypt.length + part];
		
		System.arraycopy(encrypt, 		0, 					result, 0,    					 encrypt.length);
		System.arraycopy(parameter, 	encryptLength, 	result, encrypt.length, 	part);
		
		return result;			
		
	}	
	
	/**
	 * Returns the raw digest bytes for a non-empty string, or null for null or empty input; the
	 * string goes straight to the library digest, which does its own byte conversion.
	 */
	public static byte[] digestWithByte(String parameter) {
		ECipher eCipher = null;
		byte[] value = null;
		
		if (parameter == null || parameter.length() == 0) {
			return null;
		}
		
		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		
		value = eCipher.digest(parameter);
		
		return value;
	} 
	
	/**
	 * Hex-encodes the digest and returns it as bytes; null or empty input gives null. If the
	 * digest has the same length as the input, it counts as not computed and the input itself is
	 * returned.
	 */
	public static byte[] digestWithHex(byte[] parameter) {
		ECipher eCipher = null;
		byte[] value = null;
		
		if (parameter == null || parameter.length <= 0) {
			return value;
		}
		
		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		
		value = eCipher.digest(parameter);
		
		if (value.length != parameter.length) {
			value = HexUtil.bytesToHex(value).getBytes();
		}
		else {
			value = parameter;
		}
		
		return value;
	} 
	
	/**
	 * String form of the method above: the text is converted with the platform default charset,
	 * and the same length rule returns the original text instead of hex.
	 */
	public static String digestWithHex(String parameter) {
		ECipher eCipher = null;
		byte[] value = null;
		byte[] temp= null;
		String returnValue = null;
		
		if (parameter == null || parameter.length() <= 0) {
			return returnValue;
		}
		
		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		
		temp = parameter.getBytes();
		value = eCipher.digest(temp);
		
		if (value.length != temp.length) {
			returnValue = HexUtil.bytesToHex(value);
		}
		else {
			returnValue = parameter;
		}

		return returnValue;
	} 
	
	/**
	 * Same as digestWithByte, but it goes through the library's digest512.
	 */
	public static byte[] digest512WithByte(String parameter){
		ECipher eCipher = null;
		byte[] value = null;
		
		if (parameter == null || parameter.length() == 0) {
			return null;
		}
		
		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		
		value = eCipher.digest512(parameter);
		
		return value;
	} 
	
	/**
	 * The digest512 counterpart of the byte digestWithHex, with the same fallback to the input
	 * when the lengths match.
	 */
	public static byte[] digest512WithHex(byte[] parameter) {
		ECipher eCipher = null;
		byte[] value = null;
		
		if (parameter == null || parameter.length <= 0) {
			return value;
		}
		
		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		
		value = eCipher.digest512(parameter);
		
		if (value.length != parameter.length) {
			value = HexUtil.bytesToHex(value).getBytes();
		}	
		else {
			value = parameter;
		}
		
		return value;
	} 
	
	public static String digest512WithHex(String parameter) {
		ECipher eCipher = null;
		byte[] value = null;
		byte[] temp= null;
		String returnValue = null;
		
		if (parameter == null || parameter.length() <= 0) {
			return returnValue;
		}
		
		eCipher = (ECipher) ECipherFactory.getInstance("ECIPHER");
		
		temp = parameter.getBytes();
		value = eCipher.digest512(temp);
		
		if (value.length != temp.length) {
			returnValue = HexUtil.bytesToHex(value);
		}	
		else {
			returnValue = parameter;
		}

		return returnValue;
	} 
	
	/**
	 * Converts text with the default charset, masks it and converts it back; a null pattern
	 * returns the text unchanged.
	 */
	public static String mask(String text, byte[] maskType) {
		String result = null;
		byte[] resultByte = null;
		
		if (text == null) {
			return text;
		}
		
		resultByte = mask(text.getBytes(), maskType);
		if (resultByte != null) {
			result = new String(resultByte);
		}
		
		return result;
	}
	
	// mask pattern: '*' hides a source char, 'O' copies it, 'X' drops it, anything else is written as is
	public static byte[] mask(byte[] text, byte[] maskType) {
		
		// sourceCount is the next unread position in text; only placeholder pattern bytes move it,
		// never literal ones.
		int sourceCount = 0;
		byte mask=0;
		// isAppend turns false once every text byte has been consumed. After that, placeholders
		// write nothing and only literal pattern bytes are still output, so a pattern longer than
		// the text does not read past its end.
		boolean isAppend = true;
		ByteArrayOutputStream byteArrayOutputStream = null;
		
		if (text == null || maskType == null) {
			return text;
		}
		
		if (maskType.length == 0) {
			return text;
		}
		
		// The pattern, not the text, sets the output length, and text bytes the pattern never
		// consumes are dropped. A 6-byte text with a pattern of three MASK_O bytes and one literal
		// yields 4 bytes: the first three text bytes, then the literal.
		byteArrayOutputStream = new ByteArrayOutputStream(text.length);
		
		for (int i = 0; i < maskType.length; i++) {
			mask = maskType[i];
			
			if (mask > 0x80 && (i + 1) < maskType.length) {
				byteArrayOutputStream.write(maskType[i]);
				byteArrayOutputStream.write(maskType[++i]);
				continue;
			}
			
			switch (mask) {
				case MASK_ASTERISK : {
					if (isAppend) {
						byteArrayOutputStream.write(MASK_ASTERISK);
					}
					
					sourceCount++;
					
					break;
				}
				
				case MASK_O : {
					if (isAppend) {
						byteArrayOutputStream.write(text[sourceCount++]);
					}
					
					break;	
				}
				
				case MASK_X : {
					if (isAppend) {
						sourceCount++;
					}
					
					break;
				}
				
				default : {
					byteArrayOutputStream.write(mask);
					break;
				}
			}

			// over depart char len
			if (sourceCount >= text.length) {
				isAppend = false;
			}		
		}
		
		return byteArrayOutputStream.toByteArray();
	}
	
	/**
	 * Turns a 13-byte value into an age. The first two bytes give a two-digit year, byte 6 picks
	 * the century ('1' or '2' for 1900, '3' or '4' for 2000), and the age is the current year
	 * minus that year, plus 1 plus ageOffset, returned as decimal text bytes. Example: leading
	 * bytes 85 with byte 6 '2' give 1985; forty years later, with ageOffset 0, the result is 41.
	 * Any other length or century digit, a year after the current one, or an exception returns
	 * parameter.
	 */
	public static byte[] calculateAge(byte[] parameter, int ageOffset) {
		byte[] result 	= null;
		byte sex			= 0;
		int year			= 0;
		int currentYear	= 0;
		int age			= 0;
		
		try {
			// parameter is null
			if (parameter == null) {
				result = parameter;
			}
			// length error
			else if (parameter.length != 13) {
				result = parameter;
			}			
			else {
				sex = parameter[6];
				
				age = (parameter[0]-'0') * 10 + (parameter[1]-'0');

				switch (sex) {
					case '1' :
					case '2' :
						year = 1900 + age;
						
						break;
						
					case '3' :
					case '4' :
						year = 2000 + age;
						
						break;
						
					default: {
						year = -1;
					}	
				}				
				
				if (year == -1) {
					result = parameter;
				}
				else {
					currentYear = Calendar.getInstance().get(Calendar.YEAR);
					
					// bigger...
					if (currentYear < year) {
						result = parameter;
					}
					else {
						age = currentYear - year + 1 + ageOffset;
						result = (age+"").getBytes();
					}
				}
			}
		}
		catch (Exception e) {
			result = parameter;
		}
		
		return result;
	}
	
	/**
	 * Delegates to ImageUtil.encryptImage only for ENCRYPT_IMAGE_CODE; any other code, or any
	 * exception, returns parameter.
	 */
	public static byte[] encryptImage(final String index, final String key, byte[] parameter, final int cryptoCode) {
		byte[] returnValue = null;

		try {
			switch (cryptoCode) {		
				case ENCRYPT_IMAGE_CODE :
					returnValue = ImageUtil.encryptImage(index, key, parameter);	
					break;
				default :
					returnValue = parameter;
			}	
			
			return returnValue;
		}
		catch (Exception e) {
			return parameter;
		}
	}	
	
	/**
	 * Decrypt counterpart, which acts only for DECRYPT_IMAGE_CODE and otherwise returns parameter.
	 */
	public static byte[] decryptImage(final String index, final String key, byte[] parameter, final int cryptoCode) {
		byte[] returnValue = null;

		try {
			switch (cryptoCode) {		
				case DECRYPT_IMAGE_CODE :
					returnValue = ImageUtil.decryptImage(index, key, parameter);	
					break;
				default :
					returnValue = parameter;
			}	
			
			return returnValue;
		}
		catch (Exception e) {
			return parameter;
		}
	}		
}
