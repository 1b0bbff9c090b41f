/*
 * Caches, per entity, a map from composite id to the module fields it contains, loaded once
 * through a MasterDAO into MasterCacheUtil.hCompositeModule. It can also find which composite
 * holds a given module. Each instance also keeps its own set of composite ids marked as displayed.
 */
package com.syvaza.feature;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT020_CompositeModule {
	private static final transient Logger logger = Logger
			.getLogger(FT020_CompositeModule.class);

	private HashMap comIdDisplayed = new HashMap();

	public static void loadCompositeModule(String entity,HttpServletRequest request) throws MasterDAOException {
		if (null == MasterCacheUtil.hCompositeModule) {
			MasterCacheUtil.hCompositeModule = new Hashtable();
		}
		if (!MasterCacheUtil.hCompositeModule.containsKey(entity)) {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entity,schemaName);

			MasterCacheUtil.hCompositeModule.put(entity, dao
					.loadCompositeModule(entity));
			logger.debug("init hCompositeModule : "
					+ MasterCacheUtil.hCompositeModule);
		}
	}

	public static String getCompositeId(String entity, String moduleId) {
		String result = null;
		boolean found = false;
		if (null != MasterCacheUtil.hCompositeModule) {
			if (MasterCacheUtil.hCompositeModule.containsKey(entity)) {
				HashMap hCom = (HashMap) MasterCacheUtil.hCompositeModule
						.get(entity);
				// Walks the composites in HashMap order and returns the first one whose field list
				// has a field with this module id. Returns null if the cache, the entity or a
				// match is missing.
				Iterator iterator = hCom.keySet().iterator();
				while (iterator.hasNext()) {
					Object comId = iterator.next();
					Vector vModuleField = (Vector) hCom.get(comId);
					if (null != vModuleField) {
						for (int i = 0; i < vModuleField.size(); i++) {
							ModuleFieldM mf = (ModuleFieldM) vModuleField
									.get(i);
							if (mf.getModuleID().equals(moduleId)) {
								result = (String) comId;
								found = true;
								break;
							}
						}
					}
					// The inner break only leaves the field loop, so this flag is what stops the
					// outer scan.
					if (found) {
						break;
					}
				}
			}
		}
		logger.debug("comId : " + result);
		return result;
	}

	public void setDisplayedComId(String comId) {
		// Only the presence of the key matters, so marking the same id twice keeps a single entry.
		this.comIdDisplayed.put(comId, comId);
	}

	public boolean isCompositeModuleDisplayed(String comId) {
		return this.comIdDisplayed.containsKey(comId);
	}

}
