/*
 * A string delimiter fixed to a dot separator, which the public constructor fills with the given
 * strings.
 */
package com.talvibex.mapping.engine.utils;

import com.talvibex.utils.StringDelimiter;

public class StringDotDelimiter  extends StringDelimiter{

	public StringDotDelimiter(String...  string) {
		super(".");
		this.append(string);
	}
	private StringDotDelimiter(String delim) {
		super(".");
	}
}
