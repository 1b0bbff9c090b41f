package com.master.webaction.entity;

import com.master.form.EntityFormHandler;
import com.master.model.EntityM;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import org.apache.log4j.Logger;

public class LoadToDoListWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger(LoadToDoListWebAction.class);

	@Override
	public Event toEvent() {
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
		try {
			
			this.getRequest().getSession().setAttribute("entityID", "TODOLIST");
			EntityFormHandler form = new EntityFormHandler();
			EntityM entityM = new EntityM();
			entityM.setThemeCode("ToDoList");
			form.setEntityM(entityM);
			// The key follows the entityID + "_session" pattern, so code that looks up the current
			// entity's form finds this one.
			this.getRequest().getSession().setAttribute("TODOLIST" + "_session", form);
			logger.debug(" preModelRequest ");
		} catch (Exception e) {
			logger.error("LoadToDoListWebAction", e);
			// Failure is reported by returning false instead of being stored in the session.
			return false;
		}
		return true;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	@Override
	public boolean preModelRequest(Object arg0) {
		return false;
	}

	@Override
	public int getNextActivityType() {
		return 0;
	}
	
	@Override
	public String getNextActionParameter() {
		return "action=cancelToSearch";
	}

}
