/*
 * Checked exception offering a no-argument constructor and one that takes a message.
 */
package com.syvaza.layoutTab.services;

public class ControllerServiceLocatorException extends Exception{
	public ControllerServiceLocatorException(){
		super();
	}
	
	public ControllerServiceLocatorException(String argString){
		super(argString);
	}
}
