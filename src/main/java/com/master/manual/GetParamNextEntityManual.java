/*
 * Builds a URL query string of key field values to hand to the next entity. It reads nextEntityID,
 * currentModuleID and currentRow from the request and takes that row's data for the current module
 * from the session. It then loads the next entity through the DAO and walks each of its tabs and
 * their modules, appending fieldId=value pairs for the key fields of every module whose relation
 * type is MAIN. Checks that fail return text beginning "ERROR - ", while exceptions are logged and
 * the pairs built so far are returned.
 */
package com.master.manual;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.cytalor.model.MasterUserM;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Get All parameter for set to nextEntityID
 */
public class GetParamNextEntityManual extends ManualHelper implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(GetParamNextEntityManual.class);

	@Override
	public String processManual() {
		logger.debug("start GetParamNextEntityManual ---");
		StringBuffer paramStr = new StringBuffer();
		try {
			// Get nextEntityID
			String nextEntityID = request.getParameter("nextEntityID");
			String currentModuleID = request.getParameter("currentModuleID");
			String currentRow = request.getParameter("currentRow");
			logger.debug("nextEntityID: " + nextEntityID);
			logger.debug("currentModuleID: " + currentModuleID);
			logger.debug("currentRow: " + currentRow);
			// All three parameters must be non-empty; currentRow must also parse as an integer,
			// otherwise the NumberFormatException is caught below and an empty string is returned.
			if (MasterUtil.empty(nextEntityID) || MasterUtil.empty(currentModuleID) || MasterUtil.empty(currentRow)) {
				logger.debug("ERROR - Missing parameter");
				return "ERROR - Missing parameter";
			}

			// Get data in current module from session 
			HashMap hModuleManyData = EAFManualUtil.getDataHashMapFromSession(currentModuleID, request,
					Integer.parseInt(currentRow));
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			// One DAO, resolved from the next entity and the request's dynamic schema, serves
			// every entity, tab and key lookup that follows.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(nextEntityID, schemaName);

			// check Entity
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
			EntityM nextEntityM = dao.loadEntityM(nextEntityID, masterUserM);
			if (nextEntityM == null) {
				logger.debug("ERROR - Entity not found [" + nextEntityID + "]");
				return "ERROR - Entity not found [" + nextEntityID + "]";
			}
			// check all Entity Tab
			if (nextEntityM.getEntityTabs() == null || nextEntityM.getEntityTabs().size() <= 0) {
				logger.debug("ERROR -  Entity Tab not found [" + nextEntityID + "]");
				return "ERROR - Entity Tab not found [" + nextEntityID + "]";
			}
			//find value for current entityTab
			for (int i = 0; i < nextEntityM.getEntityTabs().size(); i++) {
				EntityTabM entityTab = (EntityTabM) nextEntityM.getEntityTabs().get(i);
				TabM tabM = dao.loadTabM(entityTab.getTabID(), nextEntityID, masterUserM);
				
				//get tabMoudle
				Vector vtabModuleMs = tabM.getTabModuleMs();
				if (vtabModuleMs == null) {
					logger.debug("ERROR - Tab Module not found [" + entityTab.getTabID() + "]");
					return "ERROR - Tab Module not found [" + entityTab.getTabID() + "]";
				}
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					TabMouleM tabMouleM = (TabMouleM) vtabModuleMs.get(j);
					logger.debug("Module: " + tabMouleM.getModuleID() + " - Relation Type: " + tabMouleM.getRelationType());
					if ("MAIN".equalsIgnoreCase(tabMouleM.getRelationType())) {
						//get key value of this module
						HashMap hKeys = dao.getFieldKeyInfo(tabMouleM.getModuleID());
						if (hKeys == null) {
							logger.debug("ERROR - Module Key not found [" + tabMouleM.getModuleID() + "]");
							return "ERROR - Module Key not found [" + tabMouleM.getModuleID() + "]";
						}
						// Pair order follows the HashMap key set, so the order of fields in the
						// result is not fixed.
						Vector vKeys = new Vector(hKeys.keySet());
						for (int k = 0; k < vKeys.size(); k++) {
							String fieldId = (String) vKeys.get(k);
							String fieldValue = "";
							//if value not null get value from current module
							if (hModuleManyData.get(fieldId) != null && hModuleManyData.get(fieldId) instanceof String) {
								fieldValue = (String) hModuleManyData.get(fieldId);
							} else {
								logger.debug("Not support data " + hModuleManyData.get(fieldId));
							}
							// An ampersand goes in only once something has been written, so keys
							// a=1 and b=2 give a=1&b=2.
							if (!MasterUtil.empty(paramStr.toString())) {
								paramStr.append("&");
							}
							// Values are URL-encoded as UTF-8, while field names are appended as
							// they are.
							paramStr.append(fieldId + "=" + URLEncoder.encode(fieldValue, "UTF-8"));
						}
					}//end if 
				}// end for tabModule
			} // end for EntityTab
		} catch (Exception e) {
			logger.error("", e);
		}
		logger.debug("return " + paramStr.toString());
		return paramStr.toString();
	}

}
