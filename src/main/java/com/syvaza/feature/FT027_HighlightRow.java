/*
 * Reports whether search-result row highlighting is on, using the flag ExtendFeature gives for
 * this class's simple name when the shared instance is first built. CSS_CLASS_NAME is the style
 * class applied to highlighted rows.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT027_HighlightRow {
	private static final transient Logger logger = Logger.getLogger(FT027_HighlightRow.class);
	public final static String CSS_CLASS_NAME = "search-tr-highlight";
	private boolean isFeatureUse;
	
	public static FT027_HighlightRow getInstance() {
		if( null == me) {
			me = new FT027_HighlightRow();
		}
		return me;
	}
	private static FT027_HighlightRow me;
	
	public FT027_HighlightRow(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		this.isFeatureUse = extendFeature.useFeature(FT027_HighlightRow.class.getSimpleName());
	}
	
	public boolean isFeatureUse(){
		
		return isFeatureUse;
	}
	
}
