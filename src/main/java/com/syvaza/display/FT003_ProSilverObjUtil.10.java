package com.syvaza.display;
import com.syvaza.flashchart.model.PieChartM;
import com.talvibex.model.ObjEventM;
import com.talvibex.utils.StringUtils;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Data display methods using Pro Silver Theme.
 * 
 */
public class FT003_ProSilverObjUtil {

  private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

  public static String textbox(String objName, String value, int maxLength, int size, String sourceCode, 
      String objProperty , boolean viewModeFlag , boolean passwordFlag, String defaultValue , String moduleType , String moduleId
      , boolean matrixFlag , String mtxDimensionID ,Vector vActionFlow) {

    StringBuffer strResult = new StringBuffer();
    // Text Box Object
    String textBoxValue = value;
    if (value == null) {
    textBoxValue = defaultValue;
    }
    try {
      
        if (viewModeFlag) {

          String valueViewMode = value;
            // Modify value view mode for finance object
            if ("JMON".equalsIgnoreCase(objProperty) && valueViewMode != null) {
              if (valueViewMode.indexOf('.') == -1) {
                valueViewMode = valueViewMode + ".00";
              }
              valueViewMode = new DecimalFormat("#,###.00").format(Double.parseDouble(valueViewMode));
              if (valueViewMode.startsWith(".")) {
                valueViewMode = "0" + valueViewMode;
              }
            }else if ("JINT".equalsIgnoreCase(objProperty) && valueViewMode != null) {
              if (valueViewMode.indexOf(".") != -1) {
                valueViewMode = String.valueOf((int)Double.parseDouble(valueViewMode));
              }
            }
            
            if (valueViewMode == null)
              valueViewMode = defaultValue;
            if (matrixFlag) { 
              valueViewMode = "<span class=\"" + StringUtils.lower(objProperty) + "\" >"
                  + DisplayFormatUtil.forHTML(valueViewMode) + "</span>";
            } else { 
              valueViewMode = "<span class=\"textinbox-boxbold textinbox-boxbold-view "+ StringUtils.lower(objProperty) +"\" >"
                  + DisplayFormatUtil.forHTML(valueViewMode) + "</span>";
            }
            strResult.append(DisplayFormatUtil.displayHTML(valueViewMode) + " <input type =\"hidden\" name =\""
                + objName + "\"");
            strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
            strResult.append(" >");
          return strResult.toString();
        }
        
        String objType = "";
        if (passwordFlag) {
          objType = "password";
        } else {
          objType = "text";
        }
        strResult.append(" <input type =\"" + objType + "\" name =\"" + objName + "\"");
        strResult.append(" size = \"" + size + "\"");
        strResult.append(" maxlength = \"" + maxLength + "\"");
        strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
        
        // Add possibility function for text box 
        sourceCode = addPropertyFunction(sourceCode , objProperty , maxLength);
        
        strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
        if (!sourceCode.contains("class")) {
          // Add Class for text box use
          String textinboxClass = "textinbox-boxbold ";
          if (matrixFlag) {
          /*
           * Matrix Text Box has no active box view
           * like other text box but it display ready only like label
           * so group theme is change to have font is bold in every case
           * */
            textinboxClass = "textinbox-boxbold-matrix ";
            strResult.append(" id=\"" + objName + mtxDimensionID + "\" ");
          }
          strResult.append(" class=\"form-control " + textinboxClass + StringUtils.lower(objProperty) + "\" ");
        }
        strResult.append(" >");
        
        if(vActionFlow != null){
        for(Iterator i = vActionFlow.iterator(); i.hasNext();){
          ObjEventM m = (ObjEventM)i.next();
        }
        }
        
        if (matrixFlag) {
          strResult.append(generateDataFormat(objName + mtxDimensionID, objProperty, moduleType, moduleId));
        }else{
        strResult.append(generateDataFormatAction(objName, objProperty, moduleType, moduleId, vActionFlow));
        }
      

    } catch (Exception e) {
      logger.error("MasterUtil", e);
    }

    return strResult.toString();
  }

  
  /**
   * If event listener is set for text box 
   * */
  private static String generateDataFormatAction(String objName, String objProperty, String moduleType, String moduleId , Vector vActionFlow) {
    StringBuffer strResult = new StringBuffer();
    try {
      if ("JMON".equalsIgnoreCase(objProperty) || vActionFlow != null) {
        strResult.append("<script type=\"text/javascript\">");
        strResult.append("$(document).ready( function() {");
        
        if ("JMON".equalsIgnoreCase(objProperty)) {
          strResult.append("\tmoneyFormatDivTheme('" + objName + "' , '" + moduleType + "' , '" + moduleId + "') ");      
        }
        
        if(vActionFlow != null){
          for(Iterator i = vActionFlow.iterator(); i.hasNext();){
            ObjEventM objEventM = (ObjEventM)i.next();
            
            strResult.append(generateActionFunction(moduleId , objName, objEventM));
          }
        }
        strResult.append("});");
        strResult.append("</script>");
      }

    } catch (Exception e) {
      logger.error("MasterUtil", e);
    }
    return strResult.toString();
  }
  private static String generateDataFormat(String objName, String objProperty, String moduleType, String moduleId) {
    StringBuffer strResult = new StringBuffer();
    try {
      if ("JMON".equalsIgnoreCase(objProperty)) {
        strResult.append("<script type=\"text/javascript\">");
        strResult.append("$(document).ready( function() {");
        
        strResult.append("\tmoneyFormatDivTheme('" + objName + "' , '" + moduleType + "' , '" + moduleId + "') ");      
        strResult.append("});");
        strResult.append("</script>");
      }

    } catch (Exception e) {
      logger.error("MasterUtil", e);
    }
    return strResult.toString();
  }  
 
  
  private static String pieChart(PieChartM pieCharM , ModuleFieldM prmModuleFieldM , HttpServletRequest request 
      , String entityID , HashMap objValue) {
    
    logger.debug( " Start gen pie");
    StringBuffer strResult = new StringBuffer();

    // Put Java Script Value
    strResult.append("<script type=\"text/javascript\">");
    strResult.append("swfobject.embedSWF(");
    strResult.append("\t\t  \"open-flash-chart/OFC2Patches-DZ-Ichor.swf\", \"div_chart_" + pieCharM.getMfID() + "\",");
    strResult.append("\t\t  \"" + pieCharM.getWidth() + "\", \"" + pieCharM.getHeight() + "\", \"9.0.0\", \"expressInstall.swf\",");
    strResult.append("\t\t  {\"get-data\":\"chartData_" + pieCharM.getMfID() +  "\"} );");
    
    strResult.append("function chartData_" + pieCharM.getMfID() +  "(){");
    strResult.append("\treturn JSON.stringify(data_" + pieCharM.getMfID() + ");");
    strResult.append("}");
    
    strResult.append("var data_" + pieCharM.getMfID() + " = ");
    strResult.append("{");
    
    //set title
    strResult.append("\t  \"title\":{");
    
    String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
    strResult.append("\t    \"text\":\"" +   label + "\",");
    strResult.append("\t\t\"style\":\"font-size: 11px; font-family: tahoma; font-weight: bold ; text-align: center;\"");
    strResult.append("\t  },");
    
    //set chart background color 
    strResult.append("\t  \"bg_colour\":\"#ffffff\",");
    
    //starting set data for graph
    strResult.append("\t  \"elements\":[");
    strResult.append("\t    {");
    
    //chart style type
    strResult.append("\t      \"type\":      \"pie\",");
    
    //pie chart colour style
    strResult.append("\t      \"colours\":   [\"#d01f3c\",\"#356aa0\",\"#C79810\",\"#ff0000\",\"#04B404\"],");
    
    //transparency 
    strResult.append("\t      \"alpha\":     0.6,");
    strResult.append("\t      \"border\":    2,");
    strResult.append("\t      \"start-angle\": -90,");
    //tooltip - value, total and percent
    strResult.append("\t\t  \"tip\":\t   \"#val# of #total# (#percent#)\",");
    
    strResult.append("\t      \"values\" :   [");
    
    HashMap pieHaspMap = MasterUtil.getPieChartValue(pieCharM, entityID, request, objValue, prmModuleFieldM);
    if(pieHaspMap == null){
      pieHaspMap = new HashMap();
    }
    Vector dataFieldVec = (Vector)pieHaspMap.get("PIE_DATA_FIELD");
    Vector descFieldVec = (Vector)pieHaspMap.get("PIE_DESC_FIELD");
    
    if(dataFieldVec == null){
      dataFieldVec =new Vector();
    }
    
    if(descFieldVec == null){
      descFieldVec =new Vector();
    }
    
    
    //value
    if(dataFieldVec != null && dataFieldVec.size() > 0) {
      for(int i = 0 ; i < dataFieldVec.size() ; i++) {
        strResult.append("{\"value\":" + dataFieldVec.get(i) + ",\"label\":\"" + descFieldVec.get(i) + "\"}");
        if(i != dataFieldVec.size() - 1) {
          strResult.append(",");
        }
      }
    }
    strResult.append("\t      ]");
    strResult.append("\t    }");
    strResult.append("\t  ]");
    strResult.append("\t}");
    strResult.append(";");
    strResult.append("</script>");
    strResult.append("<div id=\"div_chart_" + pieCharM.getMfID() + "\"></div>");
    
    logger.debug("Pie Chart script : " + strResult.toString());
    return strResult.toString();
  }
  
  
}
