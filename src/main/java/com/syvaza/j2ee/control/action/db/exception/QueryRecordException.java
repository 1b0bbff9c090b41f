/*
 * Checked exception with an optional message and no cause or extra state.
 */
package com.syvaza.j2ee.control.action.db.exception;

public class QueryRecordException extends Exception {
    public QueryRecordException(){
        super();
    }
    public QueryRecordException(String msg){
        super(msg);
    
	}
}
