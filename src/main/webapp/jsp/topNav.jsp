<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<div id="topNav">
<a href="<%= request.getContextPath() %>/FrontController?page=INDEX_SCREEN">Home</a> |
<a href="<%= request.getContextPath() %>/FrontController?action=loadProcessMenu">Menu</a>
</div>
<hr>
