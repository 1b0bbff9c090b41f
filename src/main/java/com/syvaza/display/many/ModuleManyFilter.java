/*
 * Renders the current module's filter fields as rows of nested divs, then a script that calls
 * initObject and adjusts some row heights and label widths. It reads the module's
 * MasterFormHandler and the entity's EntityFormHandler from the session, each keyed by its ID plus
 * "_session", so both must be stored before the call. Markup is produced only when filter fields
 * exist and the entity form is in UPDATE mode; otherwise the result is an empty string.
 */
package com.syvaza.display.many;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ModuleManyFilter {
	private static final transient Logger logger = Logger
			.getLogger(ModuleManyFilter.class);
	
	/**
	 * Shared instance made on the first getInstance call; the class holds no other state, so each
	 * call works only from the request passed in.
	 */
	private static ModuleManyFilter me;

	public static ModuleManyFilter getInstance() {
		if (me == null) {
			me = new ModuleManyFilter();
		}
		return me;
	}
	
	/**
	 * Walks the filter fields in order and packs them into rows of up to the module's column
	 * count, capped at three. Each field's markup comes from MasterUtil.displayFilterTag and is
	 * wrapped in label and component divs whose ids join module ID and field ID.
	 */
	public String generateFieldForInsert(HttpServletRequest request) {
		logger.debug("ModuleManyInsertField Start generate page");
		StringBuffer strBuf = new StringBuffer();
		try {
			String module = (String) request.getSession().getAttribute(
					"module");
			String moduleSession = module + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request
					.getSession().getAttribute(moduleSession);
			
			String entityID = (String) request.getSession().getAttribute(
					"entityID");
			String entitySession = entityID + "_session";
			EntityFormHandler form = (EntityFormHandler) request.getSession()
					.getAttribute(entitySession);
			
			Vector vFilters = MasterForm.getFilterFields();
			if (vFilters.size() > 0 && "UPDATE".equalsIgnoreCase(form.getCurrentMode())) {
				strBuf.append("<div class=\"boderinside\">");
				Vector vAllDependencys = new Vector();
				int visibleElementNum = vFilters.size();
				int colNum = 1;
				int previousElementGroup = 0;
				int nextFieldGroup = 0;
				String lastRowColSpan = "";
				// Drops by one for each closed row, so the loop after the fields pads with empty
				// rows until there are at least two; past that it goes negative and adds nothing.
				int voidBlock = 2;
				HashMap longLabelRow = new HashMap();
				HashMap questionaireRow = new HashMap();
				int rowNum = 0;
				// The next field's group is read first so the current field can tell whether it
				// ends its group; the last field compares against 0.
				for (int i = 0; i < visibleElementNum; i++) {
					if ((i + 1) != visibleElementNum) {
						ModuleFieldM prmModuleFieldM = (ModuleFieldM) vFilters.get(i + 1);
						nextFieldGroup = prmModuleFieldM.getFieldGroup();
					} else {
						nextFieldGroup = 0;
					}
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) vFilters.get(i);
					String htmlComponentNamed = prmModuleFieldM
							.getModuleID()
							+ "_"
							+ prmModuleFieldM.getFieldID()
							+ "_"
							+ "InputField";
					String labelNamed = prmModuleFieldM
					.getModuleID()
					+ "_"
					+ prmModuleFieldM.getFieldID()
					+ "_"
					+ "LabelField";
					
					String tagShow = MasterUtil.displayFilterTag(request, entityID,
							prmModuleFieldM.getFieldID(), MasterForm);
					if (prmModuleFieldM.getVDependencyFields().size() > 0) {
						vAllDependencys.addElement(prmModuleFieldM);
					}
					// Hidden fields are emitted bare, outside any row, and leave colNum and rowNum
					// unchanged.
					if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
						strBuf.append(tagShow); // hd no display
					} else {
						if (colNum == 1
								|| previousElementGroup != prmModuleFieldM
										.getFieldGroup()) {
							strBuf
									.append("<div class=\"textbox1\" id=\"" + module + "boxField_"
											+ (rowNum) + "\">"); // textbox1
						}
						boolean oneFieldOneRow = false;
						int fixedColumnCount = MasterForm.getModuleM()
								.getColumnCount();
						if (fixedColumnCount > 3) {
							fixedColumnCount = 3;
						}
						// A merged field uses the full, uncapped column count and always takes the
						// single-field layout below.
						if (prmModuleFieldM.isMergeFlag()) {
							fixedColumnCount = MasterForm.getModuleM()
									.getColumnCount();
							oneFieldOneRow = true;
						}
						// When the next field is in another group and this field does not fill the
						// last column, the row ends after this field; below, the colspan text is
						// only tested for being empty. Example: two columns and three fields of
						// one group; the third sits at colNum 1, so spanValue is 1+4*(2-1)=5 and
						// its row closes holding one field.
						if (nextFieldGroup != prmModuleFieldM.getFieldGroup()
								&& colNum != fixedColumnCount) {
							int spanValue = 1
									+ (4 * (MasterForm.getModuleM()
											.getColumnCount() - colNum));
							lastRowColSpan = " colspan=\"" + Integer.toString(spanValue)
									+ "\" ";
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
										.append("<div class=\"textbox50\" id=\"" + module + "boxLeft_"
												+ rowNum + "\">");
							} else {
								strBuf
										.append("<div class=\"textbox30\" id=\"" + module + "boxLeft_"
												+ rowNum + "\">");
							}
							String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
							// A label over 17 characters marks its row so the script raises that
							// row to 30px; the map collapses repeated row numbers.
							if (label.length() > 17) {
								longLabelRow.put(rowNum, rowNum);
							}
							logger.debug("label : " + label);
							strBuf.append("<div class=\"componentSelect\" ></div>");
							strBuf.append("<div class=\"componentNameDiv\" id=\""
									+ labelNamed + "\" >");
							strBuf.append(label + ""
									+ MasterUtil.displayManDate(prmModuleFieldM));
							strBuf.append("</div>");
							strBuf.append("\t<div class=\"componentDiv\" id=\""
									+ htmlComponentNamed + "\" >");
							strBuf.append(tagShow);
							strBuf.append("</div>");
							strBuf.append("</div>");
						} else {
							if (fixedColumnCount == 1) {
								strBuf
										.append("<div class=\"textbox100\" id=\""+module+"boxRight_"+rowNum+"\">");
							} else if (fixedColumnCount == 2) {
								strBuf
										.append("<div class=\"textbox50\" id=\""+module+"boxLeft_"+rowNum+"\">");
							} else {
								strBuf
										.append("<div class=\"textbox30\" id=\""+module+"boxLeft_"+rowNum+"\">");
							}
							strBuf
									.append("<div class=\"componentSelect\" ></div>");
							strBuf.append("<div class=\"componentNameDiv\" id=\""
									+ labelNamed + "\" >");
							String label = MasterUtil.displayFieldName(prmModuleFieldM, request);		
							if (prmModuleFieldM.isQuestionFlag()) {
								questionaireRow.put(labelNamed, labelNamed);
							} else if (label.length() > 17) {
								longLabelRow.put(rowNum, rowNum);
							}
							
							strBuf.append(label
									+ ""
									+ MasterUtil.displayManDate(prmModuleFieldM));
							
							strBuf.append("</div>");

							// A question field closes its outer box right after the label and puts
							// the input in its own ansField_ block, and its label id gets the
							// 840px width rule in the script.
							if (prmModuleFieldM.isQuestionFlag()) {
								strBuf.append("</div>"); // Close name field
								strBuf.append("<div class=\"textbox1\" id=\"" + module + "ansField_"
										+ rowNum + "\">");
							}
							strBuf.append("\t<div class=\"componentDiv\" id=\""
									+ htmlComponentNamed + "\" >");
							strBuf.append(tagShow);
							strBuf.append("</div>");
							strBuf.append("</div>");
						}
						previousElementGroup = prmModuleFieldM.getFieldGroup();
						colNum++;
						// Closing a row resets colNum and the group tracker and advances rowNum,
						// which feeds the next ids. In the two-column example, rows close after
						// the second and third fields, leaving rowNum 2 and voidBlock 0.
						if ((colNum - 1) == fixedColumnCount
								|| !"".equalsIgnoreCase(lastRowColSpan)) {
							strBuf.append("</div>");
							previousElementGroup = 0;
							colNum = 1;
							voidBlock--;
							rowNum++;
						}
					}
				}

				while (voidBlock > 0) {
					strBuf.append("<div class=\"textbox1\">");
					strBuf.append("</div>");
					voidBlock--;
				}

				strBuf.append("</div>");
				
				strBuf.append("<script language=\"javascript\">");
				strBuf.append("initObject();");
			
				for (Object key : longLabelRow.keySet()) {
					strBuf.append("$('#" + module + "boxField_" + key + "').css('height','30px');");
				}
				for (Object key : questionaireRow.keySet()) {
					strBuf.append("$('#" + key + "').css('width','840px');");
				}
				strBuf.append("</script>");
				logger.debug("html : " + strBuf.toString());
			}
			
		} catch (Exception e) {
			// On any failure the stack trace is printed and the exception message is appended to
			// the HTML already built, so the caller gets partial markup ending in that message, or
			// "null" when there is none.
			e.printStackTrace();
			strBuf.append(e.getMessage());
		}
		return strBuf.toString();
	}
}
