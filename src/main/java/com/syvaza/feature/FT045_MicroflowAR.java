/*
 * Reports whether the FT045_MicroflowAR feature is switched on, as decided by ExtendFeature from
 * the class's simple name at construction; getInstance keeps one shared instance.
 */
package com.syvaza.feature;

import org.apache.log4j.Logger;

public class FT045_MicroflowAR {
	private static final transient Logger logger = Logger.getLogger(FT045_MicroflowAR.class);
	private boolean isFeatureUse;
	
	private static FT045_MicroflowAR me;
	
	public static FT045_MicroflowAR getInstance(){
		if(null == me){
			me = new FT045_MicroflowAR();
		}
		return me;
	}
	
	public FT045_MicroflowAR(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		isFeatureUse = extendFeature.useFeature(FT045_MicroflowAR.class.getSimpleName());
	}
	
	public boolean isFeatureUse(){
		return isFeatureUse;
	}

}
