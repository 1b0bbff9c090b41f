package com.master.webaction.entity;

import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

/**
 * Web action with no work of its own: preModelRequest always returns true and no event is
 * produced.
 */
public class SubmitURLWebAction extends WebActionHelper implements WebAction {

	public SubmitURLWebAction() {
	}

	public boolean preModelRequest() {
		return true;
	}

	public int getNextActivityType() {
		return 0;
	}

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
	}

}
