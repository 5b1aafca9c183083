package xw.plf.echelon.clientx.common.impl.v25.transport;

import com.plf.crypto.echelon.ECryptoConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import xw.plf.echelon.clientx.util.ByteUtil;
import xw.plf.echelon.clientx.util.IOUtil;

/**
 *<pre>
 * RSA 서버 클래스 
 *	RSACrypto 클래스를 상속받는다.
 * </pre>
 */
public class RSAServer extends
		RSACrypto implements
		ECryptoConstants {

	/**
	 * <pre>
	 * 	전체 바이트 수(4)를 앞에 붙인 패킷을 만든다.
	 * </pre>
	 */
	public byte[] marshalWithHeader(Object args)
			throws InvalidAlgorithmParameterException, IOException {
		byte[] iTotalByte = null;
		byte[] result = null;
		ByteArrayOutputStream baos = null;

		try {
			
			// Unlike the client, this frame has no session key field.
			byte[] data = marshal(args);

			// Same outer frame as the client. The total length excludes the 4-byte header.
			iTotalByte = ByteUtil.intToByteArray(data.length, true);

			baos = new ByteArrayOutputStream();
			baos.write(iTotalByte);
			baos.write(data);
			
			result = baos.toByteArray();

		} finally {
			IOUtil.closeQuietly(baos);// baos close
		}
		return result;
	}

	/**
	 * <pre>
	 * 	Object를 [enc len(4)][encrypted data][sha len(4)][sha data]
	 * 	형태의 byte[]로 만든다.
	 * </pre>
	 * 
	 * @param args
	 * @return
	 * @throws InvalidAlgorithmParameterException
	 * @throws IOException
	 */
	public byte[] marshal(Object args)
			throws InvalidAlgorithmParameterException, IOException {
		byte[] result = null;
		
		byte[] iByteObject = null;
		byte[] iShaObject = null;

		byte[] encryptedByteObject = null;
		byte[] shaObject = null;

		ByteArrayOutputStream baos = null;

		try {
			// Reuses the key set by the last unmarshal, so a request must be read before a reply
			// can be built.
			encryptedByteObject = encryptObject(getSessionKey(), args);
			shaObject = sha256Object(encryptedByteObject);

			iByteObject = ByteUtil.intToByteArray(encryptedByteObject.length,
					true);
			iShaObject = ByteUtil.intToByteArray(shaObject.length, true);

			baos = new ByteArrayOutputStream();
			baos.write(iByteObject);
			baos.write(encryptedByteObject);
			baos.write(iShaObject);
			baos.write(shaObject);

			result = baos.toByteArray();
		} finally {
			IOUtil.closeQuietly(baos); // baos close
		}
		return result;
	}

	/**
	 * <pre>
	 * 	전체 바이트 수(4)를 읽고 그만큼의 데이터를 읽어 객체로 변환한다.
	 * </pre>
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public Object unmarshalWithHeader(DataInputStream inputStream)
			throws IOException {
		Object result = null;

		byte[] iTotal = null;
		byte[] data = null;
		int intTotal = 0;

		// totalsize = 4byte total value size 
		iTotal = new byte[HEADER_LENGTH];

		inputStream.readFully(iTotal, 0, iTotal.length);
		// The length comes from the peer and sizes the buffer directly. A negative value throws
		// NegativeArraySizeException, and a short stream makes readFully throw EOFException.
		intTotal = ByteUtil.byteArrayToInt(iTotal, true);// byte 배열의 int값 가져오기

		data = new byte[intTotal];
		inputStream.readFully(data, 0, data.length);

		result = unmarshal(data);
		return result;
	}

	/**
	 * <pre>
	 * unmarshal() - 생성된 바이트 배열을 객체로 변환한다.
	 * </pre>
	 * 
	 * @param data
	 *            [key len(4)][encrypted sessionKey][enc len(4)][encrypted data][sha len(4)][sha data]
	 */
	public Object unmarshal(byte[] data)  {
		Object result = null;

		byte[] iByteSessionKey = null;
		byte[] iByteObject = null;
		byte[] iShaObject = null;

		byte[] encryptedSessionKey = null;// session key
		byte[] encryptedByteObject = null;// byte[] encoded object
		byte[] shaObject = null; // packet의 sha data
		byte[] verifyObject = null; // 무결성 검사를 위한 sha function을 거친 배열.

		int intSessionKey = 0;
		int intByteObject = 0;
		int intShaObject = 0;
		int count = 0;

		// bytesessionkey
		iByteSessionKey = new byte[HEADER_LENGTH];
		// Example with a 128-byte wrapped key and 32-byte ciphertext: the key is at 4, the data
		// length at 132, the data at 136, the hash length at 168 and the hash at 172.
		System.arraycopy(data, 0, iByteSessionKey, 0, iByteSessionKey.length);
		intSessionKey = ByteUtil.byteArrayToInt(iByteSessionKey, true);
		count += iByteSessionKey.length;

		// sessionkey 배열 
		encryptedSessionKey = new byte[intSessionKey];
		// A length larger than the remaining data makes arraycopy throw.
		System.arraycopy(data, count, encryptedSessionKey, 0,
				encryptedSessionKey.length);
		count += encryptedSessionKey.length;

		// 		byteobject 4byte, bytecontent n byte
		iByteObject = new byte[HEADER_LENGTH];
		System.arraycopy(data, count, iByteObject, 0, iByteObject.length);
		intByteObject = ByteUtil.byteArrayToInt(iByteObject, true);
		count += iByteObject.length;

		encryptedByteObject = new byte[intByteObject];
		System.arraycopy(data, count, encryptedByteObject, 0,
				encryptedByteObject.length);
		count += encryptedByteObject.length;

		// shaobjct, shacontent
		iShaObject = new byte[HEADER_LENGTH];
		System.arraycopy(data, count, iShaObject, 0, iShaObject.length);
		intShaObject = ByteUtil.byteArrayToInt(iShaObject, true);
		count += iShaObject.length;

		shaObject = new byte[intShaObject];
		System.arraycopy(data, count, shaObject, 0, shaObject.length);
		count += shaObject.length;
		
		// key decrypt & set session
		setSessionKey(decryptSessionKey(encryptedSessionKey));

		verifyObject = sha256Object(encryptedByteObject);

		// Decrypts only when the received hash equals one recomputed over the ciphertext.
		if (Arrays.equals(shaObject, verifyObject)) {
			result = decryptBytes(getSessionKey(), encryptedByteObject);
			return result;
		}

		// Unlike the client, a mismatch throws without logging the values.
		throw new RuntimeException("failed Integrity.");
	}

}
