/*
 * Renders the edit control for one field of one row in a many-row module, for inline editing.
 * doPost loads the row at rowID from the module form's store action list and points the form at
 * that row's field map in UPDATE mode. It then asks one of three renderers for the field's HTML
 * and prints it as the response body. Errors are only logged, and the response is then left empty.
 */
package com.master.servlet.entity;

import com.syvaza.display.CalculateUtil;
import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.ExtendFeature;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.MasterUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class DrawComponentServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;
	private static final transient Logger logger = Logger.getLogger(DrawComponentServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		try {
			request.setCharacterEncoding("UTF-8");
			String resultStr = "";
			String moduleID = request.getParameter("moduleID");
			String fieldID = request.getParameter("fieldID");
			int rowID = Integer.parseInt(request.getParameter("rowID"));
			String objType = request.getParameter("objType");
			String moduleSession = moduleID + "_session";
			HashMap hProcess;

			String entityID = (String) request.getSession().getAttribute("entityID");
			EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			if(form == null){
				form =  new EntityFormHandler();
			}
			logger.debug("-----------------------------------------------");
			logger.debug("moduleID -> " + moduleID);
			logger.debug("fieldID -> " + fieldID);
			logger.debug("rowID -> " + rowID);
			logger.debug("objType -> " + objType);

			MasterFormHandler fieldForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			if(fieldForm == null){
				fieldForm =  new MasterFormHandler();
			}
			// values.get(0) takes the first value of the row's action map; with a single action
			// key, that is the row's data.
			hProcess = (HashMap) fieldForm.getStoreActionList().get(rowID);
			Vector values = new Vector(hProcess.values());
			
			// Row index, field map and UPDATE mode are set on the session's module form before
			// rendering, because that form is what the renderer receives.
			fieldForm.setRowID(rowID);
			fieldForm.setStoreHashMap((HashMap) values.get(0));
			fieldForm.setProcessMode("UPDATE");
			
			ExtendFeature.getInstance();
			boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
			
			// Renderer choice: a responsive entity template comes first, then the FT003_DivTmObj
			// feature; otherwise the manual tag renderer is used.
			if(CalculateUtil.isResponsive(form.getEntityM().getTemplateCode())){
				resultStr = FT003_ProSilverObjUtil.displayTagDivThemeResponsive(request, entityID, fieldID, fieldForm, "ONE");
			} else if(divTheme){
				resultStr = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, fieldID, fieldForm, "ONE");
			}else{
				resultStr = MasterUtil.displayManualTag(request, entityID, fieldID, fieldForm);
			}
			logger.debug("Edit in line : resultStr===>"+resultStr);
			response.getWriter().print(resultStr);


		} catch (Exception e) {
			logger.error("Error: DrawComponentServlet - ", e);
		}
	}
}
