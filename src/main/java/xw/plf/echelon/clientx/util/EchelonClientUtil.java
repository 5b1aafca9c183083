/*
 * Maps a result-code string, as returned in the result lists of the crypto broker calls, to a
 * Korean message for the user.
 */
package xw.plf.echelon.clientx.util;

import com.plf.crypto.echelon.ECryptoConstants;

public class EchelonClientUtil implements ECryptoConstants {
	
	public static String generateMessage(String code) {		
		String message = null;		
		// Null, empty or whitespace-only codes get the generic unrecognised-result message without
		// the code appended.
		if (code == null || code.trim().equals("")) {
			message = "인식할 수 없는 결과값을 얻었습니다.";
		} else {			
			if ("0".equals(code)) {
				message = "정상적으로 처리되었습니다.";
			} else if ("1".equals(code)) {
				message = "입력값을 정확히 입력하셔야 합니다.";
			} else if ("2".equals(code)) {
				message = "처리 중 에러가 발생했습니다.";
			} else if ("3".equals(code)) {
				// Codes 3 and 4 produce the same password-mismatch text.
				message = "비밀번호가 일치하지 않습니다.";
			} else if ("4".equals(code)) {
				message = "비밀번호가 일치하지 않습니다.";
			} else if ("5".equals(code)) {
				message = "비밀번호는 8자 이상(영문자/숫자/특수문자 조합) 하셔야 합니다.";
			} else if ("6".equals(code)) {
				message = "암호키(관리자용)가 주입되지 않았습니다.";
			} else if ("7".equals(code)) {
				message = "암호키(관리자용)가 이미 주입되어 있습니다.";
			} else if ("8".equals(code)) {
				message = "비밀번호용 암호키(개인키)가 이미 주입되어 있습니다.";
			} else if ("9".equals(code)) {
				message = "비밀번호용 암호키(공개키)가 이미 주입되어 있습니다.";
			} else if ("10".equals(code)) {
				message = "통신용 암호키(개인키/공개키)가 이미 주입되어 있습니다.";
			} else if ("11".equals(code)) {
				message = "비밀번호용 암호키(개인키)가 주입되어 있지 않습니다.";
			} else if ("12".equals(code)) {
				message = "비밀번호용 암호키(공개키)가 주입되어 있지 않습니다.";
			} else if ("13".equals(code)) {
				message = "통신용 암호키(개인키/공개키)가 주입되어 있지 않습니다.";
			} else {
				// Only the empty check trims, so any other code falls here, e.g. "14" or " 0" with
				// padding, and gets the generic message with the code in brackets.
				message = "인식할 수 없는 결과값을 얻었습니다.[" + code + "]";
			}
		}
				
		return message;
	}
}
