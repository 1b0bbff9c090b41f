package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.FT041_NewUploadFile;
import com.syvaza.flashchart.model.AreaChartM;
import com.syvaza.flashchart.model.PieChartM;
import com.talvibex.utils.StringUtils;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListPropM;
import com.master.model.PicturePropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil
{
  private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);
  
  public static String displayTag(HttpServletRequest request, String entityID, ModuleFieldM prmModuleFieldM, Object prmObj, Object value, HashMap hkeyOfTable, String processName, boolean viewModeFlag, HashMap objValue, String moduleType)
  {
    StringBuffer strResult = new StringBuffer();
    String moduleID = prmModuleFieldM.getModuleID();
    
    ExtendFeature.getInstance();
    boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
    EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
    try {
      logger.debug("ShowFieldName>>" + prmModuleFieldM.getShowFieldName() + " value>>>" + value);
      
      logger.debug("prmModuleFieldM.getModuleID()==>" + prmModuleFieldM.getModuleID());
      logger.debug("viewModeFlag==>" + viewModeFlag);
      
      logger.debug("ObjectType>>>" + prmModuleFieldM.getObjType() + "is condition tab flag==>" + prmModuleFieldM.isConditionTabFlag());
      
      String schemaName = MasterUtil.getDynamicSchema(request);
      MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
      Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
      String strDisable = "";
      logger.debug("displayTag obj====>" + obj);
      if (obj != null)
      {
        strDisable = " disabled=\"disabled\"";
        logger.debug("displayTag disabled====>" + obj);
      }
      logger.debug("prmModuleFieldM.isSearchFromTo() ==>" + prmModuleFieldM.isSearchFromTo());
      logger.debug("processName ==>" + processName);
      if ((prmModuleFieldM != null) && (prmObj == null)) {
        throw new Exception(prmModuleFieldM.getMfID() + " : " + "Field property not found.");
      }
      if ((prmModuleFieldM.isSearchFromTo()) && (processName.equalsIgnoreCase("SEARCH")))
      {
        if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          DatePropM prmDatePropM = (DatePropM)prmObj;
          strResult.append(dateFromTo(prmDatePropM, prmModuleFieldM, value, strDisable, request, moduleType));
        }
        else
        {
          String fromData = "";
          String toData = "";
          if ((value != null) && (((ArrayList)value).size() > 0))
          {
            fromData = (String)((ArrayList)value).get(0);
            toData = (String)((ArrayList)value).get(1);
          }
          logger.info("fromdata=" + fromData);
          logger.info("fromdata=" + DisplayFormatUtil.displayHTML(fromData));
          String textinboxClass = "textinbox-boxbold ";
          strResult.append(" <div class =\"padding-zero col-sm-6\">");
          TextBoxPropM textProp = (TextBoxPropM)prmObj;
          
          strResult.append(" <div class =\"padding-zero col-sm-6\">");
          strResult.append(" <div class =\"input-group date\">");
          strResult.append(" <input type=\"text\"" + " name=\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" size=\"" + textProp.getSize() + "\"");
          strResult.append(" maxlength=\"" + textProp.getMaxLength() + "\"");
          
          strResult.append(" class=\"fromto\"");
          strResult.append(" value=\"" + DisplayFormatUtil.displayHTML(fromData) + "\"");
          if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
            TextBoxPropM txtBoxM = (TextBoxPropM)prmObj;
            strResult.append(" " + sourceFieldProperty(prmModuleFieldM.getObjProperty(), txtBoxM.getMaxLength()).toString() + " ");
          }
          strResult.append(" >");
          strResult.append(" </div>");
          strResult.append(" <div class =\"padding-zero col-sm-1-add col-sm-1\">");
          strResult.append(" &nbsp;" + FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO", request) + "&nbsp;");
          
          strResult.append(" </div>");
          strResult.append(" <div class =\"padding-zero col-sm-5\">");
          strResult.append(" <input type =\"text\"" + " name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" size = \"" + textProp.getSize() + "\"");
          strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
          strResult.append(" class=\"fromto\"");
          strResult.append(" value=\"" + DisplayFormatUtil.displayHTML(toData) + "\"");
          if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
            TextBoxPropM txtBoxM = (TextBoxPropM)prmObj;
            strResult.append(" " + sourceFieldProperty(prmModuleFieldM.getObjProperty(), txtBoxM.getMaxLength()).toString() + " ");
          }
          strResult.append(" >");
          strResult.append(" </div>");
        }
      }
      else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        TextBoxPropM txtBoxM = (TextBoxPropM)prmObj;
        
        strResult.append(textbox(prmModuleFieldM.getFieldID(), (String)value, txtBoxM.getMaxLength(), txtBoxM.getSize(), txtBoxM.getSourceTag() + strDisable, prmModuleFieldM.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(), txtBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID(), false, null, prmModuleFieldM.getvActionMicroFlow()));
      }
      else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        Vector vradioMs = (Vector)prmObj;
        RadioPropM radioMForColumn = (RadioPropM)vradioMs.get(0);
        ExtendFeature.getInstance();
        boolean newRadio = ExtendFeature.useFeature("NEW_RADIO");
        if (newRadio)
        {
          strResult.append(radio(prmObj, prmModuleFieldM, (String)value, viewModeFlag, strDisable, request));
        }
        else
        {
          strResult.append(radioNormal(prmObj, prmModuleFieldM, (String)value, viewModeFlag, strDisable, false, "", request));
        }
        logger.debug("Div Radio : " + strResult.toString());
      }
      else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        Vector vMenuPropM = (Vector)prmObj;
        String defaultValue = "";
        String[] optionValue = new String[vMenuPropM.size()];
        for (int i = 0; i < vMenuPropM.size(); i++)
        {
          ListPropM menuPropM = (ListPropM)vMenuPropM.get(i);
          optionValue[i] = (menuPropM.getValue() + "," + menuPropM.getShowName());
          if (menuPropM.isDefaultValue()) {
            if (!processName.equalsIgnoreCase("UPDATE")) {
              defaultValue = menuPropM.getValue();
            }
          }
        }
        ExtendFeature.getInstance();
        boolean newDynamic = ExtendFeature.useFeature("NEW_DYNAMIC");
        logger.debug("NewDynamic==>" + newDynamic);
        if (newDynamic)
        {
          strResult.append(listbox(prmModuleFieldM.getFieldID(), optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag, prmModuleFieldM, request));
        }
        else
        {
          strResult.append(MasterUtil.sourceListBox(prmModuleFieldM.getFieldID(), optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag, prmModuleFieldM, request));
        }
      }
      else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        DynaListPropM prmDynaListPropM = (DynaListPropM)prmObj;
        if (viewModeFlag)
        {
          Vector vDynaListValeM = new Vector();
          if (prmModuleFieldM.getVDependencyFields().size() == 0)
          {
            vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
          }
          else if ((prmDynaListPropM.getConditionValue() != null) && (prmDynaListPropM.getConditionValue().indexOf("&") != -1))
          {
            vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
          }
          for (int i = 0; i < vDynaListValeM.size(); i++)
          {
            DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
            int checkEqual = -1;
            try
            {
              checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble((String)value));
            }
            catch (Exception e) {}
            if ((prmDynaListValueM.getValue().equalsIgnoreCase((String)value)) || (checkEqual == 0))
            {
              strResult.append("<span class=\"textinbox-boxbold\" >");
              strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
              strResult.append("</span>");
              strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
              strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String)value) + "\"");
              strResult.append(" >");
              return strResult.toString();
            }
          }
          strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" value = \"\"");
          strResult.append(" >");
          return strResult.toString();
        }
        if (prmModuleFieldM.getVDependencyFields().size() > 0) {
          strResult.append(" <span id ='" + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID() + "'>");
        }
        Vector vDynaListValeM = new Vector();
        if (prmModuleFieldM.getVDependencyFields().size() == 0)
        {
          vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
        }
        else if ((prmDynaListPropM.getConditionValue() != null) && (prmDynaListPropM.getConditionValue().indexOf("&") != -1))
        {
          vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
        }
        ExtendFeature.getInstance();
        boolean newDynamic = ExtendFeature.useFeature("NEW_DYNAMIC");
        if (newDynamic)
        {
          strResult.append(dynamicListbox(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, processName));
        }
        else
        {
          strResult.append(dynamicListboxNormal(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, processName));
        }
        if (prmModuleFieldM.getVDependencyFields().size() > 0) {
          strResult.append(" </span>");
        }
      }
      else if ("TA".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        TextAreaM textAreaM = (TextAreaM)prmObj;
        strResult.append(MasterUtil.sourceTextArea(prmModuleFieldM.getFieldID(), (String)value, textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag() + strDisable, textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(), moduleID, textAreaM.getMfID(), false, ""));
      }
      else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType()))
      {
        PopupPropM prmPopupM = (PopupPropM)ObjectCloner.deepCopy((PopupPropM)prmObj);
        if (viewModeFlag)
        {
          if ((value != null) && (!"".equals(value)))
          {
            Vector vDependency = prmModuleFieldM.getVDependencyFields();
            String conditionStr = prmPopupM.getSqlCommand();
            conditionStr = prmPopupM.resolveSQLVariable();
            for (int j = 0; j < vDependency.size(); j++)
            {
              DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
              ArrayList aValues = new ArrayList(objValue.values());
              if ((aValues != null) && (aValues.size() > 0))
              {
                HashMap hObjValue = (HashMap)aValues.get(0);
                logger.debug("hObjValue=====>" + hObjValue);
                String strValue = (String)hObjValue.get(dependencyM.getFieldID());
                if (strValue == null) {
                  strValue = "";
                }
                conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), strValue);
              }
            }
            if (conditionStr.indexOf("<@") != -1) {
              conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1" + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
            }
            logger.debug("conditionStr==>" + conditionStr);
            prmPopupM.setSqlCommand(conditionStr);
            MasterUtil.getInstance();
            String jndiName = MasterUtil.getJndiName(request);
            Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName, prmPopupM.getMapColumn());
            HashMap resultHashMap = new HashMap();
            String resultDesc = "";
            if ((vResult.size() > 0) && (prmPopupM.getMapDescription() != null))
            {
              resultHashMap = (HashMap)vResult.get(0);
              resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
            }
            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
            strResult.append(DisplayFormatUtil.forHTML(resultDesc));
            strResult.append("</span>");
          }
          else
          {
            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
            strResult.append("</span>");
          }
          strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String)value) + "\"");
          strResult.append(" >");
          return strResult.toString();
        }
        String depenFields = "";
        Vector vDependency = prmModuleFieldM.getVDependencyFields();
        if (vDependency.size() > 0)
        {
          for (int j = 0; j < vDependency.size(); j++)
          {
            DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
            depenFields = depenFields + dependencyM.getFieldID() + "@";
          }
        }
        else
        {
          depenFields = "BLANK";
        }
        depenFields = "'" + depenFields + "'";
        strResult.append(popup(prmPopupM, prmModuleFieldM, (String)value, viewModeFlag, strDisable, request, moduleID, depenFields, moduleType));
        logger.debug("Show popup==>" + strResult.toString());
        if (("UPDATE".equalsIgnoreCase(processName)) && (prmPopupM.getMapEntity() != null) && (!"".equals(prmPopupM.getMapEntity())))
        {
          if (prmPopupM.isShowGoButton())
          {
            String mapColumn = prmPopupM.getMapColumn();
            if (prmPopupM.getMapColumn().indexOf(".") != -1) {
              mapColumn = prmPopupM.getMapColumn().substring(prmPopupM.getMapColumn().indexOf(".") + 1, prmPopupM.getMapColumn().length());
            }
            mapColumn = mapColumn.toUpperCase();
            strResult.append("<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('" + prmPopupM.getMapEntity() + "','" + prmModuleFieldM.getFieldID() + "','" + mapColumn + "')\" > \n ");
          }
        }
        if ((value != null) && (!"".equals(value)))
        {
          String conditionStr = prmPopupM.getSqlCommand();
          conditionStr = prmPopupM.resolveSQLVariable();
          for (int j = 0; j < vDependency.size(); j++)
          {
            DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
            ArrayList aValues = new ArrayList(objValue.values());
            if ((aValues != null) && (aValues.size() > 0))
            {
              HashMap hObjValue = (HashMap)aValues.get(0);
              logger.debug("hObjValue=====>" + hObjValue);
              String strValue = (String)hObjValue.get(dependencyM.getFieldID());
              if (strValue == null) {
                strValue = "";
              }
              conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), strValue);
            }
          }
          if (conditionStr.indexOf("<@") != -1) {
            conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1" + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
          }
          logger.debug("conditionStr==>" + conditionStr);
          prmPopupM.setSqlCommand(conditionStr);
          MasterUtil.getInstance();
          String jndiName = MasterUtil.getJndiName(request);
          Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName, prmPopupM.getMapColumn());
          
          HashMap resultHashMap = new HashMap();
          String resultDesc = "";
          if ((vResult.size() > 0) && (!StringUtils.isEmpty(prmPopupM.getMapDescription())))
          {
            resultHashMap = (HashMap)vResult.get(0);
            resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
          }
          if ((resultDesc != null) && (!"".equalsIgnoreCase(resultDesc)))
          {
            strResult.append("<script language=\"javascript\" >\n");
            if (!divTheme)
            {
              strResult.append(" document.masterForm." + prmModuleFieldM.getFieldID() + "_DESC.value =\"" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "\"");
            }
            else
            {
              strResult.append("$(document).ready( function() {");
              strResult.append(" $('input[name=\"" + prmModuleFieldM.getFieldID() + "_DESC\"]').val('" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "');");
              
              strResult.append("});");
            }
            strResult.append("</script>\n");
          }
        }
      }
      else {
        if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          DatePropM prmDatePropM = (DatePropM)prmObj;
          if (viewModeFlag)
          {
            strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
            if (!MasterUtil.empty(prmModuleFieldM.getRsDateFormat()))
            {
              Locale locale = Locale.US;
              if ("Y".equals(prmModuleFieldM.getRsBuddhistFlag())) {
                locale = new Locale("th", "TH");
              }
              Date tempDate = (Date)value;
              strResult.append(tempDate != null ? DisplayFormatUtil.DateToString(tempDate, prmModuleFieldM.getRsDateFormat(), locale) : "");
            }
            else
            {
              strResult.append(MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value, "dd/MM/yyyy"), prmDatePropM));
            }
            strResult.append("</span>");
            strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
            strResult.append(" value = \"" + MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value, "dd/MM/yyyy"), prmDatePropM) + "\"");
            
            strResult.append(" >");
            return strResult.toString();
          }
          strResult.append(normalDate(prmDatePropM, prmModuleFieldM, value, strDisable, moduleType));
        }
        else if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          HiddenPropM hiddenM = (HiddenPropM)prmObj;
          strResult.append(MasterUtil.sourceHidden(prmModuleFieldM.getFieldID(), (String)value, hiddenM.getSourceTag() + strDisable, hiddenM.getDefaultValue(), false, ""));
        }
        else if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM)prmObj;
          strResult.append(checkbox(prmObj, prmModuleFieldM, value, viewModeFlag, strDisable, request));
        }
        else if ("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          MultiSelListPropM prmMultiSelListPropM = (MultiSelListPropM)prmObj;
          if (prmMultiSelListPropM != null)
          {
            String viewOrdisable = strDisable;
            if (viewModeFlag) {
              viewOrdisable = "Disabled";
            }
            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
              strResult.append(" <span id ='" + moduleID + "multiselectlist" + prmModuleFieldM.getFieldID() + "'>");
            }
            HashMap hmDefaultInsert = (HashMap)request.getSession().getAttribute("hmDefaultInsert_session");
            MasterUtil.sourceMultiSelectListBox(strResult, prmModuleFieldM, prmMultiSelListPropM, viewOrdisable, entityID, objValue, request, hmDefaultInsert, processName);
            
            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
              strResult.append(" </span>");
            }
          }
          else
          {
            strResult.append("!!! Multiple Select List property has not configured yet.");
          }
        }
        else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          SuggestBoxPropM suggestBoxM = (SuggestBoxPropM)prmObj;
          
          String fieldId = prmModuleFieldM.getFieldID();
          boolean useHidden = false;
          if (!suggestBoxM.getColumnShow().equals(suggestBoxM.getColumnValue()))
          {
            strResult.append(MasterUtil.sourceHidden(fieldId, (String)value, suggestBoxM.getSourceTag() + strDisable, suggestBoxM.getDefaultValue(), false, ""));
            
            fieldId = fieldId + "_TEMP";
            useHidden = true;
          }
          strResult.append(textbox(fieldId, (String)value, suggestBoxM.getMaxLength(), suggestBoxM.getSize(), suggestBoxM.getSourceTag() + strDisable, prmModuleFieldM.getObjProperty(), viewModeFlag, suggestBoxM.isPasswordFlag(), suggestBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID(), false, null, prmModuleFieldM.getvActionMicroFlow()));
          
          Vector vDynaListValeM = new Vector();
          vDynaListValeM = MasterUtil.getSuggestboxValue(suggestBoxM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
          
          strResult.append("<script type=\"text/javascript\">");
          strResult.append("$(document).ready( function() {");
          
          strResult.append("$(\"#" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_InputField\").find('[name=\"" + fieldId + "\"]').autocomplete({source: ");
          
          strResult.append("\n[");
          if ((null != vDynaListValeM) && (vDynaListValeM.size() > 0))
          {
            for (int i = 0; i < vDynaListValeM.size(); i++)
            {
              DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
              strResult.append("\n{");
              strResult.append("\nlabel: \"" + prmDynaListValueM.getShowValue() + "\",");
              strResult.append("\nvalue: \"" + prmDynaListValueM.getValue() + "\"");
              strResult.append("\n},");
            }
            strResult.substring(strResult.length() - 1, strResult.length());
          }
          strResult.append("\n]");
          if (useHidden)
          {
            strResult.append(",select: function( event, ui ) {");
            strResult.append("\t$('[name=\"" + prmModuleFieldM.getFieldID() + "\"]').val( ui.item.label );");
            strResult.append("\t$('[name=\"" + fieldId + "\"]').val( ui.item.value );");
            strResult.append("\treturn false;");
            strResult.append("}");
          }
          strResult.append("});");
          strResult.append("});");
          strResult.append("</script>");
        }
        else if ("PIE".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          PieChartM pieCharM = (PieChartM)prmObj;
          strResult.append(pieChart(pieCharM, prmModuleFieldM, request, entityID, objValue));
        }
        else if ("AREA".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          AreaChartM pieCharM = (AreaChartM)prmObj;
          
          AreaChartM areaChartM = new AreaChartM();
          areaChartM.setTableName("TEST");
          areaChartM.setDataFieldName("DATA");
          areaChartM.setDescFieldName("DESC");
          areaChartM.setAxis("X");
        }
        else if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          strResult.append("<div id='map-holder'>");
          strResult.append("<div name=GoogleMapDIV EAFModule='" + prmModuleFieldM.getModuleID() + "'" + " EAFModuleField='" + prmModuleFieldM.getMfID() + "'" + " EAFFieldID='" + prmModuleFieldM.getFieldID() + "'" + " id='" + prmModuleFieldM.getMfID() + "'>");
          
          strResult.append("</div>");
          if (value != null)
          {
            ArrayList<String> aValues = new ArrayList(((HashMap)value).values());
            for (int i = 0; i < aValues.size(); i++)
            {
              strResult.append("<input ");
              strResult.append("type=hidden ");
              strResult.append("id=\"" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_mkr" + i + "\" ");
              
              strResult.append("name=\"" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "\" ");
              
              strResult.append("value=\"" + DisplayFormatUtil.forHTML(aValues.get(i)) + "\" ");
              
              strResult.append(">");
            }
          }
          strResult.append("</div>");
          strResult.append("<script>if (typeof google === 'object' && typeof google.maps === 'object') { initAutocomplete(); }</script>");
        }
        else if ("PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          PicturePropM picM = (PicturePropM)prmObj;
          
          String tempPath = picM.getSubfolder();
          String limitSize = String.valueOf(picM.getLimitSize());
          String fileType = picM.getFileType();
          
          logger.debug("PICTURE_ID>>>>" + picM.getMfID());
          logger.debug("PICTURE_FILE_SIZE>>>>" + picM.getLimitSize());
          logger.debug("PICTURE_FILE_TYPE>>>>" + picM.getFileType());
          if ((null == tempPath) || ("".equalsIgnoreCase(tempPath))) {
            tempPath = "oneweb_pic";
          }
          request.getSession().setAttribute("PICTURE_TEMP_PATH", tempPath);
          request.getSession().setAttribute("PICTURE_FILE_SIZE", limitSize);
          request.getSession().setAttribute("PICTURE_FILE_TYPE", fileType);
          
          String imgName = DisplayFormatUtil.displayHTML((String)value);
          strResult.append(" <input type=\"hidden\" name=\"" + prmModuleFieldM.getFieldID() + "\" id=\"" + prmModuleFieldM.getFieldID() + "\"");
          strResult.append(" value = \"" + imgName + "\"");
          strResult.append(" >");
          
          strResult.append("<script type=\"text/javascript\">");
          strResult.append(" function initPicObj" + prmModuleFieldM.getModuleID() + "(mode){");
          strResult.append("\tif(mode == 'one'){");
          strResult.append("\tinitPictureMain('" + prmModuleFieldM.getModuleID() + "', " + viewModeFlag + ");");
          strResult.append("\t}else{");
          strResult.append("\tinitPictureMany('" + prmModuleFieldM.getModuleID() + "', " + viewModeFlag + ");");
          strResult.append("\t}");
          strResult.append("\tinitPictureObject('" + prmModuleFieldM.getFieldID() + "','ImageShowServlet?fileName=" + imgName + "','" + imgName + "','" + prmModuleFieldM.getModuleID() + "');");
          
          strResult.append(" }");
          
          strResult.append("</script>");
        }
        else if ("UL".equalsIgnoreCase(prmModuleFieldM.getObjType()))
        {
          MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(moduleID + "_session");
          
          UploadPropM uploadPropM = (UploadPropM)prmObj;
          
          String uploadDisplay = "";
          if (FT041_NewUploadFile.getInstance().isFeatureUse())
          {
            FT041_NewUploadFile ft041_NewUploadFile = FT041_NewUploadFile.getInstance();
            
            uploadDisplay = ft041_NewUploadFile.generateTag(prmModuleFieldM.getFieldID(), prmModuleFieldM.getFieldID(), (String)value, (String)value, viewModeFlag, null, entityID, moduleID, prmModuleFieldM.getMfID(), prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm, processName, false);
          } else if (FT022_UploadFile.getInstance().isFeatureUse()) {
            FT022_UploadFile ft022_UploadFile = FT022_UploadFile.getInstance();
            
            uploadDisplay = ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(), prmModuleFieldM.getFieldID(), (String)value, (String)value, viewModeFlag, null, entityID, moduleID, prmModuleFieldM.getMfID(), prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm, processName);
          }
          
          strResult.append(uploadDisplay);
        }
      }
    }
    catch (Exception e)
    {
      logger.error("FT003_ProSilverObjUtil", e);
    }
    return strResult.toString();
  }
}
