<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.HistoryDataM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- HISTORY_SCREEN: the changes of the current record (viewHistoryData puts them in the main module's form) --%>
<h2>History</h2>
<table id="historyTable" border="1" cellspacing="0" cellpadding="2">
<tr><th>Field</th><th>Old value</th><th>New value</th><th>By</th></tr>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	MasterFormHandler moduleForm = entityForm == null ? null : (MasterFormHandler) session.getAttribute(entityForm.getMainModuleID() + "_session");
	Vector records = moduleForm == null ? null : moduleForm.getVShowSearchRecord();
	for (int i = 0; records != null && i < records.size(); i++) {
		HistoryDataM history = (HistoryDataM) records.get(i);
%>
<tr><td><%= DisplayFormatUtil.forHTML(history.getFieldId()) %></td><td><%= DisplayFormatUtil.forHTML(history.getOldValue()) %></td><td><%= DisplayFormatUtil.forHTML(history.getNewValue()) %></td><td><%= DisplayFormatUtil.forHTML(history.getCreateBy()) %></td></tr>
<%
	}
%>
</table>
<p><input type="button" value="Back" onclick="history.back()"></p>
