/*
 * Prepares a blank entry form for a module. It picks the module name from the request, falling
 * back to the session, and discards any earlier form and checkbox state for that module. It then
 * fills a new MasterFormHandler with the module definition, the module's fields for the user's
 * tab, a field-ID lookup map and all related objects from the DAO, leaving the form in INSERT
 * mode. Nothing is sent to the model tier.
 */
package com.master.webaction;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadMasterWebAction  extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger.getLogger(LoadMasterWebAction.class);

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

			String moduleName = getRequest().getParameter("moduleName");
			// An absent or empty moduleName parameter reuses the module already recorded in the
			// session.
			if(moduleName==null || "".equals(moduleName)){
				moduleName = (String)getRequest().getSession().getAttribute("module");
			}
			// The old form is removed first, so the lookup below always finds null and every load
			// starts from a new MasterFormHandler.
			getRequest().getSession().removeAttribute(moduleName+"_session");
			CheckBoxUtil.removeAll(getRequest());

			getRequest().getSession().setAttribute("module", moduleName);

			String moduleSession = moduleName+"_session";
			MasterFormHandler form = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
			if(form==null){
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}
			
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao =MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			
			String tabID = dao.findTabIDByModuleID(entityID,moduleName);
			Vector vResults = dao.loadDatafromModuleField(entityID,tabID,moduleName,masterUserM);
			
			// Indexes the fields by field ID. If two fields share an ID, the one later in vResults
			// wins.
			HashMap moduleFieldMHashMap = new HashMap();
			for(int i=0;i<vResults.size();i++){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}
			
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);
			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);
			form.setMasterModelHashMap(moduleFieldMHashMap);
			form.setProcessMode("INSERT");
			return true;
		} catch(Exception e){
			// Any failure is printed and returns false. The new form, possibly still empty, stays
			// in the session.
			e.printStackTrace();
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
