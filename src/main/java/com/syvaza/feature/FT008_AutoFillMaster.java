/*
 * When the ORGANIZE_ID_SESSION feature is on, fills ORGANIZE_ID in an auto-fill map from the
 * request and returns the map, creating it if it is null.
 */
package com.syvaza.feature;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT008_AutoFillMaster {
	private static final transient Logger logger = Logger.getLogger(FT008_AutoFillMaster.class);
	
	public static HashMap manageAutoFill(HashMap autoFillHash,HttpServletRequest request){

		if (autoFillHash == null) {
			autoFillHash = new HashMap();
		}
    	if(ExtendFeature.getInstance().useFeature("ORGANIZE_ID_SESSION")){
    		String companyId = request.getParameter("permChkStr3");
    		if(companyId != null && !"".equalsIgnoreCase(companyId)){
    			autoFillHash.put("ORGANIZE_ID",companyId);
    		}
    		if(autoFillHash.containsKey("ORGANIZE_ID") && autoFillHash.get("ORGANIZE_ID") != null && !"".equals(autoFillHash.get("ORGANIZE_ID"))) {
    			
    		}else{
    			// A non-empty permChkStr3 parameter overwrites any existing ORGANIZE_ID; when
    			// neither gives a non-empty value, the field becomes "0".
    			autoFillHash.put("ORGANIZE_ID","0");
    		}
    	}
    	return autoFillHash;
	}
}
