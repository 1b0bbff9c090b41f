/*
 * Turns a static list box code into its display text, using the value and show-name pairs from the
 * field's list properties without any database query. The pairs are built once into a map stored
 * as a request attribute, and later calls in the same request reuse it.
 */
package com.talvibex.core.field.impl;

import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ListBoxFieldImpl extends FieldImpl {

	private static final transient Logger logger = Logger.getLogger(ListBoxFieldImpl.class);
	
	@Override
	public String getObjectType() {
		return "LB";
	}

	@Override
	public String getSearchResult(ModuleFieldM moduleFieldM, Object data, HashMap<String, Object> hResult, HashMap<String, Object> hAllObj,
			HttpServletRequest request) {
		try {
			// Null data goes straight to formatting. Any exception is logged and null is returned.
			if(data != null){
		        String attrName = moduleFieldM.getModuleID() + "." +moduleFieldM.getMfID()+".descriptions"; 
		        Map<String, String> descriptionMap = (Map<String, String>) request.getAttribute(attrName);
		        if(descriptionMap == null){
		        	descriptionMap = new HashMap<String, String>();
		        	// The map is stored before it is filled, so a failure while filling it leaves
		        	// a partial map for the rest of the request.
		        	request.setAttribute(attrName, descriptionMap);
		        	
			        Vector<ListPropM> listPropMs = (Vector<ListPropM>)EAFManualUtil.getObjectProp(moduleFieldM, hAllObj);

			        if(listPropMs != null){
			        	for(ListPropM listPropM : listPropMs){
			        		String dataMapValue = listPropM.getValue();;
			        		String dataMapDescription = listPropM.getShowName();
			        		descriptionMap.put(dataMapValue, dataMapDescription);
			        	}
			        }
		        }
		        
		        // Codes that are not in the list are shown unchanged. If two entries share a
		        // value, the later show name wins.
		        if(descriptionMap.containsKey(data)){
        			data = descriptionMap.get(data);
        		}
		        
			}
			return DisplayFormatUtil.displayHTML(data);
		} catch (Exception e) {
			logger.error("",e);
		}
		return null;
	}

}
