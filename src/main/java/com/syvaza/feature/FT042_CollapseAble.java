/*
 * Reports whether the FT042_CollapseAble feature is switched on, as decided by ExtendFeature from
 * the class's simple name at construction; getInstance keeps one shared instance.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT042_CollapseAble {
	private static final transient Logger logger = Logger.getLogger(FT042_CollapseAble.class);
	private boolean isFeatureUse;
	
	private static FT042_CollapseAble me;
	
	public static FT042_CollapseAble getInstance(){
		if(null == me){
			me = new FT042_CollapseAble();
		}
		return me;
	}
	
	public FT042_CollapseAble(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		isFeatureUse = extendFeature.useFeature(FT042_CollapseAble.class.getSimpleName());
	}
	
	public boolean isFeatureUse(){
		return isFeatureUse;
	}
}
