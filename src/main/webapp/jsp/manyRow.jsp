<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil,com.syvaza.display.FT003_ProSilverObjUtil,com.lorbelia.j2ee.pattern.view.form.FormHandleManager" %>
<%-- MANY_ROW_SCREEN: one row of a many-module (session "module"), opened by loadInsertMany / loadUpdateMany;
     OK posts it to insertMany, which keeps it in the module's rows until the entity is saved. --%>
<%
	String module = (String) session.getAttribute("module");
	MasterFormHandler form = (MasterFormHandler) session.getAttribute(module + "_session");
	if (form == null || form.getVMasterModelMs() == null) {
%>
<p>No module is loaded.</p>
<%
	} else {
		String entityID = (String) session.getAttribute("entityID");
		Vector fields = form.getVMasterModelMs();
		// the posted fields go to this module's form
		FormHandleManager.setCurrentFormHandlerInSession(request, module + "_session");
%>
<h2><%= MasterUtil.displayModuleName(form.getModuleM(), request) %></h2>
<div id="formErrors"><%= form.printFormErrors() %></div>
<%-- Enter in a field posts nothing: the buttons post the form with their action (actionSubmit, js/eaf.js) --%>
<form name="masterForm" action="FrontController" method="post" onsubmit="return false;">
<input type="hidden" name="action" value="">
<input type="hidden" name="handleForm" value="">
<table id="manyRowFields">
<%
		for (int i = 0; i < fields.size(); i++) {
			ModuleFieldM field = (ModuleFieldM) fields.get(i);
%>
<tr><td><%= MasterUtil.displayFieldName(field, request) %></td><td><%= FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, field.getFieldID(), form, "MANY") %></td></tr>
<%
		}
%>
</table>
<input type="button" value="OK" onclick="actionSubmit('insertMany')">
<input type="button" value="Cancel" onclick="history.back()">
</form>
<%
	}
%>
