/*
 * Static logging helpers that print messages to standard output and stack traces, with an optional
 * bracketed name line on standard error.
 */
package xw.plf.echelon.clientx.activate;

public class EchelonActivator {
	
	public static void debug( Object obj )
	{
		System.out.println( obj );
	}
	
	public static void info( Object obj )
	{
		System.out.println( obj );
	}
	
	public static void error( Throwable t )
	{
		t.printStackTrace();
	}
	
	public static void error( String name, Throwable t )
	{
		System.err.println( "[" + name + "]'s error" );
		t.printStackTrace();
	}
}
