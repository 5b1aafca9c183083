package xw.plf.echelon.clientx.util;

/**
 * <pre>
 * 	바이트 배열과 16진수 문자열(소문자)을 서로 변환한다.
 * </pre>
 */
public class HexUtil {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 바이트 배열을 소문자 16진수 문자열로 바꾼다.
	 * 
	 * @param bytes
	 * @return String
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder result = null;

		if (bytes == null) {
			return null;
		}
		result = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// A byte widens with its sign, so & 0x0F is needed after the shift. Worked example:
			// (byte) 0xAB gives "ab".
			result.append(DIGITS[(bytes[i] >>> 4) & 0x0F]);
			result.append(DIGITS[bytes[i] & 0x0F]);
		}
		return result.toString();
	}

	/**
	 * 16진수 문자열을 바이트 배열로 바꾼다. 16진수가 아닌 문자는 NumberFormatException을 던진다.
	 * 
	 * @param hex
	 * @return byte[]
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] result = null;

		if (hex == null) {
			return null;
		}
		// An odd-length string drops its last character. For example, "abc" yields one byte.
		result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}
}
