<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,com.syvaza.display.SearchDisplay,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil" %>
<%-- Result table of the entity search (SearchDisplay.getResultPage): header from the result columns,
     rows from SearchDisplay.resultTable005, then paging. Included inside masterForm. --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	MasterFormHandler moduleForm = entityForm == null ? null : (MasterFormHandler) session.getAttribute(entityForm.getMainModuleID() + "_session");
	if (moduleForm != null && moduleForm.getVShowColumnsSearch() != null) {
		Vector columns = moduleForm.getVShowColumnsSearch();
		boolean selectColumn = entityForm.getEntityM().isShowCheckBox() || entityForm.getEntityM().isShowRadio();
%>
<table id="resultTable" border="1" cellspacing="0" cellpadding="2" width="100%">
<thead>
<tr>
<% if (selectColumn) { %><th>&nbsp;</th><% } %>
<th>No.</th>
<%
		for (int i = 0; i < columns.size(); i++) {
			ModuleFieldM column = (ModuleFieldM) columns.get(i);
%>
<th class="<%= column.getModuleID() %>_<%= column.getFieldID() %>_head"><%= MasterUtil.displayFieldName(column, request) %></th>
<%
		}
%>
</tr>
</thead>
<tbody>
<%= SearchDisplay.resultTable005(request) %>
</tbody>
</table>
<%
		int total = moduleForm.getAllSearchResultData();
		int volume = moduleForm.getVolumePerPage() > 0 ? moduleForm.getVolumePerPage() : 10;
		int current = moduleForm.getPage() > 0 ? moduleForm.getPage() : 1;
		int pages = (total + volume - 1) / volume;
		if (pages > 1) {
%>
<div id="paging">
<input type="button" value="&lt;" <%= current > 1 ? "onclick=\"changePage(" + (current - 1) + ")\"" : "disabled" %>>
<%= current %> / <%= pages %>
<input type="button" value="&gt;" <%= current < pages ? "onclick=\"changePage(" + (current + 1) + ")\"" : "disabled" %>>
</div>
<%
		}
	}
%>
