/*
 * Keeps one SessionStructure per entity in the HTTP session, holding two vectors of ids: true
 * access controls and true condition groups. An instance ties one entity id to one request.
 * getFromSession creates the structure on first use and afterwards returns the object already held
 * in the session, so changes to its vectors stay in the session.
 */
package com.syvaza.rules.j2ee;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AccessControlCaching {
	private HttpServletRequest req;
	private String entityID;
	public static final String SESSION_ATTR_NAME = "AccessControlSession";
	

	/**
	 * This is an inner class, so each structure is created through, and refers to, an
	 * AccessControlCaching object.
	 */
	public class SessionStructure{
		Vector<String> trueAccessControlID = new Vector<String>();
		Vector<String> trueConditionGroupID = new Vector<String>();
		
		public SessionStructure(){}
		
		
		/**
		 * @return the trueAccessControlID
		 */
		public Vector<String> getTrueAccessControlID() {
			return trueAccessControlID;
		}


		/**
		 * @param trueAccessControlID the trueAccessControlID to set
		 */
		public void setTrueAccessControlID(Vector<String> trueAccessControlID) {
			this.trueAccessControlID = trueAccessControlID;
		}


		/**
		 * @return the trueConditionGroupID
		 */
		public Vector<String> getTrueConditionGroupID() {
			return trueConditionGroupID;
		}


		/**
		 * @param trueConditionGroupID the trueConditionGroupID to set
		 */
		public void setTrueConditionGroupID(Vector<String> trueConditionGroupID) {
			this.trueConditionGroupID = trueConditionGroupID;
		}
		
	}
	
	/**
	 * Hides the no-argument constructor, so an instance always gets a request and an entity id.
	 */
	@SuppressWarnings("unused")
	private AccessControlCaching(){}
	
	
	public AccessControlCaching(String entityID, HttpServletRequest req) {
		this.req = req;
		this.entityID = entityID;
	}
	
	
	public SessionStructure getFromSession(){
		// For example, entity E01 uses the key "E01_AccessControlSession".
		if(req.getSession().getAttribute(entityID+"_"+SESSION_ATTR_NAME) == null){
			req.getSession().setAttribute(entityID+"_"+SESSION_ATTR_NAME, new SessionStructure());
		}
		return (SessionStructure)req.getSession().getAttribute(entityID+"_"+SESSION_ATTR_NAME);
	}
}
