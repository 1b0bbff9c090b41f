<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.util.List, com.master.model.ConstantSystemM, com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- view "main" of /admin/main: the system constants (M_METAB_CONSTANT) in request attribute constantSystemMs --%>
<html><head><title>MasterWeb - system constants</title></head><body>
<h2>System constants</h2>
<table border="1">
<tr><th>System</th><th>Name</th><th>Value</th></tr>
<% for (ConstantSystemM constant : (List<ConstantSystemM>) request.getAttribute("constantSystemMs")) { %>
<tr><td><%= DisplayFormatUtil.forHTML(constant.getConStantSystem()) %></td><td><%= DisplayFormatUtil.forHTML(constant.getConStantName()) %></td>
<td><%= DisplayFormatUtil.forHTML(constant.getConStantValue()) %></td></tr>
<% } %>
</table>
</body></html>
