/*
 * Checked exception for failures while reading the next ID sequence value; it carries a message, a
 * cause, both, or neither.
 */
package com.master.dao.unique.exception;

/**
 * An exception thrown by the uniqueIDGenerator DAO.
 * 
 */
public class UniqueIDGeneratorDAOException extends Exception {

    public UniqueIDGeneratorDAOException() {
    }

    /**
     * The DB2 sequence reader uses this form, passing only the underlying exception's message.
     */
    public UniqueIDGeneratorDAOException(String message) {
        super(message);
    }

    public UniqueIDGeneratorDAOException(String message, Throwable cause) {
        super(message, cause);
    }

    public UniqueIDGeneratorDAOException(Throwable cause) {
        super(cause);
    }

}
