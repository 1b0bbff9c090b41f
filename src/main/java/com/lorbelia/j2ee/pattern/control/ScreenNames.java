/*
 * Constants naming screens, each holding a string equal to its own identifier, so values read from
 * configuration or passed to ScreenFlowManager can be compared with them as plain strings.
 */
package com.lorbelia.j2ee.pattern.control;

/**
 * ScreenNames collects all screen name for JSP page
 */
public class ScreenNames {

	/**
	 * INDEX_SCREEN is the screen every new ScreenFlowManager starts on.
	 */
	public static final String INDEX_SCREEN = "INDEX_SCREEN";
	public static final String MAIN_SCREEN = "MAIN_SCREEN";
	public static final String RENTAL_PAYMENT_SCREEN="RENTAL_PAYMENT_SCREEN";
	/**
	 * Screens under the LI101 prefix: a search, a create, and views for NE, Tech and Letter.
	 */
	public static final String LI101_Search_NE_SCREEN = "LI101_Search_NE_SCREEN" ;
	public static final String LI101_Create_NE_SCREEN = "LI101_Create_NE_SCREEN" ;
	public static final String LI101_View_NE_SCREEN = "LI101_View_NE_SCREEN" ;
	public static final String LI101_View_Tech_SCREEN = "LI101_View_Tech_SCREEN" ;
	public static final String LI101_View_Letter_SCREEN = "LI101_View_Letter_SCREEN" ;

	/**
	 * LI102 has the same views as LI101 but no create screen.
	 */
	public static final String LI102_Search_NE_SCREEN = "LI102_Search_NE_SCREEN" ;
	public static final String LI102_View_NE_SCREEN = "LI102_View_NE_SCREEN" ;
	public static final String LI102_View_Tech_SCREEN = "LI102_View_Tech_SCREEN" ;
	public static final String LI102_View_Letter_SCREEN = "LI102_View_Letter_SCREEN" ;

	/**
	 * LI103 pairs a search with an update screen.
	 */
	public static final String LI103_Search_NE_SCREEN = "LI103_Search_NE_SCREEN" ;
	public static final String LI103_Update_NE_SCREEN = "LI103_Update_NE_SCREEN" ;
	
	/**
	 * Print screen for the LI101 group, declared after the LI103 entries.
	 */
	public static final String LI101_Print_SCREEN = "LI101_Print_SCREEN";

	/**
	 * LI201 screens: a search, a create, and views for Premise, Operating, StationList and Letter.
	 */
	public static final String LI201_Search_LI_SCREEN = "LI201_Search_LI_SCREEN" ;
	public static final String LI201_Create_LI_SCREEN = "LI201_Create_LI_SCREEN" ;
	public static final String LI201_View_Premise_SCREEN = "LI201_View_Premise_SCREEN" ;
	public static final String LI201_View_Operating_SCREEN = "LI201_View_Operating_SCREEN" ;
	public static final String LI201_View_StationList_SCREEN = "LI201_View_StationList_SCREEN" ;
	public static final String LI201_View_Letter_SCREEN = "LI201_View_Letter_SCREEN" ;
	
	public static final String LI201_Print_SCREEN = "LI201_Print_SCREEN";
	
	/**
	 * LI202 repeats the LI201 views without a create screen.
	 */
	public static final String LI202_Search_LI_SCREEN = "LI202_Search_LI_SCREEN";
    public static final String LI202_View_Premise_SCREEN = "LI202_View_Premise_SCREEN" ;
    public static final String LI202_View_Operating_SCREEN = "LI202_View_Operating_SCREEN" ;	   	
    public static final String LI202_View_StationList_SCREEN = "LI202_View_StationList_SCREEN" ;
	public static final String LI202_View_Letter_SCREEN = "LI202_View_Letter_SCREEN" ;   	
    
	 /**
	  * LI203 has a search, a payment and a print screen.
	  */
	 public static final String LI203_Search_LI_SCREEN="LI203_Search_LI_SCREEN";
	 /**
	  * This value matches the constant's name
	  * the way the other entries do.
	  */
	 public static final String LI203_Payment_SCREEN="LI203_Payment_SCREEN";
	 
	 public static final String LI203_Print_SCREEN = "LI203_Print_SCREEN";

	/**
	 * Power_Search_SCREEN stands alone; the EX101 entries that follow cover a location search,
	 * four views and a contract selection.
	 */
	public static final String Power_Search_SCREEN = "Power_Search_SCREEN" ;
	public static final String EX101_Search_Location_SCREEN = "EX101_Search_Location_SCREEN";
	public static final String EX101_View_Location_SCREEN = "EX101_View_Location_SCREEN";
	public static final String EX101_View_Site_SCREEN = "EX101_View_Site_SCREEN";
	public static final String EX101_View_Radio_SCREEN = "EX101_View_Radio_SCREEN";
	public static final String EX101_View_Cell_SCREEN = "EX101_View_Cell_SCREEN";
	public static final String EX101_Select_Contract_SCREEN = "EX101_Select_Contract_SCREEN";
	
	/**
	 * UA101 pairs a user detail search with its view screen.
	 */
	public static final String UA101_Search_UserDetail_SCREEN = "UA101_Search_UserDetail_SCREEN";
	public static final String UA101_View_UserDetail_SCREEN = "UA101_View_UserDetail_SCREEN";

}
