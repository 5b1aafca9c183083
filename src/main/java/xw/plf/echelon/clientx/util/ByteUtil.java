package xw.plf.echelon.clientx.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <pre>
 * 	패킷 헤더의 int 변환과 객체 직렬화를 담당한다.
 * </pre>
 */
public class ByteUtil {

	/**
	 * int를 4바이트 배열로 바꾼다.
	 * 
	 * @param value
	 * @param isBigEndian true면 상위 바이트가 먼저 온다.
	 * @return byte[]
	 */
	public static byte[] intToByteArray(int value, boolean isBigEndian) {
		byte[] result = new byte[4];

		for (int i = 0; i < 4; i++) {
			// >>> keeps the sign bit out of the shifted value, and the cast keeps the low 8 bits.
			// Worked example: 0x01020304 gives {1,2,3,4} big-endian and {4,3,2,1} little-endian.
			result[isBigEndian ? 3 - i : i] = (byte) (value >>> (8 * i));
		}
		return result;
	}

	/**
	 * 4바이트 배열을 int로 바꾼다.
	 * 
	 * @param bytes
	 * @param isBigEndian true면 상위 바이트가 먼저 온다.
	 * @return int
	 */
	public static int byteArrayToInt(byte[] bytes, boolean isBigEndian) {
		int result = 0;

		for (int i = 0; i < 4; i++) {
			// & 0xFF stops a negative byte from sign-extending over the higher bits. Only the
			// first four elements are read, and fewer than four throws
			// ArrayIndexOutOfBoundsException.
			result |= (bytes[isBigEndian ? 3 - i : i] & 0xFF) << (8 * i);
		}
		return result;
	}

	/**
	 * 객체를 Java 직렬화한 바이트 배열로 바꾼다.
	 * 
	 * @param object
	 * @return byte[]
	 */
	public static byte[] getObjectToByte(Object object) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;

		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.flush();
			// flush pushes buffered block data into baos before the bytes are taken.
			return baos.toByteArray();
		} catch (Exception e) {
			// Any failure, such as a non-serializable field, becomes an unchecked
			// IllegalStateException.
			throw new IllegalStateException("can't serialize the object.", e);
		} finally {
			IOUtil.closeQuietly(oos);
		}
	}

	/**
	 * 직렬화된 바이트 배열을 객체로 되돌린다.
	 * 
	 * @param bytes
	 * @return Object
	 */
	public static Object getByteToObject(byte[] bytes) {
		ObjectInputStream ois = null;

		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			return ois.readObject();
		} catch (Exception e) {
			// Stream errors, ClassNotFoundException and a null array all end here, wrapped.
			throw new IllegalStateException("can't deserialize the object.", e);
		} finally {
			IOUtil.closeQuietly(ois);
		}
	}
}
