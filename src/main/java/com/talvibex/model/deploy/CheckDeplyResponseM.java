/*
 * Holds a deploy status as two strings, a state and a message, together with four string constants
 * that callers can store as the state.
 */
package com.talvibex.model.deploy;

import java.io.Serializable;

public class CheckDeplyResponseM implements Serializable {
	String currentStataeMessage;
	String currentState;
	
	/**
	 * Nothing in the class checks currentState against these constants, so the constructor and
	 * setCurrentState accept any string, null included.
	 */
	public static final String DODEPLOY = "DODEPLOY";
	public static final String DEPLOYING = "DEPLOYING";
	public static final String DEPLOYED = "DEPLOYED";
	public static final String FAILED = "FAILED";
	
	/**
	 * Leaves both fields null; the class needs it explicitly because declaring the two-argument
	 * constructor removes the implicit no-argument one.
	 */
	public CheckDeplyResponseM(){
		
	}
	/**
	 * The state comes first and the message second, the reverse of the field order; both are
	 * String, so swapped arguments still compile.
	 */
	public CheckDeplyResponseM(String currentState, String currentStataeMessage){
		this.currentStataeMessage = currentStataeMessage;
		this.currentState = currentState;
	}
	
	
	public String getCurrentStataeMessage() {
		return currentStataeMessage;
	}
	public void setCurrentStataeMessage(String currentStataeMessage) {
		this.currentStataeMessage = currentStataeMessage;
	}
	public String getCurrentState() {
		return currentState;
	}
	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}
	
	
}
