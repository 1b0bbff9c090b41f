/*
 * Answers an AJAX GET that asks for the refreshed contents of the fields depending on a changed
 * parent field, building the markup from module form state kept in the session. doGet gathers
 * every field or matrix that has dependency definitions and indexes them by dependency field ID.
 * For each dependent of the requested parent it substitutes request values into that field's
 * stored condition, loads rows through MasterUtil and renders either a select element or a
 * label/value array, each chunk closed by "|END|". doGet_back renders one select for a single
 * mfid. Both handlers need the session attributes "entityID", "<entityID>_session" and
 * "<modulename>_session"; any exception is logged and nothing is written.
 */
package com.master.servlet;

import com.syvaza.display.CalculateUtil;
import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.model.MatrixPropM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.model.QuerySrcFieldProp;
import com.master.model.SuggestBoxPropM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Stateless apart from the shared logger, so one instance can serve concurrent requests; all
 * per-request state lives in locals and the session.
 */
public class DependencyServlet extends HttpServlet implements Servlet {

	private static final transient Logger logger = Logger.getLogger(DependencyServlet.class);

	public DependencyServlet() {
	}

	/**
	 * The body is built fully in a buffer and printed once at the end, so a failure anywhere, such
	 * as a missing session form or an unknown parent field, leaves the response empty.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			// The request encoding has to be set before any parameter is read, or the dependency
			// values below would be decoded with the container default instead of UTF-8.
			request.setCharacterEncoding("UTF-8");
			response.setContentType("text/xml;charset=UTF-8");
			response.setHeader("Cache-Control", "no-cache");

			// get EntityID
			String entityID = (String) request.getSession().getAttribute("entityID");
			// parentid is the field that changed and may carry a _FILTER suffix; matrixFlag "Y"
			// switches element names to the matrix form built with mtxParam.
			String moduleID = request.getParameter("modulename");
			String strFieldID = request.getParameter("parentid");
			String matrixFlag = request.getParameter("matrixFlag");

			EntityFormHandler entityForm = ((EntityFormHandler) request.getSession().getAttribute(entityID + "_session"));
			EntityM entityM = entityForm.getEntityM();
			String templateCode = entityM.getTemplateCode();
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			// moduleID is reassigned while the dependencies are indexed, so the DAO lookup and the
			// onchange handler name later use the module of the last entry in vAllDependency, not
			// this request parameter.
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
			HashMap hkeyOfTable = new HashMap();
			// Key values are loaded only in UPDATE mode; in any other mode the map stays empty and
			// no field is disabled.
			if ("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
				hkeyOfTable = form.getHKeysValueOfTable();
			}

			Vector vDependency = null;
			ModuleFieldM prmModuleFieldM = null;
			MatrixPropM prmMatrixM = null;
			Vector vAllDependency = new Vector();
			// Any element that is not a ModuleFieldM is cast to MatrixPropM, so another type
			// raises ClassCastException and ends the request through the outer catch.
			for (int i = 0; i < form.getVMasterModelMs().size(); i++) {
				if (form.getVMasterModelMs().get(i) instanceof ModuleFieldM) {
					prmModuleFieldM = (ModuleFieldM) form.getVMasterModelMs().get(i);
					if (prmModuleFieldM.getVDependencyFields().size() > 0) {
						vAllDependency.addElement(prmModuleFieldM);
					}
				} else {
					prmMatrixM = (MatrixPropM) form.getVMasterModelMs().get(i);
					if (prmMatrixM.getVDependencyFields().size() > 0) {
						// The matrix is wrapped in a ModuleFieldM carrying only mfID, object type,
						// dependency list, module ID and field ID, so the rest of the method
						// treats matrices and plain fields alike.
						prmModuleFieldM = new ModuleFieldM();
						prmModuleFieldM.setMfID(prmMatrixM.getMfID());
						prmModuleFieldM.setObjType(prmMatrixM.getObjType());
						prmModuleFieldM.setVDependencyFields(prmMatrixM.getVDependencyFields());
						prmModuleFieldM.setModuleID(prmMatrixM.getModuleID());
						prmModuleFieldM.setFieldID(prmMatrixM.getFieldID());
						vAllDependency.addElement(prmModuleFieldM);
					}
				}
			}

			Vector vFieldIDs = null;
			Vector vmfIDs = null;

			// fieldID - MfIDs
			HashMap fieldDepenHashMap = new HashMap();
			// Maps each collected mfID to its ModuleFieldM; a repeated mfID keeps the last entry.
			HashMap mfIDHashMap = new HashMap();

			// MfID - DpFieldIDs
			HashMap mfIDDepenHashMap = new HashMap();

			DependencyFieldM dependencyM = null;
			// Example: records (M1, P), (M1, Q) and (M2, P) give fieldDepenHashMap P→[M1, M2],
			// Q→[M1] and mfIDDepenHashMap M1→[P, Q], M2→[P]. Entries are appended without
			// deduplication, so a repeated record renders its field twice.
			for (int i = 0; i < vAllDependency.size(); i++) {
				prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);
				moduleID = prmModuleFieldM.getModuleID();
				vDependency = prmModuleFieldM.getVDependencyFields();

				mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);

				for (int j = 0; j < vDependency.size(); j++) {
					dependencyM = (DependencyFieldM) vDependency.get(j);

					// CheckMfID
					if (mfIDDepenHashMap.containsKey(dependencyM.getMfID())) {
						vFieldIDs = (Vector) mfIDDepenHashMap.get(dependencyM.getMfID());
						vFieldIDs.addElement(dependencyM.getFieldID());
					} else {
						vFieldIDs = new Vector();
						vFieldIDs.addElement(dependencyM.getFieldID());
						mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
					}

					if (fieldDepenHashMap.containsKey(dependencyM.getFieldID())) {
						vmfIDs = (Vector) fieldDepenHashMap.get(dependencyM.getFieldID());
						vmfIDs.addElement(dependencyM.getMfID());
					} else {
						vmfIDs = new Vector();
						vmfIDs.addElement(dependencyM.getMfID());
						fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);
					}
				}
			}

			// Filter requests carry the _FILTER suffix on field IDs
			boolean isFilter = false;
			// A missing parentid throws here. Any occurrence of _FILTER sets filter mode, and all
			// occurrences are stripped before the lookup.
			if (strFieldID.indexOf("_FILTER") != -1) {
				isFilter = true;
			}
			strFieldID = strFieldID.replaceAll("_FILTER", "");
			// If the parent has no dependents, vmfIDs is null and the size call below throws, so
			// the response stays empty.
			vmfIDs = (Vector) fieldDepenHashMap.get(strFieldID);
			logger.debug("vmfIDs====>" + vmfIDs);

			StringBuffer strResult = new StringBuffer();
			String mfID = null;
			for (int e = 0; e < vmfIDs.size(); e++) {
				mfID = (String) vmfIDs.get(e);

				HashMap storeHashMap = form.getStoreHashMap();

				// Only the first map in the store is used as the current record; with more than
				// one entry, which one comes first follows the map's iteration order.
				ArrayList aValues = new ArrayList(storeHashMap.values());
				HashMap hShowRecords = new HashMap();

				logger.debug("aValues===>" + aValues);

				if (aValues.size() != 0) {
					hShowRecords = (HashMap) aValues.get(0);
				}
				logger.debug("hShowRecords===>" + hShowRecords);
				prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(mfID);
				Vector vDependencys = prmModuleFieldM.getVDependencyFields();
				HashMap hAllObj = form.getHAllobjects();
				HashMap hFieldProps = (HashMap) hAllObj.get(prmModuleFieldM.getObjType());
				Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
				// Popup fields are skipped entirely and add no "|END|" segment.
				if (PopupPropM.class == obj.getClass())
					continue;
				QuerySrcFieldProp querySrcFieldProp = (QuerySrcFieldProp) obj;
				HashMap hParamValue = new HashMap();
				DependencyFieldM prmDependencyFieldM = null;
				String fieldValue = null;
				// In filter mode each dependency value is read from the parameter named with the
				// _FILTER suffix; a missing parameter is stored as null and later becomes an empty
				// string.
				for (int i = 0; i < vDependencys.size(); i++) {
					prmDependencyFieldM = (DependencyFieldM) vDependencys.get(i);

					// Filter requests carry the _FILTER suffix on field IDs
					logger.debug("isFilter=" + isFilter);
					if (isFilter) {
						fieldValue = request.getParameter(prmDependencyFieldM.getFieldID() + "_FILTER");
					} else {
						fieldValue = request.getParameter(prmDependencyFieldM.getFieldID());
					}
					logger.debug(
							"arg0.getParameter(prmDependencyFieldM.getFieldID()"
									+ request.getParameter(prmDependencyFieldM.getFieldID()) + " fieldValue(unicode) :"
									+ fieldValue);
					hParamValue.put(prmDependencyFieldM.getFieldID(), fieldValue);
				}

				DynaListPropM listdata = new DynaListPropM();
				listdata.setColumnShow(querySrcFieldProp.getColumnShow());
				listdata.setColumnValue(querySrcFieldProp.getColumnValue());
				listdata.setConditionValue(querySrcFieldProp.getConditionValue());
				listdata.setTableName(querySrcFieldProp.getTableName());

				// The stored value of this field in the current record, used below to preselect an
				// option.
				String value = (String) hShowRecords.get(prmModuleFieldM.getFieldID());
				logger.debug("value====>" + value);
				Vector vkeyParam = new Vector(hParamValue.keySet());
				String conditionStr = querySrcFieldProp.getConditionValue();
				String strReplace = "";
				String strKey = null;
				logger.debug("conditionStr -> " + conditionStr);
				// Example: condition "CODE = '&P'" with P set to O'Neil becomes "CODE = 'O''Neil'"
				// because quotes are doubled; a null or "undefined" value substitutes an empty
				// string, and quoteReplacement keeps any $ or backslash in the value literal.
				for (int i = 0; i < vkeyParam.size(); i++) {
					strKey = (String) vkeyParam.get(i);
					logger.debug("strKey value -> " + strKey + " : " + hParamValue.get(strKey));
					strReplace = ((null != hParamValue.get(strKey)) && !"undefined".equals(hParamValue.get(strKey)))
							? (String) hParamValue.get(strKey)
							: "";
					strReplace = strReplace.replaceAll("'", "''");
					logger.debug("strReplace -> " + strReplace);
					conditionStr = conditionStr.replaceAll("&" + strKey, Matcher.quoteReplacement(strReplace));
				}
				listdata.setConditionValue(conditionStr);

				// DB Call when change
				Vector vDynaListValeM = MasterUtil.getInstance().getListboxValue(listdata, entityID, request);
				DynaListValueM prmDynaListValueM = null;
				String strFunction = "";
				// get MfID - dependent andfunc
				Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
				// The DAO call depends only on moduleID and this field's ID, and strFunction is
				// overwritten rather than appended. With module EMP and field DEPT it yields
				// onchange="EMPdependencyactionDEPT()", plus "_" and the escaped mtxParam in
				// matrix mode.
				for (int i = 0; i < vDependencyFields.size(); i++) {
					prmDependencyFieldM = (DependencyFieldM) vDependencyFields.get(i);
					logger.debug(
							"vDependencyFields : prmDependencyFieldM.getFieldID()==>"
									+ prmDependencyFieldM.getFieldID());

					vFieldIDs = dao.getFieldIDDependency(moduleID, prmModuleFieldM.getFieldID());

					if (vFieldIDs.size() > 0) {
						strFunction = " onchange = \"" + moduleID + "dependencyaction" + prmModuleFieldM.getFieldID()
								+ ("Y".equalsIgnoreCase(matrixFlag) ? "_" + escapeHtml(request.getParameter("mtxParam")) : "") + "()\" ";
					}
				}

				// Key fields of the record being updated are disabled
				String strDisable = "";
				// A field that is part of the updated record's key is rendered disabled.
				Object objDisable = hkeyOfTable.get(prmModuleFieldM.getFieldID());
				if (objDisable != null) {
					strDisable = " disabled=\"disabled\"";
					logger.debug("displayTag disabled====>" + obj);
				}

				if (querySrcFieldProp instanceof DynaListPropM) {
					ExtendFeature.getInstance();
					// With the NEW_DYNAMIC feature off the select is built inline below; with it
					// on, rendering goes to FT003_ProSilverObjUtil, responsive or not depending on
					// the entity template code.
					boolean divTheme = ExtendFeature.useFeature("NEW_DYNAMIC");
					if (!divTheme) {
						String formControl = "form-control";
						String mtxDimension = "";

						if ("Y".equalsIgnoreCase(matrixFlag)) {
							formControl = "form-control-matrix";
							String mtxParam = request.getParameter("mtxParam");
							mtxDimension = "_" + escapeHtml(mtxParam);
						}

						String fieldID = prmModuleFieldM.getFieldID();
						// The suffix keeps the filter form's select under a name distinct from the
						// field on the main form.
						if (isFilter) {
							fieldID = fieldID + "_FILTER";
						}

						strResult.append(" <select class=\"" + formControl + " listboxtype btn btn-default dropdown\" "
								+ "name =\"" + fieldID + "\"" + strFunction + strDisable);

						// An id is written only in matrix mode, as field ID plus "_" plus the
						// escaped mtxParam; a missing mtxParam gives the text "_null".
						if ("Y".equalsIgnoreCase(matrixFlag)) {
							strResult.append(" id=\"" + prmModuleFieldM.getFieldID() + mtxDimension + "\" ");
						}

						logger.debug("form.getProcessMode()>>>>" + form.getProcessMode());
						// Extra attributes from the field's source tag are inserted inside the
						// opening select tag.
						strResult.append(DisplayFormatUtil.displayHTML(((DynaListPropM) querySrcFieldProp).getSourceTag()));

						// This adds a second onchange attribute beside strFunction when the field
						// drives a condition tab outside SEARCH mode.
						if (prmModuleFieldM.isConditionTabFlag() && !form.getProcessMode().equals("SEARCH")) {
							strResult.append(
									" onchange=\"conditionTabAjax(this,'" + prmModuleFieldM.getMfID() + "');\" ");
						}

						strResult.append(" > \n");
						// The first option is always blank, carrying the localized default-listbox
						// wording.
						strResult.append(" <option value=\"\" >"
								+ FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX", request)
								+ "</option> ");

						for (int i = 0; i < vDynaListValeM.size(); i++) {
							prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
							strResult.append("<option value=\"" + escapeHtml(prmDynaListValueM.getValue()) + "\"");

							// Unsetting selected between "please select"
							// So, if have only one data, select the data
							if ((value == null || "".equals(value)) && vDynaListValeM.size() == 1) {
								strResult.append(" selected=\"selected\"  ");

							} else if (value != null) {
								if (prmDynaListValueM.getValue().equalsIgnoreCase(value)) {
									strResult.append(" selected=\"selected\"  ");
								}
							}

							strResult.append(" > ");
							strResult.append(escapeHtml(prmDynaListValueM.getShowValue()) + "</option>\n");
						}
						strResult.append("</select>");
					} else {
						// Responsive
						if (CalculateUtil.isResponsive(templateCode)) {
							strResult.append(FT003_ProSilverObjUtil.dynamicListboxResponsive(prmModuleFieldM,
									((DynaListPropM) querySrcFieldProp), strDisable, request, entityID, vDynaListValeM,
									value, form.getProcessMode()));
						} else {
							strResult.append(FT003_ProSilverObjUtil.dynamicListbox(prmModuleFieldM,
									((DynaListPropM) querySrcFieldProp), strDisable, request, entityID, vDynaListValeM,
									value, form.getProcessMode()));
						}

					}
				} else if (querySrcFieldProp instanceof SuggestBoxPropM) {
					// Rows (L1, V1) and (L2, V2) produce [{"label": "L1", "value": "V1"},
					// {"label": "L2", "value": "V2"}], with a comma written before every row but
					// the first.
					strResult.append("\n [");
					for (int i = 0; i < vDynaListValeM.size(); i++) {
						prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
						strResult.append((i > 0 ? "," : ""));
						strResult.append("\n {");
						strResult.append("\n \"label\": \"" + prmDynaListValueM.getShowValue() + "\",");
						strResult.append("\n \"value\": \"" + prmDynaListValueM.getValue() + "\"");
						strResult.append("\n }");
					}
					strResult.append("\n ]");

				} else {
					// Throwing here drops the whole response, including segments already built for
					// earlier dependents.
					throw new RuntimeException("Not support object type '" + querySrcFieldProp + "'");
				}
				// One marker per rendered segment lets the caller split the body into the
				// dependents' separate outputs.
				strResult.append("|END|");
			}
			logger.debug(strResult.toString());
			response.getWriter().print(strResult.toString());

		} catch (Exception e) {
			logger.error("DependencyServlet", e);
		}
	}

	/**
	 * Renders one select for the ModuleFieldM whose mfID matches the mfid parameter, using the
	 * same condition substitution as doGet but with no filter, matrix, disabled or feature-switch
	 * handling.
	 */
	protected void doGet_back(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		StringBuffer strResult = new StringBuffer();
		try {

			String entityID = (String) request.getSession().getAttribute("entityID");
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			request.setCharacterEncoding("UTF-8");
			response.setContentType("text/xml;charset=UTF-8");
			response.setHeader("Cache-Control", "no-cache");
			String module = request.getParameter("modulename");
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			HashMap storeHashMap = form.getStoreHashMap();

			ArrayList aValues = new ArrayList(storeHashMap.values());
			HashMap hShowRecords = new HashMap();
			if (aValues.size() != 0) {
				hShowRecords = (HashMap) aValues.get(0);
			}

			// findModuleFieldM returns null when nothing matches, and the next line then throws,
			// leaving the response empty.
			ModuleFieldM prmModuleFieldM = findModuleFieldM(form.getVMasterModelMs(), request.getParameter("mfid"));
			Vector vDependencys = prmModuleFieldM.getVDependencyFields();
			HashMap hAllObj = form.getHAllobjects();
			HashMap hFieldProps = (HashMap) hAllObj.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			// Only DynaListPropM is handled; any other property type throws ClassCastException.
			DynaListPropM prmDynaListPropM = (DynaListPropM) obj;
			HashMap hParamValue = new HashMap();
			DependencyFieldM prmDependencyFieldM = null;

			for (int i = 0; i < vDependencys.size(); i++) {
				prmDependencyFieldM = (DependencyFieldM) vDependencys.get(i);
				logger.debug("arg0.getParameter(prmDependencyFieldM.getFieldID()"
						+ request.getParameter(prmDependencyFieldM.getFieldID()));
				hParamValue.put(prmDependencyFieldM.getFieldID(),
						request.getParameter(prmDependencyFieldM.getFieldID()));
			}

			DynaListPropM listdata = new DynaListPropM();
			listdata.setColumnShow(prmDynaListPropM.getColumnShow());
			listdata.setColumnValue(prmDynaListPropM.getColumnValue());
			listdata.setConditionValue(prmDynaListPropM.getConditionValue());
			listdata.setTableName(prmDynaListPropM.getTableName());

			String value = (String) hShowRecords.get(prmModuleFieldM.getFieldID());
			// DB Call when change
			Vector vkeyParam = new Vector(hParamValue.keySet());
			String conditionStr = prmDynaListPropM.getConditionValue();
			String strReplace = "";
			String strKey = null;
			for (int i = 0; i < vkeyParam.size(); i++) {
				strKey = (String) vkeyParam.get(i);
				logger.debug("strKey value -> " + strKey + " : " + hParamValue.get(strKey));
				strReplace = ((null != hParamValue.get(strKey)) && !"undefined".equals(hParamValue.get(strKey)))
						? (String) hParamValue.get(strKey)
						: "";
				strReplace = strReplace.replaceAll("'", "''");
				logger.debug("strReplace -> " + strReplace);
				conditionStr = conditionStr.replaceAll("&" + strKey, Matcher.quoteReplacement(strReplace));
			}
			listdata.setConditionValue(conditionStr);
			Vector vDynaListValeM = MasterUtil.getInstance().getListboxValue(listdata, entityID, request);
			// get MfID - dependent andfunc
			Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
			String strFunction = "";
			// Each pass puts the previous strFunction text inside the new attribute. With one
			// dependent field X in module EMP the result is onchange = "EMPdependencyactionX()".
			for (int i = 0; i < vDependencyFields.size(); i++) {
				prmDependencyFieldM = (DependencyFieldM) vDependencyFields.get(i);
				Vector fieldIDs = dao.getFieldIDDependency(module, prmModuleFieldM.getFieldID());
				for (int b = 0; b < fieldIDs.size(); b++) {
					strFunction = " onchange = \"" + strFunction + module + "dependencyaction" + fieldIDs.get(b)
							+ "()\" ";
				}
			}

			strResult.append(" <select name =\"" + prmModuleFieldM.getFieldID() + "\"" + strFunction);
			strResult.append(DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()));
			strResult.append(" > \n");
			strResult.append(" <option value=\"\" >"
					+ FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX", request)
					+ "</option> ");
			DynaListValueM prmDynaListValueM = null;
			for (int i = 0; i < vDynaListValeM.size(); i++) {

				prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
				strResult.append("<option value=\"" + escapeHtml(prmDynaListValueM.getValue()) + "\"");
				// Unlike doGet, a single row is not preselected automatically; only a
				// case-insensitive match with the stored value is.
				if (value != null) {
					if (prmDynaListValueM.getValue().equalsIgnoreCase(value)) {
						strResult.append(" selected=\"selected\"  ");
					}
				}
				strResult.append(" > ");
				strResult.append(escapeHtml(prmDynaListValueM.getShowValue()) + "</option>\n");
			}

			response.getWriter().print(strResult.toString());

		} catch (Exception e) {
			logger.error("DependencyServlet", e);
		}
	}

	/**
	 * Replaces the five characters & < > " ' with entities, so a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. Null input returns null, which prints as "null" when concatenated.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Linear scan comparing mfIDs case-insensitively; a null mfid never matches. An element that
	 * is not a ModuleFieldM causes a ClassCastException that is logged, ending the scan with null.
	 */
	private ModuleFieldM findModuleFieldM(Vector vModuleFieldMs, String mfid) {
		ModuleFieldM moduleFieldM = null;
		try {
			for (int i = 0; i < vModuleFieldMs.size(); i++) {
				moduleFieldM = (ModuleFieldM) vModuleFieldMs.get(i);
				if (moduleFieldM.getMfID().equalsIgnoreCase(mfid)) {
					return moduleFieldM;
				}
			}
		} catch (Exception e) {
			logger.error("DependencyServlet", e);
		}
		return null;
	}

}
