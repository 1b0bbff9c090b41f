<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.talvibex.model.view.ManyModuleM,com.talvibex.model.view.SearchResultRecM,com.talvibex.model.view.SearchResultColM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The rows of a MANY module (parameter requestModule) of the current entity, from its form in the session
     (ManyModuleM): included by entity.jsp in div#<module>MG, and fetched again into it by <module>CreateRow()
     (ModuleManyDisplay) once the row dialog has saved a row. A row opens the dialog again (loadUpdateMany). --%>
<%
	String module = request.getParameter("requestModule");
	ManyModuleM many = new ManyModuleM(module, request);
%>
<table id="<%= DisplayFormatUtil.forHTML(module) %>_rows" border="1" cellspacing="0" cellpadding="2" width="100%">
<tr><th><%= many.getItemNoStr() %></th><% for (SearchResultColM col : many.getHeaderCols()) { %><th><%= col.getDisplayFieldName() %></th><% } %></tr>
<% for (SearchResultRecM rec : many.getSearchResultRecMs()) { %>
<tr class="<%= rec.getHighlightClassName() == null ? "" : rec.getHighlightClassName() %>" <%= rec.getOnclickEvent() == null ? "" : rec.getOnclickEvent() %>><td><%= rec.getItemNo() %></td>
<%	for (SearchResultColM col : rec.getSearchResultColMs()) {
		String html = col.getHtmlSearchResult(); %><td align="<%= col.getAlignment() %>" <%= col.getLinkTD() %>><%= html != null && !"".equals(html) ? html : DisplayFormatUtil.forHTML(col.getStrSearchResult()) %></td><% } %>
</tr>
<% } %>
</table>
<%= many.getHiddenField() %>
