/*
 * Checks that createOpp, posted in a session opened on the order entity's search page, writes one
 * CRM_OPPORTUNITIES row built from the posted fields.
 */
package com.master.webaction.manual;

import static com.master.webaction.Pages.get;
import static com.master.webaction.Pages.post;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

class CreateOppWebActionTest {

	@BeforeAll
	static void crmTable() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/entity-order.sql");
	}

	@Test
	void createOppInsertsAnOpportunityWithAGeneratedKey() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, "action=loadSearchEntity&entityID=ENT_ORDER_EN");
		post(b, "action", "createOpp", "LEAD_SOURCE", "Web", "FIRST_NAME", "Big deal", "ACCOUNT_NAME", "Alpha Ltd");
		// OPP00001 is the first generated key, and CREATE_BY is System for a session that never
		// set a user name.
		assertEquals(List.of("OPP00001|Web|Big deal|Alpha Ltd|System"), WebApp.column(
				"SELECT OPP_ID || '|' || LEAD_SOURCE || '|' || OPPORTUNITY_NAME || '|' || ACCOUNT_NAME || '|' || CREATE_BY FROM CRM_OPPORTUNITIES"));
	}
}
