package com.belrano.manual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * ModuleFieldManual as the UPDATE class action of SRV_MF_EN, which edits a module field (M_MODULE_FIELD) and its
 * popup setting (M_POPUP_PROP): the popup row is inserted only for a field of type POP.
 */
class ModuleFieldManualTest {

	@BeforeAll
	static void moduleFieldEntity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/servlets-order.sql");
	}

	static void save(String objType) throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// The POST below uses the same Browser, so it runs in the session this update screen
		// opened.
		browser.get("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_MF_EN&MF_ID=SRV_X_MF1");
		// SQL_COMMAND is posted for both types. Only a POP field must end up with it in
		// M_POPUP_PROP.
		browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "MF_ID", "SRV_X_MF1",
				"FIELD_ID", "X", "OBJ_TYPE", objType, "SQL_COMMAND", "SELECT 1");
		assertEquals("[" + objType + "]", WebApp.column("SELECT OBJ_TYPE FROM M_MODULE_FIELD WHERE MF_ID = 'SRV_X_MF1'").toString());
	}

	@Test
	void popupSettingIsDroppedUnlessTheFieldIsAPopup() throws Exception {
		String popup = "SELECT SQL_COMMAND FROM M_POPUP_PROP WHERE MF_ID = 'SRV_X_MF1'";
		// TB first, then POP: the second save must insert the popup row the first one left out.
		save("TB");
		assertEquals("[]", WebApp.column(popup).toString());
		save("POP");
		assertEquals("[SELECT 1]", WebApp.column(popup).toString());
	}
}
