package com.syvaza.service.exception;

/**
 * Checked exception carrying only an optional detail message; no cause constructor is offered.
 */
public class ServiceLocatorException extends Exception {
    //~ Constructors -------------------------------------------------------------------------------------------------

    /**
     * Creates a new ServiceLocatorException object.
     */
    public ServiceLocatorException() {
        super();
    }

    /**
     * Creates a new ServiceLocatorException object.
     *
     * @param message the detail message
     */
    public ServiceLocatorException(String message) {
        super(message);
    }
}
