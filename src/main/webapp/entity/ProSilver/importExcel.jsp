<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The Excel import popup of a MANY module (parameter module), opened by loadImportExcel() (js/eaf.js): the module is
     made the session's module, whose rows UploadExcel stages from the file (sheet "Data": captions, field IDs, then the
     rows); UploadExcel then calls <module>SwapToImportExcel() in the opener and closes this window. --%>
<%
	String module = request.getParameter("module");
	session.setAttribute("module", module);
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Import Excel: <%= DisplayFormatUtil.forHTML(module) %></title></head>
<body>
<form id="importExcelForm" method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/UploadExcel">
<input type="file" name="fileName" accept=".xls">
<input type="submit" id="importExcel" value="Import">
</form>
</body>
</html>
