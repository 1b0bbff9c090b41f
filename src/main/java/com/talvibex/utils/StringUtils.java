/*
 * Extends commons-lang3 StringUtils with null-tolerant helpers that map null input to an empty
 * string.
 */
package com.talvibex.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

	public static String blank(String c) {
		return isEmpty(c) ? "" : c;
	}

	

	/**
	 * Places delim only between elements, e.g. join(",", "a", "b") gives "a,b"; a null array gives
	 * "".
	 */
	public static String join(String delim, String... s) {
		StringBuffer buffer = new StringBuffer();
		if (s != null) {
			for (int i = 0; i < s.length; i++) {
				String string = s[i];
				buffer.append(string);
				if (i < s.length - 1) {
					buffer.append(delim);
				}
			}
		}
		return buffer.toString();
	}
	
	public static String lower(String s) {
		return s==null?"":s.toLowerCase();
	}
	
	public static String upper(String s) {
		return s==null?"":s.toUpperCase();
	}

}
