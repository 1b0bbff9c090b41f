/*
 * Holds shared table row colours, list page sizes and configuration file paths, with helpers
 * choosing a row colour by index parity and a page size by list type.
 */
package com.master.popup;

public class Constants{
	
	public final static String BG2 = "bgcolor=\"#fafafa\"";
	public final static String BG1 = "bgcolor=\"#eeeeee\"";
	public final static int listPerPage1 = 10;
	public final static int listPerPage2 = 30;
	
	public final static String eSocketWebCfgFile = "C:/postilion/eSocket.web/Samples/esocketweb.cfg";	
	public static final String GEAR_PIC = "/wasimages/gear1.gif";
	
	public static final int genRefLoop = 20;
	
	public final static String acquirerCfgFile = "C:/postilion/eSocket.web/Samples/acquirer.cfg";
	
	public static String getBG(int i1){
		if((i1 % 2)==0)
			return BG1;
		else
			return BG2;
	}
	
	
	/**
	 * Type 2 gives 30 rows; type 1 or any other value gives 10.
	 */
	public static int getListPerPage(int type)
	{
		if(type==1)
			return listPerPage1;
		else if(type==2)
			return listPerPage2;
		else
			return listPerPage1;
	}
	
}
