<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Vector,com.syvaza.display.OverrideJSP,com.syvaza.display.SearchDisplay,com.master.button.DisplayButton,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.EntityTabM,com.lorbelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- SEARCH_ENTITY_SCREEN: the entity form's errors (e.g. the record lock of a record that could not be opened), criteria of
     the entity's main module, its ENTITY_SEARCH buttons and the result page; an entity whose theme has its own page for
     it (OverrideJSP, key searchEntity.jsp) shows that page instead --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	String themePage = entityForm == null || entityForm.getEntityM() == null ? null
			: OverrideJSP.getFilePath(entityForm.getEntityM().getThemeCode(), "searchEntity.jsp");
%>
<div id="formErrors"><%= entityForm == null ? "" : entityForm.printFormErrors() %></div>
<%
	if (themePage != null) {
%>
<jsp:include page="<%= themePage %>" flush="false"/>
<%
	} else if (entityForm == null || entityForm.getEntityM() == null || entityForm.getMainModuleID() == null) {
%>
<p>No entity is loaded.</p>
<%
	} else {
		String mainModule = entityForm.getMainModuleID();
		Vector entityTabs = entityForm.getEntityM().getEntityTabs();
		String firstTab = (entityTabs != null && entityTabs.size() > 0) ? ((EntityTabM) entityTabs.get(0)).getTabID() : "";
		MasterFormHandler moduleForm = (MasterFormHandler) session.getAttribute(mainModule + "_session");
		int volumePerPage = (moduleForm != null && moduleForm.getVolumePerPage() > 0) ? moduleForm.getVolumePerPage() : 10;
		SearchDisplay searchDisplay = SearchDisplay.getInstance();
%>
<script>
var EAF_ENTITY_ID = '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(entityID) %>';
var EAF_TAB_ID = '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(firstTab) %>';
</script>
<h2 id="entityName"><%= searchDisplay.getEntityName(request) %></h2>
<%-- Enter in a criteria field searches as the Search button does (searchResult, js/eaf.js) --%>
<form name="masterForm" action="FrontController" method="post" onsubmit="searchResult(); return false;">
<input type="hidden" name="action" value="">
<input type="hidden" name="handleForm" value="">
<input type="hidden" name="page" value="<%= moduleForm != null && moduleForm.getPage() > 0 ? moduleForm.getPage() : 1 %>">
<input type="hidden" name="volumePerPage" value="<%= volumePerPage %>">
<input type="hidden" name="orderBy" value="<%= moduleForm != null ? DisplayFormatUtil.forHTML(moduleForm.getSearchOrderBy()) : "" %>">
<input type="hidden" name="orderByType" value="<%= moduleForm != null ? DisplayFormatUtil.forHTML(moduleForm.getSearchOrderByType()) : "" %>">
<div id="searchCriteria">
<%= searchDisplay.getSearchCriteriaBox(request) %>
</div>
<div id="searchButtons"><%= DisplayButton.displayButton(request, mainModule, "ENTITY_SEARCH") %></div>
<div id="searchResult">
<jsp:include page="<%= SearchDisplay.getResultPage(request, pageContext) %>" flush="false"/>
</div>
</form>
<%
	}
%>
