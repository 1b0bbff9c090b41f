/*
 * Recognizes values written as session["key"] or session['key'] and reads the named attribute from
 * the HTTP session.
 */
package com.syvaza.rules.j2ee;

import com.syvaza.feature.v2.FT024_AccessControl;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class EAFParameter {
	private static final transient Logger logger = Logger.getLogger(EAFParameter.class);
	
	public static final String PARAM_PREFIX = "session[\"";
	public static final String PARAM_POSTFIX = "\"]";
	
	public static boolean isParam(String val){
		if(val == null || "".equals(val)){
			return false;
		}
		val = val.trim();
		
		// Trimming and quote changes apply only to this check, so session['USER'] passes.
		val = val.replace("session['", "session[\"");
		val = val.replace("']", "\"]");
		
		return(val.startsWith(PARAM_PREFIX) && val.endsWith(PARAM_POSTFIX));  
	}
	
	public static Object getValue(String val, HttpServletRequest request){
		try{
			// Cuts by length only. Both quote forms have the same lengths, so either gives USER,
			// but surrounding spaces are not trimmed here. A string that is too short is logged
			// and returns null.
			String realKey = val.substring(PARAM_PREFIX.length(), val.length()-PARAM_POSTFIX.length());
			FT024_AccessControl.debug("val:"+val);
			FT024_AccessControl.debug("realKey:"+realKey);
			FT024_AccessControl.debug("request.getSession().getAttribute(realKey):"+request.getSession().getAttribute(realKey));
			return(request.getSession().getAttribute(realKey));
		}catch(Exception e){
			logger.error("", e);
			return(null);
		}
	}
}
