package xw.plf.echelon.clientx.common.impl.v25.transport;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import xw.plf.echelon.clientx.activate.EchelonActivator;
import xw.plf.echelon.clientx.util.ByteUtil;
import xw.plf.echelon.clientx.util.HexUtil;
import xw.plf.echelon.clientx.util.IOUtil;

/**
 * <pre>
 * RSA Client 클래스
 * </pre>
 *
 */
public class RSAClient extends
        RSACrypto {

	/**
	 * <pre>
	 * 	전체 바이트 수(4)를 앞에 붙인 패킷을 만든다.
	 * </pre>
	 * 
	 * @param args
	 * @return
	 * @throws InvalidAlgorithmParameterException
	 * @throws IOException
	 */
	public byte[] marshalWithHeader(Object args)
			throws InvalidAlgorithmParameterException, IOException {
		// The frame is [total len(4)][marshal output]. The length excludes its own 4 bytes, so a
		// 300-byte body goes out as 304 bytes.
		byte[] iTotalByte = null;
		byte[] result = null;
		ByteArrayOutputStream baos = null;

		try {

			byte[] data = marshal(args);

			iTotalByte = ByteUtil.intToByteArray(data.length, true);

			baos = new ByteArrayOutputStream();
			baos.write(iTotalByte);
			baos.write(data);
			
			result = baos.toByteArray();

		} finally {
			IOUtil.closeQuietly(baos);
		}

		return result;
	}

	/**
	 * <pre>
	 * 	[key len(4)][encrypted sessionKey][enc len(4)][encrypted data][sha len(4)][sha data]
	 * 	형태의 바이트 배열을 만든다.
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
		byte[] iSessionKey = null;
		byte[] iByteObject = null;
		byte[] iShaObject = null;

		byte[] encryptedSessionKey = null;
		byte[] encryptedByteObject = null;
		byte[] shaObject = null;

		ByteArrayOutputStream baos = null;

		try {
			// Needs createSessionKey to have run already. The client send path does this on first
			// use.
			encryptedSessionKey = getEncryptedSessionKey();
			
			encryptedByteObject = encryptObject(getSessionKey(), args);
			// The hash is taken over the ciphertext, so the receiver can check integrity before
			// decrypting.
			shaObject = sha256Object(encryptedByteObject);

			iSessionKey = ByteUtil.intToByteArray(encryptedSessionKey.length,
					true);
			iByteObject = ByteUtil.intToByteArray(encryptedByteObject.length,
					true);
			iShaObject = ByteUtil.intToByteArray(shaObject.length, true);

			baos = new ByteArrayOutputStream();
			baos.write(iSessionKey);
			baos.write(encryptedSessionKey);
			baos.write(iByteObject);
			baos.write(encryptedByteObject);
			baos.write(iShaObject);
			baos.write(shaObject);
			
			result = baos.toByteArray();
		} finally {
			IOUtil.closeQuietly(baos);
		}
		
		return result;
	}

	/**
	 * <pre>
	 * 	전체 바이트 수(4)를 읽고 그만큼의 데이터를 읽어 객체로 변환한다.
	 * </pre>
	 * 
	 * @param istream
	 * @return
	 * @throws IOException
	 */
	public Object unmarshalWithHeader(DataInputStream istream)
			throws IOException {
		Object result = null;

		byte[] iTotal = null;
		byte[] data = null;
		int intTotal = 0;

		iTotal = new byte[HEADER_LENGTH];

		istream.readFully(iTotal, 0, iTotal.length);
		
		// The length comes from the peer and sizes the buffer directly. A negative value throws
		// NegativeArraySizeException.
		intTotal = ByteUtil.byteArrayToInt(iTotal, true);

		data = new byte[intTotal];
		// Blocks until all bytes arrive. A stream that ends early throws EOFException.
		istream.readFully(data, 0, data.length);

		result = unmarshal(data);
		return result;
	}

	
	/**
	 * <pre>
	 * 	[enc len(4)][encrypted data][sha len(4)][sha data]를 읽어
	 * 	무결성 검사 후 복호화한 객체를 돌려준다.
	 * </pre>
	 * 
	 * @param data
	 * @return
	 */
	public Object unmarshal(byte[] data) {
		Object result = null;

		byte[] iByteObject = null;
		byte[] iShaObject = null;
		byte[] encryptedByteObject = null;
		
		byte[] shaObject = null; // packet의 sha data
		byte[] verifyObject = null; // 무결성 검사를 위한 sha function을 거친 배열.

		int intByteObject = 0;
		int intShaObject = 0;
		int count = 0;

		// 		byteobject 4byte, bytecontent n byte
		iByteObject = new byte[HEADER_LENGTH];
		// Replies carry no session key field. The client decrypts with the key it sent, so the
		// server must answer with that same key. A length field that runs past the data makes
		// arraycopy throw.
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
		// Example: a 32-byte ciphertext puts its length at 0, the data at 4, the hash length at 36
		// and the hash at 40.
		count += shaObject.length;

		verifyObject = sha256Object(encryptedByteObject);

		// Decrypts only when the received hash equals one recomputed over the ciphertext.
		// Otherwise it logs all three values in hex and throws.
		if (Arrays.equals(shaObject, verifyObject)) {
			result = decryptBytes(getSessionKey(), encryptedByteObject);
			return result;
		}

		StringBuffer message = new StringBuffer();
		message.append("ENC   :" + HexUtil.bytesToHex(encryptedByteObject) + "]\n");
		message.append("SHA   :" + HexUtil.bytesToHex(shaObject) + "]\n");
		message.append("VERIFY:" + HexUtil.bytesToHex(verifyObject) + "]\n");
		
		EchelonActivator.info(message.toString());
		
		throw new RuntimeException("failed Integrity.");
	}
}
