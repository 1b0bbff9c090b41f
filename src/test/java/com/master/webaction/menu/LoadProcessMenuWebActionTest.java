/*
 * Checks the two actions of the top navigation through FrontController pages. The menu test
 * expects the ENT_ORDER_EN entry to be written as a link, with its ampersands escaped. The
 * language test switches one session to English and then checks that a validation message from a
 * later saveEntity in the same session is still in English.
 */
package com.master.webaction.menu;

import static com.master.webaction.Pages.get;
import static com.master.webaction.Pages.post;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;

/** The menu and language actions of the top navigation. */
class LoadProcessMenuWebActionTest {

	@BeforeAll
	static void menuRows() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/entity-order.sql");
		// the menu is read once per process: start from the rows now in M_PROCESS_MENU
		MasterCacheUtil.hMenu.clear();
	}

	@Test
	void loadProcessMenuListsTheMenuEntriesAsLinks() throws Exception {
		String page = get(new WebApp.Browser(), "action=loadProcessMenu");
		assertTrue(page.contains(
				"<a href=\"/MasterWeb/FrontController?action=loadSearchEntity&amp;entityID=ENT_ORDER_EN&amp;searchForUpdate=Y\">Orders</a>"), page);
	}

	@Test
	void switchToENKeepsTheSessionInEnglish() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		assertTrue(get(b, "action=switchToEN").contains("Entity ID <input type=\"text\" name=\"entityID\""));
		get(b, "action=loadEntity&entityID=ENT_ORDER_EN&tabID=ENT_ORDER_TAB");
		// ORDER_ID is empty and EMAIL is not an e-mail address, so the save fails validation and
		// the answer shows the English message.
		String page = post(b, "action", "saveEntity", "handleForm", "Y", "currentTab", "ENT_ORDER_TAB",
				"ORDER_ID", "", "CUSTOMER", "Kappa", "EMAIL", "kappa");
		assertTrue(page.contains("Enter an e-mail address: E-mail"), page);
	}
}
