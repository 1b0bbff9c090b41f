/*
 * Checked exception that carries an optional message and nothing else.
 */
package com.syvaza.rms.dao.ejbcontainer.service.exception;

import java.io.Serializable;

public class WebConnectionException extends Exception implements Serializable{
    public WebConnectionException(){
        
    }
    public WebConnectionException(String message){
        super(message);
    }
}
