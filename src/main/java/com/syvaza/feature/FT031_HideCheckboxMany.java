/*
 * Holds the on/off flag for the hide-checkbox feature, read from ExtendFeature under the key
 * "FT031_HideCheckbox", plus a CSS class name and an inline style string for that feature.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT031_HideCheckboxMany {
	private static final transient Logger logger = Logger.getLogger(FT031_HideCheckboxMany.class);
	public static final String CSS_CLASS_NAME = "search-tr-hide-cb";
	public static final String HIDE_CB_STYLE = ";display:none;";
	
	private boolean isFeatureUse = false;
	
	private static FT031_HideCheckboxMany me;
	
	public static FT031_HideCheckboxMany getInstance(){
		// Only the first call builds the instance, so the flag is read once and every later call
		// sees that same value.
		if(null==me){
			me = new FT031_HideCheckboxMany();
		}
		return me;
	}
	
	public FT031_HideCheckboxMany() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature("FT031_HideCheckbox");
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}
	
}
