<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.ArrayList,java.util.HashMap,java.util.TreeMap,java.net.URLEncoder,com.syvaza.display.WfActionDisplay,com.master.model.WfToDoListM,com.cytalor.model.MasterRoleM,com.cytalor.model.MasterUserM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The search screen of theme ToDoList (loadToDoList, overrideTheme.properties): the work queue of each role of the
     session's user (MasterUserDetails, from the user directory at /todolist/init), page "page" of 10 jobs
     (WfActionDisplay.searchWq). A job opens its record for update on its activity's tab, with wfPtid and wfJobId. --%>
<%
	MasterUserM user = (MasterUserM) session.getAttribute("MasterUserDetails");
	ArrayList roles = user == null || user.getRoles() == null ? new ArrayList() : user.getRoles();
	int pageNo = request.getParameter("page") == null ? 1 : Integer.parseInt(request.getParameter("page"));
	int size = 10;
	boolean more = false;
%>
<h2 id="entityName">To-do list of <%= DisplayFormatUtil.forHTML((String) session.getAttribute("userName")) %></h2>
<table id="toDoList" border="1" cellspacing="0" cellpadding="2" width="100%">
<thead><tr><th>Role</th><th>Activity</th><th>Job</th><th>From</th><th>Updated</th></tr></thead>
<tbody>
<%
	for (int r = 0; r < roles.size(); r++) {
		String role = ((MasterRoleM) roles.get(r)).getRoleID();
		HashMap queue = WfActionDisplay.getInstance().searchWq(role, pageNo, size);
		ArrayList jobs = queue == null ? new ArrayList() : (ArrayList) queue.get("DATA");
		more = more || queue != null && Integer.parseInt((String) queue.get("ALL_VOLUME")) > pageNo * size;
		for (int i = 0; i < jobs.size(); i++) {
			WfToDoListM job = (WfToDoListM) jobs.get(i);
			String open = "FrontController?action=loadUpdateEntity&entityID=" + URLEncoder.encode(job.getEntityId(), "UTF-8")
					+ "&tabID=" + URLEncoder.encode(job.getTabId(), "UTF-8") + "&"
					+ WfActionDisplay.getOpenJobParams(job.getPtid(), job.getJobId(), job.getWqAttrHm());
%>
<tr><td><%= DisplayFormatUtil.forHTML(role) %></td>
<td><a href="<%= DisplayFormatUtil.forHTML(open) %>"><%= DisplayFormatUtil.forHTML(job.getActivityDesc()) %></a></td>
<td><%= DisplayFormatUtil.forHTML(String.join(", ", new TreeMap<String, String>(job.getWqAttrHm()).values())) %></td>
<td><%= DisplayFormatUtil.forHTML(job.getNewStateBy()) %></td><td><%= job.getUpdateDate() == null ? "" : job.getUpdateDate() %></td></tr>
<%
		}
	}
%>
</tbody>
</table>
<div id="paging">
<% if (pageNo > 1) { %><a href="FrontController?action=loadToDoList&page=<%= pageNo - 1 %>">&lt;</a><% } %>
<%= pageNo %>
<% if (more) { %><a href="FrontController?action=loadToDoList&page=<%= pageNo + 1 %>">&gt;</a><% } %>
</div>
