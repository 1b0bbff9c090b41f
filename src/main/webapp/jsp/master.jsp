<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,java.util.HashMap,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil,com.syvaza.display.FT003_ProSilverObjUtil,com.lorbelia.j2ee.pattern.view.form.FormHandleManager,com.master.form.EntityFormHandler" %>
<%-- MASTER_SCREEN: single-module maintenance (loadMaster, loadSearchMaster, searchMaster ...) of session "module" --%>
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
		// the posted fields go to this module's form (saveMaster, searchMaster)
		FormHandleManager.setCurrentFormHandlerInSession(request, module + "_session");
		// the field tags show stored values only when the entity is in the module's mode
		EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
		if (entityForm != null) {
			entityForm.setCurrentMode(form.getProcessMode());
		}
%>
<h2><%= form.getModuleM() == null ? module : MasterUtil.displayModuleName(form.getModuleM(), request) %></h2>
<div id="formErrors"><%= form.printFormErrors() %></div>
<%-- Enter in a field posts nothing: the buttons post the form with their action (actionSubmit, js/eaf.js) --%>
<form name="masterForm" action="FrontController" method="post" onsubmit="return false;">
<input type="hidden" name="action" value="">
<input type="hidden" name="handleForm" value="">
<input type="hidden" name="moduleName" value="<%= module %>">
<input type="hidden" name="page" value="1">
<input type="hidden" name="volumePerPage" value="<%= form.getVolumePerPage() > 0 ? form.getVolumePerPage() : 10 %>">
<table id="masterFields">
<%
		for (int i = 0; i < fields.size(); i++) {
			ModuleFieldM field = (ModuleFieldM) fields.get(i);
%>
<tr><td><%= MasterUtil.displayFieldName(field, request) %></td><td><%= FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, field.getFieldID(), form, "ONE") %></td></tr>
<%
		}
%>
</table>
<input type="button" value="Search" onclick="actionSubmit('searchMaster')">
<input type="button" value="Save" onclick="actionSubmit('saveMaster')">
<%
		Vector columns = form.getVShowColumnsSearch();
		Vector records = form.getVShowSearchRecord();
		if (columns != null && records != null && records.size() > 0) {
%>
<table id="masterResult" border="1" cellspacing="0" cellpadding="2" width="100%">
<tr><th>No.</th><% for (int j = 0; j < columns.size(); j++) { %><th><%= MasterUtil.displayFieldName((ModuleFieldM) columns.get(j), request) %></th><% } %></tr>
<%			for (int i = 0; i < records.size(); i++) { HashMap data = (HashMap) records.get(i); %>
<tr><td><%= i + 1 %></td><% for (int j = 0; j < columns.size(); j++) { %><td><%= MasterUtil.displaySearchResult((ModuleFieldM) columns.get(j), data, form.getHAllobjects()) %></td><% } %></tr>
<%			} %>
</table>
<%
		}
%>
</form>
<%
	}
%>
