/*
 * Loads a module's multi-row form for inserting a new row and returns the markup that shows it.
 * The module name comes from the request or the session. The MasterFormHandler under
 * "<module>_session" is rebuilt from the DAO in INSERT mode with an empty store map, and the
 * module's class action may pre-fill that map. Access control is applied, and ModuleManyDisplay
 * then renders the form as JSON, responsive HTML or plain HTML. Any exception is turned into an
 * alert div, which is returned as the result.
 */
package com.syvaza.display.many;

import com.syvaza.display.CalculateUtil;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.button.DisplayButton;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class LoadInsertManyManual implements ManualInterface {

	private static final transient Logger logger = Logger.getLogger(LoadInsertManyManual.class);
	HttpServletRequest request;

	public String processManual() {
		String result = "";
		try {
			MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");

			String entityID = (String) request.getSession().getAttribute("entityID");

			String moduleName = request.getParameter("moduleName");
			// An absent or empty parameter falls back to the session's current module.
			if (moduleName == null || "".equals(moduleName))
				moduleName = (String) request.getSession().getAttribute("module");

			// The entity form must already be in the session under "<entityID>_session". If it is
			// missing, the NullPointerException ends in the alert div, and the session module is
			// left unchanged.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			EntityM entityM = entityForm.getEntityM();
			String templateCode = entityM.getTemplateCode();
			request.getSession().setAttribute("module", moduleName);

			String moduleSession = moduleName + "_session";
			logger.debug("moduleSession==>" + moduleSession);
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				request.getSession().setAttribute(moduleSession, form);
			}

			// Clears errors left over from an earlier request on this form.
			form.setFormErrors(new Vector());
			logger.debug("form.getFormErrors===>" + form.getFormErrors());

			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			String tabID = dao.findTabIDByModuleID(entityID, moduleName);
			Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);

			HashMap moduleFieldMHashMap = new HashMap();

			logger.debug("Check FieldGroup");

			// Fields are indexed by field ID; when two fields share an ID, the later one wins.
			for (int i = 0; i < vResults.size(); ++i) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults.get(i);
				logger.debug("prmModuleFieldM : " + prmModuleFieldM.getFieldGroup());
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			logger.debug("form.getStoreActionList()===>" + form.getStoreActionList());

			HashMap hAllObjects = dao.loadAllObject(moduleName);
			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);
			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);
			form.setMasterModelHashMap(moduleFieldMHashMap);
			// These three resets give the form a clean insert state before the class action and
			// the display read it.
			form.setProcessMode("INSERT");
			form.setStoreHashMap(new HashMap());
			form.setCheckBoxValues(new ArrayList());

			String classAction = MasterUtil.getClassActionFromModuleActions(moduleM.getModuleActions(), form.getProcessMode());
			logger.debug("classAction: " + classAction);

			// A registered class action can fill the empty store map with default values. Row 0 is
			// passed because no row exists yet.
			if ((classAction != null) && (!(classAction.equalsIgnoreCase("")))) {
				ProcessAction processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(request);
				processAction.modifyInsertMany(moduleName, form.getStoreHashMap(), form.getProcessMode(), 0);
			}

			/* load module access control */
			FT024_AccessControl.getInstance().processModule(entityID, entityForm.getCurrentMode(), moduleName, request);

			ModuleManyDisplay mmd = new ModuleManyDisplay();
			ExtendFeature.getInstance();
			// The JSON feature flag takes precedence over the entity template; the template
			// decides between responsive and plain HTML only when JSON is off.
			boolean json = ExtendFeature.useFeature("USE_JSON");
			if(json) {
				result = mmd.htmlJson(request);					
			} else if (CalculateUtil.isResponsive(templateCode)) {
				result = mmd.htmlCodeResponsive(request);
			} else {
				result = mmd.htmlCode(request);
			}
		} catch (Exception e) {
			logger.error("LoadInsertManyManual", e);
			// The exception's localized message is wrapped in a danger-styled div, so the caller
			// receives displayable markup even on failure.
			DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("div")
					.attr("class", "alert bg-danger").text(e.getLocalizedMessage());
			result = html.build();
		}
		return result;
	}

	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
}
