package com.master.util;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT040_MultiLang;
import com.master.button.DisplayButton;
import com.master.model.CheckBoxValueM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.RadioPropM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {

    private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

    public static String sourceFieldProperty(String objProperty) {
        StringBuffer strProperty = new StringBuffer();
        try {
            if (null != objProperty && !"".equalsIgnoreCase(objProperty)) {
                if ("JNUM".equalsIgnoreCase(objProperty)) {
                    strProperty.append(" onBlur=\"validateFormat(this,true);\" "
                            + "onKeypress=\"return onKeyAllowed(event,true)\" ");
                } else if ("JMON".equalsIgnoreCase(objProperty)) {
                    strProperty.append(" onBlur=\"convert2Digit(this, 2); validateData(this); addComma(this);\" "
                            + "onKeyDown=\"checkLength(this, '12')\" onKeypress=\"return onKeyAllowed(event,true)\" "
                            + "onFocus=\"removeCurrentCommas(this)\" ");
                } else if ("JINT".equalsIgnoreCase(objProperty)) { // Integer
                    strProperty.append(" onBlur=\"validateFormat(this,false);\" "
                            + "onKeypress=\"return onKeyAllowed(event,false)\" ");
                } else {
                    strProperty.append("");
                }
            }
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strProperty.toString();
    }

    public static String sourceTextBox(String objName, String value, int maxLength, int size, String sourceCode,
                                       String objProperty, boolean viewModeFlag, boolean passwordFlag, String defaultValue) {
        StringBuffer strResult = new StringBuffer();
        String textBoxValue = value;
        if (value == null) {
            textBoxValue = defaultValue;
        }

        try {
            if (viewModeFlag) {
                String valueViewMode = value;
                if ("JMON".equalsIgnoreCase(objProperty)) {
                    if (valueViewMode.indexOf('.') == -1) {
                        valueViewMode += ".00";
                    }
                    valueViewMode = new DecimalFormat("#,###.00").format(Double.parseDouble(valueViewMode));
                    if (valueViewMode.startsWith(".")) {
                        valueViewMode = "0" + valueViewMode;
                    }
                } else if ("JINT".equalsIgnoreCase(objProperty)) {
                    valueViewMode = String.valueOf((int) Double.parseDouble(valueViewMode));
                }
                if (valueViewMode == null) {
                    valueViewMode = defaultValue;
                }
                strResult.append(
                        DisplayFormatUtil.displayHTML(valueViewMode) + " <input type =\"hidden\" name =\"" + objName
                                + "\"");
                strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
                strResult.append(" >");
                return strResult.toString();
            } else {
                String objType = "";
                if (passwordFlag) {
                    objType = "password";
                } else {
                    objType = "textbox";
                }
                strResult.append(" <input type =\"" + objType + "\" name =\"" + objName + "\"");
                strResult.append(" size = \"" + size + "\"");
                strResult.append(" maxlength = \"" + maxLength + "\"");
                strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
                strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
                if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"textinbox-boxbold\" ");
                }
                strResult.append(" " + sourceFieldProperty(objProperty).toString() + " ");
                strResult.append(" >");
                strResult.append(generateDataFormat(objName, objProperty));
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    public static String sourceHidden(String objName, String value, String sourceCode, String defaultValue,
                                      boolean matrixFlag, String mtxDimension) {
        StringBuffer strResult = new StringBuffer();
        String hiddenValue = value;
        if (value == null) {
            hiddenValue = defaultValue;
        }
        try {
            strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
            if (matrixFlag) {
                strResult.append(" id =\"" + objName + mtxDimension + "\"");
            }
            strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(hiddenValue) + "\"");
            strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
            strResult.append(" >");
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        logger.debug("HIDDEN value:" + hiddenValue + " strResult:" + strResult);
        return strResult.toString();
    }

    public static String sourceRadioBox(String objName, RadioPropM radioPropM, boolean isChecked, String sourceCode,
                                        ModuleFieldM moduleField, boolean viewModeFlag, HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        try {
            String showName = FT040_MultiLang.getInstance().displayMultiLang("RADIO_ITEM", radioPropM.getRadioID(), radioPropM.getShowName(),
                    moduleField.getModuleID() + ".RADIO",request);
            DisplayButton.HTMLElement radio = DisplayButton.HTMLElement.INPUT()
                    .attr("type", "radio")
                    .attr("name", objName)
                    .attr("value", radioPropM.getValue())
                    .attr("label", showName)
                    .customTag(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
            if (isChecked) {
                radio.attr("checked", "checked");
            }
            strResult.append(radio.build());
            strResult.append("&nbsp;");
            strResult.append(DisplayButton.HTMLElement.SPAN().attr("class", "nowrap").append(showName).build());
            strResult.append("&nbsp;&nbsp;");
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    public static String sourceCheckBox(String objName, CheckBoxValueM checkBoxValueM, boolean isChecked,
                                        String sourceCode, boolean viewModeFlag, String bindColumn, ModuleFieldM moduleField,HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        try {
           String newShowName = FT040_MultiLang.getInstance().displayMultiLang("CHECKBOX_ITEM", checkBoxValueM.getCheckBoxID(), checkBoxValueM.getShowName()
                   ,moduleField.getModuleID()+".CHECKBOX",request);
            if (viewModeFlag) {
                DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("input")
                        .attr("type", "checkbox")
                        .attr("name", objName)
                        .attr("id", bindColumn+"_CH")
                        .attr("value", checkBoxValueM.getValue())
                        .attr("disabled", "disabled")
                        .attr("label", newShowName)
                        .after(new DisplayButton.HTMLElement("span").attr("id", bindColumn+"_SP").append("&nbsp;").append(
                                new DisplayButton.HTMLElement("span").attr("class", "nowrap").text(newShowName).build()
                        ).append("&nbsp;&nbsp;"));
                if (isChecked) {
                    html.attr("checked","checked");
                    html.after(new DisplayButton.HTMLElement("input").attr("type", "hidden").attr("name", objName).attr("value", DisplayFormatUtil.displayHTML(checkBoxValueM.getValue())));
                }
                return html.build();
            } else {
                strResult.append(" <input type =\"checkbox\" name =\"" + objName + "\"");
                strResult.append(" id = \"" + DisplayFormatUtil.forHTML(bindColumn) + "_CH" + "\"");
                strResult.append(" value = \"" + DisplayFormatUtil.forHTML(checkBoxValueM.getValue()) + "\"");
                strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
                if (isChecked) {
                    strResult.append(" checked=\"checked\" ");
                }
                strResult.append(" label = \"" + DisplayFormatUtil.forHTML(newShowName) + "\"");
                strResult.append(" >");
                strResult.append("<span id=\""+DisplayFormatUtil.forHTML(bindColumn)+"_SP\" >");
                strResult.append("&nbsp;<span class=\"nowrap\">"+DisplayFormatUtil.forHTML(newShowName) +"</span>&nbsp;&nbsp;");
                strResult.append("</span>");
                logger.debug("checkBox - bindColumn -> " + bindColumn);
                if (null != bindColumn && !"".equalsIgnoreCase(bindColumn)) {
                    strResult.append("<script language=\"javascript\" >\n");
                    strResult.append("$(document).ready( function() {");
                    strResult.append(" mapCheckBoxToColumn('" + jsStringContent(bindColumn) + "_CH', '" + jsStringContent(bindColumn) + "');");
                    strResult.append("});");
                    strResult.append("</script>\n");
                }
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    public static String sourceTextArea(String objName, String value, int column, int row, String sourceCode,
                                        boolean richText, boolean viewModeFlag, String defaultValue, int maxLength, String moduleID,
                                        String mfID, boolean matrixFlag, String mtxDimension) {
        StringBuffer strResult = new StringBuffer();
        String taValue = value;
        if (value == null) {
            taValue = defaultValue;
        }
        try {
            if (viewModeFlag) {
                strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                strResult.append(DisplayFormatUtil.displayHTML(taValue));
                strResult.append("</span>");
                if (!richText) {
                    if (taValue.contains("\"")) {
                        String taNew = taValue.replaceAll("\"", "&quot;");
                        strResult.append(
                                " <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(
                                " value = \"" + DisplayFormatUtil.displayHTML(taNew) + "\"");
                        strResult.append(" >");
                    } else {
                        strResult.append(
                                " <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(
                                " value = \"" + DisplayFormatUtil.displayHTML(taValue) + "\"");
                        strResult.append(" >");
                    }
                }

                return strResult.toString();
            } else {
                strResult.append(" <textarea name=\"" + objName + "\" ");
                if (matrixFlag) {
                    strResult.append(" id=\"" + objName + mtxDimension + "\" ");
                }
                strResult.append(" cols=\"" + column + "\" ");
                strResult.append(" rows=\"" + row + "\" ");
                strResult.append(" id = \"" + moduleID + "_" + mfID + "\"");
                if (!richText) {
                    if (maxLength > 0) {
                        strResult.append(" maxlength = \"" + maxLength + "\"");
                    }
                }

                strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
                if (richText) {
                    strResult.append(" class=\"form-control mceEditor_" + objName + "\" ");
                } else if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"form-control textinbox-boxarea2\" ");
                }
                strResult.append(" >");
                strResult.append(DisplayFormatUtil.displayHTML(taValue));
                strResult.append("</textarea>");

                if (!richText) {
                    if (maxLength > 0) {
                        strResult.append("<script type=\"text/javascript\">try {$('#" + moduleID + "_" + mfID + "').maxlength(); }catch(e) {}</script>");
                    }
                }

                if (richText) {
                    strResult.append("<script type=\"text/javascript\">");
                    strResult.append("tinyMCE.init({");
                    strResult.append("mode : \"textareas\",");
                    strResult.append("theme : \"advanced\",");
                    strResult.append("editor_selector : \"mceEditor_" + objName + "\",");
                    strResult.append("plugins : \"style,layer,table,save,advhr,advimage,advlink,emotions,iespell,insertdatetime,preview,media,searchreplace,print,contextmenu,paste,directionality,fullscreen,noneditable,visualchars,nonbreaking,xhtmlxtras\",");
                    strResult.append("theme_advanced_buttons1_add : \"save,newdocument,|,bold,italic,underline,strikethrough,|,justifyleft,justifycenter,justifyright,justifyfull,|,styleselect,formatselect,fontselect,fontsizeselect\",");
                    strResult.append("theme_advanced_buttons2_add : \"cut,copy,paste,pastetext,pasteword,|,search,replace,|,bullist,numlist,|,outdent,indent,blockquote,|,undo,redo,|,link,unlink,anchor,image,cleanup,help,code,|,insertdate,inserttime,preview,|,forecolor,backcolor\",");
                    strResult.append("theme_advanced_buttons3_add : \"tablecontrols,|,hr,removeformat,visualaid,|,sub,sup,|,charmap,emotions,iespell,media,advhr,|,print,|,ltr,rtl,|,fullscreen\",");
                    strResult.append("theme_advanced_buttons4_add : \"insertlayer,moveforward,movebackward,absolute,|,styleprops,|,cite,abbr,acronym,del,ins,attribs,|,visualchars,nonbreaking,template,pagebreak\",");
                    strResult.append("theme_advanced_toolbar_location : \"top\",");
                    strResult.append("theme_advanced_toolbar_align : \"left\",");
                    strResult.append("theme_advanced_statusbar_location : \"bottom\",");
                    strResult.append("theme_advanced_resizing : true,");
                    strResult.append("theme_advanced_resizing_use_cookie : false,");
                    strResult.append("template_external_list_url : \"lists/template_list.js\",");
                    strResult.append("external_link_list_url : \"lists/link_list.js\",");
                    strResult.append("external_image_list_url : \"lists/image_list.js\",");
                    strResult.append("media_external_list_url : \"lists/media_list.js\"");
                    strResult.append("});");
                    strResult.append("</script>");
                }
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();

    }

    public static String sourceListBox(String objName, String[] valueOption, String value, String defaultValue,
                                       String sourceCode, boolean viewModeFlag, ModuleFieldM prmMoudleFieldM, HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        logger.debug(Boolean.toString(viewModeFlag) + "conFlag>>>" + prmMoudleFieldM.isConditionTabFlag());
        try {
            if (viewModeFlag) {
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    if (key.equalsIgnoreCase(value)) {
                        ExtendFeature.getInstance();
                        boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");

                        if (divTheme) {
                            strResult.append("<span class=\"textinbox-boxbold\" >");
                            strResult.append(DisplayFormatUtil.forHTML(showString));
                            strResult.append("</span>");
                        } else {
                            strResult.append(DisplayFormatUtil.forHTML(showString));
                        }

                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");
                        return strResult.toString();
                    }
                }

                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");
                return strResult.toString();
            } else {
                strResult.append(" <select name=\"" + objName + "\" ");
                strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
                if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"listboxtype\" ");
                }
                if (prmMoudleFieldM.isConditionTabFlag()) {
                    strResult.append(" onchange=\"conditionTabAjax(this,'" + prmMoudleFieldM.getMfID() + "');\" ");
                }
                strResult.append(" > \n");
                strResult.append(" <option value=\"\" >"+ FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX",request)+"</option> ");
                for (int i = 0; i < valueOption.length; i++) {
                    String orderValue = valueOption[i];
                    StringTokenizer strToken = new StringTokenizer(orderValue, ",");
                    String key = (String) strToken.nextElement();
                    String showString = (String) strToken.nextElement();
                    strResult.append("<option value=\"" + DisplayFormatUtil.forHTML(key) + "\"");
                    if (key.equalsIgnoreCase(value)) {
                        strResult.append(" selected=\"selected\"  ");
                    } else if (value == null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" selected=\"selected\"  ");
                    }
                    strResult.append(" > ");
                    strResult.append(
                            displayMessageName(prmMoudleFieldM.getModuleID() + ".LIST", showString, request) + "</option>\n");
                }
                strResult.append("</select>");
                logger.debug("HTML LIST BOX>>>>" + strResult);
            }
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    public static String sourceListBoxResponsive(String objName, List<ListPropM> listPropMs, String value,
                                       String defaultValue,
                                       String sourceCode, boolean viewModeFlag,
                                       ModuleFieldM prmMoudleFieldM, boolean matrixFlag, String mtxDimension,HttpServletRequest request) {
        StringBuffer strResult = new StringBuffer();
        logger.debug(Boolean.toString(viewModeFlag) + "conFlag>>>" + prmMoudleFieldM.isConditionTabFlag());
        try {
            String key;
            String showName;
            if (viewModeFlag) {
                for(ListPropM listPropM :  listPropMs ) {
                   key = listPropM.getValue();
                    showName = listPropM.getShowName();
                    if (key != null && key.equalsIgnoreCase(value)) {
                        ExtendFeature.getInstance();
                        boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
                        showName = FT040_MultiLang.getInstance().displayMultiLang("LISTBOX_ITEM",listPropM.getListID(), showName
                                ,prmMoudleFieldM.getModuleID()+".LIST",request);
                        if (divTheme) {
                            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                            strResult.append(DisplayFormatUtil.forHTML(showName));
                            strResult.append("</span>");
                        } else {
                            strResult.append(DisplayFormatUtil.forHTML(showName));
                        }

                        strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
                        strResult.append(" >");
                        return strResult.toString();
                    }
                }
                strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
                strResult.append("</span>");
                strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");
                return strResult.toString();
            } else {

                strResult.append(" <select name=\"" + objName + "\" ");

                if (matrixFlag) {
                    strResult.append(" id=\"" + objName + mtxDimension + "\" ");
                }

                strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
                String formControl = "form-control";

                if(matrixFlag){
                    formControl = "form-control-matrix";
                }
                if (!sourceCode.contains("class")) {
                    strResult.append(" class=\"" + formControl + " listboxtype btn btn-default dropdown\" ");
                }
                if (prmMoudleFieldM.isConditionTabFlag()) {
                    strResult.append(" onchange=\"conditionTabAjax(this,'" + prmMoudleFieldM.getMfID() + "');\" ");
                }
                strResult.append(" > \n");
                strResult.append(" <option value=\"\" >"+ FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DEFAULT_LISTBOX",request)+"</option> ");

                for(ListPropM listPropM :  listPropMs ) {
                  key = listPropM.getValue();
                   showName = listPropM.getShowName();
                    strResult.append("<option value=\"" + DisplayFormatUtil.forHTML(key) + "\"");
                    if (key != null && key.equalsIgnoreCase(value)) {
                        strResult.append(" selected=\"selected\"  ");
                    } else if (value == null && key != null && key.equalsIgnoreCase(defaultValue)) {
                        strResult.append(" selected=\"selected\"  ");
                    }
                    strResult.append(" > ");
                     showName = FT040_MultiLang.getInstance().displayMultiLang("LISTBOX_ITEM",listPropM.getListID(), showName
                    ,prmMoudleFieldM.getModuleID()+".LIST",request);
                    strResult.append(DisplayFormatUtil.forHTML(showName) + "</option>\n");
                }
                strResult.append("</select>");
                logger.debug("HTML LIST BOX>>>>" + strResult);
            }
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    private static String jsStringContent(String s) {
        StringBuilder sb = new StringBuilder();
        if (s == null) {
            return "";
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
