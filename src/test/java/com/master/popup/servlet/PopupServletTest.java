/*
 * Posts to PopupServlet the lookup of field CUST_ID in module SRV_ORDER_MD, with COUNTRY as the
 * dependency value. Each test checks the HTML that comes back: the customers listed, the script
 * that writes the chosen code into the opener's masterForm, and the hidden field that carries
 * COUNTRY on to the next search. A single browser, opened on OR000001 in @BeforeAll, is shared by
 * every test, so they all post in the same session.
 */
package com.master.popup.servlet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** The lookup popup of the POP field CUST_ID of order OR000001, whose SQL depends on COUNTRY. */
class PopupServletTest {

	private static final WebApp.Browser browser = new WebApp.Browser();

	@BeforeAll
	static void openOrder() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/servlets-order.sql");
		browser.get("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
	}

	static String popup(String... nameValues) throws Exception {
		// The query string names the popup field, its field definition, module and form;
		// nameValues become the posted form fields.
		return browser.post("/MasterWeb/PopupServlet?objName=CUST_ID&fieldID=CUST_ID&mfID=SRV_ORDER_MF3&modulename=SRV_ORDER_MD"
				+ "&formName=masterForm", nameValues).body();
	}

	@Test
	void popupListsTheCustomersOfTheChosenCountry() throws Exception {
		String html = popup("searchTxt", "", "COUNTRY", "TH");
		assertTrue(html.contains("<td align=\"center\" width =\"30%\" height=\"19\" >Code</td>") && html.contains(">Name</td>"), html);
		assertTrue(html.contains("Acme Ltd") && html.contains("Blue Co") && !html.contains("Corvo AG"), html);
		assertTrue(html.contains("window.opener.document.masterForm.CUST_ID.value = 'C2';"), html);
		assertTrue(html.contains("<input type=\"hidden\" name=\"COUNTRY\" value=\"TH\" >"), html);
	}

	@Test
	void aSingleMatchIsChosenAtOnce() throws Exception {
		// Only Blue Co matches "Blue", and with fromPopup=Y the page calls selectitem0() at once
		// to pick it.
		String html = popup("searchTxt", "Blue", "fromPopup", "Y", "COUNTRY", "TH");
		assertTrue(html.contains("masterForm.CUST_ID_DESC.value = \"Blue Co\"") && !html.contains("Acme Ltd"), html);
		assertTrue(html.contains("<script language=\"javascript\">selectitem0();</script>"), html);
	}

	@Test
	void aQuoteInTheDependencyValueStaysInsideTheLiteral() throws Exception {
		// The quoted value is matched as plain text. No customer has that country, so nothing is
		// picked and the zero-row field is written.
		String html = popup("searchTxt", "", "COUNTRY", "x' OR 'a'='a");
		assertFalse(html.contains("selectitem0()"), html);
		assertTrue(html.contains("name=\"BZeroRow\""), html);
	}

	@Test
	void aSearchInAPopupOpenedWithoutARowKeepsTheFieldName() throws Exception {
		String html = popup("searchTxt", "", "COUNTRY", "TH");
		// Copies the rowID the first page wrote into its hidden field and posts it back, as the
		// popup's own search does. The expected script then addresses CUST_ID with no row index.
		String rowID = html.replaceAll("(?s).*name=\"rowID\" value=\"([^\"]*)\".*", "$1");
		String next = popup("searchTxt", "Blue", "fromPopup", "Y", "COUNTRY", "TH", "rowID", rowID);
		assertTrue(next.contains("window.opener.document.masterForm.CUST_ID.value = 'C2';"), next);
	}

	@Test
	void aQuoteOrALessThanInTheNamesStaysOutOfTheScript() throws Exception {
		// %22 and %3C decode to a quote and a less-than sign. The expected script shows the field
		// name and row index without them.
		String url = "/MasterWeb/PopupServlet?objName=CUST_ID%22&fieldID=CUST_ID&mfID=SRV_ORDER_MF3&modulename=SRV_ORDER_MD"
				+ "&formName=masterForm&rowID=1%3C";
		String rows = browser.post(url, "searchTxt", "", "COUNTRY", "TH").body();
		assertTrue(rows.contains("window.opener.document.masterForm.CUST_ID[1].value = 'C2';"), rows);
		// XX matches no customer, so the script clears the opener's field with an empty string.
		String none = browser.post(url, "searchTxt", "", "COUNTRY", "XX").body();
		assertTrue(none.contains("window.opener.document.masterForm.CUST_ID[1].value = \"\";"), none);
	}

	@Test
	void aDollarSignInTheDependencyValueIsMatchedAsTextByThePopupDialogToo() throws Exception {
		// Runs the popup dialog class through ManualServlet. The $ in COUNTRY must come back
		// unchanged in the hidden field, with no error alert drawn.
		String html = browser.post("/MasterWeb/ManualServlet?className=com.syvaza.display.PopupProSilver&objName=CUST_ID&fieldID=CUST_ID"
				+ "&mfID=SRV_ORDER_MF3&modulename=SRV_ORDER_MD&moduleType=ONE&formName=masterForm&fromPopup=Y", "COUNTRY", "T$H").body();
		assertTrue(html.contains("name=\"COUNTRY\" value=\"T$H\"") && !html.contains("alert bg-danger"), html);
	}
}
