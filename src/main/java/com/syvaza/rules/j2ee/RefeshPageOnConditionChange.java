/*
 * A manual action run when a condition changes on a page. It reapplies access control to the
 * entity's form and returns the current screen name so that screen is shown again.
 */
package com.syvaza.rules.j2ee;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.form.EntityFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.lorbelia.j2ee.pattern.control.ScreenFlowManager;

import org.apache.log4j.Logger;

public class RefeshPageOnConditionChange extends ManualHelper implements ManualInterface{
	
	private static final transient Logger logger = Logger.getLogger(RefeshPageOnConditionChange.class);
	
	public String processManual(){
		logger.debug("-- RefeshPageOnConditionChange --");
		String result = "";
		try{
			// The session's screenFlowManager is reused, or created with the EAFCoreMaster
			// configuration and stored.
			ScreenFlowManager screenFlowManager = (ScreenFlowManager)request.getSession(true).getAttribute("screenFlowManager");
			if(screenFlowManager == null){
				screenFlowManager = new ScreenFlowManager("EAFCoreMaster");
				request.getSession(true).setAttribute("screenFlowManager", screenFlowManager);
			}
			logger.debug("# getCurrentScreen: "+screenFlowManager.getCurrentScreen());
			result = screenFlowManager.getCurrentScreen();
			
			String entityID = request.getParameter("entityID");
			logger.debug("#entityID : "+entityID);
			// The form is looked up under entityID + "_session". If it is missing, an error is
			// logged and a new handler is used, so processing still runs.
			EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
			if(form == null){
				logger.error("", new RuntimeException("EntityFormHandler of request entityID["+entityID+"] not found "));
				form = new EntityFormHandler();
			}
			// Request values are applied first, so getCurrentMode reflects this request.
			form.setProperties(request);
			FT024_AccessControl.getInstance().processAllObject(entityID, form.getCurrentMode(), this.getRequest());
		}catch(Exception e){
			logger.error("", e);
			// Any failure gives an empty result instead of the screen name.
			result = "";
		}
		return result;
	}
	
	
	
	
}
