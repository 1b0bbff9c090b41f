/*
 * Reloads one stored row of a "many" sub-form into the module's session form for editing, then
 * renders the sub-form again. The request's moduleName and rowID select the session
 * MasterFormHandler and the entry in its store action list. That entry's first value becomes the
 * working map, along with the row's checkbox values. If the module defines an UPDATE class action,
 * its modifyInsertMany hook runs before ModuleManyDisplay builds the output. setRequest must be
 * called before processManual.
 */
package com.syvaza.display.many;

import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.syvaza.display.CalculateUtil;
import com.syvaza.feature.ExtendFeature;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class LoadUpdateManyManual implements ManualInterface {
	private final static transient Logger logger = Logger.getLogger(LoadUpdateManyManual.class);
	/**
	 * Set only through setRequest; processManual reads all parameters and session state from it.
	 */
	HttpServletRequest request;
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public String processManual() {
		String result = "";
		try{

			logger.debug("===LoadUpdateManyManual===");
			String moduleName = request.getParameter("moduleName");
			String rowID = request.getParameter("rowID");
			// Remembers the selected row per module in the session.
			request.getSession().setAttribute(moduleName+"_ROW", rowID);
			String moduleSession = moduleName + "_session";
			logger.debug("moduleSession====>" + moduleSession);

			logger.debug("rowID==>" + rowID);
			request.getSession().setAttribute("module", moduleName);

			MasterFormHandler form = (MasterFormHandler) request
					.getSession().getAttribute(moduleSession);
			logger.debug("form====>" + form);
			if (form == null) {
				form = new MasterFormHandler();
				request.getSession().setAttribute(moduleSession, form);
			}
//			get entityFormHandler
			String entityID = (String)request.getSession().getAttribute("entityID");
			// If no entity form is stored under this key, the next line throws and the catch block
			// returns the message.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			EntityM entityM = entityForm.getEntityM();
			String templateCode = entityM.getTemplateCode();
			form.setFormErrors(new Vector());
			logger.debug("form.getStoreActionList()====>"
					+ form.getStoreActionList());
			// rowID is used as a list index, so a non-numeric or out-of-range value throws and
			// ends in the catch block.
			HashMap hProcess = (HashMap) form.getStoreActionList().get(
					Integer.parseInt(rowID));
			logger.debug("hProcess ====>" + hProcess);
			form.setRowID(Integer.parseInt(rowID));
			Vector values = new Vector(hProcess.values());
			form.setStoreHashMap((HashMap) values.get(0));
			logger.debug("form.getIndexCBOfmayRows()===>"+form.getIndexCBOfmayRows());
			// Checkbox lists are looked up only when some exist, using the same row index.
			if(form.getIndexCBOfmayRows().size()!=0){
				ArrayList aProcessCheckBox = (ArrayList)form.getIndexCBOfmayRows().get(form.getRowID());
				form.setCheckBoxValues(aProcessCheckBox);
			}
			// The mode must be set first, because the class-action lookup below is keyed by it.
			form.setProcessMode("UPDATE");
			String classAction = MasterUtil.getClassActionFromModuleActions(
					form.getModuleM().getModuleActions(), form.getProcessMode());
			logger.debug("classAction: " + classAction);
			if (classAction != null
					&& !classAction.equalsIgnoreCase("")) {
				ProcessAction processAction = MasterUtil
						.loadClassAction(classAction);
				processAction.setRequest(request);
				processAction.modifyInsertMany(moduleName,
						form.getStoreHashMap(),
						form.getProcessMode(), Integer.parseInt(rowID));
			}
			
			ModuleManyDisplay mmd = new ModuleManyDisplay();
			ExtendFeature.getInstance();
			boolean json =  ExtendFeature.useFeature("USE_JSON");
			// The JSON feature takes priority over the template's responsive layout.
			if(json) {
				result = mmd.htmlJson(request);
			}else if (CalculateUtil.isResponsive(templateCode)) {
				result = mmd.htmlCodeResponsive(request);
			}else{
				result = mmd.htmlCode(request);
			}
		}catch (Exception e) {
			logger.error("LoadUpdateManyManual", e);
			// The error text is escaped for HTML so it can be returned in place of the markup.
			result = DisplayFormatUtil.forHTML(e.getMessage());
		}
		return result;
	}
	@Override
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
		
	}

}
