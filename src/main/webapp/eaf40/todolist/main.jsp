<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.util.List, com.talvibex.model.TodolistListM, com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- view of /todolist/init: the BPM tasks of the user, kept in session todolistListMs; a row opens the task's entity --%>
<%
	List<TodolistListM> tasks = (List<TodolistListM>) session.getAttribute("todolistListMs");
	String ctx = request.getContextPath();
%>
<html><head><title>MasterWeb - to-do list</title></head><body>
<h2>To-do list of <%= DisplayFormatUtil.forHTML(String.valueOf(session.getAttribute("user"))) %> (<%= session.getAttribute("totalRecord") %>)</h2>
<table border="1">
<tr><th>Task</th><th>Process</th><th>Entity</th></tr>
<% if (tasks != null) for (TodolistListM task : tasks) { %>
<tr><td><a href="<%= ctx %>/todolist/openEntity?id=<%= java.net.URLEncoder.encode(String.valueOf(task.getId()), "UTF-8") %>&processKey=<%= java.net.URLEncoder.encode(String.valueOf(task.getProcessKey()), "UTF-8") %>&entityID=<%= java.net.URLEncoder.encode(String.valueOf(task.getEntityID()), "UTF-8") %>&entityLinkParams=<%= java.net.URLEncoder.encode(task.getEntityLinkParams() == null ? "" : task.getEntityLinkParams(), "UTF-8") %>"><%= DisplayFormatUtil.forHTML(task.getTaskName()) %></a></td>
<td><%= DisplayFormatUtil.forHTML(task.getProcessName()) %></td><td><%= DisplayFormatUtil.forHTML(task.getEntityID()) %></td></tr>
<% } %>
</table>
</body></html>
