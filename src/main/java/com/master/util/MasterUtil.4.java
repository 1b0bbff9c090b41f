package com.master.util;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.model.DatePropM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListPropM;
import com.master.model.MultiSelListValueM;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {
	
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	
	 /**
	  * Appends a two-list multi-select widget to strResult and returns the whole buffer as a
	  * String. Any failure is logged and does not propagate, so callers may receive partial
	  * markup.
	  */
	 public static String sourceMultiSelectListBox(StringBuffer strResult, ModuleFieldM prmModuleFieldM,
	            MultiSelListPropM prmMultiSelListPropM, String strDisable, String entityID, Object objValue,
	            HttpServletRequest request, HashMap hmDefaultInsert, String processName) {
	        StringBuffer strResultL = new StringBuffer();
	        StringBuffer strResultR = new StringBuffer();
	        try {
	            Vector vMultiSelectListValueM = new Vector();
	            // Fields with no dependencies load the full list for the entity. Dependent fields
	            // load only when the condition value contains "&". Otherwise the list stays empty
	            // and both select boxes render with no options.
	            if (prmModuleFieldM.getVDependencyFields().size() == 0)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, entityID, request);
	            else if (prmMultiSelListPropM.getConditionValue() != null
	                    && prmMultiSelListPropM.getConditionValue().indexOf("&") != -1)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, prmModuleFieldM.getVDependencyFields(),
	                        (HashMap) objValue, entityID, request, hmDefaultInsert, processName);
	            Vector vData = new Vector();
	            try
	            {
	                logger.debug(">> obgValue of MULTISELLIST = " + objValue);
	                if(objValue != null)
	                {
	                    HashMap hValue = (HashMap)objValue;
	                    // objValue is expected to be keyed by table name and then by field ID,
	                    // with the field's currently chosen values held in a Vector. If either
	                    // level is missing, vData stays empty and every option goes to the left
	                    // box.
	                    HashMap hData = (HashMap)hValue.get(prmModuleFieldM.getTableName());
	                    if(hData != null)
	                        vData = (Vector)hData.get(prmModuleFieldM.getFieldID());
	                }
	            }
	            catch(ClassCastException cce)
	            {
	                logger.error("Error ClassCastException in sourceMultiSelectListBox",cce);
	            }
	            MultiSelListValueM prmMultiSelListValueM;
	            boolean isSelected;
	            logger.debug(" vMultiSelectListValueM.size() :" + vMultiSelectListValueM.size());
	            logger.debug(" vData :" + vData);
	            for (int i = 0; i < vMultiSelectListValueM.size(); i++) {
	                prmMultiSelListValueM = (MultiSelListValueM) vMultiSelectListValueM.get(i);
	                isSelected = false;
	                // Selection is decided with Vector.contains, which relies on equals. The
	                // stored values must therefore be of the same type as the option values, or
	                // nothing shows as selected.
	                if (vData != null && vData.contains(prmMultiSelListValueM.getValue()) == true)
	                    isSelected = true;
	                // Unselected options go to the left box and selected ones go to the right box.
	                // The right box is what holds the field's chosen values.
	                if (isSelected == false) {
	                    strResultL.append("<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultL.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>\n");
	                } else if (isSelected == true) {
	                    strResultR.append("<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultR.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>\n");
	                }
	            }
	            // The element IDs built here, mfID_fieldID_DIV and its _L/_R/_C suffixes, and the
	            // select IDs fieldID_L and fieldID_R, are passed by name to the moveAllValue and
	            // moveSelectValue handlers. Renaming any of them breaks the move buttons.
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV\" >");
	            strResult.append("<TABLE border=0 class='multiselect_table' ><tr><td>");
	            strResult.append("<fieldset type=fieldset id=" + prmModuleFieldM.getMfID()
	                    + "_fieldset style=\"PADDING-BOTTOM: 5px; PADDING-LEFT: 8px; PADDING-RIGHT: 8px; PADDING-TOP: 8px\" >");
	            strResult.append("<LEGEND class=text style=\"DISPLAY: none\" id=\"" + prmModuleFieldM.getFieldID()
	                    + "_legend\"></LEGEND>");
	            strResult.append("<TABLE border=0 ><tr><td valign=middle>");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_L\" style=\"vertical-align:middle\" >");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_L_label\" class=text ></div>");
	            strResult.append(" <select id=\"" + prmModuleFieldM.getFieldID() + "_L\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_L\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(" > \n");
	            strResult.append(strResultL);
	            strResult.append("</select>");
	            strResult.append("</div>");
	            strResult.append("</td>");
	            strResult.append("<td valign=middle>");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_C\" style=\"vertical-align: middle;\" align=center>");
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\">>\" "
	                    + strDisable + " onclick=\"moveAllValue('" + prmModuleFieldM.getFieldID() + "_L','"
	                    + prmModuleFieldM.getFieldID()
	                    + "_R');\" class='multiselect_button' style='width:30px; margin-bottom:3px' >&nbsp;&nbsp;</div>");
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\">\" " + strDisable
	                    + " onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_L','" + prmModuleFieldM.getFieldID()
	                    + "_R');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\"<\" " + strDisable
	                    + " onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_R','" + prmModuleFieldM.getFieldID()
	                    + "_L');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
	            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\"<<\" " + strDisable
	                    + " onclick=\"moveAllValue('" + prmModuleFieldM.getFieldID() + "_R','" + prmModuleFieldM.getFieldID()
	                    + "_L');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
	            strResult.append("</div>");
	            strResult.append("</td>");
	            strResult.append("<td valign=middle>");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R\" style=\"vertical-align:middle\">");
	            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R_label\" class=text></div>");
	            strResult.append(" <select id=\"" + prmModuleFieldM.getFieldID() + "_R\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_R\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(" > \n");
	            strResult.append(strResultR);
	            strResult.append("</select>");
	            strResult.append("</div>");
	            strResult.append("</td></tr></TABLE>");
	            strResult.append("<div style=\"clear:both; line-height:0; height:0;\"></div>");
	            strResult.append("</fieldset >");
	            strResult.append("</td></tr></TABLE>");
	            strResult.append("</div>");
	        } catch (Exception e) {
	            logger.error("MasterUtil",e);
	        }
	        return strResult.toString();
	    }
	 
	 /**
	  * Same selection logic as sourceMultiSelectListBox, laid out with grid classes. This variant
	  * has only single-move buttons, with no move-all.
	  */
	 public static String sourceMultiSelectListBoxResponsive(StringBuffer strResult, ModuleFieldM prmModuleFieldM,
	            MultiSelListPropM prmMultiSelListPropM, String strDisable, String entityID, Object objValue,
	            HttpServletRequest request, HashMap hmDefaultInsert, String processName) {
	        StringBuffer strResultL = new StringBuffer();
	        StringBuffer strResultR = new StringBuffer();
	        try {
	            Vector vMultiSelectListValueM = new Vector();
	            if (prmModuleFieldM.getVDependencyFields().size() == 0)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, entityID, request);
	            else if (prmMultiSelListPropM.getConditionValue() != null
	                    && prmMultiSelListPropM.getConditionValue().indexOf("&") != -1)
	                vMultiSelectListValueM = getMultiSelectListValue(prmMultiSelListPropM, prmModuleFieldM.getVDependencyFields(),
	                        (HashMap) objValue, entityID, request, hmDefaultInsert, processName);
	            Vector vData = new Vector();
	            try
	            {
	                logger.debug(">> obgValue of MULTISELLIST = " + objValue);
	                if(objValue != null)
	                {
	                    HashMap hValue = (HashMap)objValue;
	                    HashMap hData = (HashMap)hValue.get(prmModuleFieldM.getTableName());
	                    if(hData != null)
	                        vData = (Vector)hData.get(prmModuleFieldM.getFieldID());
	                }
	            }
	            catch(ClassCastException cce)
	            {
	                logger.error("Error ClassCastException in sourceMultiSelectListBox",cce);
	            }
	            MultiSelListValueM prmMultiSelListValueM;
	            boolean isSelected;
	            logger.debug(" vMultiSelectListValueM.size() :" + vMultiSelectListValueM.size());
	            logger.debug(" vData :" + vData);
	            for (int i = 0; i < vMultiSelectListValueM.size(); i++) {
	                prmMultiSelListValueM = (MultiSelListValueM) vMultiSelectListValueM.get(i);
	                isSelected = false;
	                if (vData != null && vData.contains(prmMultiSelListValueM.getValue()) == true)
	                    isSelected = true;
	                if (isSelected == false) {
	                    strResultL.append(MasterConstant.FILE_NEW_LINE+"<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultL.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>");
	                } else if (isSelected == true) {
	                    strResultR.append(MasterConstant.FILE_NEW_LINE+"<option value=\"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue())) + "\" >");
	                    strResultR.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue())) + "</option>");
	                }
	            }
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV\" >");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"form-group\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"form-group row multiselect-listbox-container\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"no-right-padding col-sm-5\" id=\""+ prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV_L\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div id=\""+ prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV_L_label\" class=\"text\"></div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<select class=\"form-control multiselect-listbox\" id=\""+ prmModuleFieldM.getFieldID() + "_L\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_L\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(" >");
	            strResult.append(strResultL);
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</select>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"col-md-2 center-block  text-center\" id=\""
	                    + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_C\">");
	            // Only the left-to-right and right-to-left single-move buttons are rendered here.
	            // The IDs they pass must match the select IDs above.
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<button type=\"button\" class=\"btn btn-default col-md-8 col-md-offset-2 atr\" " + strDisable + " "
	                    + "onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_L','" + prmModuleFieldM.getFieldID()
	                    + "_R');\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<span class=\"glyphicon glyphicon-chevron-right\"></span>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</button>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<button type=\"button\" class=\"btn btn-default col-md-8 col-md-offset-2 stl\" " + strDisable + " "
	                    + "onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() + "_R','" + prmModuleFieldM.getFieldID()
	                    + "_L');\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<span class=\"glyphicon glyphicon-chevron-left\"></span>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</button>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div class=\"no-left-padding col-sm-5\" id=\""
	                    + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R\">");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID()
	                    + "_DIV_R_label\" class=\"text\"></div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"<select class=\"form-control multiselect-listbox\" id=\"" + prmModuleFieldM.getFieldID() + "_R\" name =\"" + prmModuleFieldM.getFieldID()
	                    + "_R\" multiple size=\"" + prmMultiSelListPropM.getDisplaySize() + "\" ");
	            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
	            strResult.append(MasterConstant.FILE_NEW_LINE+">");
	            strResult.append(strResultR);
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</select>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	            strResult.append(MasterConstant.FILE_NEW_LINE+"</div>");
	        } catch (Exception e) {
	            logger.error("MasterUtil",e);
	        }
	        return strResult.toString();
	    }
	 
	 
	    /**
	     * Returns false when trnsData is not a String or when masterData is null, because the
	     * catch absorbs both failures.
	     */
	    private static boolean isSelectedValueInMultipleSelectList(String masterData, Object trnsData) {
	        boolean result = false;
	        int checkEqual = -1;
	        try
	        {
	            if (masterData.equals((String)trnsData)) result = true;
	        }
	        catch (Exception e) {result = false;}
	        return result;
	    } 
	   
	    /**
	     * Returns a required-field asterisk when the field carries validation code VC00001,
	     * compared case-insensitively; otherwise returns an empty string. A null field or null
	     * code list also yields an empty string.
	     */
	    public static String displayManDate(ModuleFieldM modulefieldM){
	    	if(modulefieldM!=null && modulefieldM.getVValidateCodes()!=null)
	    	{
	    	    for (int i = 0; i < modulefieldM.getVValidateCodes().size(); i++) {
	    			String code = (String) modulefieldM.getVValidateCodes().get(i);
	    			if ("VC00001".equalsIgnoreCase(code))
	    			{
	    				return "<span class =\"TextWarningNormal\">*</span>";
	            	}
	        	}
     		}
            return "";
        }
	   
	    public static String displaySearchResult(ModuleFieldM modulefieldM, HashMap hResult, HashMap hAllObj) {
	        try
	        {
	            if (modulefieldM.getObjType().equalsIgnoreCase("DB")) {
	                // The stored value is deep-copied before use. A value that is not a
	                // java.sql.Date throws, and the outer catch then returns "".
	                Date obj = hResult.get(modulefieldM.getFieldID()) == null ? null : (Date) ObjectCloner.deepCopy(hResult.get(modulefieldM.getFieldID()));
	                if (obj != null)
	                {
	                	// With no result-set date format configured, the date is rendered as
	                	// dd/MM/yyyy and passed through checkConvertBCDate along with the field's
	                	// date properties, looked up under "DB" by mfID. Otherwise formatting is
	                	// delegated to the feature class.
	                	if(empty(modulefieldM.getRsDateFormat()))
	                	{
		                    HashMap hDateProp = (HashMap) hAllObj.get("DB");
		                    DatePropM prmDatePropM = (DatePropM) hDateProp.get(modulefieldM.getMfID());
		                    return checkConvertBCDate(DisplayFormatUtil.DateToString(obj, "dd/MM/yyyy"), prmDatePropM);
	                	}
	                	else
	                	{
	                		return FT025_DisplayDateFormatField.getInstance().getSearchResult(modulefieldM, hResult, hAllObj);
	                	}
	                }
	                else
	                    return "";
	            }
	            else
	            { 
	            	Object data = hResult.get(modulefieldM.getFieldID()) == null ? null : ObjectCloner.deepCopy(hResult.get(modulefieldM.getFieldID())); 
	            	
	            	// The cast assumes every non-date value is a String. Any other type throws
	            	// ClassCastException, which the outer catch logs, and the method then returns
	            	// "". The literal text "null", as stored, is passed through unformatted.
	            	if(data!=null && !((String)data).trim().equals("null"))
	            	{
	            		String objProperty = modulefieldM.getObjProperty();
	            	
	            		/* Format amounts and integers for display */
	            		String temp = data.toString().trim();
	            		if("JMON".equalsIgnoreCase(objProperty)) { //money
	            			// A value with no decimal point gets ".00" appended before parsing.
	            			// Double.parseDouble reads "15" and "15.00" alike, so this has no
	            			// effect on the formatted result.
	            			if(temp.indexOf('.')==-1)
	            				temp +=".00";
	            			
	            			// DecimalFormat "#,###.00" drops the leading zero for magnitudes below
	            			// one, so 0.5 formats as ".50" and -0.5 as "-.50"; the two branches
	            			// below put the zero back, giving "0.50" and "-0.50". Larger values
	            			// keep grouping and two decimals, so 1234567.5 becomes "1,234,567.50".
	            			temp = new DecimalFormat("#,###.00").format(Double.parseDouble(temp));
	            			if(temp.startsWith("."))
	            				temp = "0"+temp;
	            			else if(temp.startsWith("-."))
	            				temp = "-0"+temp.substring(1);
	            		}
	            		else if("JINT".equalsIgnoreCase(objProperty)) {//Integer
	            			// JINT values are parsed as double and then truncated toward zero by
	            			// the int cast, so "12.9" shows as "12" and "-12.9" as "-12". Values
	            			// beyond the int range clamp to Integer.MAX_VALUE or
	            			// Integer.MIN_VALUE. Text that does not parse throws, and the outer
	            			// catch then returns "".
	            			temp = String.valueOf((int)Double.parseDouble(temp));
	            		} 
	            		data = temp;
	            	}
	                return DisplayFormatUtil.displayHTML(data);
	            }
	        }
	        catch (Exception e)
	        {
	            logger.error("MasterUtil",e);
	        }
	        return "";
	    }
	    
	    /**
	     * Variant for duplication-check results. Dates are read directly without a deep copy, and
	     * non-date values are HTML-escaped without the money or integer formatting applied above.
	     */
	    public static String displaySearchResult(DuplicationFuncM prmDuplicationFuncM, HashMap hResult, HashMap hAllObj) {
	        try
	        {
	            if (prmDuplicationFuncM.getObjType().equalsIgnoreCase("DB")) {
	                Date obj = (Date) hResult.get(prmDuplicationFuncM.getFieldID());
	                if (obj != null)
	                {
	                    HashMap hDateProp = (HashMap) hAllObj.get("DB");
	                    DatePropM prmDatePropM = (DatePropM) hDateProp.get(prmDuplicationFuncM.getMfID());
	                    return checkConvertBCDate(DisplayFormatUtil.DateToString(obj, "dd/MM/yyyy"), prmDatePropM);
	                }
	                else
	                    return "";
	            }
	            else
	                return DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(hResult.get(prmDuplicationFuncM.getFieldID())));
	        }
	        catch (Exception e)
	        {
	            logger.error("MasterUtil",e);
	        }
	        return "";
	    }


}
