/*
 * Static string helpers for literal replacement, quote doubling, padding to a width, splitting on
 * delimiters and null/empty conversions. Padding methods take PRE or POST to choose the side, and
 * separateAsInt uses NumberGenerator for lenient integer parsing.
 */
package xw.plf.echelon.clientx.util;

import java.util.StringTokenizer;

public class StringUtil {
	
	public final static int PRE = 1;
	public final static int POST = 2;
	
	public static String replace(String str, String pattern, String replace)
	{
		int s = 0;
		int e = 0;
		int pattern_length = pattern.length();
		StringBuffer buf = new StringBuffer();
		// Plain indexOf scan, no regex; matched text is skipped, so "aaa" with pattern "aa" and
		// replacement "b" yields "ba".
		while ((e = str.indexOf(pattern, s)) >= 0)
		{
			buf.append(str.substring(s, e));
			buf.append(replace);
			s = e + pattern_length;
		}
		buf.append(str.substring(s));
		return buf.toString();

	}

	public static String replace(String str, char pattern, String replace)
	{
		int s = 0;
		int e = 0;
		int pattern_length = 1;
		StringBuffer buf = new StringBuffer();
		while ((e = str.indexOf(pattern, s)) >= 0)
		{

			buf.append(str.substring(s, e));
			buf.append(replace);
			s = e + pattern_length;
		}
		buf.append(str.substring(s));
		return buf.toString();
	}

	public static String escape(String value){
		// Doubles every single quote, e.g. it's becomes it''s, the escaping used in SQL string
		// literals.
		value=replace(value,"'","''");
		return value;
	}
	
	public static String getAbsoluteMessage(String message, int size, String defaultMessage, int location){
		
		// Null stays null and a message already at or above size is returned unchanged, never cut.
		if(message==null){
			return message;
		}
		
		if(message.length()>=size){
			return message;
		}
		
		// Adds defaultMessage once per missing character; with a space, "ab" at size 5 becomes "ab
		// " for POST or "   ab" for PRE.
		for(int i=message.length(); i<size; i++){
			if(location == PRE){
				message = defaultMessage + message;
			}else{
				message += defaultMessage;
			}
			
		}
		
		return message;
	}
	
	public static String getAbsoluteMessage(String message, int size){
		return StringUtil.getAbsoluteMessage(message, size, " ", POST);
	}
	
	public static String getAbsoluteMessage(String message, int size, String defaultMessage){
		return StringUtil.getAbsoluteMessage(message, size, defaultMessage, POST);
	}
	
	
	public static String getPreFix(String message, String delimiter, String defaultMessage){
		
		String returnValue = null;
		
		if(message == null){
			returnValue = defaultMessage;
		}else{
		
			// Text before the first delimiter, e.g. "key=val" with "=" gives "key"; no delimiter
			// gives defaultMessage.
			int count = message.indexOf(delimiter);
			if(count > -1){
				returnValue = message.substring(0, count);
			}else{
				returnValue = defaultMessage;
			}
		}
		
		return returnValue;
	}
	

					
	/**
	 * message 가 null 인 경우 값을 space 치환함. 
	 * @param message
	 * @return String
	 */ 
	public static String nullToSpace(String message){
		// Null becomes the empty string, not a space; spaceToNull reverses this.
		if(message == null){
			return "";
		}
		return message;
	}
	
	
	public static String spaceToNull(String message){
		if(message == null) return message;
		if(message.equals("")) return null;
		return message;
	}
	
	public static String nullToNull(String str) { 
		// Only the literal text "null" becomes null.
		if ("null".equals(str)) str = null;
		return str;
	}
	
	/**
	 * 	String 의 index 위치 문자를 대문자로 바꾼다.
	 * @param str
	 * @param index
	 * @return String 
	 */
	public static String capitalize(String str, int index){
		
		if(str == null) return str;
		
		if(str.length() <= index) return str;
		
		if(index == 0){
			return Character.toUpperCase(str.charAt(index))  +     str.substring(index+1);
		}
		
		if((str.length()-1)==index){
			return str.substring(0,index) +  Character.toUpperCase(str.charAt(index));	
		}
		
		// Example: ("hello", 1) gives "hEllo".
		return str.substring(0,index) +  Character.toUpperCase(str.charAt(index))  +   str.substring(index+1);
	}
	
	/**
	 * message 앞쪽을 size 길이가 될 때까지 공백으로 채운다. 
	 * @param str
	 * @param size
	 * @return String 
	 */
	public static String getPreSpaceMessage(String str, int size){
		return StringUtil.getAbsoluteMessage(str, size, " ", PRE);
	}
	
	
	/**
	 * param 을 size 번 반복한 문자열을 구한다. 
	 * @param param
	 * @param size
	 * @return String 
	 */	
	public static String fill(String param, int size){
		
		StringBuffer result = new StringBuffer();
		
		for(int i=0; i < size; i++){
			result.append(param);
		}
		
		return result.toString();
	}
	
	
	public static String[] separate(String param, String delimiter){
		
		String[] result = null;
		StringTokenizer stringTokenizer = null;
		int size = 0;
		
		// Each character of delimiter is a separator and empty tokens are skipped, so "a,,b" with
		// "," gives two elements.
		stringTokenizer = new StringTokenizer(param, delimiter);
		size = stringTokenizer.countTokens();
		result = new String[size];
		for(int i=0; i<result.length; i++){
			result[i] = stringTokenizer.nextToken();
		}
		
		return result;
	}
	
	
	public static int[] separateAsInt(String param, int defaultInt, String delimiter){
		
		int[] result = null;
		StringTokenizer stringTokenizer = null;
		int size = 0;
		
		stringTokenizer = new StringTokenizer(param, delimiter);
		size = stringTokenizer.countTokens();
		result = new int[size];
		for(int i=0; i<result.length; i++){
			// A non-numeric token becomes defaultInt, e.g. "1,x,3" with 0 gives [1, 0, 3].
			result[i] = NumberGenerator.parseInt(stringTokenizer.nextToken(), defaultInt);
		}
		
		return result;		
	}
	
}
