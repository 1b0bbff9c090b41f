/*
 * A checked exception with an optional message and nothing more.
 */
package com.syvaza.utility.Exception;

public class LoadExcelException extends Exception {
	public LoadExcelException() {
	}

	public LoadExcelException(String arg0) {
		super(arg0);
	}

}
