/*
 * Checked exception with an optional message and no cause or extra state.
 */
package com.syvaza.j2ee.control.action.db.exception;

public class ExecuteSqlException extends Exception {
    public ExecuteSqlException(){
        super();
    }
    public ExecuteSqlException(String msg){
        super(msg);
    
	}
}
