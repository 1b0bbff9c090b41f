/*
 * Provides the child-entity-tab flag and moves request session attributes into a MultiTabEntity's
 * own session map. Unlike the singleton feature classes, this class queries the flag from
 * ExtendFeature again on every call.
 */
package com.syvaza.feature;

import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.master.FrontController;
import com.cytalor.model.MultiTabEntity;
import com.cytalor.model.MultiTabEntityList;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT034_ChildEntityTab {
	
	static final transient Logger logger = Logger.getLogger(FT034_ChildEntityTab.class);
	
	
	public static boolean isFeatureUse(){
		ExtendFeature.getInstance();
		return ExtendFeature.useFeature("FT034_ChildEntityTab");
	}
	
	
	/**
	 * Each attribute that is not in MasterUtil.useSessions, not a key of
	 * FrontController.useSessionHash and not the MultiTabEntityList session entry is copied into
	 * the entity's map and then removed from the HTTP session. Attributes in those three
	 * exclusions stay where they are.
	 */
	public static void backupSession(MultiTabEntity currentMultiTabEntity, HttpServletRequest request){
		Enumeration<?> attributeAll = request.getSession().getAttributeNames();
		while(attributeAll.hasMoreElements()){
			String attributeName = (String)attributeAll.nextElement();
			if(!MasterUtil.useSessions.contains(attributeName) && !FrontController.useSessionHash.containsKey(attributeName) && !MultiTabEntityList.SESSION_NAME.equals(attributeName)) {	//Default Session
				logger.debug("backup attribute name '"+attributeName+"'..."+request.getSession().getAttribute(attributeName)+" to "+currentMultiTabEntity);
				currentMultiTabEntity.getSessionMap().put(attributeName, request.getSession().getAttribute(attributeName));
				request.getSession().removeAttribute(attributeName);
			}
		}
	}
	
}
