/*
 * Hands out a new Module wrapper for the given id on every call.
 */
package com.melvonex;

public class Session {

	public static Module module(String id){
		return new Module(id);
	}
}
