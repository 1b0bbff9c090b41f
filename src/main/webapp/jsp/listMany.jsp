<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,java.util.HashMap,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil" %>
<%-- LIST_MANY_SCREEN: the list of the child entity (session "entityIDForList") that loadListMany searched --%>
<%
	String listEntityID = (String) session.getAttribute("entityIDForList");
	EntityFormHandler listForm = (EntityFormHandler) session.getAttribute(listEntityID + "_session");
	MasterFormHandler moduleForm = listForm == null ? null : (MasterFormHandler) session.getAttribute(listForm.getMainModuleID() + "_session");
	if (moduleForm == null || moduleForm.getVShowColumnsSearch() == null) {
%>
<p>No list is loaded.</p>
<%
	} else {
		Vector columns = moduleForm.getVShowColumnsSearch();
		Vector records = moduleForm.getVShowSearchRecord();
%>
<h2><%= listForm.getEntityM() == null ? "" : MasterUtil.displayEntityName(listForm.getEntityM(), request) %></h2>
<table id="listTable" border="1" cellspacing="0" cellpadding="2" width="100%">
<tr><th>No.</th>
<%		for (int j = 0; j < columns.size(); j++) { %><th><%= MasterUtil.displayFieldName((ModuleFieldM) columns.get(j), request) %></th><% } %>
</tr>
<%
		for (int i = 0; records != null && i < records.size(); i++) {
			HashMap data = (HashMap) records.get(i);
%>
<tr><td><%= i + 1 %></td>
<%			for (int j = 0; j < columns.size(); j++) { %><td><%= MasterUtil.displaySearchResult((ModuleFieldM) columns.get(j), data, moduleForm.getHAllobjects()) %></td><% } %>
</tr>
<%
		}
%>
</table>
<%
	}
%>
<p><input type="button" value="Back" onclick="history.back()"></p>
