/*
 * Serves a paged lookup popup that searches one field's configured query and lets the user pick a
 * row whose values are written back into the opener window's masterForm. The popup definition is
 * taken from the module's session form under the "POP" map by mfID. Its SQL is filled with the
 * current values of the field's dependency fields, run through the DAO with the search text and
 * page, and rendered as an HTML table. Each row gets its own selectitemN script, and a search box
 * plus hidden inputs post back to this servlet so that paging and searching keep the same context.
 * Markup follows the responsive or classic layout chosen by the entity's template code.
 */
package com.master.popup.servlet;

import com.syvaza.display.CalculateUtil;
import com.syvaza.display.PopupProSilver;
import com.syvaza.feature.FT040_MultiLang;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.popup.Constants;
import com.master.popup.PageDispatcher;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PopupServlet extends HttpServlet implements Servlet {
	/**
	 * Shared by all requests; used only for debug tracing and never for error reporting, which
	 * goes to printStackTrace below.
	 */
	private static final transient Logger logger = Logger.getLogger(PopupServlet.class);

	public PopupServlet() {
		super();
	}

	@SuppressWarnings("unchecked")
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		logger.debug("popup prosilver Servlet>>>>>>>>>>>>>>");
		// The request encoding must be set before the first getParameter call to take effect, and
		// the content type before getWriter for the UTF-8 charset to apply to the writer.
		request.setCharacterEncoding("UTF-8");
	    response.setContentType("text/html;charset=UTF-8");
	    PageDispatcher pageDispatcher = new PageDispatcher(this,request,response);
		PrintWriter out = response.getWriter();
		
		String objName = PopupProSilver.jsName(request.getParameter("objName"));
		String value = request.getParameter("searchTxt");
		String norun1 = request.getParameter("NoRun1");
		String formName = request.getParameter("formName");
		
		String fieldID = PopupProSilver.jsName(request.getParameter("fieldID"));
		String mfID = request.getParameter("mfID");
		String module = PopupProSilver.jsName(request.getParameter("modulename"));
		String rowID = PopupProSilver.jsName(request.getParameter("rowID"));
		String fromPopup = request.getParameter("fromPopup");
		// The description field in the opener always carries the same name plus "_DESC", so both
		// names are built together and stay in step when the row suffix is added.
		String objName_DESC = objName + "_DESC";
		boolean isFromPopup = false;
		// fromPopup is "Y" only when the request comes back from this page's own form, which
		// always sends that hidden value; the first open from the master screen does not.
		if("Y".equalsIgnoreCase(fromPopup)){
			isFromPopup = true;
		}
		// For grid rows the opener field is addressed as an array element, for example objName
		// "CODE" with rowID "3" becomes "CODE[3]" and "CODE_DESC[3]".
		if(null!=rowID && !"".equalsIgnoreCase(rowID)){
			objName+="["+rowID+"]";
			objName_DESC+="["+rowID+"]";
		}
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");
		// This fallback handler is not stored in the session, so it only serves this one request
		// and has no "POP" definitions of its own.
		if (form == null) {
			form = new MasterFormHandler();
		}	
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";
		logger.debug("entitySession==>"+entitySession);
		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		// Unlike the module form, a missing entity form is created and saved in the session, so
		// later requests reuse it.
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
			request.getSession().setAttribute(entitySession,entityForm);		
		}	
		
		String templateCode= entityForm.getEntityM().getTemplateCode();
		
	   
	    if (norun1 == null) norun1 ="norun1";
	    // An empty search text is passed to the DAO when the box was never submitted.
	    if (value == null) value ="";
		
		String pageNoS = request.getParameter("PageNo");
		int pageNo = 1;
		// PageNo is parsed before the try block, so a non-numeric value propagates out of service
		// instead of reaching the catch below.
		if (pageNoS == null)
			pageNo = 1;
		else
			pageNo = Integer.parseInt(pageNoS);

		int type = 0;


		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
		
			HashMap hAllObj = form.getHAllobjects();
			HashMap hFieldProps = (HashMap)hAllObj.get("POP");
			
			logger.debug(" hFieldProps "+hFieldProps);
			logger.debug(" mfID "+mfID);
			
			// The SQL command is rewritten on the object returned by deepCopy rather than on the
			// entry held in hFieldProps.
			PopupPropM popupPropM = (PopupPropM)ObjectCloner.deepCopy(hFieldProps.get(mfID));	
			logger.debug(" popupPropM "+popupPropM.getMfID());		
				
			Vector vPopColumns = popupPropM.getVPopupColMs();
			int itemPerPage = Constants.getListPerPage(1);
			
			
			logger.debug("fieldID=====>"+fieldID);
			logger.debug("form.getMasterModelHashMap()=====>"+form.getMasterModelHashMap());
			
			// Field IDs are stored upper-cased in the master model map, so the lookup key is
			// upper-cased to match.
			ModuleFieldM prmModuleFieldM = (ModuleFieldM)form.getMasterModelHashMap().get(fieldID.toUpperCase());
			
			Vector vDependency = prmModuleFieldM.getVDependencyFields();
			
			String conditionStr=popupPropM.getSqlCommand();
			String strDependency="";
			logger.debug("vDependency.size()=====>"+vDependency.size());
			// Each dependency field's current value comes from the request parameter of the same
			// ID and replaces its "&ID" placeholder in the SQL; a missing parameter counts as an
			// empty string.
			for(int j=0;j<vDependency.size();j++)
			{
				DependencyFieldM dependencyM =(DependencyFieldM)vDependency.get(j);
				String strValue = request.getParameter(dependencyM.getFieldID());
				if(strValue==null)
					strValue = "";
				logger.debug("strValue===>"+strValue);
				// The database type is read again on each pass; it picks which quoting rule is
				// applied to the value.
				ConstantSystemM constantSystemM=(ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
				String dbType = constantSystemM.getConStantValue();
				if(null!=dbType && "DB2".equals(dbType))
				{
					// escape single quotes so the value cannot end the SQL literal
					conditionStr=conditionStr.replaceAll("&"+dependencyM.getFieldID(),Matcher.quoteReplacement(strValue.replace("'", "''")));
				}
				
				else	
				{	
					// The check looks for any quoted placeholder in the SQL, not only this
					// field's, and then replaces the quoted form "'&ID'" whole, quotes included,
					// with the delimited value.
					if(conditionStr.indexOf("'&") != -1)
					{
						// The field ID is used as a regex pattern, and quoteReplacement keeps a
						// "$" or "\" in the user value from being read as a group reference.
						conditionStr=conditionStr.replaceAll("'&"+dependencyM.getFieldID()+"'",Matcher.quoteReplacement(DisplayFormatUtil.parseQuoteDelimiterOracle(strValue)));
					}
					else 
					{
						conditionStr=conditionStr.replaceAll("&"+dependencyM.getFieldID(),Matcher.quoteReplacement(DisplayFormatUtil.parseQuoteDelimiterOracle(strValue)));
					}
				}
				
				// Dependency values are echoed as hidden inputs so the same SQL substitution can
				// be repeated when this popup posts back to itself.
				strDependency += "<input type=\"hidden\" name=\""+encodeAttr(dependencyM.getFieldID())+"\" value=\""+encodeAttr(strValue)+"\" >" ;
			}
						
			// The "<@" and "@>" markers are stripped only after substitution, leaving the text
			// between them in the query.
			conditionStr = conditionStr.replaceAll("<@", "");
			conditionStr = conditionStr.replaceAll("@>", "");
				
			// set the sqlCommand
			popupPropM.setSqlCommand(conditionStr);
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(request);
			HashMap hmResult = dao.loadQueryPopupHM(popupPropM,value,pageNo,itemPerPage,isFromPopup, jndiName);
			// The DAO result holds the current page's rows under "DATA" and the total match count
			// as a string under "ALL_VOLUME".
			Vector vResult = (Vector) hmResult.get("DATA");
			
			logger.debug("-- vResult.size() -> "+vResult.size());
			
			int totalRow = Integer.parseInt((String)hmResult.get("ALL_VOLUME"));
			
			// Page count is rounded up, for example 23 rows at 10 per page give 23/10 = 2 with
			// remainder 3, so totalPage becomes 3.
			int totalPage = totalRow/itemPerPage;
			int checkTotalPage = totalRow % itemPerPage;
			if (checkTotalPage > 0) {
				logger.debug("increase++ to totalPage");
				totalPage++;
			}
			int startItemNo = ((pageNo - 1) * vResult.size());
	
			out.println("<html><head><title></title>\n");			
			// On load the popup asks the opener to run its checkPermission function and brings
			// itself to the front.
			out.println("<script language=\"javascript\">\n//<!-- \nwindow.opener.checkPermission();window.focus();\n//--> \n</script>\n");
			out.println("<body>\n");
			out.println(" <link rel=\"StyleSheet\" href=\"theme/"+templateCode+"/"+templateCode+"_Style.css\" type=\"text/css\">\n ");
			out.println("<form name=\"form1\" method=\"post\" action=\""+request.getContextPath()+"/PopupServlet\">\n");
			if(CalculateUtil.isResponsive(templateCode)){
				out.println("<div id=\"popUpContentResult\" class=\"table-responsive\">");
				out.println("    <table class='table table-hover'>\n");
				out.println(" <thead> ");
				out.println(" <tr> ");
				// The first header column is fixed at 30% width; the others share the rest.
				for (int i = 0; i < vPopColumns.size(); i++) {
					PopupColNameM popupColNameM = (PopupColNameM) vPopColumns.get(i);
					if(i==0)
						out.println("     <th class=\"text-center\" width =\"30%\" height=\"19\" >"+popupColNameM.getShowName()+"</th>\n");
					else
						out.println("     <th class=\"text-center\">"+popupColNameM.getShowName()+"</th>\n");
				}
				out.println(" </tr> ");
				out.println(" </thead> ");
			} else {
				out.println("<div id=\"popUpContentResult\">");
				out.println("    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" >\n");
				out.println(" <tr class=\"title\"> ");
				for (int i = 0; i < vPopColumns.size(); i++) {
					PopupColNameM popupColNameM = (PopupColNameM) vPopColumns.get(i);
					if(i==0)
						out.println("     <td align=\"center\" width =\"30%\" height=\"19\" >"+popupColNameM.getShowName()+"</td>\n");
					else
						out.println("     <td align=\"center\" >"+popupColNameM.getShowName()+"</td>\n");
				}
				out.println(" </tr> ");
			}
			 
			for (int i = 0; i < vResult.size(); i++) {
				HashMap hResult = (HashMap) vResult.get(i);
				if(CalculateUtil.isResponsive(templateCode)){
					out.println(" <tr> ");
				} else {
					// In the classic layout rows alternate between ROW and ROW_ALT classes, and
					// hover swaps in ROW_HOVER and restores the row's own class on mouse out.
					if ((i % 2) == 0)
						out.println(" <tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\"> ");
					else
						out.println(" <tr class=\"ROW_ALT\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW_ALT'\"> ");
				}
				for (int k = 0; k < vPopColumns.size(); k++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopColumns.get(k);

					out.println("  <td >");
					// Every non-empty cell links to the row's own selectitemN function, so
					// clicking any column selects the whole row.
					if (hResult.get(prmPopupColNameM.getColName()) != null){
						out.println("<a href=\"Javascript:selectitem"+i+"();\">");
						out.println(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML((String)hResult.get(prmPopupColNameM.getColName()))));
						out.println("</a>");
					}
					else
						out.println("&nbsp;");
					out.println("</td>\n");
				}
				out.println(" </tr>\n");
				
				String mapColumn = popupPropM.getMapColumn();
				
				// A qualified map column such as "T.CODE" is cut to "CODE" and upper-cased, to
				// match the keys of the result rows.
				if (popupPropM.getMapColumn().indexOf(".")!=-1){
					mapColumn = popupPropM.getMapColumn().substring(popupPropM.getMapColumn().indexOf(".") + 1, popupPropM.getMapColumn().length());			
				}
				
				mapColumn = mapColumn.toUpperCase();				
								
				// The generated function writes the mapped value and description into the opener,
				// focuses the description if enabled, runs the opener's dependency action for this
				// field when it exists, then tries module-level and field-level PopupManualJS
				// hooks, ignoring any error, and closes the popup.
				out.println("<script language=\"javascript\">\n function selectitem"+i+"() {\n window.opener.document.masterForm."+objName+".value = '"+ DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(mapColumn))) + "';\n window.opener.document.masterForm."+objName_DESC+".value = \""+ DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(popupPropM.getMapDescription().toUpperCase()))) + "\";\n if(!window.opener.document.masterForm."+objName_DESC+".disabled){\n	window.opener.document.masterForm."+objName_DESC+".focus();\n }\n if(window.opener."+module+"dependencyaction"+fieldID+"){\n	window.opener."+module+"dependencyaction"+fieldID+"();\n }\n try { \n	window.opener."+module+"PopupManualJS(); \n } catch(e) { } \n try { \n	window.opener."+objName+"PopupManualJS(); \n } catch(e) { } \n window.close(); \n } \n </script>");
			}
			out.println("          </table> \n");
			
			if(CalculateUtil.isResponsive(templateCode)){
				out.println("          <br> \n");
			}else { 
				out.println("          <div class=\"hr\"><hr/></div> \n");
			}
				
			
		if(CalculateUtil.isResponsive(templateCode)){    
    out.println(" <div class='row form-horizontal'>" + 
          "           <div class='col-xs-12 col-sm-12'>" + 
				"\t\t\t\t<div class=\"padding-zero col-xs-12 col-sm-6\"> &nbsp;Search" + 
				"                <input type=\"text\" name=\"searchTxt\" value=\"");
        // The previous search text is echoed only on post-backs from this page; on first open the
        // box starts empty.
        if(isFromPopup){
          out.println(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(value))); 
        }
        // These hidden inputs resend every request parameter this servlet reads, so a search or
        // page change rebuilds the same popup; PageNo is set here to 1 and changed by
        // clickBPreviousNext before submit.
        out.println("\" size=\"10\">" +
        "                <input type=\"button\" class=\"btn btn-default\" name=\"BGo\" value=\"Search\" onclick=\"clickBPreviousNext(window.form1,1)\" tabindex = 1>" +
        "                <input type=\"hidden\" name=\"NoRun1\" value=\""+encodeAttr(norun1)+"\" >" +
        "                <input type=\"hidden\" name=\"PageNo\" value=\"1\" >" +
        "                <input type=\"hidden\" name=\"objName\" value=\""+encodeAttr(objName)+"\" >" +
        "                <input type=\"hidden\" name=\"formName\" value=\""+encodeAttr(formName)+"\" >" +
        "                <input type=\"hidden\" name=\"mfID\" value=\""+encodeAttr(mfID)+"\" >" +
        "                <input type=\"hidden\" name=\"modulename\" value=\""+encodeAttr(module)+"\" >" +
        "                <input type=\"hidden\" name=\"rowID\" value=\""+encodeAttr(rowID)+"\" >" +
        "                <input type=\"hidden\" name=\"fromPopup\" value=\"Y\" >" +
        "                <input type=\"hidden\" name=\"fieldID\" value=\""+encodeAttr(fieldID)+"\" >" +
        	strDependency.toString() +
		"\t\t\t\t</div>" +
		"\t\t\t\t<div class=\"padding-zero col-xs-12 col-sm-6 pull-right\">" + 
		"\t\t\t\t\t<div style=\"padding-right: 10px;\" id=\"pagingDiv\"></div>" +
		"\t\t\t\t</div>" +
		"\t\t\t</div>" +
        "</div>\n");
     }else{
     		out.println(" <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" bgcolor=\"#fff5e5\">" + 
			"           <tr> " +
			"\t\t\t\t<td> &nbsp;Search" +
			"                <input type=\"text\" name=\"searchTxt\" value=\"");
        // Same echo rule as the responsive layout: only post-backs from this page refill the
        // search box.
        if(isFromPopup){
          out.println(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(value))); 
        }
        out.println("\" size=\"10\">" +
        "                <input type=\"button\" name=\"BGo\" value=\"Search\" onclick=\"clickBPreviousNext(window.form1,1)\" tabindex = 1>" +
        "                <input type=\"hidden\" name=\"NoRun1\" value=\""+encodeAttr(norun1)+"\" >" +
        "                <input type=\"hidden\" name=\"PageNo\" value=\"1\" >" +
        "                <input type=\"hidden\" name=\"objName\" value=\""+encodeAttr(objName)+"\" >" +
        "                <input type=\"hidden\" name=\"formName\" value=\""+encodeAttr(formName)+"\" >" +
        "                <input type=\"hidden\" name=\"mfID\" value=\""+encodeAttr(mfID)+"\" >" +
        "                <input type=\"hidden\" name=\"modulename\" value=\""+encodeAttr(module)+"\" >" +
        "                <input type=\"hidden\" name=\"rowID\" value=\""+encodeAttr(rowID)+"\" >" +
        "                <input type=\"hidden\" name=\"fromPopup\" value=\"Y\" >" +
        "                <input type=\"hidden\" name=\"fieldID\" value=\""+encodeAttr(fieldID)+"\" >" +
        	strDependency.toString() +
		"\t\t\t\t</td>" +
		"\t\t\t\t<td align=\"right\">" + 
		"\t\t\t\t\t<div style=\"padding-right: 10px;\" id=\"pagingDiv\"></div>" +
		"\t\t\t\t</td>" +
		"\t\t\t</tr>" +
        "</table>\n");
     }
     // Counts are checked against totalRow, the total match count, not the rows on this page.
     if(totalRow == 1){ 
      if(CalculateUtil.isResponsive(templateCode)){
          out.println("<br> \n");
      } else {
          out.println("<div class=\"hr\"><hr/></div> \n");
      }
        value = DisplayFormatUtil.addSlashAtFrontOfSpecialChar(value);
        // With exactly one match the row is picked automatically and the window closes, unless the
        // popup definition sets the no-close flag; the OK button then lets the user confirm it.
        if(!popupPropM.isUnCloseFlag()){
          out.println("<script language=\"javascript\">selectitem0();</script>");
        }
        out.println("          <div align=\"center\"><input type=\"button\" value=\" OK\" name=\"BOneRow\"onClick=\"selectitem0();\"></div> \n");
        out.println("	<script language=\"javascript\">window.form1.BOneRow.focus();</script>");
    }else if(totalRow == 0) {
    	if(CalculateUtil.isResponsive(templateCode)){
          out.println("<br> \n");
      } else {
          out.println("<div class=\"hr\"><hr/></div> \n");
      }
        // The not-found label comes from the multi-language messages, and the button just closes
        // the popup.
        out.println("          <div align=\"center\"><input type=\"button\" value=\""+FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE","DEFAULT_POPUP_NOT_FOUND","","",request)+"  \" name=\"BZeroRow\"onClick=\"window.close();\"></div> \n");
        out.println("	<script language=\"javascript\">window.form1.BZeroRow.focus();</script>");
        // When nothing matches, both the value and the description fields in the opener are
        // cleared.
        out.println("	<script language=\"javascript\">  window.opener.document.masterForm."+objName+".value = \"\";\n window.opener.document.masterForm."+objName_DESC+".value = \"\";\n if(!window.opener.document.masterForm."+objName_DESC+".disabled){ }</script>");
    }
	out.println("</div>");
	out.println("</form>");
	out.println("</body></html>\n");
			
			// paging
			String pagingString = " Page ";
			String linkPage = "#";
			// Links are shown for up to two pages on each side of the current one, plus
			// single-step arrows just outside that window.
			int period = 2;
			// For example pageNo 5 of 10 gives "<< < Page 3 4 5 6 7 > >>": page 5 is bold, i = 2
			// prepends "<", i = 8 appends ">", and the first/last links are added after the loop.
			for (int i = 1; i <= totalPage; i++) {
				linkPage = "#";
				if (i == pageNo){
					pagingString += "<a href=\"#\"> <b>" + i + "</b> </a>";
				} else if (i >= (pageNo - period) && i <= (pageNo + period)){
					linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
					pagingString += " <a href=\"" + linkPage + "\"><u>" + i + "</u></a>";
				} else if (i == (pageNo - period - 1)){
					linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
					pagingString = " <a href=\"" + linkPage + "\"><u><</u></a>" + pagingString;
				} else if (i == (pageNo + period + 1)){
					linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
					pagingString += " <a href=\"" + linkPage + "\"><u>></u></a>";
				}
			}
			if (pageNo > 1){
				linkPage = "javascript: clickBPreviousNext(window.form1,1)";
				pagingString = " <a href=\"" + linkPage + "\"><u><<</u></a>" + pagingString;
			}
			if (pageNo != totalPage){
				linkPage = "javascript: clickBPreviousNext(window.form1,"+ totalPage +")";
				pagingString += " <a href=\"" + linkPage + "\"><u>>></u></a>";
			}
			
			// The pager HTML is placed into pagingDiv by script because the div is written above,
			// before the page links are known.
			out.println("<script language=\"javascript\">document.getElementById('pagingDiv').innerHTML = '"+ pagingString + "'</script>");
			// clickBPreviousNext is defined after the page body; it is only called from click
			// handlers, so it exists by the time it runs.
			out.println("<script language=\"javascript\"> \n"+
					    "function clickBPreviousNext(form,valPageNo) {" +
					    "	form.PageNo.value = valPageNo;"+
					    "	form.submit();" +
					    "} " +
					    " \n</script>");

		
		out.flush();

		} catch (Exception e) {
			// Any failure is only printed, so the client gets whatever HTML was already written
			// before the error.
			e.printStackTrace();
		}
		// Closing the writer runs whether or not the try block finished.
		out.close();

	}

	private static String encodeAttr(String value) {
		// A null parameter becomes an empty attribute value instead of the text "null".
		return value == null ? "" : DisplayFormatUtil.forHTML(value);
	}
	
	
}
