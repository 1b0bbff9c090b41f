/*
 * Builds and queries description lookups for the list-box fields of a module form. getDesDLBHash
 * walks the shown columns and, for each field of type DLB or LB, takes the field's list from the
 * form's HAllobjects map. DLB values are fetched through MasterUtil, LB vectors are used as
 * stored, and each list is keyed by field id. getDynamicDescByValue then maps a stored code to its
 * display text by searching that lookup. getInstance hands out one lazily created instance, though
 * every other method is static.
 */
package com.master.util;

import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DynamicListUtil {
	private final static transient Logger logger = Logger.getLogger(DynamicListUtil.class);
	private static DynamicListUtil me;

	public static DynamicListUtil getInstance(){
    	if(me==null){
    		me = new DynamicListUtil();
    	}
    	return me;
    } 
	public static HashMap getDesDLBHash(Vector vShowColumns,String entityID,
											  HttpServletRequest request,
											  MasterFormHandler form){
		return getDesDLBHash(vShowColumns,null,null,entityID,request,form);
	}
	
	/**
	 * With prmModuleFieldM set, DLB values are fetched using its dependency fields and the
	 * hReturnData values; otherwise only entityID and the request are passed. Columns of other
	 * types are skipped, and a later column with the same field id replaces the earlier list.
	 */
	public static HashMap getDesDLBHash(Vector vShowColumns,ModuleFieldM prmModuleFieldM,HashMap hReturnData,
											  String entityID,
											  HttpServletRequest request,
											  MasterFormHandler form){
		logger.debug("===================================================");
		logger.debug(" Start getDesDLBHash ");
		logger.debug("===================================================");
		HashMap desDLBHash = new HashMap();
		HashMap objHTMLHashMap = form.getHAllobjects();
		logger.debug("objHTMLHashMap : "+objHTMLHashMap);
		for(int k=0;k<vShowColumns.size();k++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vShowColumns.get(k);
			if("DLB".equalsIgnoreCase(moduleFieldM.getObjType()) ||
			   "LB".equalsIgnoreCase(moduleFieldM.getObjType())){
				// HAllobjects is keyed first by object type, then by mfID.
				HashMap hFieldProps = (HashMap) objHTMLHashMap.get(moduleFieldM.getObjType());
				logger.debug("moduleFieldM.getObjType() : "+moduleFieldM.getObjType());
				logger.debug("moduleFieldM FieldID : "+moduleFieldM.getFieldID());
				Object obj = hFieldProps.get(moduleFieldM.getMfID());
				if("DLB".equalsIgnoreCase(moduleFieldM.getObjType())){
					DynaListPropM prmDynaListPropM = (DynaListPropM) obj;
					Vector vDynaListValeM = new Vector();
					if(prmModuleFieldM!=null){
						vDynaListValeM = MasterUtil.getInstance().getListboxValue(prmDynaListPropM,prmModuleFieldM.getVDependencyFields(),hReturnData,entityID,request);
					}else{
						vDynaListValeM = MasterUtil.getInstance().getListboxValue(prmDynaListPropM,entityID,request);
					}
					logger.debug("FieldID : "+moduleFieldM.getFieldID());
					logger.debug("vDynaListValeM : "+vDynaListValeM);
					desDLBHash.put(moduleFieldM.getFieldID(),vDynaListValeM);
				}else if("LB".equalsIgnoreCase(moduleFieldM.getObjType())){
					Vector vListM = (Vector) obj;
					logger.debug("vListM.size() : "+vListM.size());
					desDLBHash.put(moduleFieldM.getFieldID(),vListM);
				}
			}
		}
		logger.debug("===================================================");
		return desDLBHash;
	}
	
	
	/**
	 * Returns the display text for value: a DLB match gives getShowValue and an LB match gives
	 * getShowName. Comparison is case-sensitive, and items with a null or empty value are skipped.
	 */
	public static String getDynamicDescByValue(ModuleFieldM moduleFieldM,String value,HashMap desDLBHash){
		logger.debug("== getDynamicDescByValue====== :"+value);
		String result ="";
		String defaultValue = "";
		if(null!=desDLBHash && null!=value && !"".equalsIgnoreCase(value)){
			Vector vDynaListValeM = (Vector)desDLBHash.get(moduleFieldM.getFieldID());
			logger.debug("FieldID : "+moduleFieldM.getFieldID());
			logger.debug("vDynaListValeM : "+vDynaListValeM);
			if(null!=vDynaListValeM && vDynaListValeM.size()>0){
				for(int i=0;i<vDynaListValeM.size();i++){
					if("DLB".equalsIgnoreCase(moduleFieldM.getObjType())){
						DynaListValueM dlvM = (DynaListValueM)vDynaListValeM.get(i);
						if(null!=dlvM && null!=dlvM.getValue() && !"".equalsIgnoreCase(dlvM.getValue())){
							if(value.equals(dlvM.getValue())){
								result = dlvM.getShowValue();
								break;
							}
						}
					}else if("LB".equalsIgnoreCase(moduleFieldM.getObjType())){
						ListPropM listM = (ListPropM)vDynaListValeM.get(i);
						logger.debug("lb :"+listM.getValue()+"/"+value);
						if(null!=listM && null!=listM.getValue() && !"".equalsIgnoreCase(listM.getValue())){
							if(value.equals(listM.getValue())){
								result = listM.getShowName();
								break;
							}
						}
						// Only the LB items before a match, or all of them when nothing matches,
						// are seen here, so the last item marked default wins.
						if(listM.isDefaultValue()){
							defaultValue = listM.getValue();
						}
					}
				}
			}
		}
		// no match: fall back to the list default, else the raw value
		if("".equalsIgnoreCase(result)){
			// Example: value 02 against LB items 01 (default) and 03 gives 01, the default's code
			// rather than its show name. With no default it returns 02, and a null value comes
			// back as null.
			if("".equalsIgnoreCase(defaultValue)){
				result = value;
			}else{
				result = defaultValue;
			}
		}
		return result;
	}
}
