/*
 * Copies values stored under the session attribute AutoFillData into a record map for a module's
 * fields, without overwriting keys the record already has. A lazily created shared instance
 * records whether the feature named after this class's simple name was on when it was built.
 */
package com.syvaza.feature;

import com.master.model.ModuleFieldM;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT016_AutoFill {
	private static final transient Logger logger = Logger.getLogger(FT016_AutoFill.class);
	private boolean isFeatureUse;
	private static FT016_AutoFill me = null;
	
	
	public static FT016_AutoFill getInstance() {
		if (null == me) {
			me = new FT016_AutoFill();
		}
		return me;
	}
	
	public FT016_AutoFill() {
		super();
		// The flag is read only once, so a later refreshFeature does not change isFeatureUse on an
		// existing instance.
		isFeatureUse = ExtendFeature.getInstance().useFeature(FT016_AutoFill.class.getSimpleName());
	}
	
	public boolean isFeatureUse() {
		return isFeatureUse;
	}
	
	public HashMap fillIntoSession(HashMap hData, Vector<ModuleFieldM> vMasterModelMs, HttpServletRequest request){
		
		if (hData == null) {
			hData = new HashMap();
		}
		HashMap autoFill = (HashMap) request.getSession().getAttribute("AutoFillData");
		
		if (vMasterModelMs != null && autoFill != null) {
			for (ModuleFieldM m : vMasterModelMs) {
				String fieldID = m.getFieldID();
				// A key already in hData is kept, even when its value is null.
				if (!hData.containsKey(fieldID) && autoFill.containsKey(fieldID)) {
					logger.debug("fillIntoSession[" + fieldID + "] => " + autoFill.get(fieldID));
					hData.put(fieldID,autoFill.get(fieldID));
				}
				
			}
		}
		return hData;
	}
	
	
}
