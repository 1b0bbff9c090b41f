<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- INDEX_SCREEN: opens the search screen of an entity by its ID --%>
<h2>MasterWeb</h2>
<form action="<%= request.getContextPath() %>/FrontController" method="get">
<input type="hidden" name="action" value="loadSearchEntity">
<input type="hidden" name="searchForUpdate" value="Y">
Entity ID <input type="text" name="entityID" value="">
<input type="submit" value="Open">
</form>
