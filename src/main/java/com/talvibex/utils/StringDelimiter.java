/*
 * Joins strings with an optional delimiter placed between appended parts; with delimiter "."
 * appending "b" then "c" gives "b.c".
 */
package com.talvibex.utils;

public class StringDelimiter {

	StringBuilder builder = new StringBuilder();
	String delim;

	public StringDelimiter() {
	}

	public StringDelimiter(String delim) {
		this();
		this.delim = delim;
	}

	public StringDelimiter append(String... s) {
		if (s != null) {
			for (String string : s) {
				append(string);
			}
		}
		return this;
	}

	public StringDelimiter append(String s) {
		// The delimiter is skipped while the builder is still empty, so none leads the result;
		// without a delimiter parts are simply concatenated.
		if (delim != null && !StringUtils.isEmpty(builder))
			builder.append(delim);
		builder.append(s);
		return this;
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}
