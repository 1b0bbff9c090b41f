/*
 * Exposes the on/off flag for the show-list-layout feature. The key is the class's simple name,
 * read once when getInstance first builds the shared instance and then reused by later calls.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT038_ShowListLayout {
	private static final transient Logger logger =  Logger.getLogger(FT038_ShowListLayout.class);
	
	private boolean isFeatureUse = false;
	
	private static FT038_ShowListLayout me;
	
	public static FT038_ShowListLayout getInstance(){
		if(null==me){
			me = new FT038_ShowListLayout();
		}
		return me;
	}
	
	public FT038_ShowListLayout() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature(FT038_ShowListLayout.class.getSimpleName());
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
}
