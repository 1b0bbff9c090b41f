<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.ArrayList,java.util.List,com.talvibex.model.view.*,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The grid of a MATRIX module (parameter requestModule) of the current entity, from its form in the session
     (MatrixViewModuleM), included by entity.jsp in div#<module>MTX: a column per column record (its header fields, its
     ONE fields, its Delete button), a row per row record of each row group (the group's buttons, then per row its
     header fields and a cell per column). A changed cell or ONE field goes to the module's session through
     AjaxUpdateMatrix (reManyMD / reOneMD); Delete removes the column there (delColumnMtx) and fetches this page again. --%>
<%
	String module = request.getParameter("requestModule");
	MatrixViewModuleM mtx = new MatrixViewModuleM(module, request);
	int perColumn = Math.max(mtx.getColHeaderCols().size(), 1);
	int span = Math.max(mtx.getDataHeaderCols().size(), 1);
	int rowSpan = Math.max(mtx.getShowSearchRowKeyCount(), 1);
	List<String> colKeys = new ArrayList<String>();
	String colKeyName = "";
	for (MatrixFieldHeaderM col : mtx.getColHeaderDatas()) {
		if (col.isMappingKey()) {
			colKeys.add("'" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar((String) col.getFieldValue()) + "'");
			colKeyName = col.getFieldID();
		}
	}
	String table = DisplayFormatUtil.forHTML(module) + "_matrix";
%>
<table id="<%= table %>" border="1" cellspacing="0" cellpadding="2">
<tr><th colspan="<%= rowSpan %>"></th><% for (int i = 0; i < mtx.getColHeaderDatas().size(); i += perColumn) { %><th colspan="<%= span %>"><%
	for (MatrixFieldHeaderM col : mtx.getColHeaderDatas().subList(i, Math.min(i + perColumn, mtx.getColHeaderDatas().size()))) {
		if (col.isShowResult()) { %><%= DisplayFormatUtil.forHTML(col.getFieldValue() == null ? "" : col.getFieldValue().toString()) %> <% }
	} %></th><% } %></tr>
<% for (MatrixOneModuleM one : mtx.getOneModuleColumn()) {
	if (!"Y".equalsIgnoreCase(one.getShowResult())) continue; %>
<tr><th colspan="<%= rowSpan %>"><%= DisplayFormatUtil.forHTML(one.getShowFieldName()) %></th><% for (MatrixFieldHeaderM cell : one.getvDataMatrix()) { %><td colspan="<%= span %>" class="<%= cell.getTdAttrMtx() %>"><%= cell.getTagDisplay() %></td><% } %></tr>
<% } %>
<tr><th colspan="<%= rowSpan %>"></th><% for (MatrixButtonM button : mtx.getButtonHeaderDatas()) { %><td colspan="<%= span %>"><input type="button" id="<%= button.getNameDiv() %>" value="Delete" onclick="<%= DisplayFormatUtil.forHTML(button.getDeleteAction()) %>"></td><% } %></tr>
<% for (MatrixTBodyM body : mtx.getRowGroupCols()) {
	if (body.getButtonMtxTag() != null && !"".equals(body.getButtonMtxTag())) { %>
<tr><td colspan="<%= rowSpan + span * mtx.getButtonHeaderDatas().size() %>"><%= body.getButtonMtxTag() %></td></tr>
<%	}
	for (MatrixDataRowM row : body.getMatrixDataRows()) {
		if ("GROUP".equals(row.getRowType())) { %>
<tr class="<%= row.getGroupClass() %>"><td colspan="<%= row.getGroupSpan() %>"><%= DisplayFormatUtil.forHTML(row.getGroupLabel()) %></td></tr>
<%		} else { %>
<tr data-row-field="<%= DisplayFormatUtil.forHTML(row.getRowKeyField()) %>" data-row-key="<%= DisplayFormatUtil.forHTML(row.getRowKeyValue()) %>" data-row-mtx="<%= DisplayFormatUtil.forHTML(row.getRowKeyID()) %>"><%
			for (MatrixFieldHeaderM head : row.getRowHeaderDatas()) {
				if (head.isShowResult()) { %><td><%= head.getTdClass() != null && head.getTdClass().startsWith("mtx-row") ? head.getFieldValue() : DisplayFormatUtil.forHTML((String) head.getFieldValue()) %></td><% }
			}
			for (MatrixFieldHeaderM cell : row.getvDataMatrix()) { %><td class="<%= cell.getTdAttrMtx() %>"><%= cell.getTagDisplay() %></td><% } %></tr>
<%		}
	}
} %>
</table>
<%= mtx.getStrJavaScript() %>
<script>
function deleteColumnMatrix(module, keys) {
	jQuery.post(getcontextPath() + '/ManualServlet?className=com.master.servlet.entity.AjaxUpdateMatrix&function=delColumnMtx&moduleID='
		+ encodeURIComponent(module) + '&' + keys, function () {
		jQuery('#' + module + 'MTX').load(getcontextPath() + '/entity/ProSilver/matrixRelation.jsp?requestModule=' + encodeURIComponent(module));
	});
}
jQuery(function ($) {
	var colKeys = [<%= String.join(",", colKeys) %>];
	$('#<%= table %>').on('change', ':input', function () {
		var column = /-(\d+)$/.exec(this.id), tr = $(this).closest('tr'), params = { moduleID: '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(module) %>' };
		if (!column) return;
		params[this.name] = $(this).val();
		if (tr.attr('data-row-key') !== undefined) {
			$.extend(params, { 'function': 'reManyMD', rowKeyName: tr.attr('data-row-field'), rowKeyValue: tr.attr('data-row-key'),
				rowMtxID: tr.attr('data-row-mtx'), colKeyValue: colKeys[column[1]] });
		} else {
			$.extend(params, { 'function': 'reOneMD', keyName: '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(colKeyName) %>', keyValue: colKeys[column[1]] });
		}
		$.post(getcontextPath() + '/ManualServlet?className=com.master.servlet.entity.AjaxUpdateMatrix', params);
	});
});
</script>
