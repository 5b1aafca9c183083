package xw.plf.echelon.clientx.common.impl.v25.transport;

import com.plf.crypto.echelon.ECryptoConstants;
import com.plf.crypto.echelon2.ECipher;
import com.plf.crypto.echelon2.ECipherFactory;
import com.plf.crypto.echelon2.ERSASecure;
import com.plf.crypto.echelon2.ESecure;

import java.security.InvalidAlgorithmParameterException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import xw.plf.echelon.clientx.util.ByteUtil;

/**
 * <pre>
 * RSA 기본 클래스
 * 	RSA 클라이언트, RSA 서버 클래스의 부모 클래스
 * </pre>
 *
 */
public class RSACrypto
        implements
		ECryptoConstants {

	/**
	 * Every length field in both frame layouts is this many bytes.
	 */
	public static final int HEADER_LENGTH = 4;

	private SecretKey sessionKey = null;
	private byte[] encryptedSessionKey = null;

	/**
	 * 생성자
	 */
	public RSACrypto() {
	}

	/**
	 * 생성자
	 * @param sessionKey
	 */
	public RSACrypto(SecretKey sessionKey) {
		this.sessionKey = sessionKey;
	}

	public SecretKey getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(SecretKey sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * <pre>
	 * 세션키를 생성하고 RSA로 암호화한 세션키도 함께 설정한다.
	 * </pre>
	 * 
	 * @throws InvalidAlgorithmParameterException
	 */
	public void createSessionKey() throws InvalidAlgorithmParameterException {
		// The key and its RSA-encrypted form are set together, so the wrapped key sent in marshal
		// always matches the key used for the data.
		this.sessionKey = generateSessionKey();
		this.encryptedSessionKey = encryptSessionKey(this.sessionKey);
	}

	/**
	 * <pre>
	 * 세션키의 바이트 배열을 돌려준다. 세션키가 없으면 빈 배열을 돌려준다.
	 * </pre>
	 * 	
	 * @return
	 */
	public byte[] getSessionKeyByBytes() {
		byte[] result = null;

		if (this.sessionKey!=null) {
			result = this.sessionKey.getEncoded();
		}
		else {
			// Returns an empty array rather than null when no key exists.
			result = new byte[0];
		}

		return result;
	}

	public byte[] getEncryptedSessionKey() {
		return encryptedSessionKey;
	}

	public void setEncryptedSessionKey(byte[] encryptedSessionKey) {
		this.encryptedSessionKey = encryptedSessionKey;
	}

	/**
	 * <pre>
	 * byte[] 배열을 ARIA 복호화 알고리즘을 사용해 복호화 처리한다.
	 * </pre>
	 * 
	 * @param sessionKey
	 *            세션 키
	 * @param encryptedByteObject
	 *            byte[] 배열
	 * @return Object
	 */
	public Object decryptBytes(SecretKey sessionKey, byte[] encryptedByteObject) {
		Object result = null;
		byte[] byteObject = null;

		ECipher eCipher = null;

		eCipher = (ECipher)ECipherFactory.getInstance("ECIPHER");
		// Must use the same transformation as encryptObject, or decryption fails.
		byteObject = eCipher.decrypt(sessionKey, "ARIA/CBC/PKCS5PADDING",
				encryptedByteObject);
		
		//  변환
		result = ByteUtil.getByteToObject(byteObject);

		return result;
	}

	/**
	 * 
	 * SHA-256 알고리즘을 이용해 해시 처리한다.
	 * 
	 * @param object
	 *            해시할 객체
	 * @return byte[]
	 */
	public byte[] sha256Object(Object object) {
		byte[] result = null;
		byte[] byteObject = null;

		ECipher eCipher = null;

		eCipher = (ECipher)ECipherFactory.getInstance("ECIPHER");

		// Returns null, not a digest, for a null object.
		if (object!=null) {
            // Hashes the form produced by ByteUtil.getObjectToByte, so both sides must convert the
            // same way.
            byteObject = ByteUtil.getObjectToByte(object);
            result = eCipher.digest(byteObject);
		}
		else {
			byteObject = new byte[0];
		}

		return result;
	}

	/**
	 * SHA-512 알고리즘을 이용해 해시 처리한다.
	 * 
	 * @param object
	 *            해시할 객체
	 * @return byte[]
	 */
	public byte[] sha512Object(Object object) {
		byte[] result = null;
		byte[] byteObject = null;

		ECipher eCipher = null;

		eCipher = (ECipher)ECipherFactory.getInstance("ECIPHER");
		if (object!=null) {
			byteObject = ByteUtil.getObjectToByte(object);
            result = eCipher.digest512(byteObject);
		}
		else {
			byteObject = new byte[0];
		}

		return result;
	}

	/**
	 * ARIA 알고리즘을 이용해 암호화 처리한다.
	 * 
	 * @param sessionKey
	 *            세션 키
	 * @param object
	 *            암호화할 객체
	 * @return byte[]
	 */
	public byte[] encryptObject(SecretKey sessionKey, Object object) {
		byte[] result = null;
		byte[] byteObject = null;

		ECipher eCipher = null;

		eCipher = (ECipher)ECipherFactory.getInstance("ECIPHER");

		// A null object gives a null result.
		if (object!=null) {
			byteObject = ByteUtil.getObjectToByte(object);
			result = eCipher.encrypt(sessionKey, "ARIA/CBC/PKCS5PADDING",
					byteObject);
		}
		else {
			byteObject = new byte[0];
		}
		
		return result;
	}

	/**
	 * RSA 비대칭키를 사용하여 ARIA 암호화 키를 복호화한다.
	 * 
	 * @param encryptedSessionKey
	 *            암호화된 세션 키
	 * @return SecretKey
	 */
	public SecretKey decryptSessionKey(byte[] encryptedSessionKey) {
		ERSASecure eRSASecure = null;

		byte[] decryptSessionKey = null;
		SecretKey sessionKey = null;

		// key decrypt
		eRSASecure = (ERSASecure)ECipherFactory
				.getInstance("ERSASECURE");
		decryptSessionKey = eRSASecure.decrypt("ECHELON", encryptedSessionKey);
		
		// Rebuilds an ARIA key from the raw decrypted bytes.
		sessionKey = new SecretKeySpec(decryptSessionKey, "ARIA");
		
		return sessionKey;
	}

    /**
     * RSA 비대칭키를 사용하여 ARIA 암호화 키를 암호화한다.
     * 
     * @param sessionKey
     *            세션키
     * @return byte[]
     */
	public byte[] encryptSessionKey(SecretKey sessionKey) {
		ERSASecure eRSASecure = null;
		byte[] result = null;
		byte[] encoded = null;

		if (sessionKey!=null) {
			encoded = sessionKey.getEncoded();
		}
		else {
			encoded = new byte[0];
		}
		eRSASecure = (ERSASecure)ECipherFactory
				.getInstance("ERSASECURE");
		// Both directions use the key named "ECHELON". decryptSessionKey reverses this with the
		// same name.
		result = eRSASecure.encrypt("ECHELON", encoded); // 이 값을 서버에서 복호화할 수 있다.
		return result;
	}

	/**
     * ARIA 암호화 키를 생성한다.
     * 
     * @return SecretKey 세션키
     * @throws InvalidAlgorithmParameterException
     */
	public SecretKey generateSessionKey() throws InvalidAlgorithmParameterException {
        ESecure eSecure = null;
        SecretKey sessionKey = null;
        eSecure = (ESecure)ECipherFactory.getInstance("ESECURE");
        sessionKey = eSecure.createSessionKey("ARIA", 16);
        return sessionKey;
	}
	

}
