/*
 * Builds the HTML insert form for the current module in a one-to-many view, together with its
 * buttons and the client script that submits a row and reloads the related table. The field
 * metadata is loaded through a MasterDAO chosen by entity ID and schema. It is wrapped in a new
 * MasterFormHandler in INSERT mode, so no stored values are shown. Each field is rendered by
 * FT003_ProSilverObjUtil.displayTagDivTheme and placed into column rows. sourceEventScript adds
 * the JavaScript that posts the form and then replaces the module's table area with the fetched
 * page.
 */
package com.syvaza.display.many;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.master.button.DisplayButton;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ModuleManyInsertField {
	private static final transient Logger logger = Logger
			.getLogger(ModuleManyInsertField.class);

	private static ModuleManyInsertField me;

	public static ModuleManyInsertField getInstance() {
		if (me == null) {
			me = new ModuleManyInsertField();
		}
		return me;
	}

	/**
	 * Reads the module and entity IDs and the user details from the session, loads the module, its
	 * tab and its fields, and then lays them out the same way the filter view does. The difference
	 * is that the last field always closes its row. The result is the form markup, an INSERT
	 * button table and a script block.
	 */
	public String generateFieldForInsert(HttpServletRequest request) {
		logger.debug("ModuleManyInsertField Start generate page");
		StringBuffer strBuf = new StringBuffer();
		try {
			MasterUserM masterUserM = (MasterUserM) request.getSession()
					.getAttribute("MasterUserDetails");
			String entityID = (String) request.getSession().getAttribute(
					"entityID");
			String moduleName = (String) request.getSession().getAttribute(
					"module");
			String module = moduleName;

			// The schema comes from the request, so the same module can be loaded from different
			// schemas.
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			String tabID = dao.findTabIDByModuleID(entityID, moduleName);
			Vector vResults = dao.loadDatafromModuleField(entityID, tabID,
					moduleName, masterUserM);
			HashMap moduleFieldMHashMap = new HashMap();
			// Field IDs map to their metadata; a repeated ID keeps the later entry.
			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),
						prmModuleFieldM);
			}

			HashMap hAllObjects = dao.loadAllObject(moduleName);

			// A fresh handler is built on each call with empty stored values and checkbox list and
			// is not put in the session; every field is rendered against it.
			MasterFormHandler MasterForm = new MasterFormHandler();
			MasterForm.setModuleName(moduleName);
			MasterForm.setVMasterModelMs(vResults);
			MasterForm.setHAllobjects(hAllObjects);
			MasterForm.setModuleM(moduleM);
			MasterForm.setMasterModelHashMap(moduleFieldMHashMap);
			MasterForm.setProcessMode("INSERT");
			MasterForm.setStoreHashMap(new HashMap());
			MasterForm.setCheckBoxValues(new ArrayList());

			Vector vResult = MasterForm.getVMasterModelMs();
			strBuf.append("<div class=\"boderinside\">");
			Vector vAllDependencys = new Vector();
			int visibleElementNum = vResult.size();
			int colNum = 1;
			int previousElementGroup = 0;
			int nextFieldGroup = 0;
			String lastRowColSpan = "";
			int voidBlock = 2;
			HashMap longLabelRow = new HashMap();
			HashMap questionaireRow = new HashMap();
			int rowNum = 0;
			logger.debug("visibleElementNum>>>>>>>" + visibleElementNum);
			for (int i = 0; i < visibleElementNum; i++) {
				if ((i + 1) != visibleElementNum) {
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult
							.get(i + 1);
					nextFieldGroup = prmModuleFieldM.getFieldGroup();
				} else {
					nextFieldGroup = 0;
				}
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i);
				String labelNamed = prmModuleFieldM.getModuleID() + "_"
						+ prmModuleFieldM.getFieldID() + "_" + "LabelField";
				String htmlComponentNamed = prmModuleFieldM.getModuleID()
						+ "_" + prmModuleFieldM.getFieldID() + "_"
						+ "InputField";

				String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(
						request, entityID, prmModuleFieldM.getFieldID(),
						MasterForm, "ONE");
				if (prmModuleFieldM.getVDependencyFields().size() > 0) {
					vAllDependencys.addElement(prmModuleFieldM);
				}

				// Hidden fields are appended without a wrapper and take no column.
				if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
					strBuf.append(tagShow); // hd no display
				} else {
					if (colNum == 1
							|| previousElementGroup != prmModuleFieldM
									.getFieldGroup()) {
						strBuf
								.append("<div class=\"textbox1\" id=\""
										+ module + "boxField_" + (rowNum)
										+ "\">"); // textbox1
					}
					boolean oneFieldOneRow = false;
					int fixedColumnCount = MasterForm.getModuleM()
							.getColumnCount();
					// Ordinary fields use at most three columns; only a merged field keeps the
					// module's real count.
					if (fixedColumnCount > 3) {
						fixedColumnCount = 3;
					}
					if (prmModuleFieldM.isMergeFlag()) {
						fixedColumnCount = MasterForm.getModuleM()
								.getColumnCount();
						oneFieldOneRow = true;
					}
					// Ends the row early when the next field starts a new group before the columns
					// fill. Example: three columns, groups 1,1,2. The second field has colNum 2,
					// so spanValue is 1+4*(3-2)=5 and row 0 closes after two fields. The third
					// field then opens row 1 with span 1+4*2=9 and closes it alone.
					if (nextFieldGroup != prmModuleFieldM.getFieldGroup()
							&& colNum != fixedColumnCount) {
						int spanValue = 1
								+ (4 * (MasterForm.getModuleM()
										.getColumnCount() - colNum));
						lastRowColSpan = " colspan=\""
								+ Integer.toString(spanValue) + "\" ";
						oneFieldOneRow = true;
					} else {
						lastRowColSpan = "";
					}

					logger.debug("columnCount :" + fixedColumnCount);
					logger.debug("oneFieldOneRow : " + oneFieldOneRow);
					logger.debug("colNum : " + colNum);

					if (!oneFieldOneRow) {
						if (fixedColumnCount <= 2) {
							strBuf
									.append("<div class=\"textbox50\" id=\""
											+ module + "boxLeft_" + rowNum
											+ "\">");
						} else {
							strBuf
									.append("<div class=\"textbox30\" id=\""
											+ module + "boxLeft_" + rowNum
											+ "\">");
						}

						String label = MasterUtil.displayFieldName(
								prmModuleFieldM, request);
						// Rows with a label over 17 characters get a 30px height in the script.
						if (label.length() > 17) {
							longLabelRow.put(rowNum, rowNum);
						}
						
						logger.debug("label : " + label);
						strBuf
								.append("<div class=\"componentSelect\" ></div>");
						strBuf
								.append("<div class=\"componentNameDiv\" id=\""
										+ labelNamed + "\" >");
						strBuf.append(label
								+ ""
								+ MasterUtil.displayManDate(prmModuleFieldM));
						strBuf.append("</div>");
						strBuf.append("\t<div class=\"componentDiv\" id=\""
								+ htmlComponentNamed + "\" >");
						strBuf.append(tagShow);
						strBuf.append("</div>");
						strBuf.append("</div>");
					} else {
						if (fixedColumnCount == 1) {
							strBuf.append("<div class=\"textbox100\" id=\""
									+ module + "boxRight_" + rowNum + "\">");
						} else if (fixedColumnCount == 2) {
							strBuf.append("<div class=\"textbox50\" id=\""
									+ module + "boxLeft_" + rowNum + "\">");
						} else {
							strBuf.append("<div class=\"textbox30\" id=\""
									+ module + "boxLeft_" + rowNum + "\">");
						}

						strBuf.append("<div class=\"componentSelect\" ></div>");
						strBuf.append("<div class=\"componentNameDiv\" id=\""
								+ labelNamed + "\" >");
						String label = MasterUtil.displayFieldName(
								prmModuleFieldM, request);
						// Question labels get the 840px width rule instead of the long-label
						// check, even when they are long.
						if (prmModuleFieldM.isQuestionFlag()) {
							questionaireRow.put(labelNamed, labelNamed);
						}else if (label.length() > 17) {
							longLabelRow.put(rowNum, rowNum);
						} 
						strBuf.append(label
								+ ""
								+ MasterUtil.displayManDate(prmModuleFieldM));
						strBuf.append("</div>");

						// For a question, the name box closes here and the input opens in a
						// separate ansField_ block with the same row number.
						if (prmModuleFieldM.isQuestionFlag()) {
							strBuf.append("</div>"); // Close name field
							strBuf.append("<div class=\"textbox1\" id=\""
									+ module + "ansField_" + rowNum + "\">");
						}
						strBuf.append("\t<div class=\"componentDiv\" id=\""
								+ htmlComponentNamed + "\" >");
						strBuf.append(tagShow);
						strBuf.append("</div>");
						strBuf.append("</div>");
					}
					previousElementGroup = prmModuleFieldM.getFieldGroup();
					colNum++;
					// The row closes on a full column count, an early group end or the last field.
					// The last condition ensures the final wrapper div is closed even when its row
					// is not full.
					if ((colNum - 1) == fixedColumnCount
							|| !"".equalsIgnoreCase(lastRowColSpan)
							|| (i + 1) == visibleElementNum) {
						strBuf.append("</div>");
						previousElementGroup = 0;
						colNum = 1;
						voidBlock--;
						rowNum++;
					}
				}
			}

			// Pads with empty rows when fewer than two rows were closed.
			while (voidBlock > 0) {
				strBuf.append("<div class=\"textbox1\">");
				strBuf.append("</div>");
				voidBlock--;
			}

			strBuf.append("</div>");

			strBuf
					.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
			strBuf.append("\t<tr>");
			strBuf.append("\t<td width=\"90%\">&nbsp;</td>");
			strBuf.append("\t<td  align=\"left\"  width=\"5%\">");
			// The button markup is built for the module ID held by the new handler, in INSERT
			// mode.
			String buttonTag = DisplayButton.displayDivButton(request,
					MasterForm.getModuleM().getModuleID(), "INSERT");
			strBuf.append(buttonTag);

			strBuf.append("\t</td>");
			strBuf.append("</tr>");

			strBuf.append("</table>");

			strBuf.append("<script language=\"javascript\">");
			strBuf.append("initObject();");
			// Adds the submit and reload functions; these must be defined before the page calls
			// actionFormSubmitOnTable.
			strBuf.append(sourceEventScript(request));

			// Keys are row numbers stored above and turn into boxField_ ids; a row is listed once
			// however many long labels it has.
			for (Object key : longLabelRow.keySet()) {
				strBuf.append("$('#" + module + "boxField_" + key + "').css('height','30px');");
			}
			for (Object key : questionaireRow.keySet()) {
				strBuf.append("$('#" + key + "').css('width','840px');");
			}
			strBuf.append("</script>");
			logger.debug("html : " + strBuf.toString());

		} catch (Exception e) {
			// Any exception leaves the HTML built so far, followed by its message, as the return
			// value.
			e.printStackTrace();
			strBuf.append(e.getMessage());
		}
		return strBuf.toString();
	}

	/**
	 * Returns JavaScript text defining two functions, without script tags. The caller wraps it in
	 * its own script block.
	 */
	public String sourceEventScript(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();

		String module = (String) request.getSession().getAttribute(
				"module");
		String entityID = (String) request.getSession().getAttribute(
				"entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession()
				.getAttribute(entitySession);
		// Creates and stores an entity handler when none is in the session, so later calls in the
		// same session reuse it.
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		String templateCode = form.getEntityM().getTemplateCode();
		// Three short template codes map to template folder names used in the reload URL; any
		// other code is used unchanged as the folder.
		if ("PB1".equalsIgnoreCase(templateCode)) {
			templateCode = "ProfesionalBlue_01";
		} else if ("PS1".equalsIgnoreCase(templateCode)) {
			templateCode = "ProSilver";
		} else if ("PSJ".equalsIgnoreCase(templateCode)) {
			templateCode = "ProSilverJSON";
		}
		// Serializes the form named masterForm and posts it to ManualServlet, which is asked to
		// run InsertManyOnTableManual. Because async is false, the browser waits for the insert
		// before reloading the table.
		result.append("function actionFormSubmitOnTable(strAction,strHandleForm) {");
		result.append("\tvar dataString =jQuery('form[name=\"masterForm\"]').serialize();");
		result .append("\tvar uri = \""
						+ request.getContextPath()
						+ "/ManualServlet?className=com.syvaza.display.many.InsertManyOnTableManual\";");
		result.append("\tjQuery.ajax({");
		result.append("\t   type: \"POST\",");
		result.append("\t   url: uri,");
		result.append("\t   data: dataString,");
		result.append("\t   async:   false,");
		result.append("\t   success: function(data){");
		result.append("\t\t\t" + module + "CreateRowOnTable();");
		result.append("\t   }");
		result.append("\t});");
		result.append("}");

		// Fetches manyRelation.jsp for this module from the template folder and swaps it into the
		// element whose id is the module ID plus "MG", with a fade-in.
		result.append("function " + module + "CreateRowOnTable(data) {");
		result.append("\ttry {");
		result.append("\t\tjQuery.ajax({");
		result.append("\t\t\ttype: \"POST\",");
		result.append("\t\t\turl: \""
						+ request.getContextPath() + "/entity/"
						+ templateCode + "/manyRelation.jsp?requestModule="
						+ module + "\",");
		result.append("\t\t\tsuccess: function(data) {\t\t\t\t\t\t\t\t\t\t");
		result.append("\t\t\t\tjQuery(\"#\" + \"" + module + "MG\").hide();");
		result.append("\t\t\t\tjQuery(\"#\" + \"" + module + "MG\").html(data);");
		result.append("\t\t\t\tjQuery(\"#\" + \"" + module + "MG\").fadeIn(\"fast\");");
		result.append("\t\t\t\ttry {");
		// A page may define a module-specific manualJS; errors from it, or its absence, are
		// ignored.
		result.append("\t\t\t\t\t" + module + "manualJS();");
		result.append("\t\t\t\t} catch(e) {");
		result.append("\t\t\t\t}\t\t\t\t");
		result.append("\t\t\t}");
		result.append("\t\t});");
		result.append("\t} catch(e) {");
		result.append("\t\talert(e);");
		result.append("\t}");
		result.append("}");
		return result.toString();
	}
}
