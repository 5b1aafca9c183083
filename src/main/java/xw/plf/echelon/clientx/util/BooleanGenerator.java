package xw.plf.echelon.clientx.util;

/**
 * @purpose 두 문자열을 비교하여 Boolean 값을 반환한다.<br>
 * 
 */
public class BooleanGenerator {
	
   /**
	 * 문자열 비교
	 * 
	 * @param condition 비교하고자 하는 값1
	 * @param value 비교하고자 하는 값2
	 * @return 대소문자를 구분하지 않고, 같은 경우 true, 다른경우  false 
	 */
	public static boolean generateBooleanIgnoreCase(String condition, String value) {
		// Null on either side yields false, never an exception, even when both are null.
		if(condition==null || value==null) return false;
		// Both sides are upper-cased with the default locale before the exact comparison.
		return BooleanGenerator.generateBoolean(condition.toUpperCase(), value.toUpperCase());
	}

	/**
	 * 문자열 비교
	 * 
	 * @param condition 비교하고자 하는 값1
	 * @param value 비교하고자 하는 값2
	 * @return 같은 경우 true, 다른경우  false 
	 */
	public static boolean generateBoolean(String condition, String value) {
		if(condition==null || value==null) return false;
		if(condition.equals(value)) return true;
		else return false;
	}
	
	/**
	 * Maps true to "Y" and false to "N".
	 */
	public static String generateBoolean(boolean condition) {
		if(condition) return "Y";
		else return "N";
	}

}
