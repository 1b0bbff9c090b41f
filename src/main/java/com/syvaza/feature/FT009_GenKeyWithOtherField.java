/*
 * Fills "&" placeholders in a key string with String values from a field map.
 */
package com.syvaza.feature;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;

public class FT009_GenKeyWithOtherField {
	/**
	 * Replaces each &amp;{column} in the key with that field's string value.
	 */
	public static String replaceParameter(HashMap fieldHashMap ,String key) {
		if (null != fieldHashMap) {
			Iterator iterator = fieldHashMap.keySet().iterator();
			while (iterator.hasNext()) {
				Object column = iterator.next();
				Object temp = fieldHashMap.get(column);
				if (null != temp) {
					if (temp.getClass() == String.class) {
						if (null != key) {
							// The column name is used as a regex after "&" and map order is
							// unspecified, so with {ID:"7", ID_NO:"9"} the key "&ID_NO" may become
							// "7_NO"; values go in literally through quoteReplacement.
							key = key.replaceAll("&"+column,Matcher.quoteReplacement((String)fieldHashMap.get(column)));
						}
					}
				}
			}
		}
		return key;
	}
}
