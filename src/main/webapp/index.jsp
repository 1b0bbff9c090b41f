<%-- start page of the context root: the FrontController shows its current screen (INDEX_SCREEN at first) --%>
<% response.sendRedirect(request.getContextPath() + "/FrontController"); %>
