<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/WEB-INF/tld/eaf.tld" prefix="eaf" %>
<%-- Template page (init-frontcontroller@indexPage): FrontController puts the parts of the current screen
     (htmlTitle, topNav, htmlBody, bottomNav ...) in request attributes; each part is pulled in here. --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><eaf:insert parameter="htmlTitle" direct="true"/></title>
<script src="<%= request.getContextPath() %>/webjars/jquery/3.7.1/jquery.min.js"></script>
<script src="<%= request.getContextPath() %>/webjars/jquery-ui/1.13.2/jquery-ui.min.js"></script>
<script src="<%= request.getContextPath() %>/webjars/jquery-form/4.2.2/jquery.form.min.js"></script>
<link rel="stylesheet" href="<%= request.getContextPath() %>/webjars/jquery-ui/1.13.2/jquery-ui.min.css">
<script>var EAF_CONTEXT_PATH = '<%= request.getContextPath() %>';</script>
<script src="<%= request.getContextPath() %>/js/eaf.js"></script>
</head>
<body>
<eaf:insert parameter="topNav"/>
<eaf:insert parameter="subHeader"/>
<eaf:insert parameter="leftNav"/>
<%
	if (Boolean.TRUE.equals(session.getAttribute("hasActionError"))) {
%>
<div class="error" id="actionError"><%= com.lorbelia.j2ee.pattern.util.DisplayFormatUtil.forHTML(String.valueOf(session.getAttribute("actionErrorMessage"))) %></div>
<%
	}
%>
<div id="htmlBody"><eaf:insert parameter="htmlBody"/></div>
<eaf:insert parameter="rightNav"/>
<eaf:insert parameter="bottomNav"/>
<eaf:insert parameter="copyRight"/>
</body>
</html>
