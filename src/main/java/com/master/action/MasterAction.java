/*
 * Handles a MasterEvent by switching on its event type; only ALL_PROCESS does work, running the
 * event's process commands through a ControlDatabaseManageBean built from the event's JNDI name
 * and schema. Every path ends in a MasterEventResponse: 0 on success, and -1 with the exception
 * message on failure. An unmatched event type returns -1 with an empty message.
 * ConstantSystem.constantList must already be loaded before perform is called.
 */
package com.master.action;

import com.master.constant.ConstantSystem;
import com.master.controlDB.ControlDatabaseManage;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.event.MasterEvent;
import com.master.event.MasterEventResponse;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;
import com.lorbelia.j2ee.pattern.control.action.Action;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;

import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterAction implements Action {
	private static final transient Logger logger = Logger.getLogger(MasterAction.class);

		
	public EventResponse perform(Event ev) {
		String message = "";

		MasterEvent event = (MasterEvent) ev;
		int eventType = event.getEventType();
		event.getEntityID();
		EntityM entityM = event.getEntityM();
		String processControl = event.getEntityProcess();

		int result = -1;
		Object objManual = event.getObjectManual();
		try {

			ControlDatabaseManage controlDatabaseManager = this.getControlDatabaseManager(event.getJndiName(), event.getSchemaName());
			
			// If constantList has no USE_EJB entry, getConStantValue below throws a
			// NullPointerException, which the catch turns into result -1.
			ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get(ConstantSystem.USEEJB);
			switch (eventType) {
				
				// execute all process commands
				case MasterEvent.ALL_PROCESS:
					logger.debug("--- All process ---");
					Vector processCommands = event.getProcessCommand();
					logger.debug("--- Before condition ---");
					// When USE_EJB is "Y" in any letter case, no command runs, yet result is still
					// set to 0.
					if("Y".equalsIgnoreCase(constantSystemM.getConStantValue())){
						logger.debug("--- After condition ---");
					}else{
						// A null entityM selects the overload that takes only the entity id;
						// otherwise the entity, process control and manual object are passed.
						if (entityM == null) {
							// the "master" actions send only the entity id
							controlDatabaseManager.processControl(processCommands, event.getEntityID());
						} else {
							controlDatabaseManager.processControl(processCommands, entityM,processControl,objManual);
						}
					}
					result = 0;
					break;
			}

		} catch (Exception e) {
			logger.error("ERROR",e);
			result = -1;
			message = e.getMessage();
		} 

		return new MasterEventResponse(eventType, result, message);

	}

	
	/**
	 * Returns null when the constructor throws; perform then fails on processControl, and that
	 * failure becomes result -1.
	 */
	public ControlDatabaseManageBean getControlDatabaseManager(String jndiName, String schemaName) {
		ControlDatabaseManageBean customerBean = null;
		try {
			customerBean = new ControlDatabaseManageBean(jndiName,schemaName);
		} catch (Exception ne) {
			ne.printStackTrace();
		}
		return customerBean;
	}
}
