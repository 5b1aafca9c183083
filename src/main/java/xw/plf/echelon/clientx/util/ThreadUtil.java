package xw.plf.echelon.clientx.util;

public class ThreadUtil {// Util not to raise InterruptException
	
	public static void sleepWithoutException(int sleepTime){
		try {
			// Interruption ends the sleep early and is swallowed; the thread's interrupt status
			// stays cleared.
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {

		}
	}
}
