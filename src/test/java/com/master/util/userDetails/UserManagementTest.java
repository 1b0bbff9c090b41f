package com.master.util.userDetails;

import static com.master.webaction.Pages.get;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

/** Role filtering of the entity tabs, on when USE_IAS = Y and IAS_VERSION >= 3 (above the MENU security level). */
class UserManagementTest {

	@BeforeAll
	static void entities() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/entity-order.sql");
		WebApp.script("/sql/demo-entity.sql");
	}

	/** Sets the system constants the program has loaded (M_METAB_CONSTANT is read once, at the start). */
	private static void constants(String useIAS, String iasVersion, String securityLevel) {
		String[] values = { "USE_IAS", useIAS, "IAS_VERSION", iasVersion, "SECURITY_LEVEL", securityLevel };
		// Values come in name/value pairs, hence the step of 2.
		for (int i = 0; i < values.length; i += 2)
			((ConstantSystemM) ConstantSystem.constantList.get(values[i])).setConStantValue(values[i + 1]);
	}

	@Test
	void aUserWithoutRolesSeesOnlyTheEntitiesOpenToAllRoles() throws Exception {
		constants("Y", "3", "TAB");
		try {
			WebApp.Browser b = new WebApp.Browser();
			// Without a login the user has no roles, yet the order entity still opens.
			String page = get(b, "action=loadEntity&entityID=ENT_ORDER_EN&tabID=ENT_ORDER_TAB");
			assertTrue(page.contains("fieldset id=\"ENT_ORDER_MD_module\""), page);
			page = get(b, "action=loadEntity&entityID=DEMO_ITEM_EN&tabID=DEMO_ITEM_TAB");
			// no tab is left for the user, so the entity does not open
			assertTrue(page.contains("id=\"actionError\"") && !page.contains("DEMO_ITEM_MD_module"), page);
		} finally {
			// With USE_IAS N filtering is off, and the check after this block shows the entity
			// opening again.
			constants("N", "0", "MENU");
		}
		String page = get(new WebApp.Browser(), "action=loadEntity&entityID=DEMO_ITEM_EN&tabID=DEMO_ITEM_TAB");
		assertTrue(page.contains("fieldset id=\"DEMO_ITEM_MD_module\""), page);
	}

	@Test
	void inExceptionModeAUserWithoutRolesKeepsEveryEntity() throws Exception {
		constants("Y", "3", "TAB");
		ConstantSystemM exception = (ConstantSystemM) ConstantSystem.constantList.get("IAS_ROLE_EXCEPTION");
		exception.setConStantValue("Y");
		// The temporary users file gives user norole an empty role list, and eaf.users points to
		// it.
		java.nio.file.Path users = java.nio.file.Files.createTempFile("users", ".properties");
		java.nio.file.Files.writeString(users, "norole=\n");
		String usersBefore = System.setProperty("eaf.users", users.toString());
		try {
			WebApp.Browser b = new WebApp.Browser();
			// This logs the session in as norole.
			b.get("/MasterWeb/todolist/init?userName=norole");
			String page = get(b, "action=loadEntity&entityID=DEMO_ITEM_EN&tabID=DEMO_ITEM_TAB");
			// no role of the user names an exception, so nothing is taken away
			assertTrue(page.contains("fieldset id=\"DEMO_ITEM_MD_module\""), page);
		} finally {
			// The earlier eaf.users value is put back, or the property cleared if there was none.
			if (usersBefore == null)
				System.clearProperty("eaf.users");
			else
				System.setProperty("eaf.users", usersBefore);
			exception.setConStantValue("N");
			constants("N", "0", "MENU");
		}
	}
}
