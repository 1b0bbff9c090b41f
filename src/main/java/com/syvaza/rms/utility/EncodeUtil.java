/*
 * Builds a five-character string using Math.random. Two of the five positions hold a digit and the
 * other three hold an upper-case letter.
 */
package com.syvaza.rms.utility;

/**
 * Generates random encode strings made of upper-case letters and
 * two digits at adjacent (wrapping) positions.
 */
public class EncodeUtil {
	
	private static final int CHAR_BASE 		= 65 ;
	private static final int CHAR_SCOPE 	= 26 ;
	private static final int NUM_SCOPE 	= 10 ;
	private static final int ENCODE_SCOPE  = 5 ;
	

	public EncodeUtil() {
		super();
	}
	
	public static String getEncodeString() {
		StringBuffer stringBuffer = new StringBuffer();
		// num1 lies in 0..4. num2 is the following position, except when num1 is 4: num2 then
		// keeps its start value 0, so the digits land at positions 4 and 0.
		int num1 = ( int )( Math.random() * ENCODE_SCOPE ) ; 
		int num2 = 0 ;
		if( num1 != ( ENCODE_SCOPE - 1 ) ) {
			num2 = num1 + 1 ;
		}
		for( int i = 0 ; i < ENCODE_SCOPE ; i++ ) {
			if( i == num1 || i == num2 ) {
				// The int is appended as decimal text, and since it is in 0..9 it always adds
				// exactly one character.
				stringBuffer.append( getRamdonNum() );
			}else {
				stringBuffer.append( getRandomChar() );  
			}
		}

		return stringBuffer.toString() ;
	}

	public static char getRandomChar() {
		// Adding 0..25 to 65, the code of 'A', yields 'A' through 'Z'.
		return ( char )( CHAR_BASE + ( int )( Math.random() * CHAR_SCOPE ) ) ;
	}
	
	public static int getRamdonNum() {
		return ( ( int )( Math.random() * NUM_SCOPE ) ) ;
	}
	
	public static void main(String[] args) throws Exception {
	}
}
