/*
 * Enumerates the three database write actions, each holding its upper-case name string.
 */
package com.talvibex.db;

public enum DbActions {

	INSERT("INSERT")
	,UPDATE("UPDATE")
	
	,DELETE("DELETE")
	;
	
	String name;
	
	private DbActions(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
