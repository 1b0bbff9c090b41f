package com.master.util;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT036_NewCheckbox;
import com.syvaza.feature.FT041_NewUploadFile;
import com.talvibex.model.LabelPropM;
import com.talvibex.model.view.MatrixFieldHeaderM;
import com.talvibex.model.view.MatrixOneModuleM;
import com.talvibex.utils.StringUtils;
import com.master.button.DisplayButton;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.sql.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {

	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

	/**
	 * Builds the HTML for a single matrix cell, choosing the widget from the object type code (TB,
	 * DB, RD, LB, DLB, TA, POP, HD, CH, SB, LABEL, UL). Any exception is logged and an empty
	 * string is returned, so a misconfigured cell renders blank instead of breaking the page. An
	 * unknown type code also yields an empty string.
	 */
	public static String displayMatrixOneHtml(MatrixOneModuleM mtxOneModule, MatrixFieldHeaderM mtxFieldModule,
			HashMap hAllObj, String moduleID, String processName, String entityID, int columnRecord,
			String mtxDimension, HashMap hData, HttpServletRequest request) {
		String result = "";
		try {
			String mtxOneObjty = mtxOneModule.getObjType();
			logger.debug("mtxOneModule.objType() =" + mtxOneObjty);
			logger.debug("displayMatrixOneHtml hData=" + hData);
			// hAllObj maps type code to a map of field properties keyed by mfID. A missing type
			// throws NullPointerException, which the outer catch swallows.
			HashMap hFieldProps = (HashMap) hAllObj.get(mtxOneObjty);
			logger.debug("hFieldProps =" + hFieldProps);
			logger.debug("mtxOneModule.getMfID() =" + mtxOneModule.getMfID());
			Object prmObj = hFieldProps.get(mtxOneModule.getMfID());

			// moduleType is fixed to MATRIX, and strDisable stays empty throughout, so the
			// appended source tags are never changed by it.
			String moduleType = "MATRIX";
			String strDisable = "";
			ModuleFieldM prmModuleFieldM = new ModuleFieldM();
			prmModuleFieldM.setFieldID(mtxOneModule.getFieldID());
			prmModuleFieldM.setModuleID(moduleID);
			prmModuleFieldM.setMfID(mtxOneModule.getMfID());
			prmModuleFieldM.setColumnRecord(columnRecord);
			prmModuleFieldM.setVDependencyFields(mtxOneModule.getVDependencyFields());
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			boolean isProSilverMobile = ExtendFeature.getInstance().useFeature("FT003_DivTmObj");
			boolean viewModeFlag = mtxOneModule.isViewflag();
			logger.debug("mtxOneModule. viewModeFlag() =" + viewModeFlag);
			// TEXTBOX
			if ("TB".equalsIgnoreCase(mtxOneObjty)) {
				TextBoxPropM txtBoxM = (TextBoxPropM) prmObj;
				result = FT003_ProSilverObjUtil.textbox(mtxOneModule.getFieldID(),
						(String) mtxFieldModule.getFieldValue(), txtBoxM.getMaxLength(), txtBoxM.getSize(),
						txtBoxM.getSourceTag(), mtxOneModule.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(),
						txtBoxM.getDefaultValue(), moduleType, moduleID, true, mtxDimension, null);
				return result;
				// DATEBOX
			} else if ("DB".equalsIgnoreCase(mtxOneObjty)) {
				DatePropM prmDatePropM = (DatePropM) prmObj;
				StringBuffer strResult = new StringBuffer();
				logger.debug("START DATEBOX MATRIX  ");
				if (viewModeFlag) {
					strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
					// prmModuleFieldM is freshly created above and its date-format fields are
					// never set, so this branch depends on the default those getters return.
					if (!empty(prmModuleFieldM.getRsDateFormat())) {
						Locale locale = Locale.US;
						if ("Y".equals(prmModuleFieldM.getRsBuddhistFlag())) {
							locale = new Locale("th", "TH");
						}
						Date tempDate = (Date) mtxFieldModule.getFieldValue();
						strResult.append(tempDate != null ? DisplayFormatUtil.DateToString(tempDate, prmModuleFieldM.getRsDateFormat(), locale) : "");
					} else {
						strResult.append(
								checkConvertBCDate(DisplayFormatUtil.DateToString((Date) mtxFieldModule.getFieldValue(), "dd/MM/yyyy"), prmDatePropM));
					}
					strResult.append("</span>");
					strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
					// The hidden input always carries dd/MM/yyyy (passed through
					// checkConvertBCDate), whatever format the visible span uses, so the posted
					// value keeps one fixed format.
					strResult.append(" value = \""
							+ checkConvertBCDate(DisplayFormatUtil.DateToString((Date) mtxFieldModule.getFieldValue(), "dd/MM/yyyy"), prmDatePropM)
							+ "\"");
					strResult.append(" >");
					return strResult.toString();
				} else {
					strResult.append(FT003_ProSilverObjUtil.normalDateResponsive(prmDatePropM, prmModuleFieldM,
							mtxFieldModule.getFieldValue(), strDisable, moduleType, true, mtxDimension));
					return strResult.toString();
				}
				// RADIOBOX
			} else if ("RD".equalsIgnoreCase(mtxOneObjty)) {
				Vector vradioMs = (Vector) prmObj;
				// vradioMs.get(0) throws on an empty option list, which sends the cell to the
				// outer catch. The variable itself is not used afterwards.
				RadioPropM radioMForColumn = (RadioPropM) vradioMs.get(0);
				boolean newRadio = ExtendFeature.getInstance().useFeature("NEW_RADIO");
				if (newRadio) {
					result = FT003_ProSilverObjUtil.radio(prmObj, prmModuleFieldM, (String) mtxFieldModule.getFieldValue(),
							viewModeFlag, strDisable, request);
				} else {
					result = FT003_ProSilverObjUtil.radioNormal(prmObj, prmModuleFieldM, (String) mtxFieldModule.getFieldValue(),
							viewModeFlag, strDisable, true, mtxDimension, request);
				}
				logger.debug("Div Radio : " + result);
				return result;
				// LISTBOX
			} else if ("LB".equalsIgnoreCase(mtxOneObjty)) {
				logger.debug("Div ListBox : ");
				Vector vMenuPropM = (Vector) prmObj;
				String defaultValue = "";
				String[] optionValue = new String[vMenuPropM.size()];
				for (int i = 0; i < vMenuPropM.size(); i++) {
					ListPropM menuPropM = (ListPropM) vMenuPropM.get(i);
					optionValue[i] = menuPropM.getValue() + "," + menuPropM.getShowName();
					// Defaults are applied only outside UPDATE, so an edited record keeps its
					// stored value. If several options are marked default, the last one wins.
					if (menuPropM.isDefaultValue() && !processName.equalsIgnoreCase("UPDATE")) {
						defaultValue = menuPropM.getValue();
					}
				}
				boolean newDynamic = ExtendFeature.getInstance().useFeature("NEW_DYNAMIC");
				logger.debug("NewDynamic==>" + newDynamic);
				if (newDynamic) {
					result = FT003_ProSilverObjUtil.listboxResponsive(prmModuleFieldM.getFieldID(), optionValue,
							(String) mtxFieldModule.getFieldValue(), defaultValue, ((ListPropM) vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag, prmModuleFieldM, request);
					return result;
				} else {
					result = sourceListBoxResponsive(prmModuleFieldM.getFieldID(), vMenuPropM, (String) mtxFieldModule.getFieldValue(),
							defaultValue, ((ListPropM) vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag,
							prmModuleFieldM, true, mtxDimension, request);
					return result;
				}
				// DYNAMIC LISTBOX
			} else if ("DLB".equalsIgnoreCase(mtxOneObjty)) {
				DynaListPropM prmDynaListPropM = (DynaListPropM) prmObj;
				StringBuffer strResult = new StringBuffer();
				logger.debug("prmModuleFieldM.getVDependencyFields().size() = " + prmModuleFieldM.getVDependencyFields().size());
				logger.debug("dynamic dimension = " + mtxDimension);
				if (viewModeFlag) {
					Vector vDynaListValeM = new Vector();
					// Without dependencies the full list is loaded. With dependencies, values are
					// fetched only when the condition contains "&". Otherwise the list stays empty
					// and the cell renders as if no value matched.
					if (prmModuleFieldM.getVDependencyFields().size() == 0) {
						vDynaListValeM = getListboxValue(prmDynaListPropM, entityID, request);
					} else if (prmDynaListPropM.getConditionValue() != null
							&& prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
						// hData is cloned so the lookup can change its copy without affecting the
						// caller's map.
						HashMap objValue = (HashMap) hData.clone();
						vDynaListValeM = getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(),
								objValue, entityID, request);
					}
					for (int i = 0; i < vDynaListValeM.size(); i++) {
						DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
						// A numeric comparison lets "1" match "1.0". Parse failures are ignored
						// and leave -1, which falls back to the plain string comparison.
						int checkEqual = -1;
						try {
							checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),
									Double.parseDouble((String) mtxFieldModule.getFieldValue()));
						} catch (Exception e) {
						}
						if (prmDynaListValueM.getValue().equalsIgnoreCase((String) mtxFieldModule.getFieldValue())
								|| checkEqual == 0) {
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
							strResult.append("</span>");
							strResult
									.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
							strResult.append(
									" value = \"" + DisplayFormatUtil.forHTML((String) mtxFieldModule.getFieldValue())
											+ "\"");
							strResult.append(" >");
							return strResult.toString();
						}
					}
					// no found value in the list
					strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
					strResult.append("</span>");
					strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
					strResult.append(" value = \"\"");
					strResult.append(" >");
					return strResult.toString();
				} else {
					// A dependency-driven list is wrapped in a span with a known id built from
					// moduleID, fieldID and dimension, so its contents can be replaced when a
					// parent field changes. The matching close tag is added below under the same
					// condition.
					if (prmModuleFieldM.getVDependencyFields().size() > 0) {
						strResult.append(" <span id ='" + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID()
								+ mtxDimension + "'>");
					}
					Vector vDynaListValeM = new Vector();
					if (prmModuleFieldM.getVDependencyFields().size() == 0) {
						vDynaListValeM = getListboxValue(prmDynaListPropM, entityID, request);
					} else if (prmDynaListPropM.getConditionValue() != null
							&& prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
						HashMap objValue = (HashMap) hData.clone();
						vDynaListValeM = getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(),
								objValue, entityID, request);
					}
					boolean newDynamic = ExtendFeature.getInstance().useFeature("NEW_DYNAMIC");
					logger.debug(" mtxFieldModule.getFieldValue() = " + mtxFieldModule.getFieldValue());
					if (newDynamic) {
						strResult.append(FT003_ProSilverObjUtil.dynamicListboxResponsive(prmModuleFieldM,
								prmDynaListPropM, strDisable, request, entityID, vDynaListValeM,
								mtxFieldModule.getFieldValue(), processName));
					} else {
						strResult.append(FT003_ProSilverObjUtil.dynamicListboxNormalResponsive(prmModuleFieldM,
								prmDynaListPropM, strDisable, request, entityID, vDynaListValeM,
								mtxFieldModule.getFieldValue(), processName, false, true, mtxDimension));
					}
					if (prmModuleFieldM.getVDependencyFields().size() > 0) {
						strResult.append(" </span>");
					}
					result = strResult.toString();
					return result;
				}
				// TEXTAREA
			} else if ("TA".equalsIgnoreCase(mtxOneObjty)) {
				TextAreaM textAreaM = (TextAreaM) prmObj;
				result = sourceTextArea(prmModuleFieldM.getFieldID(), (String) mtxFieldModule.getFieldValue(),
						textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag() + strDisable,
						textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(),
						moduleID, textAreaM.getMfID(), true, mtxDimension);
				return result;
				// POPUP
			} else if ("POP".equalsIgnoreCase(mtxOneObjty)) {
				// The popup properties are deep-copied because setSqlCommand below rewrites the
				// query, and the shared prototype in hAllObj must stay untouched.
				PopupPropM prmPopupM = (PopupPropM) ObjectCloner.deepCopy((PopupPropM) prmObj);
				StringBuffer strResult = new StringBuffer();
				if (!viewModeFlag) {
					String depenFields = "";
					Vector vDependency = prmModuleFieldM.getVDependencyFields();
					if (vDependency.size() > 0) {
						for (int j = 0; j < vDependency.size(); j++) {
							DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
							// Dependency field ids are joined with "@", with a trailing "@", and
							// the result is quoted for a JavaScript argument. With no dependencies
							// the literal BLANK is sent instead.
							depenFields = depenFields + dependencyM.getFieldID() + "@";
						}
					} else {
						depenFields = "BLANK";
					}
					depenFields = "'" + depenFields + "'";

					// Hyphens in the dimension become underscores so the generated DESC field name
					// works in the document.masterForm.name form used below.
					String mtxDimensionPopUp = mtxDimension.replace("-", "_");
					strResult.append(FT003_ProSilverObjUtil.popup(prmPopupM, prmModuleFieldM,
							(String) mtxFieldModule.getFieldValue(), viewModeFlag, strDisable, request, moduleID,
							depenFields, moduleType, true, true, mtxDimensionPopUp));
					logger.debug("Show popup==>" + strResult.toString());

					// The G button appears only in UPDATE mode with a non-empty map entity and the
					// go-button flag set. A table prefix such as "T.COL" is stripped to "COL" and
					// upper-cased.
					if ("UPDATE".equalsIgnoreCase(processName) && prmPopupM.getMapEntity() != null
							&& !"".equals(prmPopupM.getMapEntity()) && prmPopupM.isShowGoButton()) {
						String mapColumn = prmPopupM.getMapColumn();
						if (prmPopupM.getMapColumn().indexOf(".") != -1) {
							mapColumn = prmPopupM.getMapColumn().substring(
									prmPopupM.getMapColumn().indexOf(".") + 1,
									prmPopupM.getMapColumn().length());
						}
						mapColumn = mapColumn.toUpperCase();
						strResult.append(
								"<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('"
										+ prmPopupM.getMapEntity() + "','" + prmModuleFieldM.getFieldID() + "','"
										+ mapColumn + "')\" > \n ");
					}

					// When a value exists, its description is looked up through the popup query
					// and placed in the _DESC field by script after render.
					if (mtxFieldModule.getFieldValue() != null
							&& !"".equals(mtxFieldModule.getFieldValue())) {
						String conditionStr = prmPopupM.getSqlCommand();
						for (int j = 0; j < vDependency.size(); j++) {
							DependencyFieldM m = (DependencyFieldM) vDependency.get(j);
						}
						// replace the <@ ... @> placeholder with an always-true condition
						if (conditionStr.indexOf("<@") != -1) {
							conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
									+ conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
						}
						logger.debug("conditionStr==>" + conditionStr);
						prmPopupM.setSqlCommand(conditionStr);
						getInstance();
						String jndiName = getJndiName(request);

						String searchField = prmPopupM.getMapColumn();
						if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
							searchField = prmPopupM.getMapColumnDisplay();
						}
						Vector vResult = dao.loadQueryPopup(prmPopupM, (String) mtxFieldModule.getFieldValue(), jndiName,
								searchField);
						HashMap resultHashMap = new HashMap();
						String resultDesc = "";
						if (vResult.size() > 0) {
							if (!StringUtils.isEmpty(prmPopupM.getMapDescription())) {
								resultHashMap = (HashMap) vResult.get(0);
								// Result rows are keyed by upper-case column name, so the
								// description column is upper-cased before lookup. A missing key
								// gives null, and null skips the script.
								resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
							}
						}
						if (resultDesc != null && !"".equalsIgnoreCase(resultDesc)) {
							strResult.append("<script language=\"javascript\" >\n");
							// Desktop pages set the field directly. Mobile pages defer until
							// document ready and select the field by name with jQuery.
							if (!isProSilverMobile) {
								strResult.append(" document.masterForm."
										+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionPopUp + "_DESC"
										+ ".value =\"" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)
										+ "\"");
							} else {
								strResult.append("$(document).ready( function() {");
								strResult.append(" $('input[name=\""+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionPopUp + "_DESC" +"\"]').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) +"');");
								strResult.append("});");
							}
							strResult.append("</script>\n");
						}
					}
					result = strResult.toString();
					return result;

				} else {
					if (mtxFieldModule.getFieldValue() != null
							&& !"".equals(mtxFieldModule.getFieldValue())) {
						Vector vDependency = prmModuleFieldM.getVDependencyFields();
						String conditionStr = prmPopupM.getSqlCommand();
						for (int j = 0; j < vDependency.size(); j++) {
							DependencyFieldM m = (DependencyFieldM) vDependency.get(j);
						}
						if (conditionStr.indexOf("<@") != -1) {
							conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
									+ conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
						}
						logger.debug("conditionStr==>" + conditionStr);
						prmPopupM.setSqlCommand(conditionStr);
						getInstance();
						String jndiName = getJndiName(request);
						String searchField = prmPopupM.getMapColumn();
						if (FT003_ProSilverObjUtil.isNewPopupField(prmPopupM)) {
							searchField = prmPopupM.getMapColumnDisplay();
						}
						Vector vResult = dao.loadQueryPopup(prmPopupM, (String) mtxFieldModule.getFieldValue(), jndiName,
								searchField);
						HashMap resultHashMap = new HashMap();
						String resultDesc = "";
						if (vResult.size() > 0) {
							// Unlike edit mode, only null is checked here, so an empty description
							// name still queries and looks up an empty key.
							if (prmPopupM.getMapDescription() != null) {
								resultHashMap = (HashMap) vResult.get(0);
								resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
							}
						}
						strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
						strResult.append(DisplayFormatUtil.forHTML(resultDesc));
						strResult.append("</span>");

					} else {
						strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
						strResult.append("</span>");
					}
					strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
					strResult.append(
							" value = \"" + DisplayFormatUtil.forHTML((String) mtxFieldModule.getFieldValue()) + "\"");
					strResult.append(" >");
					return strResult.toString();
				}
				// HIDDEN
			} else if ("HD".equalsIgnoreCase(mtxOneObjty)) {
				HiddenPropM hiddenM = (HiddenPropM) prmObj;
				result = sourceHidden(prmModuleFieldM.getFieldID(), (String) mtxFieldModule.getFieldValue(),
						hiddenM.getSourceTag() + strDisable, hiddenM.getDefaultValue(), true, mtxDimension);
				return result;
				// CHECKBOX
			} else if ("CH".equalsIgnoreCase(mtxOneObjty)) {
				CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) prmObj;
				HashMap checkBoxData = new HashMap();
				// The new checkbox feature for non-tabular boxes expects the value under key "0".
				// Otherwise an empty map is passed.
				if (FT036_NewCheckbox.getInstance().isFeatureUse() && !prmCheckBoxPropM.isTabulartype()) {
					checkBoxData = new HashMap();
					checkBoxData.put("0", mtxFieldModule.getFieldValue());
				}
				result = FT003_ProSilverObjUtil.checkbox(prmObj, prmModuleFieldM, checkBoxData, viewModeFlag, strDisable,
						true, mtxDimension, request, true);
				return result;
				// SUGGESTBOX
			} else if ("SB".equalsIgnoreCase(mtxOneObjty)) {
				SuggestBoxPropM suggestBoxM = (SuggestBoxPropM) prmObj;
				String fieldId = prmModuleFieldM.getFieldID();
				String filedIDSuggest = prmModuleFieldM.getFieldID() + mtxDimension;
				StringBuffer strResult = new StringBuffer();
				boolean useHidden = false;
				// When the shown column differs from the value column, the real value goes into a
				// hidden field and the visible textbox is renamed. getColumnShow must not be null
				// here.
				if (!suggestBoxM.getColumnShow().equals(suggestBoxM.getColumnValue())) {
					strResult.append(sourceHidden(fieldId, (String) mtxFieldModule.getFieldValue(),
							suggestBoxM.getSourceTag() + strDisable, suggestBoxM.getDefaultValue(), true,
							mtxDimension));
					fieldId += "_TEMP" + mtxDimension;
					useHidden = true;
				}
				strResult.append(FT003_ProSilverObjUtil.textbox(fieldId, (String) mtxFieldModule.getFieldValue(),
						suggestBoxM.getMaxLength(), suggestBoxM.getSize(), suggestBoxM.getSourceTag() + strDisable,
						prmModuleFieldM.getObjProperty(), viewModeFlag, suggestBoxM.isPasswordFlag(),
						suggestBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID(), true, mtxDimension,
						prmModuleFieldM.getvActionMicroFlow()));
				Vector vDynaListValeM = new Vector();
				vDynaListValeM = getSuggestboxValue(suggestBoxM, prmModuleFieldM.getVDependencyFields(), null, entityID,
						request);
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("$(document).ready( function() {");
				// The autocomplete attaches to fieldId. When a hidden field was added above,
				// fieldId has the _TEMP suffix, so the visible box shows the label while the
				// hidden field keeps the value.
				strResult.append(" $('input[name=\"" + fieldId + "\"]').autocomplete({source: ");
				strResult.append("\n[");
				if (null != vDynaListValeM && vDynaListValeM.size() > 0) {
					for (int i = 0; i < vDynaListValeM.size(); i++) {
						DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
						strResult.append("\n{");
						strResult.append("\nlabel: \"" + toJsStringContent(prmDynaListValueM.getShowValue()) + "\",");
						strResult.append("\nvalue: \"" + toJsStringContent(prmDynaListValueM.getValue()) + "\"");
						strResult.append("\n},");
					}
					// substring only returns a value and leaves the buffer unchanged, so the
					// trailing comma after the last entry stays in the emitted array.
					strResult.substring(strResult.length() - 1, strResult.length());
				}
				strResult.append("\n]");
				// Only with the hidden field does selecting an entry write the value into the
				// hidden field (by id fieldID+dimension) and the label into the visible box.
				// Returning false stops the widget from overwriting the box with the value.
				if (useHidden) {
					strResult.append(",select: function( event, ui ) {");
					strResult.append("\t$('#" + filedIDSuggest + "').val( ui.item.value );");
					strResult.append("\t$('[name=\"" + fieldId + "\"]').val( ui.item.label );");
					strResult.append("\treturn false;");
					strResult.append("}");
				}
				strResult.append("});");
				strResult.append("});");
				strResult.append("</script>");
				result = strResult.toString();
				return result;
				// LABEL
			} else if ("LABEL".equalsIgnoreCase(mtxOneObjty)) {
				LabelPropM labelPropM = (LabelPropM) ObjectCloner.deepCopy(prmObj);
				DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("span").append(labelPropM.getShowData());
				StringBuffer strResult = new StringBuffer();
				strResult.append(html.build());
				result = strResult.toString();
				return result;
				// UPLOAD
			} else if ("UL".equalsIgnoreCase(mtxOneObjty)) {
				// The upload widget reads the module's form handler from the session under
				// moduleID + "_session". It may be null if the session lacks it.
				MasterFormHandler masterForm = (MasterFormHandler) request.getSession()
						.getAttribute(moduleID + "_session");
				UploadPropM uploadPropM = (UploadPropM) prmObj;
				String uploadDisplay = "";
				StringBuffer strResult = new StringBuffer();
				// FT041 takes precedence over FT022. Only FT041 appends the dimension to mfID. If
				// neither is enabled, the cell is empty.
				if (FT041_NewUploadFile.getInstance().isFeatureUse()) {
					FT041_NewUploadFile ft041_NewUploadFile = FT041_NewUploadFile.getInstance();
					uploadDisplay = ft041_NewUploadFile.generateTag(prmModuleFieldM.getFieldID(),
							prmModuleFieldM.getFieldID(),
							(String) mtxFieldModule.getFieldValue(),
							(String) mtxFieldModule.getFieldValue(),
							viewModeFlag,
							null,
							entityID,
							moduleID,
							prmModuleFieldM.getMfID() + mtxDimension,
							prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,
							processName, true);
				} else if (FT022_UploadFile.getInstance().isFeatureUse()) {
					FT022_UploadFile ft022_UploadFile = FT022_UploadFile.getInstance();
					uploadDisplay = ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(),
							prmModuleFieldM.getFieldID(),
							(String) mtxFieldModule.getFieldValue(),
							(String) mtxFieldModule.getFieldValue(),
							viewModeFlag,
							null,
							entityID,
							moduleID,
							prmModuleFieldM.getMfID(),
							prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,
							processName);
				}

				strResult.append(uploadDisplay);
				logger.debug("uploadDisplay==>" + uploadDisplay);
				result = strResult.toString();
			}

		} catch (Exception e) {
			logger.error("displayMatrixHtml", e);
		}
		return result;
	}

	private static String toJsStringContent(String value) {
		// String.valueOf turns a null value into the text "null" instead of throwing, so a missing
		// label or value appears as that word in the suggestion list.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c < 0x20 || c == '\'' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
