package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT043_PopupMapColumnDisplay;
import com.talvibex.utils.StringUtils;
import com.master.button.DisplayButton;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil
{
	private static final transient Logger logger = Logger
			.getLogger(FT003_ProSilverObjUtil.class);

	/**
	 * This function is for display radio box.
	 * 
	 * @param Object
	 *            prmObj
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param String
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @return String
	 */
	public static String radioNormal(Object prmObj,
			ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag,
			String strDisable, boolean matrixFlag, String mtxDimensionID,
			HttpServletRequest request)
	{
		// Expects prmObj to be a Vector of RadioPropM with at least one entry, because the first
		// entry supplies the column count for the whole group.
		StringBuffer strResult = new StringBuffer();
		Vector vradioMs = (Vector) prmObj;
		RadioPropM radioMForColumn = (RadioPropM) vradioMs.get(0);

		int colsCount = radioMForColumn.getColumnCount();
		// A column count of zero, or one larger than the number of options, falls back to putting
		// every option in a single row. This also keeps the modulo operations below from dividing
		// by zero.
		if ((colsCount == 0) || (colsCount > vradioMs.size()))
		{
			colsCount = vradioMs.size();
		}
		// This is the number of options that fill complete rows. For example, 7 options in 3
		// columns gives 7 - (7 % 3) = 6, and that becomes the colspan of the last cell.
		int colsSpanValue = vradioMs.size() - (vradioMs.size() % colsCount);

		logger.debug("vradioMs.size()%colsCount -> "
				+ (vradioMs.size() % colsCount));
		logger.debug("colsSpanValue -> " + colsSpanValue);

		strResult
				.append("<div id=\""
						+ prmModuleFieldM.getMfID()
						+ "_"
						+ prmModuleFieldM.getFieldID()
						+ "_DIV\">");
		// In view mode the radios are rendered disabled, and any caller-supplied strDisable is
		// replaced. Browsers do not submit disabled controls, so a hidden input under the field ID
		// carries the current value instead.
		if (viewModeFlag == true)
		{
			strDisable = " disabled=disabled  view-mode=\"true\" ";
			strResult.append(DisplayButton.HTMLElement.INPUT()
					.attr("type", "hidden")
					.attr("name", prmModuleFieldM.getFieldID()).attr("value",
							value).build());
		}
		strResult
				.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"radioGroupTable\">");
		strResult.append("<tbody>");
		for (int i = 0; i < vradioMs.size(); i++)
		{
			RadioPropM radioM = (RadioPropM) vradioMs.get(i);

			// A case-insensitive match with the value wins. An option's default flag applies only
			// when no value is set, whether the value is null or empty.
			boolean isChecked = false;
			if (radioM.getValue().equalsIgnoreCase(value))
			{
				isChecked = true;
			}
			else if ("".equalsIgnoreCase(value) || value == null)
			{
				if (radioM.isDefaultChecked() == true)
				{
					isChecked = true;
				}
			}

			// A new row opens at every multiple of colsCount.
			if (i % colsCount == 0)
			{
				strResult.append("<tr>");
			}

			// Only the final option gets the colspan, and only when the group spans more than one
			// row. A single-row group never gets a colspan.
			if (i >= colsCount && i == vradioMs.size() - 1)
			{
				strResult.append("<td class=\"radioGroupTD\" colspan=\""
						+ colsSpanValue + "\">");
			}
			else
			{
				strResult.append("<td class=\"radioGroupTD\">");
			}

			strResult.append("<label class=\"radio-inline\">");

			// In a matrix, the dimension ID is added to the radio name so each matrix row has its
			// own group.
			if (matrixFlag)
			{
				strResult.append(MasterUtil.sourceRadioBox(prmModuleFieldM
						.getFieldID() + "_MX_RDO_" + mtxDimensionID, radioM,
						isChecked, radioM.getSourceTag() + strDisable,
						prmModuleFieldM, viewModeFlag, request));
			}
			else
			{
				strResult
						.append(MasterUtil.sourceRadioBox(prmModuleFieldM
								.getFieldID(), radioM, isChecked, radioM
								.getSourceTag()
								+ strDisable, prmModuleFieldM, viewModeFlag,
								request));
			}

			strResult.append("</label>");

			strResult.append("</td>");

			// A row closes only after its last column.
			if (i % colsCount == (colsCount - 1))
			{
				strResult.append("</tr>");
			}
		}
		strResult.append("</tbody>");
		strResult.append("</table>");
		strResult.append("</div>");
		return strResult.toString();
	}

	/**
	 * 
	 * @param Object
	 *            prmObj
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param Object
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @return String
	 */
	public static String checkbox(Object prmObj, ModuleFieldM prmModuleFieldM,
			Object value, boolean viewModeFlag, String strDisable,
			HttpServletRequest request)
	{
		return checkbox(prmObj, prmModuleFieldM, value, viewModeFlag,
				strDisable, false, "", request, false);
	}

	/**
	 * 
	 * @param Object
	 *            prmObj
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param Object
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @return String
	 */
	public static String checkbox(Object prmObj, ModuleFieldM prmModuleFieldM,
			Object value, boolean viewModeFlag, String strDisable,
			boolean matrixFlag, String mtxDimension,
			HttpServletRequest request, boolean responsive)
	{
		// Expects prmObj to be a CheckBoxPropM. The value, when not null, is a HashMap whose
		// values are the checked option strings.
		CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) prmObj;
		ArrayList checkBoxValueMs = prmCheckBoxPropM.getCheckBoxValues();

		String divId = prmModuleFieldM.getMfID() + "_"
				+ prmModuleFieldM.getFieldID() + "_DIV";

		// Two separate containers share the same div ID. Only one of them is returned, chosen by
		// viewModeFlag.
		DisplayButton.HTMLElement htmlResult = new DisplayButton.HTMLElement(
				"div").attr("id", divId).attr("class", "radiotype");
		DisplayButton.HTMLElement htmlViewMode = new DisplayButton.HTMLElement(
				"div").attr("id", divId).attr("class", "radiotype");

		for (int i = 0; i < checkBoxValueMs.size(); i++)
		{
			CheckBoxValueM checkBoxValueM = (CheckBoxValueM) checkBoxValueMs
					.get(i);
			boolean isChecked = false;
			ArrayList aValues = new ArrayList();
			// An option is checked if any map value matches it, ignoring case. A null entry in the
			// map falls back to the option's default flag.
			if (null != value)
			{
				aValues = new ArrayList(((HashMap) value).values());

				for (int d = 0; d < aValues.size(); d++)
				{
					if ((checkBoxValueM.getValue()
							.equalsIgnoreCase((String) aValues.get(d))))
					{
						isChecked = true;
					}
					else if (null == aValues.get(d)
							&& checkBoxValueM.isDefaultChecked() == true)
					{
						isChecked = true;
					}
				}
			}
			// When no value was given, or the map is empty, each option's default flag decides
			// whether it is checked.
			if (aValues.size() == 0 || value == null)
			{
				if (checkBoxValueM.isDefaultChecked() == true)
				{
					isChecked = true;
				}
			}

			if (viewModeFlag)
			{
				if (responsive)
				{
					// In responsive layout each checkbox is wrapped in an inline label. In a
					// matrix, the dimension is added to the checkbox name so matrix rows don't
					// share a name.
					if (matrixFlag)
					{
						htmlViewMode
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID()
																		+ "_MX_CH_"
																		+ mtxDimension,
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
					else
					// Non Matrix
					{
						htmlViewMode
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID(),
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
				}
				else
				{
					htmlViewMode.append(MasterUtil
							.sourceCheckBox(prmModuleFieldM.getFieldID(),
									checkBoxValueM, isChecked, checkBoxValueM
											.getSourceTag()
											+ strDisable, viewModeFlag,
									checkBoxValueM.getBindColumn(),
									prmModuleFieldM, request));
				}
			}
			else
			{
				if (responsive)
				{
					if (matrixFlag)
					{
						htmlResult
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID()
																		+ "_MX_CH_"
																		+ mtxDimension,
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
					else
					// Non Matrix
					{
						htmlResult
								.append(new DisplayButton.HTMLElement("label")
										.attr("class", "checkbox-inline")
										.append(
												MasterUtil
														.sourceCheckBox(
																prmModuleFieldM
																		.getFieldID(),
																checkBoxValueM,
																isChecked,
																checkBoxValueM
																		.getSourceTag()
																		+ strDisable,
																viewModeFlag,
																checkBoxValueM
																		.getBindColumn(),
																prmModuleFieldM,
																request)).build());
					}
				}
				else
				{
					htmlResult.append(MasterUtil
							.sourceCheckBox(prmModuleFieldM.getFieldID(),
									checkBoxValueM, isChecked, checkBoxValueM
											.getSourceTag()
											+ strDisable, viewModeFlag,
									checkBoxValueM.getBindColumn(),
									prmModuleFieldM, request));
				}
			}

		}

		logger.debug("acheckBoxMs.size() : " + checkBoxValueMs.size());
		// The enhancement script is added only in edit mode, only when there is not exactly one
		// option, and only when the OLD_CHECKBOX feature is off. It targets the checkboxes by
		// field ID inside this div, so the div ID and the input names must stay in step.
		if (!viewModeFlag)
		{
			if (checkBoxValueMs.size() != 1)
			{
				ExtendFeature.getInstance();
				boolean oldCheckbox = ExtendFeature.useFeature("OLD_CHECKBOX");
				if (!oldCheckbox)
				{
					htmlResult.after(new DisplayButton.HTMLElement("script")
							.attr("type", "text/javascript").append(
									"$(document).ready( function() {\n"
											+ "$('#"
											+ divId
											+ "').find('input[type=checkbox][name="
											+ prmModuleFieldM.getFieldID()
											+ "]').checkboxButton({divId: '#"
											+ divId + "'});\n});"));
				}
			}
			return htmlResult.build();
		}
		else
		{
			return htmlViewMode.build();
		}
	}

	/**
	 * function for creating popup field
	 * 
	 * @param PopupPropM
	 *            prmPopupM
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param String
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @param HttpServletRequest
	 *            request
	 * @param String
	 *            moduleID
	 * @param String
	 *            dependencyFields
	 * @param String
	 *            moduleType
	 * @return String
	 */
	public static String popup(PopupPropM prmPopupM,
			ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag,
			String strDisable, HttpServletRequest request, String moduleID,
			String dependencyFields, String moduleType)
	{
		return popup(prmPopupM, prmModuleFieldM, value, viewModeFlag,
				strDisable, request, moduleID, dependencyFields, moduleType,
				false, false, "");
	}

	/**
	 * A popup uses the newer hidden-plus-display form only when the map-column-display feature is
	 * on and the field has a non-empty map column display.
	 */
	public static boolean isNewPopupField(PopupPropM prmPopupM)
	{
		boolean isNew = false;
		String mapColumnDisplay = prmPopupM.getMapColumnDisplay();
		if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse()
				&& !StringUtils.isEmpty(mapColumnDisplay))
		{
			isNew = true;
		}
		return isNew;
	}

	/**
	 * function for creating popup field
	 * 
	 * @param PopupPropM
	 *            prmPopupM
	 * @param ModuleFieldM
	 *            prmModuleFieldM
	 * @param String
	 *            value
	 * @param boolean
	 *            viewModeFlag
	 * @param String
	 *            strDisable
	 * @param HttpServletRequest
	 *            request
	 * @param String
	 *            moduleID
	 * @param String
	 *            dependencyFields
	 * @param String
	 *            moduleType
	 * @param boolean
	 *            responsiveLayout
	 * @return String
	 */
	public static String popup(PopupPropM prmPopupM,
			ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag,
			String strDisable, HttpServletRequest request, String moduleID,
			String dependencyFields, String moduleType,
			boolean responsiveLayout, boolean matrixFlag, String mtxDimensionID)
	{
		// In responsive layout everything up to the dialog div sits inside an input-group wrapper,
		// which is closed after the dialog div.
		StringBuffer strResult = new StringBuffer();

		if (responsiveLayout)
		{
			strResult.append(" <div class=\"input-group\"> ");
		}

		// In the newer form, the hidden input owns the field name and the escaped value. The
		// visible text box gets only an ID with the __TMP suffix and an empty value, so only the
		// hidden input is submitted under the field name.
		if (isNewPopupField(prmPopupM))
		{
			strResult.append(" <input type =\"hidden\" name =\""
					+ prmModuleFieldM.getFieldID() + "\" value = \""
					+ DisplayFormatUtil.forHTML(value) + "\" ");
			strResult.append(" >");
		}

		// In a matrix, the name or ID carries _MXP_ plus the dimension ID. The onChange handler,
		// the click handler and the dialog ID below use the same suffix, and they must stay
		// consistent with it.
		if (matrixFlag)
		{
			if (isNewPopupField(prmPopupM))
			{
				strResult.append(" <input type =\"text\" id =\""
						+ prmModuleFieldM.getFieldID() + "__TMP_MXP_"
						+ mtxDimensionID + "\"");
			}
			else
			{
				strResult.append(" <input type =\"text\" name =\""
						+ prmModuleFieldM.getFieldID() + "_MXP_"
						+ mtxDimensionID + "\"");
			}
		}
		else
		{
			if (isNewPopupField(prmPopupM))
			{
				// Complex
				strResult.append(" <input type =\"text\" id =\""
						+ prmModuleFieldM.getFieldID() + "__TMP\"");
			}
			else
			{
				// Simple
				strResult.append(" <input type =\"text\" name =\""
						+ prmModuleFieldM.getFieldID() + "\"");
			}
		}

		strResult.append(" size = \"" + prmPopupM.getTxtSize() + "\"");
		strResult.append(" maxlength = \"" + prmPopupM.getTxtMaxLength() + "\"");
		if (matrixFlag)
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold4-matrix alldot2_adjustwidth\" ");
		}
		else
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold4 alldot2_adjustwidth\" ");
		}

		if (isNewPopupField(prmPopupM))
		{
			strResult.append(" value = \"\"");
		}
		else
		{
			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value)
					+ "\"");
		}

		// dependencyFields is inserted without quotes, so it must already be a valid JavaScript
		// expression. Outside a matrix, onChange also calls the clearDepen function that the
		// script block at the end defines for this field.
		if (matrixFlag)
		{
			strResult.append(" onChange=\"popupOnBlurDivTheme('"
					+ request.getContextPath() + "', '" + moduleID + "', '"
					+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionID
					+ "', '" + prmModuleFieldM.getFieldID() + "_MXP_"
					+ mtxDimensionID + "','" + prmModuleFieldM.getMfID()
					+ "',''," 
					+ dependencyFields + ", '"
					+ prmPopupM.getSearchCriteriaEntityID() + "' , '"
					+ moduleType + "' , this )\" ");
		}
		else
		{
			// Simple
			strResult.append(" onChange=\"popupOnBlurDivTheme('"
					+ request.getContextPath() + "', '" + moduleID + "', '"
					+ prmModuleFieldM.getFieldID() + "', '"
					+ prmModuleFieldM.getFieldID() + "','"
					+ prmModuleFieldM.getMfID()
					+ "',''," 
					+ dependencyFields + ", '"
					+ prmPopupM.getSearchCriteriaEntityID() + "' , '"
					+ moduleType + "' , this);" + moduleID + "clearDepen"
					+ prmModuleFieldM.getFieldID() + "()\" ");
		}

		// The source tag passes through displayHTML and is followed by strDisable, so caller
		// attributes such as disabled end up on the visible text box.
		strResult.append(" "
				+ DisplayFormatUtil.displayHTML(prmPopupM.getSourceTag())
				+ strDisable + " ");
		strResult.append(" >");

		// Only the responsive and matrix variants use an input-group addon with a search icon. The
		// plain layout uses a clickable alldot2 div padded with non-breaking spaces.
		if (matrixFlag)
		{
			strResult.append("<span class=\"input-group-addon\" style=\"padding: 4px 8px;cursor:pointer;font-size:12px;\" "
					+ "onclick=\"popupClickDivTheme('"
					+ request.getContextPath()
					+ "', '"
					+ moduleID
					+ "', '"
					+ prmModuleFieldM.getFieldID()
					+ "_MXP_"
					+ mtxDimensionID
					+ "', '"
					+ prmModuleFieldM.getFieldID()
					+ "_MXP_"
					+ mtxDimensionID
					+ "','"
					+ prmModuleFieldM.getMfID()
					+ "',''," 
					+ dependencyFields + ", '"
					+ prmPopupM.getSearchCriteriaEntityID() + "','" + moduleType
					+ "')\">");
			strResult
					.append("<span class=\"glyphicon glyphicon-search\"></span>");
			strResult.append("</span>");
		}
		else
		{
			// Simple
			if (responsiveLayout)
			{
				strResult
						.append("<span class=\"input-group-addon\" style=\"cursor:pointer\"  "
								+ "onclick=\"popupClickDivTheme('"
								+ request.getContextPath()
								+ "', '"
								+ moduleID
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "','"
								+ prmModuleFieldM.getMfID()
								+ "',''," 
								+ dependencyFields
								+ ", '"
								+ prmPopupM.getSearchCriteriaEntityID()
								+ "','" + moduleType + "')\">");
				strResult
						.append("<span class=\"glyphicon glyphicon-search\"></span>");
				strResult.append("</span>");
			}
			else
			{
				strResult.append("&nbsp;");

				strResult
						.append("<div class=\"alldot2\" name=\""
								+ prmModuleFieldM.getFieldID()
								+ "_popup\" onclick=\"popupClickDivTheme('"
								+ request.getContextPath()
								+ "', '"
								+ moduleID
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "', '"
								+ prmModuleFieldM.getFieldID()
								+ "','"
								+ prmModuleFieldM.getMfID()
								+ "',''," 
								+ dependencyFields
								+ ", '"
								+ prmPopupM.getSearchCriteriaEntityID()
								+ "','" + moduleType + "')\" >");
				strResult.append(" </div>&nbsp;");
			}
		}

		// ////////////////////Description/////////////////////////////////////////////
		if (matrixFlag)
		{
			strResult.append(" <input type =\"text\" name =\""
					+ prmModuleFieldM.getFieldID() + "_MXP_" + mtxDimensionID
					+ "_DESC" + "\"");
		}
		else
		{
			strResult.append(" <input type =\"text\" name =\""
					+ prmModuleFieldM.getFieldID() + "_DESC" + "\"");
		}

		// The description box falls back to size 10 when no positive size is configured. It is
		// always read-only and starts empty.
		if (prmPopupM.getDescriptionSize() > 0)
		{
			strResult
					.append(" size = \"" + prmPopupM.getDescriptionSize() + "\"");
		}
		else
		{
			strResult.append(" size = \"10\"");
		}
		if (matrixFlag)
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold5-matrix alldot3_adjustwidth\" ");
		}
		else
		{
			strResult
					.append(" class=\"form-control textinbox-boxbold5 alldot3_adjustwidth\" ");
		}

		strResult.append(" readonly ");
		strResult.append(" value = \"\"");
		strResult.append(" >");

		// The dialog container ID must match what the jQuery dialog setup below selects. In a
		// matrix it includes the dimension ID so each matrix row gets its own dialog.
		String dialogId = moduleID + "_" + prmModuleFieldM.getFieldID()
				+ "_dialog";
		if (matrixFlag)
		{
			dialogId = moduleID + "_" + prmModuleFieldM.getFieldID()
					+ "_MXP_" + mtxDimensionID + "_dialog";
		}

		strResult.append("<div id=\"" + dialogId + "\">");
		strResult.append("</div>");

		if (responsiveLayout)
		{
			strResult.append(" </div> ");
		}

		strResult.append("<script type=\"text/javascript\">");
		strResult.append("$(document).ready( function() {");
		strResult.append("$('#" + dialogId + "').dialog({");
		strResult.append("\tautoOpen: false,");
		strResult.append("\twidth: 500,");
		strResult.append("\tmodal: true,");
		strResult.append(" resizable: false,");
		strResult.append(" create: function (event, ui) { ");
		strResult.append(" \t$(event.target).parent().css('position', 'relative'); ");
		strResult.append(" }, ");
		// The field display name is escaped before it goes into the single-quoted JavaScript title
		// string.
		strResult.append(" title: '"
				+ DisplayFormatUtil
						.addSlashAtFrontOfSpecialChar(MasterUtil
								.displayFieldName(prmModuleFieldM, request))
				+ "'");
		strResult.append("\t});");
		strResult.append("\t});");

		// The function name is built from the module ID and field ID, so it is unique per field on
		// a page. Any error from the dependency action is caught and ignored, so clearing
		// dependents never breaks the change handler.
		strResult.append("function " + moduleID + "clearDepen"
				+ prmModuleFieldM.getFieldID() + "(){");
		strResult.append("\ttry{");
		strResult.append("\t" + moduleID + "dependencyaction"
				+ prmModuleFieldM.getFieldID() + "();");
		strResult.append("\t}catch(e){}");
		strResult.append("}");

		strResult.append("</script>");

		return strResult.toString();
	}
}
