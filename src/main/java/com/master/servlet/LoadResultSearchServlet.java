/*
 * Builds one page of search results for a module whose form is kept in the session, and writes it
 * as an HTML fragment: a table of rows, the marker "||split||", then the paging controls. doPost
 * stores the requested page and page size on the form and fetches rows through the DAO, using the
 * SEARCH action's SQL when it has one and generated SQL otherwise. For each row it builds a key
 * string, escaped by escapeHtml for the checkbox value and by escapeJs for the loadForUpdate call.
 * Any exception is only logged, so the client gets whatever was written before it, often nothing.
 */
package com.master.servlet;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.popup.PageDispatcher;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class LoadResultSearchServlet extends HttpServlet implements Servlet {
	private static final transient Logger logger = Logger
			.getLogger(LoadResultSearchServlet.class);

	// Constructor of the object.
	public LoadResultSearchServlet() {
		super();
	}

	// The doGet method of the servlet. <br>
	//
	// This method is called when a form has its tag value method equals to get.
	//
	// @param request
	// the request send by the client to the server
	// @param response
	// the response send by the server to the client
	// @throws ServletException
	// if an error occurred
	// @throws IOException
	// if an error occurred
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// GET requests are handled exactly like POST, so both methods accept the same parameters.
		doPost(request, response);

	}

	/**
	 * Renders the search result rows and paging controls for the requested page.
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			// The entity ID and the schema from MasterUtil together choose which DAO serves this
			// request.
			String entityID = (String) request.getSession().getAttribute(
					"entityID");
			response.setContentType("text/html;charset=UTF-8");
			new PageDispatcher(this, request, response);
			PrintWriter out = response.getWriter();
			String page = request.getParameter("page");
			String volume = request.getParameter("volume");
			String moduleSession = request.getParameter("modulesession");
			StringBuffer strBuffer = new StringBuffer();
			// The modulesession parameter names the session attribute holding this module's form,
			// so the search screen must have stored it first.
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(moduleSession);

			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			// A missing or non-numeric page or volume makes parseInt throw; the outer catch logs
			// it and nothing is written.
			form.setPage(Integer.parseInt(page));
			form.setVolumePerPage(Integer.parseInt(volume));
			HashMap storeHashMap = form.getStoreHashMap();

			ArrayList moduleActions = form.getModuleM().getModuleActions();
			Vector vShowColumns = form.getVShowColumnsSearch();
			String moduleID = form.getModuleM().getModuleID();

			// The checkbox and row-number cells take 3% and 4%, and the other 93% is split evenly
			// by integer division. With 4 columns each gets 23%; with no columns the division
			// throws and the catch logs it.
			int totalWidth = 93 / vShowColumns.size();

			// A SEARCH action with non-empty SQL makes the DAO run that SQL; otherwise the DAO
			// builds the query from the form's models and search columns.
			ModuleActionM moduleActionM =	MasterUtil.getInstance().getModuleActionFromModuleActions(moduleActions,"SEARCH");

			HashMap hResults = new HashMap();
			String jndiName = MasterUtil.getInstance().getJndiName(request);
			if (moduleActionM != null && moduleActionM.getSqlCommand()!= null
					&& !moduleActionM.getSqlCommand().equals("")) {
				logger.debug("======= Search manual SQL ======== ");
				hResults = dao.loadTableData(moduleActionM.getSqlCommand(),
						storeHashMap, form.getVMasterModelMs(), form
								.getVShowColumnsSearch(), form.getPage(), form
								.getVolumePerPage(), form.getSearchOrderBy(),
						form.getSearchOrderByType(), moduleID, jndiName);
			} else {
				logger.debug("======= Search AUTO SQL ======== ");
				hResults = dao.loadTableData(storeHashMap,
						form.getVMasterModelMs(), form.getVShowColumnsSearch(),
						form.getPage(), form.getVolumePerPage(), form
								.getSearchOrderBy(), form.getSearchOrderByType(), moduleID, jndiName);
			}

			logger.debug("hResults == >" + hResults);
			// The DAO result maps "DATA" to a Vector of row maps, and each row map has a "KEY" map
			// from key field ID to value.
			Vector vShowSearchRecs = (Vector) hResults.get("DATA");
			strBuffer.append("<div align=\"center\" class=\"manyRowDiv\" style=\"width: 100%; height: "
							+ "233"+ "px;\">\n");
			strBuffer.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" align=\"center\">\n");
			for (int i = 0; i < vShowSearchRecs.size(); i++) {
				HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
				HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
				// The key fields come in HashMap iteration order, so for one set of key fields the
				// order is fixed, but it is not alphabetical or column order.
				Vector vKeys = new Vector(hKeyRecords.keySet());
				String keyForSearch = "";

				// Build the row key as "FIELD=value|FIELD=value"
				for (int j = 0; j < vKeys.size(); j++) {
					String fieldID = (String) vKeys.get(j);
					String valueKey = (String) hKeyRecords.get(fieldID);
					// With keys ID=5 and TYPE=A the loop gives "ID=5|TYPE=A", with no separator
					// after the last pair.
					keyForSearch += fieldID + "=" + valueKey;
					if (j < vKeys.size() - 1) {
						keyForSearch += "|";
					}
				}

				// The same key goes into a double-quoted HTML attribute and into a single-quoted
				// JavaScript string, so each use gets its own escaping.
				String keyForAttribute = escapeHtml(keyForSearch);
				String keyForScript = escapeJs(keyForSearch);

				if(form.isSearchForUpdate()){
					strBuffer.append("<tr  onmouseover=\"mouseOver(this);\" onmouseout=\"mouseOut(this);\">\n");
				}else{
					strBuffer.append("<tr>\n");
				}
				strBuffer.append(" <td width =\"3%\"  ><input type = \"checkbox\" name = \"deleteRow\" value =\""
								+ keyForAttribute +"\"> </td>\n");
				// The row number restarts at 1 on every page, while loadForUpdate below receives
				// the zero-based index i.
				strBuffer.append(" <td width =\"4%\" class=\"listViewPaginationTdS2\" align =\"center\" >"+((i)+1)+"</td>\n");
				for (int j = 0; j < vShowColumns.size(); j++) {
					ModuleFieldM moduleM = (ModuleFieldM) vShowColumns.get(j);
					String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleM, 
							hReturnData, form.getHAllobjects());
					// Blank or null cell text is rendered as &nbsp; so the cell keeps its height
					// and stays clickable.
					if (strSearchResult != null && !strSearchResult.trim().equalsIgnoreCase("")) {
						// Each data cell, not the whole row, carries the onclick, so a click
						// anywhere except the checkbox and number cells loads the record.
						strBuffer.append(" <td onclick=\"loadForUpdate('"
										+ keyForScript
										+ "','"
										+ (i)
										+ "')\"  width =\""
										+ totalWidth
										+ "%\" class=\"listViewPaginationTdS2\">"
										+ strSearchResult + "</td>\n");
					} else {
						strBuffer.append(" <td onclick=\"loadForUpdate('"
										+ keyForScript
										+ "','"
										+ (i)
										+ "')\"  width =\""
										+ totalWidth
										+ "%\" class=\"listViewPaginationTdS2\">&nbsp;</td>\n");
					}
				}
				strBuffer.append("</tr>\n");
			}
			strBuffer.append("</table></div>\n");
			// Separates the result table from the paging controls
			strBuffer.append("||split||");
			// An empty page gets no paging controls at all, only the empty table and the split
			// marker.
			if (vShowSearchRecs.size() > 0) {
				// Previous is disabled on page 1; on page 3 it calls the module's
				// changePageAndSize with '2'.
				if (form.getPage() != 1) {
					strBuffer.append(" <input type=\"button\" name =\"previous\" value=\"<\" "
									+ "onclick =\""
									+ form.getModuleM().getModuleID()
									+ "changePageAndSize('"
									+ (form.getPage() - 1) + "')\"> ");
				} else {
					strBuffer
							.append(" <input type=\"button\" name =\"previous\" value=\"<\"  disabled=\"disabled\"> ");
				}
				// Changing the page size always goes back to page 1.
				strBuffer.append(" <select name=\"selectPerPage\"  onchange=\""+form.getModuleM().getModuleID()+"changePageAndSize('1')\"> ");				
				// The option values are read by the keys "1", "2" and so on up to the map's size,
				// so the page-size map is expected to use those consecutive keys.
				Vector v = new Vector(LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().keySet());
				for (int i = 0; i < v.size(); i++) {
					logger.debug("pagging>>>>>>>>>>"+(String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)));
					// The option equal to the current page size is marked selected, so the
					// dropdown shows the size in use.
					if (form.getVolumePerPage() == Integer.parseInt((String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)))) {
						strBuffer.append(" <option value =\""+(String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1))+"\" selected >"
								+ (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)) + "</option>");			    	
					} else {
						strBuffer.append(" <option value =\""+(String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1))+"\" >"
								+ (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i + 1)) + "</option> ");			    	
					}
				}				
				// This is ceiling division. With 45 results and 20 per page, 45/20 gives 2; since
				// 40 < 45 it becomes 3.
				int allPage = form.getAllSearchResultData() / form.getVolumePerPage();
				if (allPage * form.getVolumePerPage() < form.getAllSearchResultData()) {
					allPage = allPage + 1;
				}
				// Next is disabled only when the current page equals the page count, for example
				// on page 3 of 3.
				if (allPage != form.getPage()) {
					strBuffer.append(" <input type=\"button\" name =\"next\" value=\">\" " 
							+"onclick =\""+ form.getModuleM().getModuleID()
							+ "changePageAndSize('"+ (form.getPage() + 1) + "')\"> ");
				} else {
					strBuffer.append(" <input type=\"button\" name =\"next\" value=\">\"  disabled=\"disabled\"> ");
				}
				// The page indicator reads "current/total", for example "2/3".
				strBuffer.append(form.getPage() + "/" + allPage);
			}
			out.println(strBuffer.toString());
			out.flush();
		} catch (Exception e) {
			logger.error("LoadResultSearchServlet", e);
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies the rest, so a"b becomes
	 * a&quot;b and the value cannot end the attribute.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String s) {
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}



}
