<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.talvibex.model.view.ManyModuleM,com.talvibex.model.view.SearchResultRecM,com.talvibex.model.view.SearchResultColM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The rows of a MANY module (parameter requestModule) of the current entity, from its form in the session
     (ManyModuleM): included by entity.jsp in div#<module>MG, and fetched again into it by <module>CreateRow()
     (ModuleManyDisplay) once the row dialog has saved a row, or by processExcelMany() (js/eaf.js) once an Excel import's
     staged rows are saved or dropped. A row opens the dialog again (loadUpdateMany: its cells, or its
     number when its cells are edited in the grid, drawElementAjax). A paged module shows its page links under the
     rows (changeManyPerPage), as resultSearch.jsp does for the search. --%>
<%
	String module = request.getParameter("requestModule");
	ManyModuleM many = new ManyModuleM(module, request);
%>
<table id="<%= DisplayFormatUtil.forHTML(module) %>_rows" border="1" cellspacing="0" cellpadding="2" width="100%">
<tr><th><%= many.getItemNoStr() %></th><% for (SearchResultColM col : many.getHeaderCols()) { %><th><%= col.getDisplayFieldName() %></th><% } %></tr>
<% for (SearchResultRecM rec : many.getSearchResultRecMs()) { %>
<tr class="<%= rec.getHighlightClassName() == null ? "" : rec.getHighlightClassName() %>"><td <%= rec.getOnclickEvent() == null ? "" : rec.getOnclickEvent() %>><%= rec.getItemNo() %></td>
<%	for (SearchResultColM col : rec.getSearchResultColMs()) {
		String html = col.getHtmlSearchResult();
		String text = html != null && !"".equals(html) ? html : DisplayFormatUtil.forHTML(col.getStrSearchResult());
		if (!"".equals(col.getLinkEditInline())) {
			// the cell's text and the place of its editor, named as its drawElementAjax call names them (row index = item no. - 1)
			String cell = col.getModuleFieldM().getModuleID() + "_" + col.getModuleFieldM().getFieldID() + "_" + (rec.getItemNo() - 1);
			text = "<span id=\"" + cell + "DisplayField\">" + text + "</span><span id=\"" + cell + "EditableField\"></span>";
		} %><td align="<%= col.getAlignment() %>" <%= col.getLinkTD() %><%= col.getLinkEditInline() %>><%= text %></td><% } %>
</tr>
<% } %>
</table>
<%
	if (many.isPaging()) {
		int total = many.getMasterForm().getAllSearchResultData();
		int volume = many.getMasterForm().getVolumePerPage() > 0 ? many.getMasterForm().getVolumePerPage() : 10;
		int current = many.getMasterForm().getPage() > 0 ? many.getMasterForm().getPage() : 1;
		int pages = (total + volume - 1) / volume;
		String link = "', '" + volume + "', '" + DisplayFormatUtil.forHTML(module) + "', '" + DisplayFormatUtil.forHTML(module) + "MG')\"";
		if (pages > 1) {
%>
<div id="<%= DisplayFormatUtil.forHTML(module) %>_paging">
<input type="button" value="&lt;" <%= current > 1 ? "onclick=\"changeManyPerPage('" + (current - 1) + link : "disabled" %>>
<%= current %> / <%= pages %>
<input type="button" value="&gt;" <%= current < pages ? "onclick=\"changeManyPerPage('" + (current + 1) + link : "disabled" %>>
</div>
<%
		}
	}
%>
<%= many.getHiddenField() %>
