<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.ArrayList,java.util.TreeMap,java.net.URLEncoder,com.syvaza.display.WfActionDisplay,com.melvonex.bpm.model.base.WfWorkQueueM,com.master.form.EntityFormHandler,com.master.model.EntityTabM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- Result page of the search of an entity with REQUIRE_WF and WF_WQ (SearchDisplay.getResultPage): the jobs of the
     work queue that SearchEntityWebAction keeps in session wfWorkQueueList; a job opens its record for update with
     wfPtid and wfJobId. Included inside masterForm. --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	String tabID = ((EntityTabM) entityForm.getEntityM().getEntityTabs().get(0)).getTabID();
	ArrayList jobs = session.getAttribute("wfWorkQueueList") instanceof ArrayList ? (ArrayList) session.getAttribute("wfWorkQueueList") : new ArrayList();
%>
<table id="resultTable" border="1" cellspacing="0" cellpadding="2" width="100%">
<thead><tr><th>No.</th><th>State</th><th>Job</th></tr></thead>
<tbody>
<%
	for (int i = 0; i < jobs.size(); i++) {
		WfWorkQueueM job = (WfWorkQueueM) jobs.get(i);
		String open = "FrontController?action=loadUpdateEntity&entityID=" + URLEncoder.encode(entityID, "UTF-8") + "&tabID="
				+ URLEncoder.encode(tabID, "UTF-8") + "&fromProcess=SEARCH&" + WfActionDisplay.getOpenJobParams(job.getPtid(), job.getJobId(), job.getWqAttrHm());
%>
<tr><td><%= i + 1 %></td><td><a href="<%= DisplayFormatUtil.forHTML(open) %>"><%= DisplayFormatUtil.forHTML(job.getProcessState()) %></a></td>
<td><%= DisplayFormatUtil.forHTML(String.valueOf(new TreeMap(job.getWqAttrHm()).values())) %></td></tr>
<%
	}
%>
</tbody>
</table>
