/*
 * Validates the current entity's submitted form and, on failure, builds JavaScript that shows each
 * module's errors on the page. The entity ID from the session selects the entity's form handler
 * inside a session-wide FormHandleManager, which runs the built-in validation; an optional custom
 * ProcessAction runs next. The DAO then walks every tab and module of the entity, reading each
 * module's form handler and custom-error vector from the session. The ONEWEB_ERROR_CONSOLE feature
 * chooses between per-module jQuery updates and one combined message sent to showErrorProsilver.
 * Each module's custom errors are removed from the session once visited.
 */
package com.master.manual;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT040_MultiLang;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.cytalor.model.MasterUserM;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.springframework.web.util.JavaScriptUtils;

public class ValidateProcessManualClass extends ManualHelper implements
		ManualInterface {

	private final static transient Logger logger = Logger.getLogger(ValidateProcessManualClass.class);
	
	/**
	 * Returns "Y" when the built-in and custom validation both pass, otherwise the JavaScript
	 * built below; if any step throws, the initial empty result is returned.
	 */
	public String processManual() {	
		logger.debug("-- start ValidateProcessManualClass --");
		
		String result = "";
		try {
			// The session attribute entityID names the current entity, and its form handler is
			// stored under that ID plus "_session", so "E01" gives "E01_session".
			String entityID = (String)this.getRequest().getSession().getAttribute("entityID");
			String entitySession = entityID + "_session";
			
			logger.debug("Switch process entitySession ==>" + entitySession);
			// The manager lives in the session under formHandlerManager; it is created and stored
			// on first use so later requests reuse the same instance.
			FormHandleManager formHandleManager = (FormHandleManager) this.getRequest()
					.getSession(true).getAttribute("formHandlerManager");
			
			if (formHandleManager == null) {
				formHandleManager = new FormHandleManager();
				this.getRequest().getSession(true).setAttribute("formHandlerManager",
                    formHandleManager);
			}
			
			// The current handler must be selected before processForm so that the request is
			// processed against this entity's form.
			formHandleManager.setCurrentFormHandler(entitySession);
			
			logger.debug("formHandleManager -> " + formHandleManager);
			boolean hasNoFormErrors = false;
			
			if (formHandleManager != null) {
				logger.debug("-- do validate");
				hasNoFormErrors = formHandleManager.processForm(this.getRequest());
			} else {
				logger.debug("-- skip validate");
				hasNoFormErrors = true;
			}
			
			logger.debug("hasNoFormErrors -> " + hasNoFormErrors);
			
			EntityFormHandler entityForm = (EntityFormHandler) 
					this.getRequest().getSession().getAttribute(entitySession);
			
			// Run the entity's custom validation action, if one is configured
			
				 String classAction = MasterUtil.getClassActionFromModuleActions(
						 	entityForm.getEntityM().getEntityActions(), entityForm.getCurrentMode());
				 logger.debug("classAction -> " + classAction);
			
				 // The custom action class is looked up from the entity's actions for the current
				 // mode. If built-in validation passed, validateEntity can still turn the result
				 // into a failure; if it already failed, validateResult is called and the result
				 // stays false.
				 if (!MasterUtil.empty(classAction)) {
					 ProcessAction processAction = MasterUtil.loadClassAction(classAction);
					 processAction.setRequest(request);
					 if (hasNoFormErrors) {
						 hasNoFormErrors = processAction.validateEntity();
					 } else {
						 processAction.validateResult();
					 }
					 logger.debug("after custom validate :: hasNoFormErrors :: " + hasNoFormErrors);
				 }
			
			// errorBuffer collects the JavaScript statements returned on failure; proSilverMsg
			// collects the HTML for the single error-console message.
			StringBuffer errorBuffer = new StringBuffer();
			StringBuffer proSilverMsg = new StringBuffer();
			
			EntityM entityM = entityForm.getEntityM();
			
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
			ExtendFeature.getInstance();
			boolean proSilverErrorMsg = ExtendFeature.useFeature("ONEWEB_ERROR_CONSOLE");
			
			// Each tab is loaded with the user details from the session, and each module of that
			// tab is then loaded by its module ID.
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);		
				MasterUserM masterUserM = (MasterUserM) this.getRequest().getSession().getAttribute("MasterUserDetails");
				TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM); 
				Vector vtabModuleMs = tabM.getTabModuleMs();
				
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					TabMouleM tabMouleM = (TabMouleM) vtabModuleMs.get(j);
					ModuleM moduleM = dao.loadDatafromModule(tabMouleM.getModuleID());
					// Module state is found in the session by module ID, as "<id>_session" for the
					// form handler and "<id>_customError" for the custom errors.
					MasterFormHandler masterForm = (MasterFormHandler) this.getRequest().getSession().getAttribute(moduleM.getModuleID() + "_session");
					Vector vCustomError = (Vector) request.getSession().getAttribute(tabMouleM.getModuleID() + "_customError");
					logger.debug("masterForm -> " + masterForm);
					if (null != masterForm) {
						// A module fails when its form handler reports errors or its custom-error
						// vector is non-empty; a heading with the tab and module names then goes
						// into proSilverMsg.
						if (masterForm.hasErrors() || (vCustomError != null && vCustomError.size() > 0)) {
							proSilverMsg.append("<span class =\"TextWarningNormal\">" +
									FT040_MultiLang.getInstance().displaysystemMessage("WORDING.TAB", request)
									 + "&nbsp;" + MasterUtil.displayTabName(tabM, request)
									 + " - " + MasterUtil.displayModuleName(moduleM, request) 
					                 + "</span><br>");
									
							Vector vFormErrors = masterForm.getFormErrors();
							logger.debug("vFormErrors.size -> " + vFormErrors.size());
							
							// In console mode each form error is prefixed with the localized
							// WORDING.ERROR_PREFIX text, while custom errors are added without a
							// prefix.
							if (proSilverErrorMsg) {
								if (vFormErrors != null) {
									for (int k = 0; k < vFormErrors.size(); k++) {
										logger.debug("Form error[" + k + "] -> " + vFormErrors.elementAt(k));
											proSilverMsg.append("<span class =\"TextWarningNormal\">*&nbsp;"
													+ FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ERROR_PREFIX", request) 
													+ "&nbsp;" + vFormErrors.elementAt(k) + "</span><br>");	
									}
								}
								
								if (vCustomError != null) {
									for (int k = 0; k < vCustomError.size(); k++) {
										logger.debug("Custom error[" + k + "] -> " + vCustomError.elementAt(k));
											proSilverMsg.append("<span class =\"TextWarningNormal\">*&nbsp;" 
											+ vCustomError.elementAt(k) + "</span><br>");
									}
								}
							} else {
								logger.debug("---");
								// The HTML is written inside a single-quoted JavaScript string, so
								// error text is escaped for that string.
								errorBuffer.append("\n jQuery(\"#" + moduleM.getModuleID() + "Error\").html('");
								
								if (vFormErrors != null) {
									for (int k = 0; k < vFormErrors.size(); k++) {
										logger.debug("Form error[" + k + "] -> " + vFormErrors.elementAt(k));
										errorBuffer
												.append("<span class =\"TextWarningNormal\">*&nbsp;"
														+ JavaScriptUtils.javaScriptEscape(FT040_MultiLang
																.getInstance()
																.displaysystemMessage(
																		"WORDING.ERROR_PREFIX",
																		request))
														+ "&nbsp;"
														+ JavaScriptUtils.javaScriptEscape(String.valueOf(vFormErrors.elementAt(k)))
														+ "</span><br>");
									}
								}
								
								if (vCustomError != null) {
									for (int k = 0; k < vCustomError.size(); k++) {
										logger.debug("Custom error[" + k + "] -> " + vCustomError.elementAt(k));
										errorBuffer
												.append("<span class =\"TextWarningNormal\">*&nbsp;"
														+ JavaScriptUtils.javaScriptEscape(String.valueOf(vCustomError.elementAt(k)))
														+ "</span><br>");
									}
								}
								
								// This closes the html('...') string. The element is then hidden
								// and faded in after 200 ms, so for module M1 the output is
								// jQuery("#M1Error").html('...');jQuery("#M1Error").hide();
								// followed by the setTimeout call.
								errorBuffer.append("');"); 
								errorBuffer.append("jQuery(\"#" + moduleM.getModuleID() + "Error\").hide();");
								// setTimeout receives its code as a string, so the inner quotes
								// must appear as \" in the JavaScript, written here as \\\" in
								// Java.
								errorBuffer.append("setTimeout(\"jQuery(\\\"#" + moduleM.getModuleID() + "Error\\\").fadeIn(\\\"fast\\\")\", 200);");
								logger.debug("---");
							}
						} else {
							// A module without errors has its error element emptied, and also
							// hidden when FT003_DivTmObj is on; this happens in both output modes.
							errorBuffer.append("\n jQuery(\"#" + moduleM.getModuleID() + "Error\").html('');");
							
							ExtendFeature.getInstance();
							boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
							if (divTheme) {
								errorBuffer.append("\n jQuery(\"#" + moduleM.getModuleID() + "Error\").hide();");
							}
						}
					} // end if
					
					// This runs for every module visited, even when no form handler was found, so
					// custom errors are shown for one validation only.
					request.getSession().removeAttribute(tabMouleM.getModuleID() + "_customError");
				}
			}
			
			// The whole console message is escaped into a single-quoted JavaScript literal and
			// handed to showErrorProsilver after any per-module statements.
			if (proSilverErrorMsg) {
				errorBuffer.append("var msg = '" + JavaScriptUtils.javaScriptEscape(proSilverMsg.toString()) + "';showErrorProsilver(msg);");
			}
			
			// On success the built script is discarded, so success is signalled only by the single
			// value "Y".
			if(hasNoFormErrors){
				result =  "Y";
			} else {
				result = errorBuffer.toString();
			}
			logger.debug("result -> " + result);
			
		} catch (Exception e) {
			// The exception is logged and not rethrown, so the caller receives whatever result
			// held before the failure.
			logger.error("Error - ", e);
		}
		return result;
	}
}
