<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Vector,com.master.model.ProcessMenuM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- MENU_SCREEN: the process menus (M_PROCESS_MENU) that loadProcessMenu put in session "ProcessMenus" --%>
<h2>Menu</h2>
<ul id="processMenus">
<%
	Vector processMenus = (Vector) session.getAttribute("ProcessMenus");
	if (processMenus != null) {
		for (int i = 0; i < processMenus.size(); i++) {
			ProcessMenuM menu = (ProcessMenuM) processMenus.get(i);
			String link = menu.getActionMapping() == null ? "" : menu.getActionMapping();
			if (!link.startsWith("/") && !link.startsWith("http")) {
				link = request.getContextPath() + "/" + link;
			}
%>
<li><a href="<%= DisplayFormatUtil.forHTML(link) %>"><%= DisplayFormatUtil.forHTML(menu.getDescription()) %></a></li>
<%
		}
	}
%>
</ul>
