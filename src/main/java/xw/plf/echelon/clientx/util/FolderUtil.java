/*
 * Searches a fixed list of folders for the crypto library jar, logging each candidate's existence
 * and absolute path. It returns the first folder holding the jar, or null when none does.
 */
package xw.plf.echelon.clientx.util;

import java.io.File;
import java.util.StringTokenizer;

import xw.plf.echelon.clientx.CipherClientConstants;
import xw.plf.echelon.clientx.activate.EchelonActivator;

public class FolderUtil implements CipherClientConstants {
	
	/**
	 *  지정된 디렉터리 목록에서 MPowerCrypto2.0.jar 파일이 존재하는 지 찾아 경로를 return 한다.
	 * @return
	 */
	public static String checkExtDir() {
		
		String result = null;
		File file = null;
		String extDirs = null;
		String pathSeparator = null;
		StringTokenizer tokenizer = null;
		String folder = null;
		
		extDirs = "D:/101.Library/02.EchelonCryptoV2.5;C:/Program Files/Java/jre1.8.0_101/lib/ext;C:/Windows/Sun/Java/lib/ext";
		// The list is split on the platform path separator, which is ';' on Windows and matches
		// the separators written above.
		pathSeparator = System.getProperty("path.separator");
		tokenizer = new StringTokenizer(extDirs, pathSeparator);
		while (tokenizer.hasMoreTokens()) {
			folder = tokenizer.nextToken();
			file = new File(folder + "/MPowerCrypto2.0.jar");
			EchelonActivator.info("[FILE_NAME(" + file.exists() + "):" + file.getAbsolutePath() + "]");
			if (file.exists()) {
				result = folder;
				break;
			}
		}
		
		return result;
	}	
}
