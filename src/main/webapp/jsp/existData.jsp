<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,java.util.HashMap,java.util.Iterator,java.util.Map,java.net.URLEncoder,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.DuplicationFuncM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- EXIST_DATA_SCREEN: the saved rows of the current entity that match the values entered (loadListExistData puts
     them in the main module's form); "Copy" opens a row as a new record (copyExistDataToMain). --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	MasterFormHandler form = entityForm == null ? null : (MasterFormHandler) session.getAttribute(entityForm.getMainModuleID() + "_session");
	Vector columns = form == null ? null : form.getVShowColumnsSearch();
	Vector records = form == null ? null : form.getVShowSearchRecord();
%>
<h2>Existing data</h2>
<table id="existTable" border="1" cellspacing="0" cellpadding="2" width="100%">
<tr><th>No.</th>
<%	for (int j = 0; columns != null && j < columns.size(); j++) { %><th><%= DisplayFormatUtil.forHTML(((DuplicationFuncM) columns.get(j)).getFieldName()) %></th><% } %>
<th>&nbsp;</th></tr>
<%
	for (int i = 0; records != null && i < records.size(); i++) {
		HashMap data = (HashMap) records.get(i);
		StringBuilder link = new StringBuilder(request.getContextPath() + "/FrontController?action=copyExistDataToMain&entityID=" + URLEncoder.encode(entityID, "UTF-8")
				+ "&tabID=" + URLEncoder.encode(String.valueOf(entityForm.getCurrentTab()), "UTF-8"));
		HashMap keys = data.get("KEY") instanceof HashMap ? (HashMap) data.get("KEY") : new HashMap();
		for (Iterator it = keys.entrySet().iterator(); it.hasNext();) {
			Map.Entry key = (Map.Entry) it.next();
			link.append('&').append(URLEncoder.encode(String.valueOf(key.getKey()), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(key.getValue()), "UTF-8"));
		}
%>
<tr><td><%= i + 1 %></td>
<%		for (int j = 0; j < columns.size(); j++) { Object value = data.get(((DuplicationFuncM) columns.get(j)).getFieldID()); %><td><%= value == null ? "" : DisplayFormatUtil.forHTML(String.valueOf(value)) %></td><% } %>
<td><a href="<%= DisplayFormatUtil.forHTML(link.toString()) %>">Copy</a></td></tr>
<%
	}
%>
</table>
<p><input type="button" value="Back" onclick="history.back()"></p>
