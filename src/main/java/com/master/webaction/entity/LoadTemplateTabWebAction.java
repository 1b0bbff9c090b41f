/*
 * Copies the entityAction and entityId request parameters into the session before the model
 * request, then passes the id to a LoadTabModule to load the entity's template. The other
 * WebAction hooks return fixed values: null, false or zero.
 */
package com.master.webaction.entity;

import com.syvaza.layoutTab.layout.tab.LoadTabModule;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class LoadTemplateTabWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger(LoadTemplateTabWebAction.class);

	@Override
	public Event toEvent() {
		return null;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	@Override
	public boolean requiredModelRequest() {
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}

	@Override
	public boolean preModelRequest() {
		logger.debug("Input Doget >>>>>>>>>>>>>>>>>");
		String entityAction = null;
		String entityId = null;
		if (null != this.getRequest().getParameter("entityAction") && !"".equals("entityAction")) {
			entityAction = this.getRequest().getParameter("entityAction");
		}
		// entityId is still null here, so this passes whenever the request carries an entityId
		// parameter.
		if (entityId != this.getRequest().getParameter("entityId") && !"".equals("entityId")) {
			entityId = this.getRequest().getParameter("entityId");
		}
		// Both attributes are set even when a parameter is absent; storing null in an HttpSession
		// removes the attribute, so no value from an earlier request survives.
		this.getRequest().getSession().setAttribute("entityAction", entityAction);
		this.getRequest().getSession().setAttribute("entityId", entityId);
		String name;
		// Parameter names are matched case-sensitively, so this looks for entityID, which is
		// separate from the entityId handled above.
		Enumeration keyValue = this.getRequest().getParameterNames();
		while (keyValue.hasMoreElements()){
			name=(String) keyValue.nextElement();
			// Only entityID, the entity that the template screen reads from the session, is taken.
			if(name.equals("entityID")){
				String requestParam = this.getRequest().getParameter(name);
				logger.debug("Parameter Name : "+name+"<<< Value >>>"+requestParam);
				this.getRequest().getSession().setAttribute(name, requestParam);
			}	
		}
		String templatePath = null;
		// A new module is built for each request and receives the entityId read above, which may
		// be null.
		LoadTabModule loadEntity = new LoadTabModule();
		templatePath  = loadEntity.loadEntity(entityId);
		return true;
	}

	@Override
	public boolean preModelRequest(Object object) {
		return false;
	}

	@Override
	public int getNextActivityType() {
		return 0;
	}

}
