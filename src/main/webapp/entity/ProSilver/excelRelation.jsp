<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.syvaza.display.many.ModuleManyDisplay" %>
<%-- The staged rows of the Excel import of the session's module (UploadExcel, ProcessExcelMany), fetched into
     div#<module>MG by <module>SwapToImportExcel() and processExcelMany() (js/eaf.js) in place of manyRelation.jsp. --%>
<%= new ModuleManyDisplay().excelTemplate(request) %>
