/*
 * Keeps the name of the current screen, starting at INDEX_SCREEN. It moves that name either to a
 * given page or to the success or failure forward that the LoadXML configuration registered under
 * strutName maps to an action.
 */
package com.lorbelia.j2ee.pattern.control;

import com.lorbelia.j2ee.system.LoadXML;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * ScreenFlowManager controls that next screen which it will bring to user
 */
public class ScreenFlowManager implements Serializable {
	
	private static final transient Logger logger = Logger.getLogger(ScreenFlowManager.class);
	
	
	private String currentScreen;
	private String strutName = "";

	public ScreenFlowManager() {
		currentScreen = ScreenNames.INDEX_SCREEN;
	}

	public ScreenFlowManager(String strutName) {
		currentScreen = ScreenNames.INDEX_SCREEN;
		this.strutName = strutName;
	}

	/**
	 * @return Returns the currentScreen.
	 */
	public String getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * @param _currentScreen
	 *            The currentScreen to set.
	 */
	public void setCurrentScreen(String _currentScreen) {
		currentScreen = _currentScreen;
		logger.debug("Set current screen by Action : " + getCurrentScreen());
	}

	public void setNextScreenByAction(String action, boolean result) {

		String success = (String) LoadXML.getLoadXML(strutName).getActionForwardSuccess().get(action);
		String failure = (String) LoadXML.getLoadXML(strutName).getActionForwardFail().get(action);

		// A missing forward leaves the screen unchanged; for example, a failed action with no
		// failure entry keeps a new manager on INDEX_SCREEN.
		if (result) {

			if (success != null) {
				setCurrentScreen(success);
			}

		} else {
			if (failure != null) {
				setCurrentScreen(failure);
			}
		}
	}

	public void setNextScreenByPage(String page) {
		setCurrentScreen(page);
	}
}
