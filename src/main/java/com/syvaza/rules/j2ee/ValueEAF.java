/*
 * Resolves a value for a rule condition, either from a parameter read off the request or from a
 * module's data map kept in the session, using the request given to the constructor.
 */
package com.syvaza.rules.j2ee;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.util.EAFManualUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ValueEAF{

	private final static transient Logger logger = Logger.getLogger ( ValueEAF.class );

	private String entityID ;
	private HttpServletRequest request  = null ;

	private ValueEAF ( ) {}

	public ValueEAF ( String entityID ,HttpServletRequest request ) {
		this.entityID = entityID ;
		this.request = request ;
	}

	public Object getSession (String moduleID , String fieldID , String mfID ) throws Exception {

		Object obj = null ;

		try {
			FT024_AccessControl.debug("# isParam:"+EAFParameter.isParam(mfID));
			// When mfID names a parameter, its value comes from the request and the session is not
			// read.
			if( EAFParameter.isParam(mfID) ) {
				return EAFParameter.getValue(mfID, request) ;
			}

			String webActionName = request.getParameter("action");
			// On the conditionTab action a missing conditionValue parameter is an error; the catch
			// below logs the RuntimeException and rethrows it.
			if("conditionTab".equals(webActionName)) {//Action Condition Tab
				FT024_AccessControl.debug("# In Condition Tab #");
				String conditionValue = request.getParameter("conditionValue");
				FT024_AccessControl.debug("# conditionValue:"+conditionValue);
				if(conditionValue==null) {
					throw new RuntimeException("in conditionTab web action require 'conditionValue' parameter.");
				}
			}

			HashMap hData =  EAFManualUtil.getDataHashMapFromSession ( moduleID , this.request  ) ;
			// A module with no data in the session gives null rather than an error.
			if ( hData ==null  ) {
				logger.debug("!!!! <not found module "+moduleID+"'s data> !!!!") ;
				return null ;
			}
			return hData.get ( fieldID ) ;
		}
		catch ( Exception e ) {
			logger.error ( "" , e ) ;
			throw e ;
		}
	}

}
