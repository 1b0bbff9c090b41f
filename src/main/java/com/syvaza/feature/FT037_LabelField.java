/*
 * Exposes the on/off flag for the label-field feature. It is looked up under the class's simple
 * name once, when getInstance first creates the shared instance, and cached after that.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT037_LabelField {
	private static final transient Logger logger =  Logger.getLogger(FT037_LabelField.class);
	
	private boolean isFeatureUse = false;
	
	private static FT037_LabelField me;
	
	public static FT037_LabelField getInstance(){
		if(null==me){
			me = new FT037_LabelField();
		}
		return me;
	}
	
	public FT037_LabelField() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature(FT037_LabelField.class.getSimpleName());
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
}
