<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,com.syvaza.display.TemplateDisplay,com.syvaza.display.TabDisplay,com.syvaza.display.ModuleOneDisplay,com.syvaza.display.many.ModuleManyDisplay,com.syvaza.feature.FT022_UploadFile,com.master.button.DisplayButton,com.master.form.EntityFormHandler,com.master.model.EntityTabM,com.master.model.TabM,com.master.model.TabMouleM,com.master.model.ModuleM,com.master.util.MasterUtil,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil,com.lorbelia.j2ee.pattern.view.form.FormHandleManager,com.master.form.MasterFormHandler" %>
<%-- ENTITY_TEMPLATE_SCREEN: the entity form (insert or update). TemplateDisplay gives masterForm and the tab bar as
     fragments; the modules of the current tab (ModuleOneDisplay; MANY modules: their rows, manyRelation.jsp, the
     row dialog and <module>SwapToImportExcel() of the Excel import; ATTACHED modules: the attachment list; MATRIX modules: matrixRelation.jsp) and their buttons (DisplayButton) go in the slot before the last two fragments. --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	if (entityForm == null || entityForm.getEntityM() == null || entityForm.getTabHasMap() == null || entityForm.getTabHasMap().isEmpty()) {
%>
<p>No entity is loaded.</p>
<%
	} else {
		Vector entityTabs = entityForm.getEntityM().getEntityTabs();
		if (entityForm.getCurrentTab() == null || !entityForm.getTabHasMap().containsKey(entityForm.getCurrentTab())) {
			entityForm.setCurrentTab(((EntityTabM) entityTabs.get(0)).getTabID());
		}
		TabM currentTab = (TabM) entityForm.getTabHasMap().get(entityForm.getCurrentTab());
		TabDisplay tabDisplay = new TabDisplay(request);
		Vector zones = new TemplateDisplay().print(request);
		int slot = zones.size() - 2;
%>
<script>
var EAF_ENTITY_ID = '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(entityID) %>';
var EAF_TAB_ID = '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(entityForm.getCurrentTab()) %>';
</script>
<h2 id="entityName"><%= MasterUtil.displayEntityName(entityForm.getEntityM(), request) %></h2>
<div id="formErrors"><%= entityForm.printFormErrors() %></div>
<%
		for (int i = 0; i < slot; i++) {
			out.print(zones.get(i));
		}
%>
<div id="moduleContainer">
<input type="hidden" id="_b_id" name="_b_id" value=""><%-- the process button that posts the form (DisplayButton sets it) --%>
<input type="hidden" id="_wftask_id" name="_wftask_id" value="<%= DisplayFormatUtil.forHTML(entityForm.getWfTaskID()) %>"><%-- the BPM task the record was opened for (to-do list), which a process button completes --%>
<%
		Vector tabModules = currentTab.getTabModuleMs();
		for (int i = 0; i < tabModules.size(); i++) {
			TabMouleM tabModule = (TabMouleM) tabModules.get(i);
			String relationType = tabModule.getRelationType();
			ModuleM moduleM = (ModuleM) entityForm.getModuleHashMap().get(tabModule.getModuleID());
%>
<fieldset id="<%= tabModule.getModuleID() %>_module">
<legend><%= moduleM == null ? tabModule.getModuleID() : MasterUtil.displayModuleName(moduleM, request) %></legend>
<%
			MasterFormHandler moduleForm = (MasterFormHandler) session.getAttribute(tabModule.getModuleID() + "_session");
%>
<div class="formErrors"><%= moduleForm == null ? "" : moduleForm.printFormErrors() %></div>
<%
			if ("MAIN".equalsIgnoreCase(relationType) || "ONE".equalsIgnoreCase(relationType)) {
				session.setAttribute("module", tabModule.getModuleID());
				out.print(new ModuleOneDisplay(request).oneModuleFieldHTML());
			} else if ("MANY".equalsIgnoreCase(relationType)) {
%>
<div id="<%= tabModule.getModuleID() %>MG"><jsp:include page="/entity/ProSilver/manyRelation.jsp"><jsp:param name="requestModule" value="<%= tabModule.getModuleID() %>"/></jsp:include></div>
<div id="many_<%= tabModule.getModuleID() %>_dialog" style="display:none"></div>
<script><%= new ModuleManyDisplay().importExcelScript(tabModule.getModuleID()) %></script>
<%
			} else if ("ATTACHED".equalsIgnoreCase(relationType)) {
				// the attachment list with its Attach and Delete; UploadServlet deletes the files of the session's module
				session.setAttribute("module", tabModule.getModuleID());
				out.print(MasterUtil.getSourceAttachmentResponsive(moduleForm.getModuleM(), moduleForm.getStoreActionList(),
						moduleForm.getVMasterModelMs(), moduleForm.getHAllobjects(), entityForm.getCurrentMode()));
			} else if ("MATRIX".equalsIgnoreCase(relationType)) {
%>
<div id="<%= tabModule.getModuleID() %>MTX"><jsp:include page="/entity/ProSilver/matrixRelation.jsp"><jsp:param name="requestModule" value="<%= tabModule.getModuleID() %>"/></jsp:include></div>
<%
			} else {
				out.print("<p>" + DisplayFormatUtil.forHTML(relationType) + " module: not shown on this page.</p>");
			}
%>
<div class="moduleButtons"><%= DisplayButton.displayResponsiveDivButton(request, tabModule.getModuleID(), tabDisplay.getButtonAction()) %></div>
</fieldset>
<%
		}
%>
</div>
<%
		// the open job of a workflow entity (LoadUpdateEntityWebAction keeps wfJobId/wfPtid in the session): its fields go
		// with the save; Send takes the job's one action, or opens the dialog of its actions (WfActionDisplay.getListAction)
		String wfJobId = (String) session.getAttribute("wfJobId");
		if (entityForm.getEntityM().isRequireWFFlag() && "UPDATE".equals(entityForm.getCurrentMode()) && wfJobId != null && wfJobId.length() > 0) {
			String wfActions = com.syvaza.display.WfActionDisplay.getInstance().getListAction(wfJobId);
%>
<div id="wfBar">
<input type="hidden" name="wfJobId" value="<%= DisplayFormatUtil.forHTML(wfJobId) %>">
<input type="hidden" name="wfPtid" value="<%= DisplayFormatUtil.forHTML((String) session.getAttribute("wfPtid")) %>">
<input type="hidden" name="wfAction" id="wfAction" value="">
<% if ("No Action Error".equals(wfActions)) { %><%= wfActions %><% } else { %>
<div id="wfAction_dialog" title="Action"><%= wfActions %></div>
<input type="button" id="wfSend" value="Send" onclick="if (submitWfOneAction()) { saveEntity(); } else { jQuery('#wfAction_dialog').dialog('open'); }">
<script>jQuery('#wfAction_dialog').dialog({ autoOpen: false, modal: true });</script>
<% } %>
</div>
<%
		}
		// the page posts the whole entity: its form takes the fields (the module displays above point elsewhere)
		FormHandleManager.setCurrentFormHandlerInSession(request, entityID + "_session");
		for (int i = Math.max(slot, 0); i < zones.size(); i++) {
			out.print(zones.get(i));
		}
		// the upload dialog of the upload fields, a form of its own after masterForm (FT022, UPLOAD_FIELD switch; empty when off)
		out.print(FT022_UploadFile.getInstance().generateInitTag(entityID, request));
	}
%>
