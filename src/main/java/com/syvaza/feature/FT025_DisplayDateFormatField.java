/*
 * Turns date column values into display strings, either read from a JDBC ResultSet row or taken
 * from a map of values already fetched for a search. Both paths format with
 * DisplayFormatUtil.DateToString using the field's result date format. They switch from Locale.US
 * to th_TH when a Buddhist calendar is wanted. Callers share one instance, created lazily by
 * getInstance.
 */
package com.syvaza.feature;

import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Locale;

import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

import org.apache.log4j.Logger;

public class FT025_DisplayDateFormatField {
	private static final transient Logger logger = Logger.getLogger(FT024_AccessControl.class);
	private static FT025_DisplayDateFormatField me;
	public static FT025_DisplayDateFormatField getInstance() {
		if( null == me )
			me = new FT025_DisplayDateFormatField();
		
		return me;
	}
	public String getResultSet(ResultSet rs, ModuleFieldM moduleFieldM) {
		String result = null;
		try {
			try {
				// findColumn only probes whether the column exists; a missing column yields null,
				// and the warning is skipped for ROWNUM.
				rs.findColumn(moduleFieldM.getFieldID());
			}
			catch (SQLException e) {
			    if (!"ROWNUM".equalsIgnoreCase(moduleFieldM.getFieldID())) {
				logger.warn("Column " + moduleFieldM.getFieldID()
					+ " does not exists in select statement", e);
			    }
				return null;
			}
			Object obj = rs.getObject(moduleFieldM.getFieldID());
			if (obj == null) {
				return null;
			}
			try {
				// Class names are compared exactly, so only these four classes are formatted as
				// dates; any other type, subclasses included, goes to getString.
				if (obj.getClass().getName().equals(Date.class.getName())
						|| obj.getClass().getName().equals(Timestamp.class.getName())
						|| obj.getClass().getName().equals(TIMESTAMP.class.getName())
						|| obj.getClass().getName().equals(DATE.class.getName())) {
					// Re-reading through getTimestamp lets JDBC convert Oracle DATE and TIMESTAMP
					// values into a standard Timestamp before formatting.
					Timestamp tempTs = rs.getTimestamp(moduleFieldM.getFieldID());
					Date tempDate = (tempTs != null) ? new Date(tempTs.getTime()) : null;
					Locale locale = Locale.US;
				
					if( "Y".equals(moduleFieldM.getRsBuddhistFlag()) ) {
						locale = new Locale("th","TH");
					}
					return (tempDate != null) ? DisplayFormatUtil.DateToString(tempDate ,moduleFieldM.getRsDateFormat(), locale)
						: null;
				} 
				else {
					return rs.getString(moduleFieldM.getFieldID());
				}
			} 
			catch (Exception e) {
				// If formatting throws, the raw column text is returned instead.
				result = rs.getString(moduleFieldM.getFieldID());
			}
		} 
		catch (Exception ex) {
			// Errors here are logged and the method returns result, which is null unless the
			// string fallback above set it.
			logger.error(""+ moduleFieldM.getFieldID(), ex);
		}
		return result;
	}
	
	public String getSearchResult( ModuleFieldM modulefieldM , HashMap hResult, HashMap hAllObj )
	throws Exception
	{
		// The stored value must be a java.sql.Date; the cast sits outside the try, so a wrong type
		// throws without being logged here.
		Date obj = (Date) hResult.get(modulefieldM.getFieldID());
		
		try {
			if (obj == null) {
				return "";
			}
				HashMap hDateProp = (HashMap)hAllObj.get("DB");
				DatePropM prmDatePropM = (DatePropM)hDateProp.get(modulefieldM.getMfID());
				// Support both buddhist and non-buddhist
			      Locale locale = Locale.US;
				  // Buddhist dates are used if the field flag is "Y" or the DatePropM stored for
				  // this field under "DB" says so.
				  boolean isBuddhistFlag = "Y".equals(modulefieldM.getRsBuddhistFlag()) ||
				  prmDatePropM.isBuddhistFlag();
				  String localeStr = FT040_MultiLang.getInstance().getSessionLocaleString();
			      // a Thai session locale always uses the buddhist calendar
			      if(FT040_MultiLang.getInstance().isFeatureUse() && "th_TH".equals(localeStr)){
			    	  isBuddhistFlag = true;
			      }
				  if( isBuddhistFlag ) {
					  locale = new Locale("th","TH");
				  }
				return DisplayFormatUtil.DateToString( obj ,modulefieldM.getRsDateFormat(), locale);
		} catch (Exception e) {
			logger.error("",e);
			// The exception is logged and then passed on to the caller.
			throw e;
		}
	}
	
}
