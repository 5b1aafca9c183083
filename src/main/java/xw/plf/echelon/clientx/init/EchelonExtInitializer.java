/*
 * Runs the CUBRID-specific startup step, printing and swallowing any Throwable so a failure there
 * never reaches the caller.
 */
package xw.plf.echelon.clientx.init;

import xw.plf.echelon.clientx.init.cubrid.CubridInitializer;

public class EchelonExtInitializer {

	public static void init() {
		try {
			CubridInitializer.init();
		} catch(Throwable e) {
			 e.printStackTrace();
		}
	}
}
