/*
 * Converts between byte arrays and strings in a named charset or the platform default, re-encodes
 * byte arrays from one charset to another, and formats numbers as hex. A null or empty charset
 * name means the platform default. An unsupported name does not throw: the problem is printed
 * through error(), and the method falls back to the default charset or to the original bytes. A
 * null message always yields null.
 */
package xw.plf.echelon.clientx.util;

import java.io.UnsupportedEncodingException;

public class CharacterSet
{
    // true when every byte is in the 7-bit ASCII range
    public static final boolean isASCII( byte[] message ){
    	boolean isASCII = true;
        // A null array counts as ASCII. Masking with 0xff turns negative Java bytes into 128..255,
        // so any such byte ends the loop with false.
        if( message == null ) return isASCII;
        for( int i = 0 ; i < message.length ; i++ ){
        	if( (0xff & message[i]) >= 128 ){
            	isASCII = false;
            	break;
            }
        }
        return isASCII;
    }
    
    public static final String encode( byte[] message )
    {
        if ( message == null ) return null;
        return encode( message, 0, message.length, null );
    }

    public static final String encode( byte[] message, String encCode )
    {
        if ( message == null ) return null;
        return encode( message, 0, message.length, encCode );
    }
    
    /**
     * start is inclusive and end exclusive, so start 2 and end 5 decode three bytes.
     */
    public static final String encode( byte[] message, int start, int end, String encCode )
    {
    	String encodingValue = null ;
    	if ( message == null ) return null;
        
    	try
        {
            if( encCode == null || "".equals(encCode) ) encodingValue = new String( message, start, end - start );
            else encodingValue = new String( message, start, end - start , encCode );
        }
        catch ( UnsupportedEncodingException uee )
        {
    		// On an unsupported charset name, the error is printed and the text is decoded with
    		// the platform default instead.
    		error( ("Encoding(Source) : " + encCode + "]"), uee );
            encodingValue = new String( message );	
        }
        return encodingValue;
    }
    
    public static final byte[] decode( String message )
    {
        if ( message == null ) return null;
        return decode( message, 0, message.length() , null );
    }
    
    public static final byte[] decode( String message, String encCode )
    {
        if ( message == null ) return null;
        return decode( message, 0, message.length(), encCode );
    }
    
    public static final byte[] decode( String message, int start, int end, String encCode )
    {
    	byte[] decodingValue = null ;
        if ( message == null ) return null;
        
    	try
        {
            if ( encCode == null || "".equals(encCode) ) decodingValue = message.getBytes(); 
            else decodingValue = message.getBytes( encCode );
        }
        catch ( UnsupportedEncodingException uee )
        {
    		error( ("Encoding(Source) : " + encCode + "]"), uee );
            decodingValue = message.getBytes();	
        }
        return decodingValue;
    }

    public static final byte[] encode( byte[] message, String srcEnc, String tarEnc )
    {
        if ( message == null ) return null;
        return encode(message, 0, message.length, srcEnc, tarEnc, false);
    }

    public static final byte[] encode( byte[] message, String srcEnc, String tarEnc, boolean isTrim )
    {
        if ( message == null ) return null;
        return encode(message, 0, message.length, srcEnc, tarEnc, isTrim);
    }
    
    /**
     * Works in two steps: it first builds intermediate bytes in the platform default charset,
     * decoding from srcEnc when one is given. It then decodes those bytes with the default charset
     * and encodes them into tarEnc.
     */
    public static final byte[] encode( byte[] message, int start, int end, String srcEnc, String tarEnc, boolean isTrim )
    {
        byte[] encodingValue = null;
        byte[] agentValue = null;
        if ( message == null ) return null;
        // With both charsets null, the same array is returned without the ASCII check or trimming.
        if(srcEnc == null && tarEnc == null) return message;
        try
        {
            // Pure ASCII input is never converted; with isTrim, " ab " becomes the two bytes of
            // "ab".
            if( isASCII(message) ){
                if( !isTrim ) encodingValue = message;
                else encodingValue = new String(message).trim().getBytes();
            }else{
           		if( srcEnc == null || "".equals(srcEnc) ) {
           			// Without a source charset, the bytes are taken as already in the default
           			// charset. From offset zero the array is reused as is; otherwise the
           			// start..end range is copied.
           			if(start == 0){
           				agentValue = message;
           			}else{
           				agentValue = new byte[ end-start ];
               			System.arraycopy(message,start,agentValue,0,agentValue.length);
           			}
           		} else {
           			if( !isTrim ) agentValue = new String(message,start,end-start,srcEnc).getBytes();
           			else agentValue = new String(message,start,end-start,srcEnc).trim().getBytes();
           		}
            	// Without a target charset, the intermediate default-charset bytes are the result.
            	if( tarEnc == null || "".equals(tarEnc) ){
            		encodingValue = agentValue;
            	}else{
            		encodingValue = new String(agentValue,0,agentValue.length).getBytes(tarEnc);
            	}
            }
        }
        catch ( UnsupportedEncodingException uee )
        {
        	error( ("Encoding(Source) : " + srcEnc + "][Encoding(Target) : " + tarEnc + "]"), uee );
            // An unsupported srcEnc or tarEnc returns the caller's original array after printing
            // the error.
            encodingValue = message;	
        }
        return encodingValue ;
    }
    
    /**
     * Character.forDigit gives lowercase digits. For (byte)0xAB, the shift of the sign-extended
     * int followed by & 0x0F still yields 0xA, so the result is "ab".
     */
    public static final String convertByteToHex(byte value) {
    	StringBuffer message = new StringBuffer();
        char first = Character.forDigit( (value >>> 4) & 0x0F, 16 ) ;
        char second = Character.forDigit( value & 0x0F, 16 );
        message.append( first + "" + second );
        return message.toString();
    }
    
    public static final String convertIntToHex(int param) {
    	int size = 0;
    	byte[] b = null;
		
    	// Picks the fewest bytes that hold the value. For 300, which exceeds 255, size is 2, and
    	// the loop fills b[1]=0x2C and then b[0]=0x01. A negative param matches no threshold and
    	// keeps only its low byte.
    	if( param > 16777215 ) size = 4;
    	else if( param > 65535 ) size = 3;
		else if( param > 255 ) size = 2;
		else size = 1;
		
		b = new byte[size];
		for( int i = b.length-1 ; i >= 0 ; i-- ){
			b[i] = (byte)param;
			param >>>= 8;
		}
		return HexUtil.bytesToHex(b);
    }
    
    /**
     * Prints to standard output as the given text, a colon and the exception's toString().
     */
    public static void error( String encoding, Throwable e ){
    	System.out.println( (encoding+":"+e.toString()));
    }
}
