/*
 * Decides an access mode for one user from an ordered list of access-control rules, and gathers
 * those rules from a prebuilt map. getVAccessControlM picks the rules for an object and entity
 * mode, and getAccessMode walks them in order. getAccessMode returns the access mode of the first
 * rule whose role, user and condition checks all pass, or NOT_FOUND. Passed rules and conditions
 * are recorded in a session cache through AccessControlCaching, built from the entity ID and
 * request given to the constructor, so a rule already passed in this session is accepted without
 * rechecking.
 */
package com.syvaza.rules.j2ee;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.syvaza.rules.ConditionExecute;
import com.syvaza.rules.ConditionM;
import com.syvaza.rules.WorkingTimeTracker;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.cytalor.model.MasterRoleM;
import com.cytalor.model.MasterUserM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class UserRoleFilter {


	private final static transient Logger logger = Logger.getLogger ( UserRoleFilter.class );

	private HttpServletRequest request = null;

	 String entityID = null ; 

	private UserRoleFilter(  ) { } 

	public UserRoleFilter(String entityID ,HttpServletRequest request ) { 
		this.request = request ;
		this.entityID = entityID ;
	}


	public final static String NOT_FOUND = "NOT_FOUND" ;
	public final static String IGNORE = "IGNORE" ;
	public final static String INCLUDE = "INCLUDE" ;
	public final static String EXCLUDE = "EXCLUDE" ;
	public final static String DELEMITER = "||" ;
	public final static String EMPTY_STR = "" ;

	public String getAccessMode ( Vector<AccessControlM> vAccessControlM , MasterUserM masterUserM ) { 

		WorkingTimeTracker tracker = new WorkingTimeTracker() ; 

		tracker.printStart(this,"isTrue") ;

		// A null user becomes an empty MasterUserM so the role and user checks below can still
		// call its getters.
		if ( masterUserM==null ) {masterUserM = new MasterUserM ();}


		try  { 

			for ( AccessControlM itAccessControlM : vAccessControlM ) {

				// A rule already recorded as passed in this session returns its mode at once,
				// before its configuration or conditions are examined again.
				if ( new AccessControlCaching (this.entityID, this.request)
						.getFromSession()
						.getTrueAccessControlID()
						.contains ( itAccessControlM.getAccessControlID() )  ) {
					logger.debug ( "getTrueAccessControlID from session") ;
					tracker.printEnd(this,"isTrue") ;
					return itAccessControlM.getAccessMode() ;
				}

				// An invalid rule ends the whole search with NOT_FOUND, and later rules in the
				// list are not tried.
				if ( !itAccessControlM.validateConfig () ) {
					tracker.printEnd(this,"isTrue") ;
					return NOT_FOUND ; 
				}


				// Each ID is wrapped as ||id|| so a substring search matches whole IDs only: with
				// included roles A and AB the string is ||A||||AB||, so a search for role B looks
				// for ||B|| and finds nothing, while ||AB|| is found.
				StringBuffer roleIncludeStr = new StringBuffer(EMPTY_STR);
				StringBuffer roleExcludeStr = new StringBuffer(EMPTY_STR);
				StringBuffer userIncludeStr = new StringBuffer(EMPTY_STR);
				StringBuffer userExcludeStr = new StringBuffer(EMPTY_STR);

				for ( String role : itAccessControlM.getvRoles() ) {
					if (INCLUDE.equals ( itAccessControlM.getRole() ) ) {
						roleIncludeStr.append ( DELEMITER+role+DELEMITER ) ;
					}

					if (EXCLUDE.equals ( itAccessControlM.getRole() ) ) {
						roleExcludeStr.append ( DELEMITER+role+DELEMITER ) ;
					}
				}

				for ( String user : itAccessControlM.getvUser() ) {
					if (INCLUDE.equals ( itAccessControlM.getUser() ) ) {
						userIncludeStr.append ( DELEMITER+user+DELEMITER ) ;
					}

					if (EXCLUDE.equals ( itAccessControlM.getUser() ) ) {
						userExcludeStr.append ( DELEMITER+user+DELEMITER ) ;
					}
				}


				// Group members are sorted by exact runtime class name, so subclasses of
				// MasterRoleM or MasterUserM are skipped. Their IDs go into the same strings as
				// direct entries under the group's own INCLUDE or EXCLUDE setting, and are read
				// only when getRole or getUser selects that same mode.
				for (  GroupM groupM  :  itAccessControlM.getvGroup() ) {
					for (Object objM : groupM.getvObject ()  ) {
						if ( objM.getClass().getName().equals (  MasterRoleM.class.getName () ) ) {
							if (INCLUDE.equals ( itAccessControlM.getGroup() ) ) {
								roleIncludeStr.append ( DELEMITER+((MasterRoleM)objM).getRoleID () +DELEMITER ) ;
							}

							if (EXCLUDE.equals ( itAccessControlM.getGroup() ) ) {
								roleExcludeStr.append ( DELEMITER+((MasterRoleM)objM).getRoleID () +DELEMITER ) ;
							}
						}
						if ( objM.getClass().getName().equals (  MasterUserM.class.getName () ) ) {
							if (INCLUDE.equals ( itAccessControlM.getGroup() ) ) {
								userIncludeStr.append ( DELEMITER+((MasterUserM)objM).getUserID () +DELEMITER ) ;
							}

							if (EXCLUDE.equals ( itAccessControlM.getGroup() ) ) {
								userExcludeStr.append ( DELEMITER+((MasterUserM)objM).getUserID () +DELEMITER ) ;
							}
						}	
					}
				}
				logger.debug ( "roleIncludeStr => "+roleIncludeStr ) ;
				logger.debug ( "roleExcludeStr => "+roleExcludeStr ) ;
				logger.debug ( "userIncludeStr => "+userIncludeStr ) ;
				logger.debug ( "userExcludeStr => "+userExcludeStr ) ;




				boolean roleResult = true ;
				boolean userResult = true ;
				boolean conditionResult = true ;


				//CHECK ROLE
				roleResult = (!INCLUDE.equals(itAccessControlM.getRole()));
				// Under INCLUDE the result starts false and turns true on the first user role
				// found in the include string. Under EXCLUDE it starts true and turns false on the
				// first role found in the exclude string. A user with null roles keeps the
				// starting value, so INCLUDE fails for them.
				if ( masterUserM.getRoles () != null  ) {
					if (INCLUDE.equals(itAccessControlM.getRole()) ||
							EXCLUDE.equals(itAccessControlM.getRole())	) { 
						for ( MasterRoleM masterRoleM :   new Vector<MasterRoleM>(masterUserM.getRoles () )  ) {

							if (INCLUDE.equals(itAccessControlM.getRole()) 
									&&	 roleIncludeStr.toString().indexOf(DELEMITER+masterRoleM.getRoleID()+DELEMITER ) !=-1 ) {
								roleResult = true ;
								break;
							}
							else if (EXCLUDE.equals(itAccessControlM.getRole()) 
									&&	 roleExcludeStr.toString().indexOf(DELEMITER+masterRoleM.getRoleID()+DELEMITER ) !=-1 ) {
								roleResult = false;
								break;
							} 
						}
					}
				}
				logger.debug ( "roleResult => "+roleResult ) ;

				//CHECK USER
				userResult = (!INCLUDE.equals (itAccessControlM.getUser()));

				// The user's own ID follows the same pattern: INCLUDE passes only when the ID is
				// listed, EXCLUDE fails only when it is listed, and any other setting passes.
				if (INCLUDE.equals (itAccessControlM.getUser()) ) {
					if ( userIncludeStr.toString().indexOf (DELEMITER+masterUserM.getUserID()+DELEMITER) !=-1  ) {
						userResult = true ;
					}
				}
				else if (EXCLUDE.equals (itAccessControlM.getUser()) ) {
					if ( userExcludeStr.toString().indexOf (DELEMITER+masterUserM.getUserID()+DELEMITER) !=-1  ) {
						userResult = false ;
					}	
				}
				logger.debug ( "userResult => "+userResult );
				
				
				//CHECK CONDITION
				if ( itAccessControlM.getConditionGroupID () !=null 
						&& !EMPTY_STR.equals (itAccessControlM.getConditionGroupID ())
						&& !IGNORE.equals(itAccessControlM.getConditionGroupID()) ) {
					// A condition is evaluated only when the group ID is non-null, not empty and
					// not IGNORE; otherwise conditionResult stays true. A group ID with no stored
					// condition counts as failed.
					tracker.printStart(this,"ConditionExecute") ;
					ConditionDaoImpl conditionDao = new ConditionDaoImpl () ;
					ConditionM conditionM = conditionDao.getConditionM ( 
							itAccessControlM.getConditionGroupID() );//Get condition

					if ( conditionM!=null  )  {
						conditionResult = new ConditionExecute(this.entityID, this.request) .isTrue ( conditionM );
						if ( conditionResult ) {//บันทึกทุก true
							new AccessControlCaching ( this.entityID, this.request )
							.getFromSession().getTrueConditionGroupID ()
							.add ( itAccessControlM.getConditionGroupID() ) ;
						}
					}
					else {
						conditionResult = false ;
					}
					tracker.printEnd(this,"ConditionExecute") ;
				}
				logger.debug ( "conditionResult => "+conditionResult ) ;




				// All three checks must pass. The rule's ID is then cached so the first check of
				// the loop accepts it on later calls.
				if ( roleResult && userResult && conditionResult ) {

					new AccessControlCaching (this.entityID, this.request)
					.getFromSession()
					.getTrueAccessControlID()
					.add ( itAccessControlM.getAccessControlID () ) ; 

					tracker.printEnd(this,"isTrue") ;
					return itAccessControlM.getAccessMode() ;
				}
			}
		}
		catch (  Exception e ) { 
			// Any exception from a rule, its lookups or the cache is logged, and the method falls
			// through to NOT_FOUND as if no rule matched.
			logger.error ( "", e ) ;
		}

		logger.debug ( "<not found condition matched>" ) ;
		tracker.printEnd(this,"isTrue") ;
		return NOT_FOUND ;
	}


	/**
	 * Returns a new vector with the rules under objectType__objectID__entityMode followed by those
	 * under objectType__objectID__IGNORE. For example, type FIELD, ID F1 and mode EDIT read
	 * FIELD__F1__EDIT and then FIELD__F1__IGNORE. Because getAccessMode takes the first passing
	 * rule, mode-specific rules win. A null map, or no entry under either key, yields an empty
	 * vector.
	 */
	public static Vector<AccessControlM> getVAccessControlM (  String entityMode , String objectType
			, String objectID , HashMap  hAccessControl ) {

		String key = objectType+"__"+objectID;
		
		if(FT024_AccessControl.printLogDebug) {
			logger.debug("getVAccessControlM key:"+key);
			logger.debug("getVAccessControlM hAccessControl:"+hAccessControl);
		}
		if (  hAccessControl !=null
				&&  (hAccessControl.get ( key+"__"+entityMode )!=null 
					||	hAccessControl.get ( key+"__"+IGNORE  )!=null )
				){
			
			Vector<AccessControlM> result = new Vector<AccessControlM> () ;
			
			if ( hAccessControl.containsKey ( key+"__"+entityMode ) && (Vector<AccessControlM>)hAccessControl.get ( key+"__"+entityMode ) !=null ) {
				result.addAll ( (Vector<AccessControlM>)hAccessControl.get ( key+"__"+entityMode )  ) ;
			}

			if ( hAccessControl.containsKey ( key+"__"+IGNORE  ) && (Vector<AccessControlM>)  hAccessControl.get ( key+"__"+IGNORE  )!=null ) {
				result.addAll ((Vector<AccessControlM>)  hAccessControl.get ( key+"__"+IGNORE  )) ;
			}
			return result ; 
		}

		return new Vector<AccessControlM>() ;
	}
}
