/*
 * Supplies the new-checkbox feature flag, keyed by the class's simple name and cached in the
 * lazily built instance, along with two checkbox helpers. One helper fills an empty submitted
 * value with the unchecked counterpart of the field's first configured value. The other is true
 * only for a CH field when the feature is on and its properties are found and are not tabular.
 */
package com.syvaza.feature;

import com.talvibex.utils.StringUtils;
import com.master.dao.MasterDatasourceDAOImpl;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT036_NewCheckbox {
	private static final transient Logger logger =  Logger.getLogger(FT036_NewCheckbox.class);
	
	private boolean isFeatureUse = false;
	
	private static FT036_NewCheckbox me;
	
	public static FT036_NewCheckbox getInstance(){
		if(null==me){
			me = new FT036_NewCheckbox();
		}
		return me;
	}
	
	public FT036_NewCheckbox() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature(FT036_NewCheckbox.class.getSimpleName());
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
	/**
	 * A non-empty value is returned unchanged. Otherwise the first configured value is mapped,
	 * ignoring case: Y becomes N, 1 becomes 0, true becomes false and yes becomes no. For example,
	 * an empty value with first value "1" yields "0". Any other first value, or an empty list,
	 * returns the original empty value.
	 */
	public static String resolveValue(HttpServletRequest request, String value, ModuleFieldM moduleFieldM) {
		if(!StringUtils.isEmpty(value)){
			return value;
		}
		CheckBoxPropM checkBoxPropM = (CheckBoxPropM) EAFManualUtil.getObjectProp(moduleFieldM.getMfID(),"CH", moduleFieldM.getModuleID(),request);
		ArrayList<CheckBoxValueM> checkBoxValueMs = checkBoxPropM.getCheckBoxValues();
		if(checkBoxValueMs !=null && checkBoxValueMs.size()>0) {
			CheckBoxValueM checkBoxValueM = checkBoxValueMs.get(0);
			if("Y".equalsIgnoreCase(checkBoxValueM.getValue())){
				value="N";
			}else if("1".equalsIgnoreCase(checkBoxValueM.getValue())){
				value="0";
			}else if("true".equalsIgnoreCase(checkBoxValueM.getValue())){
				value="false";
			}else if("yes".equalsIgnoreCase(checkBoxValueM.getValue())){
				value="no";
			}
		}
		return value;
	}
	
	public static boolean isNonTabularCheckbox(ModuleFieldM moduleFieldM,MasterDatasourceDAOImpl masterDatasourceDAOImpl) throws Exception {
		if("CH".equalsIgnoreCase(moduleFieldM.getObjType()) 
				&& FT036_NewCheckbox.getInstance().isFeatureUse()){

			CheckBoxPropM checkBoxPropM = (CheckBoxPropM) masterDatasourceDAOImpl.getObjectProp(moduleFieldM.getModuleID(), moduleFieldM.getObjType(), moduleFieldM.getMfID());
			if(checkBoxPropM!= null && !checkBoxPropM.isTabulartype()) {
				return true;
			}
		}
		return false;
	}
	
}
