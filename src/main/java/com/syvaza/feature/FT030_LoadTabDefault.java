/*
 * Reports whether the default-tab loading feature is on, using the ExtendFeature flag for this
 * class's simple name, read once at construction.
 */
package com.syvaza.feature;

public class FT030_LoadTabDefault {
	private boolean isFeatureUse;
	
	private static FT030_LoadTabDefault me;
	
	public static FT030_LoadTabDefault getInstance(){
		if( null == me)
			me = new FT030_LoadTabDefault();
		
		return me;
	}
	
	public FT030_LoadTabDefault(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		this.isFeatureUse = extendFeature.useFeature(FT030_LoadTabDefault.class.getSimpleName());
	}

	public boolean isFeatureUse(){
		return isFeatureUse;
	}
	
}
