/*
 * Checked exception with an optional message and no cause or extra state.
 */
package com.syvaza.j2ee.control.action.db.exception;

public class ListTableException extends Exception {
    public ListTableException(){
        super();
    }
    public ListTableException(String msg){
        super(msg);
    
	}
}
