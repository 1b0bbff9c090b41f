/*
 * Checked exception for a fatal conversion error, with an optional message.
 */
package com.lorbelia.j2ee.pattern.view.form.exception;

public class FatalConvertingErrorException extends Exception {
	public FatalConvertingErrorException(){
		
	}
	
	
	public FatalConvertingErrorException(String s){
		super(s);	
	}
}
