package xw.plf.echelon.clientx.util;

/**
 * <pre>
 * 	소켓, 스트림과 JDBC 자원을 예외 없이 닫는다.
 * </pre>
 */
public class IOUtil {

	/**
	 * null이면 아무것도 하지 않고, 닫을 때의 예외는 무시한다.
	 * 
	 * @param closeable
	 */
	public static void closeQuietly(AutoCloseable closeable) {
		try {
			if (closeable != null) {
				// Failures on close are swallowed so cleanup in finally never replaces the real
				// exception.
				closeable.close();
			}
		} catch (Exception e) {
		}
	}
}
