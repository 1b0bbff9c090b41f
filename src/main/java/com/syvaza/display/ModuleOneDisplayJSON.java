/*
 * Builds a JSON layout description for the fields of one module form, taken from the
 * MasterFormHandler stored in the session under the module name plus "_session". The constructor
 * resolves or creates that handler and the session's FormHandleManager, and marks the module's
 * handler as current. oneModuleFieldJSON then walks the handler's field list once. It places each
 * field into a one- or two-column row and emits per-field flags plus a trailing object of
 * row-height and container hints. isGrid reads a request parameter that picks the target
 * container.
 */
package com.syvaza.display;

import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleOneDisplayJSON {
	private static final transient Logger logger = Logger.getLogger(ModuleOneDisplayJSON.class);
	/**
	 * Kept for the object's lifetime and used for session lookups, label wording and the
	 * GRID_MODULE parameter, so an instance should serve only the request it was built with.
	 */
	private HttpServletRequest request;
	/**
	 * Session-held handler whose field list drives the layout; any other code reading the same
	 * session key sees the same object.
	 */
	private MasterFormHandler MasterForm;
	private String entityID;
	private String module;

	public ModuleOneDisplayJSON(HttpServletRequest request) {
		this.request = request;
		// Both attributes are read as they are; a null module still produces the key
		// "null_session" through string concatenation.
		entityID = (String) request.getSession().getAttribute("entityID");
		module = (String) request.getSession().getAttribute("module");
		String moduleSession = module + "_session";
		MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		// An empty handler is created and stored when none exists, so the layout method never
		// works on a null handler; an empty field list gives an empty field array.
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
		// The constructor runs this before oneModuleFieldJSON can be called, so the manager
		// already points at this module's handler when field tags are rendered.
		formHandleManager.setCurrentFormHandler(moduleSession);

	}

	/**
	 * Returns a two-element array as text: the per-field objects in list order, then an object
	 * with voidBlock, isGrid, container and the long-label and questionnaire lists. colNum is the
	 * position in the current row, and a row closes when it fills or when a colspan is needed
	 * because the next field starts another group.
	 */
	public String oneModuleFieldJSON() {
		JSONArray jsonResult = new JSONArray();
		JSONArray objectArray = new JSONArray();
		JSONObject otherValue = new JSONObject();
		Vector vResult = MasterForm.getVMasterModelMs();

		Vector vAllDependencys = new Vector();

		// HD and PIC fields are included in this count and also take a column position below.
		int visibleElementNum = vResult.size();

		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";

		int voidBlock = 2;
		int allBlock = 0;

		HashMap longLabelRow = new HashMap();
		HashMap longLabelOneRow = new HashMap();
		HashMap questionaireRow = new HashMap();
		int rowNum = 0;
		boolean rowHidden = false;

		for (int i = 0; i < visibleElementNum; i++) {
			// Looking one field ahead tells the current field whether its group continues; the
			// last field compares against 0, so unless its own group is 0 its row closes.
			if (i + 1 != (visibleElementNum))// this is not last element
			{
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i + 1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			} else {
				nextFieldGroup = 0;
			}

			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i);
			String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "InputField";

			// Rendered markup for the field, placed into the JSON unchanged.
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(this.request, this.entityID, prmModuleFieldM
					.getFieldID(), this.MasterForm, "ONE");
			if (prmModuleFieldM.getVDependencyFields().size() > 0) {
				vAllDependencys.addElement(prmModuleFieldM);
			}
			
			// Row width is capped at two columns; e.g. a module with columnCount 3 still places
			// two fields per row here.
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			if(fixedColumnCount > 2) {
				fixedColumnCount = 2;
			}

			JSONObject jsonObj = new JSONObject();
			boolean startRow = false;
			boolean oneFieldOneRow = false;
			String classText = "";
			String boxid = "";
			String showLabel = "";
			boolean questionFlag = false;
			int jsonRowNum = rowNum;
			boolean endRow = false;
			boolean isHedden = false;

			// HD and PIC fields take a column slot but get no label, class or box; rowHidden
			// records that such a field opened the row.
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())
					|| "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
					rowHidden = true;
				}

				if (nextFieldGroup != (prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount) {
					// This span uses the uncapped module column count; e.g. columnCount 3 at
					// colNum 1 gives 1 + 4 * 2 = 9.
					int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				} else {
					lastRowColSpan = "";
				}

				isHedden = true;
			} else {

				// A visible field opens a row at column 1, on a group change, or right after
				// HD/PIC fields opened the row, since those never set startRow.
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
					startRow = true;
				}
				rowHidden = false;
				// if fieldGroup change and colNum is not full, then this
				// field will be displayed in one row

				if (prmModuleFieldM.isMergeFlag()) {
					// A merged field uses the full uncapped column count, so the colspan below can
					// stretch across every column, and it is always shown on a row of its own.
					fixedColumnCount = MasterForm.getModuleM().getColumnCount();
					oneFieldOneRow = true;
				}

				// if next grid not same as the current grid, means need to add
				// the colspam
				if (!(nextFieldGroup == (prmModuleFieldM.getFieldGroup())) && colNum != fixedColumnCount) {
					// Each column counts as four cells plus one; e.g. two columns with the field
					// at colNum 1 give 1 + 4 * 1 = 5.
					int diff1 = 1;
					int spanValue = diff1 + 4 * (fixedColumnCount - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
					oneFieldOneRow = true;
				} else {
					lastRowColSpan = "";
				}
				
				
				logger.debug("columnCount :" + fixedColumnCount);
				logger.debug("oneFieldOneRow : " + oneFieldOneRow);
				logger.debug("colNum : " + colNum);
				
				// Fields in a shared row go into a left or right box named by module and row. A
				// label over 17 characters records a per-row multiplier; e.g. 40 characters give
				// 40 / 17 = 2 by integer division.
				if (!oneFieldOneRow) {
					if (colNum == 1) {
						classText = "textbox50left";
						boxid = module + "boxLeft_" + rowNum;
					} else {
						classText = "textbox50right";
						boxid = module + "boxRight_" + rowNum;
					}
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					if (label.length() > 17) {
						int labelMul = Math.round(label.length() / 17);
						longLabelRow.put(rowNum, Integer.toString(labelMul));
					}
					showLabel = label + MasterUtil.displayManDate(prmModuleFieldM);
				} else if (colNum == 1) {
					// full row questionaire
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					// Full-row fields get a label only when they start at column 1; one past
					// column 1 keeps an empty label and class. Question fields allow 150
					// characters before counting as long, others 17.
					if (prmModuleFieldM.isQuestionFlag()) {
						questionaireRow.put(labelNamed, labelNamed);
						if (label.length() > 150) {
							int labelMul = Math.round(label.length() / 150);
							longLabelOneRow.put(rowNum, Integer.toString(labelMul));
						}
					} else if (label.length() > 17) {
						int labelMul = Math.round(label.length() / 17);
						longLabelOneRow.put(rowNum, Integer.toString(labelMul));
					}
					showLabel = label + MasterUtil.displayManDate(prmModuleFieldM);
					if (prmModuleFieldM.isQuestionFlag()) {
						questionFlag = true;
					}

				}

			}

			// Recorded before the increment so the next field can detect a group change within the
			// same row.
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			colNum++;

			// The row closes when full or when a colspan was set. endRow stays false if HD/PIC
			// fields alone held the row, so no empty row is emitted. voidBlock starts at 2 and
			// drops by one per closed row, going negative after a third.
			if ((colNum - 1 == fixedColumnCount) || !"".equalsIgnoreCase(lastRowColSpan)) {
				if(!rowHidden) {// if all is hidden. no need to add row
					endRow = true;
				}
				previousElementGroup = 0;
				colNum = 1;
				voidBlock--;
				allBlock++;
				rowNum++;
				rowHidden = false;

			}
			try {
				// rowNum was captured before any row close, so every field of a row reports the
				// same row number.
				jsonObj.put("startRow", startRow);
				jsonObj.put("rowNum", jsonRowNum);
				jsonObj.put("oneFieldOneRow", oneFieldOneRow);
				jsonObj.put("classText", classText);
				jsonObj.put("boxid", boxid);
				jsonObj.put("labelNamed", labelNamed);
				jsonObj.put("label", showLabel);
				jsonObj.put("htmlComponentNamed", htmlComponentNamed);
				jsonObj.put("tagShow", tagShow);
				jsonObj.put("questionFlag", questionFlag);
				jsonObj.put("endRow", endRow);
				jsonObj.put("isHidden", isHedden);
				objectArray.put(jsonObj);
			} catch (JSONException e) {
				logger.error("ERROR", e);
			}
		}

		// Grid modules target a shared container class; others target the module's own section id,
		// e.g. module ABC gives #ABC_ModuleSection.
		boolean isGrid = isGrid();
		logger.debug("isGrid : " + isGrid);
		int gridHeight = 0;
		String container = ".gridModuleContainer";
		if (isGrid) {
			gridHeight = 90;
		} else {
			gridHeight = 135;
			container = "#" + module + "_ModuleSection";
		}
		if (allBlock > 2) {
			gridHeight = gridHeight + (allBlock - 2) * 30;
		}
		gridHeight += longLabelRow.size() * 10;

		JSONArray longLabel = new JSONArray();
		// Each long-label row becomes a key with a height of 30 plus 10 per multiplier, e.g.
		// multiplier 2 gives 50. HashMap iteration puts the rows in no fixed order.
		for (Object key : longLabelRow.keySet()) {
			int labelMul = Integer.parseInt((String) longLabelRow.get(key));
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("key", key);
				jsonObj.put("height", 30 + labelMul * 10);
			} catch (JSONException e) {
				logger.error("ERROR", e);
			}
			longLabel.put(jsonObj);
		}

		JSONArray longLabelOne = new JSONArray();
		for (Object key : longLabelOneRow.keySet()) {
			int labelMul = Integer.parseInt((String) longLabelOneRow.get(key));
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("key", key);
				jsonObj.put("height", 30 + labelMul * 10);
			} catch (JSONException e) {
				logger.error("ERROR", e);
			}
			longLabelOne.put(jsonObj);
		}

		JSONArray questionaire = new JSONArray();
		// Only the label names of question fields are listed, each once because the map is keyed
		// by name.
		for (Object key : questionaireRow.keySet()) {
			questionaire.put(key);
		}

		try {
			otherValue.put("voidBlock", voidBlock);
			otherValue.put("isGrid", isGrid);
			otherValue.put("container", container);
			otherValue.put("longLabel", longLabel);
			otherValue.put("longLabelOne", longLabelOne);
			otherValue.put("questionaire", questionaire);
		} catch (JSONException e) {
			logger.error("ERROR", e);
		}

		jsonResult.put(objectArray);
		jsonResult.put(otherValue);
		logger.debug("div in box : " + module + " : " + jsonResult);
		return jsonResult.toString();
	}

	public boolean isGrid() {

		String gridModule = this.request.getParameter("GRID_MODULE");
		boolean isGrid = false;

		// Only the exact value Y counts; a lowercase y, a missing parameter or any other value
		// gives false.
		if (null != gridModule && "Y".equals(gridModule)) {
			isGrid = true;
		}
		return isGrid;

	}

}
