package com.syvaza.rules.j2ee;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.syvaza.feature.ExtendFeature;

/**
 * Access control (feature FT024_AccessControl) on the screens of RMS_ACL_EN (rms-acl.sql): the rules of M_ACCESS
 * decide, by user filter or by condition group, which fields are hidden (NO_ACCESS). The user is the session's,
 * none here (no directory to sign in against).
 */
class UserRoleFilterTest {

	@BeforeAll
	static void entity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/rms-acl.sql");
		// the feature switch, as its M_METAB_CONSTANT row sets it when the program starts
		ConstantSystemM on = new ConstantSystemM();
		on.setConStantSystem("EAF");
		on.setConStantName("FT024_AccessControl");
		on.setConStantValue("Y");
		ConstantSystem.constantList.put("FT024_AccessControl", on);
		ExtendFeature.refreshFeature();
	}

	@AfterAll
	static void off() {
		ConstantSystem.constantList.remove("FT024_AccessControl");
		ExtendFeature.refreshFeature();
	}

	private static String hidden(String query) throws Exception {
		return hidden(new WebApp.Browser(), "/MasterWeb/FrontController?entityID=RMS_ACL_EN&" + query);
	}

	/** The fields the screen hides, in screen order. */
	private static String hidden(WebApp.Browser browser, String path) throws Exception {
		String html = browser.follow(path).body();
		StringBuilder result = new StringBuilder();
		for (String field : new String[] { "CODE", "NAME", "SECRET", "NOTE", "PRICE" }) {
			int at = html.indexOf("id=\"RMS_ACL_MD_" + field + "_LabelField\"");
			if (at < 0)
				throw new AssertionError(field + " not on the screen: " + html);
			if (html.substring(Math.max(0, at - 120), at).contains("display:none"))
				result.append(result.length() > 0 ? "," : "").append(field);
		}
		return result.toString();
	}

	@Test
	void userFiltersHideTheSearchCriteriaOfTheUsersTheyDoNotLetThrough() throws Exception {
		// SECRET: everyone but boss; NOTE: boss only
		assertEquals("SECRET", hidden("action=loadSearchEntity"));
	}

	@Test
	void aRuleWhoseConditionGroupIsIgnoreAppliesWithoutACondition() throws Exception {
		// PRICE: hidden on the insert screen, condition group IGNORE
		assertEquals("PRICE", hidden("action=loadEntity"));
	}

	@Test
	void aConditionOnTheRecordsValuesHidesAFieldOfThatRecordOnly() throws Exception {
		// NOTE: hidden where NAME IN (classified, restricted); the search-screen rules do not apply here
		assertEquals("NOTE", hidden("action=loadUpdateEntity&tabID=RMS_ACL_TAB&CODE=C1"));
		// C2's price 20 is not > 100 as a number (as text it would be)
		assertEquals("", hidden("action=loadUpdateEntity&tabID=RMS_ACL_TAB&CODE=C2"));
	}

	@Test
	void aGreaterThanAndAContainRuleHideTheirFieldOnTheRecordsTheyMatch() throws Exception {
		// SECRET: hidden where PRICE > 100; PRICE: hidden where NOTE contains "draft"
		assertEquals("SECRET", hidden("action=loadUpdateEntity&tabID=RMS_ACL_TAB&CODE=C3"));
		assertEquals("PRICE", hidden("action=loadUpdateEntity&tabID=RMS_ACL_TAB&CODE=C4"));
	}

	@Test
	void anInRuleSplitsItsValuesAtTheDelimiterAsWritten() throws Exception {
		// NAME: hidden where NOTE IN gold|silver (delimiter "|")
		assertEquals("NAME", hidden("action=loadUpdateEntity&tabID=RMS_ACL_TAB&CODE=C5"));
	}

	@Test
	void aConditionOnASessionValueTakesTheValueOfEachSession() throws Exception {
		// NAME: hidden where CODE is the session's userName
		String c2 = "/MasterWeb/FrontController?action=loadUpdateEntity&entityID=RMS_ACL_EN&tabID=RMS_ACL_TAB&CODE=C2";
		assertEquals("NAME", hidden(user("C2"), c2));
		assertEquals("", hidden(user("C3"), c2));
	}

	/** A session whose user is set as the to-do list sets it. */
	private static WebApp.Browser user(String name) throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.get("/MasterWeb/todolist/init?userName=" + name);
		return browser;
	}

	@Test
	void refreshOnConditionChangeAppliesTheRulesToTheValuesBeingEdited() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		assertEquals("", hidden(browser, "/MasterWeb/FrontController?action=loadUpdateEntity&entityID=RMS_ACL_EN&tabID=RMS_ACL_TAB&CODE=C2"));
		String refresh = "/MasterWeb/ManualServlet?className=com.syvaza.rules.j2ee.RefeshPageOnConditionChange&entityID=RMS_ACL_EN"
				+ "&CODE=C2&SECRET=s2&NOTE=n2&NAME=";
		// it answers the screen to draw again, which then hides NOTE
		assertEquals("ENTITY_TEMPLATE_SCREEN", browser.get(refresh + "restricted").body());
		assertEquals("NOTE", hidden(browser, "/MasterWeb/FrontController"));
		assertEquals("ENTITY_TEMPLATE_SCREEN", browser.get(refresh + "open").body());
		assertEquals("", hidden(browser, "/MasterWeb/FrontController"));
	}
}
