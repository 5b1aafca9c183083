/*
 * Wraps the standard Integer, Long and Double parsers in two forms: one returning a caller-given
 * default when parsing fails, one letting NumberFormatException propagate.
 */
package xw.plf.echelon.clientx.util;

public class NumberGenerator {
	
    public static int parseInt(String value, int defaultValue){
    	
        int returnValue = 0;

        try{
            // Example: "12a" or null gives defaultValue, since Integer.parseInt reports both as
            // NumberFormatException.
            returnValue = Integer.parseInt(value);
        } catch(NumberFormatException nfe){
            returnValue = defaultValue;
        }
        
        return returnValue;
    }
    
	public static int parseInt(String value) throws NumberFormatException {		
		return Integer.parseInt(value);	
	}
    

	public static long parseLong(String value, long defaultValue) {		
		long returnValue = 0;
		try {		
			returnValue = Long.parseLong(value);		
		} catch (NumberFormatException nfe) {
			returnValue = defaultValue;
		}		
		return returnValue;
	}

	public static long parseLong(String value) throws NumberFormatException{		
		return Long.parseLong(value);
	}	


	public static double parseDouble(String value, double defaultValue) {
		double returnValue = 0;
		try {
			returnValue = Double.parseDouble(value);
		} catch (NumberFormatException | NullPointerException nfe) {
			returnValue = defaultValue;
		}
		return returnValue;
	}


	public static double parseDouble(String value) throws NumberFormatException {
		return Double.parseDouble(value);
	}
}
