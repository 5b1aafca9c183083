package xw.plf.echelon.thirdparty.gibis;

/**
 * Static entry points that delegate to the shared CipherManager, creating it on first use.
 */
public class GibisAdapter {

	
	/**
	* digest   Hash
	* @param buf data to digest
	* @return digest bytes
	*/
	public static byte[] eclDigest(byte[] buf) {
		return CipherManager.getInstance().eclDigest(buf);
	}
	public static String eclDigestAsString(byte[] buf) {
		return CipherManager.getInstance().eclDigestAsString(buf);
	}
}
