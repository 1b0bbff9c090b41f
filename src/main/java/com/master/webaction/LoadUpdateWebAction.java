/*
 * Opens one existing record for editing. The record's key arrives in the loadUpdateValue parameter
 * as pipe-separated name=value pairs. The action loads the module's fields and related objects,
 * fetches that row through the DAO and switches the form to UPDATE mode. It stores on the session
 * form the key map, the row data (in the store map, keyed by table name) and a field-ID lookup.
 * DeleteMasterWebAction uses the key map in UPDATE mode, and CancelUpdateWebAction rewrites the
 * store map.
 */
package com.master.webaction;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadUpdateWebAction extends WebActionHelper implements WebAction {
	
	private static final transient Logger logger = Logger.getLogger(LoadUpdateWebAction.class);

	@Override
	public Event toEvent() {
		return null;
	}

	@Override
	public boolean requiredModelRequest() {
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	@Override
	public boolean preModelRequest() {
		try {
			MasterUserM  masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
			String entityID = (String)getRequest().getSession().getAttribute("entityID");
			
			String moduleName = (String) getRequest().getSession().getAttribute("module");
			String moduleSession = moduleName+"_session";
			MasterFormHandler form = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
			if(form==null){
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}

			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao =MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			EntityM  entityM = dao.loadEntityM(entityID,masterUserM);
			// The field list loaded next uses the module name already held by the form, not the
			// session "module" value read above. The form must therefore have been filled by an
			// earlier load.
			String tabID = dao.findTabIDByModuleID(entityID,moduleName);
			
			//Load All Field Data
			Vector vMapFieldMs = dao.loadDatafromModuleField(entityID,tabID,form.getModuleName(),masterUserM);

			//Load All Objects from Module Field
			HashMap hAllObjects = dao.loadAllObject(form.getModuleName());
			

			form.setVMasterModelMs(vMapFieldMs);
			form.setHAllobjects(hAllObjects);
			form.setProcessMode("UPDATE");
			
			
			String loadUpdateValue = getRequest().getParameter("loadUpdateValue");
			// For example, "ID=7|CODE=A" yields {ID=7, CODE=A}. A missing parameter makes the
			// tokenizer constructor throw, and a pair without "=" makes the second nextElement
			// throw. Both cases end in the catch and return false.
			StringTokenizer strPipe = new StringTokenizer(loadUpdateValue,"|");

			//Key of Tables
			HashMap hKeyOfTables = new HashMap();
			while(strPipe.hasMoreElements()){
				String strValue = (String)strPipe.nextElement();
				logger.debug(" strValue " + strValue);
				StringTokenizer strEqual = new StringTokenizer(strValue,"=");
				logger.debug(" strEqual " + strEqual);
				hKeyOfTables.put(strEqual.nextElement(),strEqual.nextElement());
			}
			form.setHKeysValueOfTable(hKeyOfTables);
			
				
			//Load Data from All Field
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(getRequest());
			// The table name comes from the first field, so an empty field list throws here.
			// form.getModuleM() must already be set.
			HashMap hDatas = dao.loadTableData(((ModuleFieldM) vMapFieldMs.get(0)).getTableName(), hKeyOfTables,vMapFieldMs,form.getModuleM().getModuleID(),entityM.getSchema_name(),jndiName);

			//Store Data for Check Update or Insert
			HashMap hStoreHashMap = new HashMap();
			// The store map holds a single entry, so its only key is the table name, which
			// CancelUpdateWebAction later looks up by position.
			hStoreHashMap.put(((ModuleFieldM) vMapFieldMs.get(0)).getTableName(), hDatas);
			form.setStoreHashMap(hStoreHashMap);

			HashMap moduleFieldMHashMap = new HashMap();
			for(int i=0;i<vMapFieldMs.size();i++){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vMapFieldMs.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			form.setVMasterModelMs(vMapFieldMs);
			form.setMasterModelHashMap(moduleFieldMHashMap);
			
			return true;
		} catch(Exception e){
			logger.error("LoadUpdateWebAction", e);
			return false;
		}

	}

	@Override
	public int getNextActivityType() {
		return 0;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	@Override
	public boolean preModelRequest(Object actionModule) {
		return false;
	}
	

}
