/*
 * Reports whether the text-area maximum-length feature is on. The flag is looked up once in
 * ExtendFeature under this class's simple name, when the shared instance is first created.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT028_TextAreaMaxLen {
	private static final transient Logger logger = Logger.getLogger(FT028_TextAreaMaxLen.class);
    private boolean isFeatureUse;

	private static FT028_TextAreaMaxLen me;
	
	public static FT028_TextAreaMaxLen getInstance(){
		if( null == me)
			me = new FT028_TextAreaMaxLen();
		
		return me;
	}
	
    public FT028_TextAreaMaxLen() {
    	ExtendFeature extendFeature = ExtendFeature.getInstance();
		this.isFeatureUse = extendFeature.useFeature(FT028_TextAreaMaxLen.class.getSimpleName());
	}

	public boolean isFeatureUse(){
		return isFeatureUse;
	}
	
}
