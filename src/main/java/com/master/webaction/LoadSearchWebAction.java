/*
 * Prepares a module's search screen. It makes sure an entity form exists for the current entity
 * and resets the module's form and checkbox state. It then loads the module definition, search
 * criteria fields, result columns, custom styles and related objects, and stores them on a new
 * MasterFormHandler in SEARCH mode on page 1. Result columns without their own date format or
 * Buddhist flag take the entity's settings. The searchForUpdate request flag is kept on the form,
 * where DeleteMasterWebAction reads it.
 */
package com.master.webaction;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.lorbelia.j2ee.system.LoadXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadSearchWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger.getLogger(LoadSearchWebAction.class);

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
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			
			// The entity form is keyed by entity ID plus "_session". When it is absent, an empty
			// EntityM is stored so that the defaults loop below has an object to read.
			EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entityID+"_session");
			if(entityForm==null){
				entityForm = new EntityFormHandler();
				entityForm.setEntityM(new EntityM());
				getRequest().getSession().setAttribute(entityID+"_session", entityForm);
			}

			String moduleName = getRequest().getParameter("moduleName");
			if (moduleName == null || "".equals(moduleName)) {
				moduleName = (String) getRequest().getSession().getAttribute("module");
			}
			String searchForUpdate = getRequest().getParameter("searchForUpdate");
			getRequest().getSession().removeAttribute(moduleName + "_session");
			CheckBoxUtil.removeAll(getRequest());
			getRequest().getSession().setAttribute("module", moduleName);

			String moduleSession = moduleName + "_session";
			MasterFormHandler form = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}


			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			Vector vCriteria = dao
					.loadSearchCriteria(moduleName);
			Vector vShowColumns = dao
					.loadShowColumnsSearch(moduleName);


			//set default
			if(vShowColumns!=null){
				// Only empty values are replaced, so a column's own date format or flag always
				// wins over the entity default.
				for(ModuleFieldM  moduleFieldM :(Vector<ModuleFieldM>) vShowColumns){
					//set date format and buddhist flag
					if(MasterUtil.empty(moduleFieldM.getRsDateFormat())){
						moduleFieldM.setRsDateFormat(entityForm.getEntityM().getRsDateFormat());
					}
					if(MasterUtil.empty(moduleFieldM.getRsBuddhistFlag())){
						moduleFieldM.setRsBuddhistFlag(entityForm.getEntityM().getRsBuddhistFlag());
					}
				}
			}
			
			ArrayList customStyles = dao.loadDatafromCustomStyle(moduleName);
			
			form.setModuleM(moduleM);
			form.setPage(1);
			// The page size comes from the "1" entry of the item-per-page map in the EAFCoreMaster
			// configuration. A non-numeric value throws NumberFormatException, which the catch
			// below handles.
			form.setVolumePerPage(Integer.parseInt((String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap()
							.get("1")));
			form.setVShowColumnsSearch(vShowColumns);
			form.setCustomStyles(customStyles);

			// Initial Search Criteria data
			form.setVMasterModelMs(vCriteria);

			// Field-ID lookup over the criteria fields. If two fields share an ID, the later one
			// is kept.
			HashMap moduleFieldMHashMap = new HashMap();
			for (int i = 0; i < vCriteria.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria
						.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),
						prmModuleFieldM);
			}
			form.setMasterModelHashMap(moduleFieldMHashMap);
			form.setHAllobjects(hAllObjects);
			form.setModuleName(moduleName);
			form.setProcessMode("SEARCH");
			// Only "Y", in any letter case, turns the flag on. A missing parameter or any other
			// value turns it off.
			if ("Y".equalsIgnoreCase(searchForUpdate)) {
				form.setSearchForUpdate(true);
			} else {
				form.setSearchForUpdate(false);
			}

		}  catch (Exception e) {
			logger.error("LoadSearchWebAction", e);
		}
		// Errors are logged, but the method still returns true, so the page goes on with whatever
		// the form received before the failure.
		return true;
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
