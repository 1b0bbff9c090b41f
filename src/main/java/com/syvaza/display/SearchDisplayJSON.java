/*
 * Produces JSON text for a search screen: the criteria input boxes and the result table. Both
 * public methods find the entity form in the session under entityID plus "_session", then the main
 * module's MasterFormHandler under its module id plus "_session". They create and store empty
 * handlers when these are absent. The criteria method arranges the field list into left, right and
 * optional third box columns, gathering HD fields as raw markup. The result method builds table
 * settings, headers and one row per stored record with HTML-escaped cells, using the two private
 * escaping helpers.
 */
package com.syvaza.display;

import com.syvaza.feature.FT040_MultiLang;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.util.Log4jUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDisplayJSON {
	private static final transient Logger logger = Logger.getLogger(SearchDisplayJSON.class);

	/**
	 * Returns [settings, boxLeft, boxRight], plus boxThree only when some field reached a third
	 * column; settings holds the hidden markup, a grid height and the row numbers with long
	 * labels.
	 */
	public String getSearchCriteriaBoxJSON(HttpServletRequest request) {
		logger.debug("******* getSearchCriteriaBoxJSON *********");
		JSONArray jsonArray = new JSONArray();
		StringBuffer hiddenField = new StringBuffer();
		JSONObject cssAndHidden = new JSONObject();
		JSONArray longLabelRow = new JSONArray();

		JSONArray boxLeft = new JSONArray();
		JSONArray boxRight = new JSONArray();
		JSONArray boxThree = new JSONArray();

		boolean isThreeBox = false;
		int leftCount = 2;
		int rightCount = 2;
		int boxThreeCount = 2;
		int allBlock = 0;

		String entityID = (String) request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}

		String moduleSession = form.getMainModuleID() + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}

		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute(
				"formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}

		// Points the session's FormHandleManager at the main module's handler before field tags
		// are rendered.
		formHandleManager.setCurrentFormHandler(moduleSession);

		Vector vSearchCriteria = MasterForm.getVMasterModelMs();

		int visibleElementNum = vSearchCriteria.size();

		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		int rowNum = 0;

		for (int i = 0; i < visibleElementNum; i++) {
			// Looking ahead gives the next field's group; the last field compares against group 0.
			if ((i + 1) != (visibleElementNum))// this is not last element
			{
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i + 1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			} else {
				nextFieldGroup = 0;
			}

			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i);
			String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "InputField";
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(),
					MasterForm, "ONE");

			// HD fields skip the layout: their markup is concatenated into one hidden string and
			// colNum is not advanced for them.
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				hiddenField.append(tagShow);
			} else {

				if (colNum != 1 && previousElementGroup != prmModuleFieldM.getFieldGroup()) {
				}

				// if fieldGroup change and colNum is not full, then this field
				// will be displayed in one row

				// if next grid not same as the current grid, means need to add
				// the colspam
				if (!(nextFieldGroup == (prmModuleFieldM.getFieldGroup())) && colNum != prmModuleFieldM.getColumnCount()) {
					// Width comes from each field's own column count, three cells per column plus
					// one; e.g. column count 3 at colNum 1 gives 1 + 3 * 2 = 7. Here the span only
					// serves to close the row below.
					int spanValue = 1 + 3 * (prmModuleFieldM.getColumnCount() - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				} else {
					lastRowColSpan = "";
				}

				// Column 1 maps to boxLeft, 2 to boxRight and any other to boxThree; e.g. the
				// second field of row 0 gets boxRight_0.
				String boxId = "boxThree_" + rowNum;

				if (colNum == 1) {
					boxId = "boxLeft_" + rowNum;
				} else if (colNum == 2) {
					boxId = "boxRight_" + rowNum;
				}
				String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
				// The row number is added once per long label, so a row with two labels over 17
				// characters appears twice and adds 20 to the height.
				if (label.length() > 17) {
					longLabelRow.put(rowNum);
				}
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("boxId", boxId);
					jsonObj.put("labelNamed", labelNamed);
					jsonObj.put("label", label);
					jsonObj.put("htmlComponentNamed", htmlComponentNamed);
					jsonObj.put("tagShow", tagShow);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each object goes to the box array for its column; reaching column 3 switches on
				// the third box in the output.
				if (colNum == 1) {
					boxLeft.put(jsonObj);
					leftCount--;
				} else if (colNum == 2) {
					boxRight.put(jsonObj);
					rightCount--;
				} else if (colNum == 3) {
					isThreeBox = true;
					boxThree.put(jsonObj);
					boxThreeCount--;
				}

				previousElementGroup = prmModuleFieldM.getFieldGroup();
				colNum++;

				// end the row when it is full or a colspan was applied
				if ((colNum - 1 == prmModuleFieldM.getColumnCount()) || !"".equalsIgnoreCase(lastRowColSpan)) {
					// E.g. with column count 2, the second field raises colNum to 3, so 3 - 1 == 2
					// closes the row and rowNum moves on.
					previousElementGroup = 0;
					colNum = 1;
					allBlock++;
					rowNum++;
				}
			}
		}

		// Height starts at 130, adds 30 per row past the second and 10 per long-label entry; e.g.
		// 4 rows and one long label give 130 + 60 + 10 = 200.
		int gridHeight = 130;
		if (allBlock > 2) {
			gridHeight = gridHeight + (allBlock - 2) * 30;
		}
		gridHeight += longLabelRow.length() * 10;

		try {
			cssAndHidden.put("hidden", hiddenField.toString());
			cssAndHidden.put("gridHeight", gridHeight);
			cssAndHidden.put("longLabelRow", longLabelRow);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(cssAndHidden);

		jsonArray.put(boxLeft);
		jsonArray.put(boxRight);
		if (isThreeBox) {
			jsonArray.put(boxThree);
		}

		logger.debug(jsonArray.toString());
		return jsonArray.toString();
	}

	/**
	 * Returns [tableConfig, headers, rows]; any exception while building is logged and yields
	 * "[]", because the result array is filled only at the end.
	 */
	public String getSearchResultJSON(HttpServletRequest request) {
		JSONArray jsonResult = new JSONArray();
		try {

			JSONObject tableConfig = new JSONObject();
			JSONArray headerArray = new JSONArray();

			String entityID = (String) request.getSession().getAttribute("entityID");
			String entitySession = entityID + "_session";
			EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
			if (form == null) {
				form = new EntityFormHandler();
				request.getSession().setAttribute(entitySession, form);
			}

			String moduleSession = form.getMainModuleID() + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			if (MasterForm == null) {
				MasterForm = new MasterFormHandler();
				request.getSession().setAttribute(moduleSession, MasterForm);
			}

			Vector vShowColumns = MasterForm.getVShowColumnsSearch();
			Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();

			EntityM entityM = form.getEntityM();
			// Radio wins over checkbox when both are on; either one adds a selection column.
			if (entityM.isShowCheckBox() || entityM.isShowRadio()) {
				tableConfig.put("showRadio", true);
				String objType = "checkbox";
				if (entityM.isShowRadio()) {
					objType = "radio";
				}
				tableConfig.put("objType", objType);
			}
			tableConfig.put("itemNo", FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ITEM_NO", request));
			tableConfig.put("haveSearchResultData", MasterForm.getAllSearchResultData() > 0);

			for (int i = 0; i < vShowColumns.size(); i++) {
				ModuleFieldM moduleM = (ModuleFieldM) vShowColumns.get(i);
				JSONObject headerColumn = new JSONObject();
				headerColumn.put("fieldId", moduleM.getFieldID());

				headerColumn.put("header", MasterUtil.displayFieldName(moduleM, request));
				headerArray.put(headerColumn);
			}

			int allColumn = 0;
			if (entityM.isShowCheckBox() || entityM.isShowRadio()) {
				allColumn += 1;
			}
			// Optional selection column, each shown field, and one more; e.g. checkbox plus 3
			// fields gives 1 + 3 + 1 = 5.
			allColumn = allColumn + vShowColumns.size() + 1;
			// This flag is true exactly when there are no records to show.
			tableConfig.put("haveShowSearchRecs", vShowSearchRecs.size() == 0);

			JSONArray resultArray = new JSONArray();
			if (vShowSearchRecs.size() == 0) {
				// if no data found
				tableConfig.put("allColumn", allColumn);

				// The message depends on whether a search was actually run or the screen is
				// showing before any search.
				if (form.isClickSearch()) {
					tableConfig.put(
							"noDataMsg",
							FT040_MultiLang.getInstance().displayMultiLang("SYSTEM_MESSAGE",
									"DEFAULT_ROW_NO_DATA_FOUND", "", "", request));
				} else {
					tableConfig.put("noDataMsg",
							FT040_MultiLang.getInstance().displaysystemMessage("DEFAULT_ROW_SEARCH", request));
				}
			} else {
				tableConfig.put("isSearchForUpdate", MasterForm.isSearchForUpdate());
				for (int i = 0; i < vShowSearchRecs.size(); i++) {

					HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
					Log4jUtil.log("hReturnData==>" + hReturnData);

					// display key
					HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
					Log4jUtil.log("hKeyRecords==>" + hKeyRecords);

					// Key fields are joined as field=value pairs with & in HashMap iteration
					// order, which is not fixed, e.g. ID=7&TYPE=A. A record without a KEY map
					// throws here and the method returns "[]".
					Vector vKeys = new Vector(hKeyRecords.keySet());
					String keyForSearch = "";
					for (int j = 0; j < vKeys.size(); j++) {
						String fieldID = (String) vKeys.get(j);
						String valueKey = (String) hKeyRecords.get(fieldID);

						keyForSearch += fieldID + "=" + valueKey;

						if (j < vKeys.size() - 1) {
							keyForSearch += "&";
						}
					}
					JSONObject resultRow = new JSONObject();
					resultRow.put("keyForSearch", keyForSearch);
					String onclickEvent = "";
					if (MasterForm.isSearchForUpdate()) {
						// The key is escaped for a single-quoted JavaScript literal inside a
						// double-quoted attribute; the row index is the second argument.
						onclickEvent = "onclick=\"loadForUpdate('" + escapeJsString(keyForSearch) + "','" + i + "')\"";
					}
					resultRow.put("onclickEvent", onclickEvent);
					JSONArray showArray = new JSONArray();
					for (int j = 0; j < vShowColumns.size(); j++) {

						JSONObject showColumn = new JSONObject();
						ModuleFieldM moduleM = (ModuleFieldM) vShowColumns.get(j);
						String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleM, hReturnData,
								MasterForm.getHAllobjects());
						String tagStr = "";
						// Blank values become a non-breaking space; others are escaped once and
						// reused in both the title attribute and the span body.
						if (strSearchResult == null || strSearchResult.trim().equalsIgnoreCase("")) {
							strSearchResult = "&nbsp;";
						} else {
							strSearchResult = escapeHtml(strSearchResult);
						}

						// The clickable span repeats the row's onclick handler in every cell.
						if (MasterForm.isSearchForUpdate()) {
							tagStr = "<span style=\"cursor: hand\" " + onclickEvent + " title=\"" + strSearchResult
									+ "\">" + strSearchResult + "</span>";
						} else {
							tagStr = "<span title=\"" + strSearchResult + "\">" + strSearchResult + "</span>";
						}

						// Alignment defaults to center when the field has none or it is empty.
						String align = "center";
						if (moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment())) {
							align = moduleM.getAlignment();
						}

						showColumn.put("align", align);
						showColumn.put("field", moduleM.getFieldID());
						showColumn.put("tagStr", tagStr);

						showArray.put(showColumn);
					}

					resultRow.put("showArray", showArray);
					resultArray.put(resultRow);
				}

			}

			jsonResult.put(tableConfig);
			jsonResult.put(headerArray);
			jsonResult.put(resultArray);

		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		return jsonResult.toString();
	}

	/**
	 * Replaces &, <, >, double quote and single quote with entities and copies everything else,
	 * e.g. a<b becomes a&lt;b.
	 */
	private static String escapeHtml(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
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

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20
					|| c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
