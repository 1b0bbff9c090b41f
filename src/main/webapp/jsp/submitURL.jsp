<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- SUBMIT_URL_SCREEN: after save/delete, goes on to the entity's URL (M_ENTITY_URL) that the action put in
     session "linkURL", with the saved key ("keyForLink", name=value) as parameter. --%>
<%
	String linkURL = (String) session.getAttribute("linkURL");
	String keyForLink = (String) session.getAttribute("keyForLink");
	if (linkURL == null || "".equals(linkURL)) {
%>
<p>Nothing to open.</p>
<%
	} else {
		String target = linkURL;
		if (keyForLink != null && !"".equals(keyForLink)) {
			target = target + (target.indexOf('?') < 0 ? "?" : "&") + keyForLink;
		}
%>
<p><a id="submitURL" href="<%= DisplayFormatUtil.forHTML(target) %>">Continue</a></p>
<script>window.location.href = '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(target) %>';</script>
<%
	}
%>
