/*
 * Reports the local host address as text; on any lookup failure it logs through
 * EchelonActivator.error and returns the text Not Defined.
 */
package xw.plf.echelon.clientx.util;

import java.net.InetAddress;

import xw.plf.echelon.clientx.activate.EchelonActivator;

public class ClientIPUtil {
	public static String getClientIP() {
		StringBuffer result = null;
		
		try {
			result = new StringBuffer();
			
			result.append(InetAddress.getLocalHost().getHostAddress());
		}
		catch (Exception e) {
			EchelonActivator.error(e);
			result.append("Not Defined.");
		}
		
		return result.toString();
	}
}
