/*
 * Turns a popup field's stored code into its description through the DAO's popup query. A field
 * with dependencies first resolves its SQL with the row's values and queries that one code. Other
 * fields query the codes of all current records at once and cache a code-to-description map in a
 * request attribute for the rest of the request.
 */
package com.talvibex.core.field.impl;

import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class PopupFieldImpl extends FieldImpl {
	
  private static final transient Logger logger = Logger.getLogger(PopupFieldImpl.class);
  
  @Override
  public String getObjectType() {
	return "POP";
  }

  @Override
  public String getSearchResult(ModuleFieldM moduleFieldM, Object data, HashMap<String, Object> hResult, HashMap<String, Object> hAllObj,
			HttpServletRequest request){
	 
	  
	  try {
          // Unlike the other field types, null data and errors both give an empty string, not
          // null.
          if (data == null){
              return "";
          }
          PopupPropM popupPropM = (PopupPropM)EAFManualUtil.getObjectProp(moduleFieldM, hAllObj);
          Vector<DependencyFieldM> vDependencyFieldM = moduleFieldM.getVDependencyFields();
          String conditionStr = popupPropM.getSqlCommand();
          String conditionStrDefault = popupPropM.getSqlCommand();
          popupPropM.setSqlCommand(conditionStr);
          String jndi = EAFManualUtil.getApplicationJNDIName(request);
          if (vDependencyFieldM != null && vDependencyFieldM.size() > 0) {
        	  // The row's dependency values are put into the SQL template, and the popup
        	  // properties carry the resolved command into loadQueryPopup.
        	  conditionStr = super.resolveSQL(conditionStr, vDependencyFieldM, hResult);
              popupPropM.setSqlCommand(conditionStr);
              Vector<Map<String, Object>> vResult = EAFManualUtil.getApplicationDAO(request).loadQueryPopup(popupPropM, (String)data, jndi,popupPropM.getMapColumn());
              if (vResult != null && vResult.size()>0) {
            	  Map<String, Object> resultHashMap = vResult.get(0);
                  // Result maps are read with upper-case column names. For example, a map
                  // description of "desc" reads key "DESC".
                  data = (String)resultHashMap.get(popupPropM.getMapDescription().toUpperCase());
              }
              // Puts back the unresolved template read at the start of the call, so the next row
              // resolves its own dependency values from it.
              popupPropM.setSqlCommand(conditionStrDefault);
          }else{
        	  	// The key is made of the module id and field id, so each field of a module gets
        	  	// its own map in this request.
        	  	String attrName = moduleFieldM.getModuleID() + "." +moduleFieldM.getMfID()+".descriptions"; 
        		Map<String, String> descriptionMap = (Map<String, String>) request.getAttribute(attrName);
        		if(descriptionMap == null){
        			descriptionMap = new HashMap<String, String>();
        			// The map is stored before the query runs, so a failed load leaves it empty
        			// and later rows show their raw codes.
        			request.setAttribute(attrName, descriptionMap);
        			List<String> dataList = this.getAllRecordData(moduleFieldM,request);
        			Vector<Map<String, Object>> vResult;
	                vResult =  EAFManualUtil.getApplicationDAO(request).loadQueryPopup(popupPropM,dataList.toArray(new String[dataList.size()]), jndi,popupPropM.getMapColumn());
	                if(vResult != null) {
	                	for (Map<String, Object> map : vResult) {
	                		// Each result row maps the code in the map column to the text in the
	                		// description column, both read under upper-case names.
	                		String dataMapValue = (String)map.get(popupPropM.getMapColumn().toUpperCase());
	                		String dataMapDescription = (String)map.get(popupPropM.getMapDescription().toUpperCase());
	                		descriptionMap.put(dataMapValue, dataMapDescription);
						}
	                }
        		}
        		
        		// Codes with no returned description are shown as they are.
        		if(descriptionMap.containsKey(data)){
        			data = descriptionMap.get(data);
        		}
          }
          
          return DisplayFormatUtil.displayHTML(data);

      } catch (Exception e) {
          logger.error("",e);
      }
      return "";
  }
  
  
  
}
