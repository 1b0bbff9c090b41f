/*
 * Reports whether the many-row database paging feature is on, using the ExtendFeature flag for
 * this class's simple name, read once at construction.
 */
package com.syvaza.feature;

public class FT029_DBPagingMany {
	private boolean isFeatureUse;
	
	private static FT029_DBPagingMany me;
	
	public static FT029_DBPagingMany getInstance(){
		if( null == me)
			me = new FT029_DBPagingMany();
		
		return me;
	}
	
	public FT029_DBPagingMany(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		this.isFeatureUse = extendFeature.useFeature(FT029_DBPagingMany.class.getSimpleName());
	}

	public boolean isFeatureUse(){
		return isFeatureUse;
	}
	
}
