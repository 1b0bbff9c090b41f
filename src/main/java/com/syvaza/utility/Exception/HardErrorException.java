/*
 * A checked exception that can carry a Vector of error messages as well as, or instead of, a
 * single message. The Vector starts empty and can be replaced through the constructor or the
 * setter.
 */
package com.syvaza.utility.Exception;

import java.util.Vector;

public class HardErrorException extends Exception {
    Vector errorMessages = new Vector();

    public HardErrorException() {
    }

    public HardErrorException(String string) {
        super(string);
    }

    /**
     * The Vector is kept as given, not copied, and the exception message stays null.
     */
    public HardErrorException(Vector error) {
        this.errorMessages = error;
    }

    public Vector getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(Vector errorMessages) {
        this.errorMessages = errorMessages;
    }
}
