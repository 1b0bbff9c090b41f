package com.lorbelia.j2ee.pattern.util;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * This Class is used for common and repetitive tasks involved with errors
 * and messages.
 * 
 */

public class ErrorUtil {
    
    /**
     * This method is used to set the String error message in the Session
     */
    public static void setErrorInSession(HttpServletRequest request, String msg){                                                    
        // getSession(true) creates a session when none exists, so the flag and message are always
        // stored.
        request.getSession(true).setAttribute("hasActionError", new Boolean(true));
        request.getSession(true).setAttribute("actionErrorMessage",msg);
    }
    
    /**
     * This method is used to set an error message for the exception in the Session
     */
    public static void setErrorInSession(HttpServletRequest request, Exception e) {
    	// The stack trace goes to the server log; the user is shown a generic message.
    	System.err.println(ExceptionUtils.getStackTrace(e));
    	String msg = "An unexpected error occurred. Please try again later.";
        request.getSession(true).setAttribute("hasActionError", new Boolean(true));
        request.getSession(true).setAttribute("actionErrorMessage",msg);
    }
    
    /**
     * This method is used to clear the error message in the Session
     */
    public static void clearErrorInSession(HttpServletRequest request){
        // Resets the flag and blanks the message instead of removing the attributes, so readers
        // always find them.
        request.getSession(true).setAttribute("hasActionError", new Boolean(false));
        request.getSession(true).setAttribute("actionErrorMessage","");
    }
    
    /**
     * This method is used to get short error message
     */
    public static String getShortErrorMessage(HttpServletRequest request,String errorCode){
    	Locale locale = Locale.getDefault();
    	// getSession() creates a session if needed; the LOCALE attribute, when set, overrides the
    	// JVM default.
    	Locale currentLocale = (Locale) request.getSession().getAttribute("LOCALE");
        if(currentLocale != null) locale = currentLocale;
        // The bundle path is built from the locale's string form, e.g. en_US gives
        // "en_US/properties/getError".
        ResourceBundle resource = ResourceBundle.getBundle(locale + "/properties/getError", locale);
        // The suffix is appended before the check, so the check never fails; a null code looks up
        // "null_SHORT_DESC".
        errorCode = errorCode+"_SHORT_DESC";
        if (errorCode != null && !errorCode.equals("")){
            try {
            	errorCode = resource.getString(errorCode);
            	return errorCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // Reached when the key is missing; the caller gets null, not an empty string.
        return null;
    }
    
    /**
     * This method is used to get long error message
     */
    public static String getLongErrorMessage(HttpServletRequest request,String errorCode){
    	Locale locale = Locale.getDefault();
    	Locale currentLocale = (Locale) request.getSession().getAttribute("LOCALE");
        if(currentLocale != null) locale = currentLocale;
    	ResourceBundle resource = ResourceBundle.getBundle(locale + "/properties/getError", locale);
    	// Same lookup as the short form, with the _LONG_DESC key suffix.
    	errorCode = errorCode+"_LONG_DESC";
        if (errorCode != null && !errorCode.equals("")){
            try {
            	errorCode = resource.getString(errorCode);
            	return errorCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return null;
    }
    
}
