/*
 * A checked exception with an optional message and no state of its own.
 */
package com.syvaza.utility.Exception;

public class DateException extends Exception {
    public DateException() {
    }

    public DateException(String string) {
        super(string);
    }
}
