/*
 * Reports whether the EXCEPTION_MODE system property equals "EXCEPTION" ignoring case; unset means
 * false.
 */
package xw.plf.echelon.clientx.util;

import xw.plf.echelon.clientx.CipherClientConstants;

public class ExceptionUtil implements CipherClientConstants {

	public static boolean isExceptionMode() {
		
		String mode = null;
		
		mode = System.getProperty("EXCEPTION_MODE", "RETURN_VALUE");
				
		return "EXCEPTION".equalsIgnoreCase(mode);
	}
}
