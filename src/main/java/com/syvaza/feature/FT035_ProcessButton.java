/*
 * Exposes the on/off flag for the process-button feature. The lookup key is the class's simple
 * name, "FT035_ProcessButton", and it is read once, when getInstance first creates the shared
 * instance.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT035_ProcessButton {
	private static final transient Logger logger =  Logger.getLogger(FT035_ProcessButton.class);
	
	private boolean isFeatureUse = false;
	
	private static FT035_ProcessButton me;
	
	public static FT035_ProcessButton getInstance(){
		if(null==me){
			me = new FT035_ProcessButton();
		}
		return me;
	}
	
	public FT035_ProcessButton() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature(FT035_ProcessButton.class.getSimpleName());
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
}
