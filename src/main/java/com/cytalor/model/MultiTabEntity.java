/*
 * Holds the state of one open entity tab so that several can share one HTTP session. newInstance
 * captures the form handler's current mode, entity ID and general tab list. backupSession then
 * moves this tab's own session attributes into sessionMap and removes them from the session,
 * leaving shared attributes in place. MultiTabEntityList later copies sessionMap back into the
 * session when switching to this entity, and assigns uniqueKey when the entity is added.
 */
package com.cytalor.model;

import com.syvaza.feature.FT034_ChildEntityTab;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.TabM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.master.FrontController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MultiTabEntity {

	/**
	 * Logs under FT034_ChildEntityTab's category rather than this class's own.
	 */
	static final transient Logger logger = Logger.getLogger(FT034_ChildEntityTab.class);

	
	/**
	 * Boolean.FALSE unboxes to false; MultiTabEntityList.getMain returns the first entity with
	 * this flag set.
	 */
	boolean isMain = Boolean.FALSE;

	/**
	 * Left null by newInstance; MultiTabEntityList.add fills it with a generated key while it is
	 * empty.
	 */
	String uniqueKey;
	
	String entityID;

	String entityProcessMode;
	
	EntityFormHandler entityFormHandler;

	/**
	 * Starts empty for each instance; callers fill it through the getter.
	 */
	Map<String, MasterFormHandler> masterFormHandlerMap = new HashMap<String, MasterFormHandler>();

	ArrayList<TabM> generalTabList;

	String srcEntityID;

	String srcTabID;

	String srcModuleID;

	/**
	 * The handler itself is not stored, so getEntityFormHandler returns null until
	 * setEntityFormHandler is called; the handler and its entity model must be non-null.
	 */
	public static MultiTabEntity newInstance(EntityFormHandler entityFormHandler, boolean isMain) {
		MultiTabEntity multiTabEntity = new MultiTabEntity();
		multiTabEntity.setMain(isMain);
		multiTabEntity.setEntityProcessMode(entityFormHandler.getCurrentMode());
		multiTabEntity.setEntityID(entityFormHandler.getEntityM().getEntityID());
		multiTabEntity.setGeneralTabList(MasterUtil.getGeneralTab(entityFormHandler));
		return multiTabEntity;
	}

	/**
	 * Skips names in MasterUtil.useSessions, keys of FrontController.useSessionHash and the tab
	 * list itself, so shared state stays in the session. Every other attribute is copied into
	 * sessionMap, overwriting an earlier backup of the same name, and then removed from the
	 * session.
	 */
	public void backupSession(HttpServletRequest request) {
		Enumeration attributeAll = request.getSession().getAttributeNames();
		while(attributeAll.hasMoreElements()) {
			String attributeName = (String)attributeAll.nextElement();
			if (MasterUtil.useSessions.contains(attributeName)) continue;
			if (FrontController.useSessionHash.containsKey(attributeName)) continue;
			// Keeping the list in the session lets MultiTabEntityList.fromSession still find it
			// after the backup.
			if (attributeName.equals(MultiTabEntityList.SESSION_NAME)) continue;
			
			logger.debug("backup attribute name '" + attributeName + "'..."+request.getSession().getAttribute(attributeName)+" to "+this);
			// The value is copied before removal; removing first would make getAttribute return
			// null and lose it.
			getSessionMap().put(attributeName, request.getSession().getAttribute(attributeName));
			request.getSession().removeAttribute(attributeName);
		}
	}
	/**
	 * Initialized at construction like any field initializer despite its position, so it is
	 * non-null unless setSessionMap is given null.
	 */
	Map<String, Object> sessionMap = new HashMap<String, Object>();

	public String getEntityProcessMode() {
		return entityProcessMode;
	}

	public void setEntityProcessMode(String entityProcessMode) {
		this.entityProcessMode = entityProcessMode;
	}

	public String getSrcEntityID() {
		return srcEntityID;
	}

	public void setSrcEntityID(String srcEntityID) {
		this.srcEntityID = srcEntityID;
	}

	public String getSrcTabID() {
		return srcTabID;
	}

	public void setSrcTabID(String srcTabID) {
		this.srcTabID = srcTabID;
	}

	public String getSrcModuleID() {
		return srcModuleID;
	}

	public void setSrcModuleID(String srcModuleID) {
		this.srcModuleID = srcModuleID;
	}

	public boolean isMain() {
		return isMain;
	}

	public void setMain(boolean isMain) {
		this.isMain = isMain;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public EntityFormHandler getEntityFormHandler() {
		return entityFormHandler;
	}

	public void setEntityFormHandler(EntityFormHandler entityFormHandler) {
		this.entityFormHandler = entityFormHandler;
	}

	public Map<String, MasterFormHandler> getMasterFormHandlerMap() {
		return masterFormHandlerMap;
	}

	public void setMasterFormHandlerMap(Map<String, MasterFormHandler> masterFormHandlerMap) {
		this.masterFormHandlerMap = masterFormHandlerMap;
	}

	public Map<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(Map<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public ArrayList<TabM> getGeneralTabList() {
		return generalTabList;
	}

	public void setGeneralTabList(ArrayList<TabM> generalTabList) {
		this.generalTabList = generalTabList;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}
	
}
