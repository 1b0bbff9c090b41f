/*
 * Returns its argument unchanged, cast to whatever type the call site infers for T.
 */
package com.master.util;

public class Assert {

	@SuppressWarnings("unchecked")
	public static <T> T notNull(Object val) {
		return (T) val;
	}
	
}
