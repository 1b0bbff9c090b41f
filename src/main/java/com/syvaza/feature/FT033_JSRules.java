/*
 * Exposes the on/off flag for the JS rules feature, which is read once under the key
 * "FT033_JSRules" when getInstance first builds the shared instance and then reused.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT033_JSRules {
	private static final transient Logger logger =  Logger.getLogger(FT033_JSRules.class);
	
	private boolean isFeatureUse = false;
	
	private static FT033_JSRules me;
	
	public static FT033_JSRules getInstance(){
		if(null==me){
			me = new FT033_JSRules();
		}
		return me;
	}
	
	public FT033_JSRules() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature("FT033_JSRules");
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
}
