package com.master.util;

public class MasterValueList 
{
	/**
	 * Shared string constants used as markers or keys by other classes.
	 */
	public static final String ALL_VOLUME = "ALL_VOLUME";
	public static final String DATA_VALUE = "DATA";
	
	//upon call this will search all key tables inside inner 
	public static final String ALL_KEY = "ALL_KEY";
}
