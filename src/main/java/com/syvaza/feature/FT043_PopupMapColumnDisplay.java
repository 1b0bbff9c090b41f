/*
 * Reports whether the FT043_PopupMapColumnDisplay feature is switched on, asking ExtendFeature
 * with the class's simple name when constructed; getInstance creates one shared instance on first
 * use.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT043_PopupMapColumnDisplay {
	private static final transient Logger logger = Logger.getLogger(FT043_PopupMapColumnDisplay.class);
	private boolean isFeatureUse;
	
	private static FT043_PopupMapColumnDisplay me;
	
	public static FT043_PopupMapColumnDisplay getInstance(){
		if(null == me){
			me = new FT043_PopupMapColumnDisplay();
		}
		return me;
	}
	
	public FT043_PopupMapColumnDisplay(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		isFeatureUse = extendFeature.useFeature(FT043_PopupMapColumnDisplay.class.getSimpleName());
	}
	
	public boolean isFeatureUse(){
		return isFeatureUse;
	}
}
