/*
 * Drives the order entity through FrontController over HTTP, and checks each outcome by querying
 * the database directly through WebApp.column. Each test makes a fresh WebApp.Browser. The fixture
 * scripts run once for the whole class, so rows written by one test stay visible to the tests
 * after it. Tests that add fixed rows use their own keys such as OR09001, and tests that change a
 * sequence or field metadata put it back in a finally block. The helpers save and addLine build
 * the form posts most tests share: a line is posted into the session first, then saveEntity writes
 * the order together with it.
 */
package com.master.webaction.entity;

import static com.master.webaction.Pages.get;
import static com.master.webaction.Pages.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;
import com.master.webaction.Pages;

/**
 * The order entity of entity-order.sql (MAIN module with check-box and multi-select child rows, a MANY
 * line module, a condition tab), and its entity without relations, through the entity web actions of FrontController.
 */
class EntityLifecycleTest {

	/**
	 * Tests request this before posting saveEntity, so the post works on a freshly opened empty
	 * order on ENT_ORDER_TAB.
	 */
	private static final String LOAD = "action=loadEntity&entityID=ENT_ORDER_EN&tabID=ENT_ORDER_TAB";
	/**
	 * The caller appends the order key, e.g. LOAD_UPDATE + "OR00002" opens that fixture order for
	 * update.
	 */
	private static final String LOAD_UPDATE = "action=loadUpdateEntity&entityID=ENT_ORDER_EN&tabID=ENT_ORDER_TAB&ORDER_ID=";

	/**
	 * Runs once for the class, so the fixture orders OR00001 and OR00002 and the demo items are
	 * shared by every test and are not reset between them.
	 */
	@BeforeAll
	static void orders() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/entity-order.sql");
		// demo-entity.sql provides DEMO_ITEM_EN, which the date, list-many, template and
		// back-navigation tests use.
		WebApp.script("/sql/demo-entity.sql");
	}

	/**
	 * Puts the six fixed entries in front of the caller's name, value pairs. For example save(b,
	 * "CUSTOMER", "Gamma") posts action=saveEntity, handleForm=Y, currentTab=ENT_ORDER_TAB,
	 * CUSTOMER=Gamma, eight strings in all. fields is read in the same pairs, so its length should
	 * be even.
	 */
	private static String save(WebApp.Browser b, String... fields) throws Exception {
		// 6 is the length of the fixed prefix, and both arraycopy calls depend on it.
		String[] form = new String[fields.length + 6];
		System.arraycopy(new String[] { "action", "saveEntity", "handleForm", "Y", "currentTab", "ENT_ORDER_TAB" }, 0, form, 0, 6);
		System.arraycopy(fields, 0, form, 6, fields.length);
		return post(b, form);
	}

	/**
	 * First checks that the insert dialog of ENT_LINE_MD renders its ITEM field. It then posts
	 * insertMany with LINE_ID and ORDER_ID empty, so the line is held until the order is saved.
	 * The insert test shows the line then getting a key of LN plus five digits under the new order
	 * key.
	 */
	private static String addLine(WebApp.Browser b, String item) throws Exception {
		assertTrue(get(b, "action=loadInsertMany&moduleName=ENT_LINE_MD").contains("name =\"ITEM\""));
		return post(b, "action", "insertMany", "handleForm", "Y", "LINE_ID", "", "ORDER_ID", "", "ITEM", item);
	}

	/**
	 * Returns the first column of each result row as strings, so a COUNT(*) is compared as "0" or
	 * "1".
	 */
	private static List<String> column(String sql, Object... values) throws Exception {
		return WebApp.column(sql, values);
	}

	@Test
	void searchListsTheRowsFiltersByCriteriaAndCancelReturnsToTheSameSearch() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// With searchForUpdate=Y every listed row carries a loadForUpdate link with its key, so
		// both fixture orders appear.
		String page = get(b, "action=loadSearchEntity&entityID=ENT_ORDER_EN&searchForUpdate=Y");
		assertTrue(page.contains("loadForUpdate('ORDER_ID=OR00001'") && page.contains("loadForUpdate('ORDER_ID=OR00002'"), page);
		// The CUSTOMER criterion alpha keeps OR00001 and drops OR00002.
		page = post(b, "action", "searchEntity", "handleForm", "Y", "page", "1", "volumePerPage", "10", "CUSTOMER", "alpha");
		assertTrue(page.contains("ORDER_ID=OR00001") && !page.contains("ORDER_ID=OR00002"), page);
		get(b, LOAD_UPDATE + "OR00001");
		// After an order has been opened from the list, cancelEntity returns to the same search:
		// the criterion is still in its box and the list is still filtered.
		page = post(b, "action", "cancelEntity", "handleForm", "N");
		assertTrue(page.contains("value = \"alpha\"") && page.contains("ORDER_ID=OR00001") && !page.contains("ORDER_ID=OR00002"), page);
	}

	@Test
	void insertWritesTheRowWithItsKeyCheckBoxMultiSelectAndLineRowsAndHistory() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD);
		addLine(b, "Nut");
		// The two TAG values and the two REGION_R values are repeated names in the post; each
		// becomes its own child row.
		save(b, "ORDER_ID", "", "CUSTOMER", "Gamma", "EMAIL", "g@example.com", "TAG", "RUSH", "TAG", "GIFT", "REGION_R", "N", "REGION_R", "S");
		// Gamma is used by no other test, so get(0) is the one new order; its key comes from the
		// sequence as OR plus five digits.
		String key = column("SELECT ORDER_ID FROM ENT_ORDER WHERE CUSTOMER = 'Gamma'").get(0);
		assertTrue(key.matches("OR\\d{5}"), key);
		assertEquals(List.of("GIFT", "RUSH"), column("SELECT TAG FROM ENT_ORDER_TAG WHERE ORDER_ID = ? ORDER BY 1", key));
		assertEquals(List.of("N", "S"), column("SELECT REGION FROM ENT_ORDER_REGION WHERE ORDER_ID = ? ORDER BY 1", key));
		assertTrue(column("SELECT LINE_ID FROM ENT_ORDER_LINE WHERE ORDER_ID = ? AND ITEM = 'Nut'", key).get(0).matches("LN\\d{5}"));
		// The insert writes a history row for CUSTOMER with the new key in VALUE_CRITERIA1 and the
		// customer as NEW_VALUE.
		assertEquals(List.of("Gamma"), column("SELECT NEW_VALUE FROM M_HISTORY_DATA WHERE ACTION = 'INSERT' AND FIELD_ID = 'CUSTOMER' AND VALUE_CRITERIA1 = ?", key));
	}

	@Test
	void aFailingLineRowRollsTheWholeSaveBack() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD);
		// A 120-character item makes the database reject the line with "value too long". That
		// message reaches the page, and no Eta order remains, so the order insert was undone
		// together with the failed line.
		addLine(b, "x".repeat(120));
		String page = save(b, "ORDER_ID", "", "CUSTOMER", "Eta", "EMAIL", "");
		assertTrue(page.contains("value too long"), page);
		assertEquals(List.of(), column("SELECT ORDER_ID FROM ENT_ORDER WHERE CUSTOMER = 'Eta'"));
	}

	@Test
	void withoutItsKeySequenceNothingIsSaved() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD);
		// With the sequence renamed, the order key stays null and the insert fails on order_id.
		// The finally renames it back, so later saves can still draw keys.
		WebApp.update("ALTER SEQUENCE ENT_ORDER_SEQ RENAME TO ENT_ORDER_SEQ_AWAY");
		try {
			String page = save(b, "ORDER_ID", "", "CUSTOMER", "Iota", "EMAIL", "");
			assertTrue(page.contains("null value in column \"order_id\""), page);
		} finally {
			WebApp.update("ALTER SEQUENCE ENT_ORDER_SEQ_AWAY RENAME TO ENT_ORDER_SEQ");
		}
		assertEquals(List.of(), column("SELECT ORDER_ID FROM ENT_ORDER WHERE CUSTOMER = 'Iota'"));
	}

	@Test
	void requiredEmailAndDuplicateRulesStopTheSaveWithTheirMessages() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// Each case holds customer, e-mail and expected message: a missing customer, a malformed
		// e-mail, and a customer the fixture already has.
		String[][] cases = { { "", "x@example.com", "Customer is required." },
				{ "Delta", "not-an-email", "E-mail is not a valid e-mail address." },
				{ "Alpha Ltd", "", "Customer already exists." } };
		for (String[] c : cases) {
			get(b, LOAD);
			String page = save(b, "ORDER_ID", "", "CUSTOMER", c[0], "EMAIL", c[1]);
			assertTrue(page.contains(c[2]), page);
		}
		// Only the fixture's Alpha Ltd matches these names, so a count of 1 shows that none of the
		// three saves wrote a row.
		assertEquals(List.of("1"), column("SELECT COUNT(*) FROM ENT_ORDER WHERE CUSTOMER IN ('', 'Delta', 'Alpha Ltd')"));
	}

	@Test
	void aDateThatCannotBeReadStopsTheSaveWithItsMessage() throws Exception {
		// The count taken before the save; an equal count afterwards shows that nothing was
		// inserted.
		List<String> rows = column("SELECT COUNT(*) FROM DEMO_ITEM");
		WebApp.Browser b = new WebApp.Browser();
		get(b, "action=loadEntity&entityID=DEMO_ITEM_EN&tabID=DEMO_ITEM_TAB");
		// The date is posted year first, which the item's date field cannot parse. The parse
		// message comes back HTML-escaped, as the assertion below expects.
		String page = post(b, "action", "saveEntity", "handleForm", "Y", "currentTab", "DEMO_ITEM_TAB", "ITEM_ID", "",
				"ITEM_NAME", "Kappa item", "ITEM_DATE", "2024-03-01", "ITEM_TYPE", "A");
		assertTrue(page.contains("Unparseable date: &quot;2024-03-01&quot;"), page);
		assertEquals(rows, column("SELECT COUNT(*) FROM DEMO_ITEM"));
	}

	@Test
	void updateRewritesTheRowItsChildRowsAndHistoryThatViewHistoryDataShows() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		String page = get(b, LOAD_UPDATE + "OR00002");
		// OR00002 opens with its stored customer, Beta Ltd, and its RUSH tag checked.
		assertTrue(page.contains("value = \"Beta Ltd\"") && page.contains("value = \"RUSH\"   checked"), page);
		// rowID=0 opens the order's first line, Bolt. Posting insertMany with that line's existing
		// LINE_ID then changes the held line to Screw instead of adding a new one.
		assertTrue(get(b, "action=loadUpdateMany&moduleName=ENT_LINE_MD&rowID=0").contains("value = \"Bolt\""));
		post(b, "action", "insertMany", "handleForm", "Y", "LINE_ID", "LN00001", "ORDER_ID", "OR00002", "ITEM", "Screw");
		// Only GIFT and N are sent, so after the save the order's tag and region rows are exactly
		// these, replacing the earlier ones.
		save(b, "ORDER_ID", "OR00002", "CUSTOMER", "Beta Group", "EMAIL", "b@example.com", "TAG", "GIFT", "REGION_R", "N");
		assertEquals(List.of("Beta Group"), column("SELECT CUSTOMER FROM ENT_ORDER WHERE ORDER_ID = 'OR00002'"));
		assertEquals(List.of("GIFT"), column("SELECT TAG FROM ENT_ORDER_TAG WHERE ORDER_ID = 'OR00002'"));
		assertEquals(List.of("N"), column("SELECT REGION FROM ENT_ORDER_REGION WHERE ORDER_ID = 'OR00002'"));
		assertEquals(List.of("Screw"), column("SELECT ITEM FROM ENT_ORDER_LINE WHERE LINE_ID = 'LN00001'"));
		get(b, LOAD_UPDATE + "OR00002");
		// viewHistoryData lists field, old value and new value for the order loaded just before
		// it; here the customer change from Beta Ltd to Beta Group.
		page = get(b, "action=viewHistoryData");
		assertTrue(page.contains("<td>CUSTOMER</td><td>Beta Ltd</td><td>Beta Group</td>"), page);
	}

	@Test
	void updateWritesTheHistoryOfACheckBoxBesideASecondCheckBox() throws Exception {
		// The extra script adds the field ENT_ORDER_MF7 and turns on history for ENT_ORDER_MF4,
		// the two things the finally undoes. The cached ENT_ORDER_MD entries are dropped so that
		// the changed metadata is read.
		WebApp.script("/sql/entity-order-mark.sql");
		MasterCacheUtil.hModuleField.keySet().removeIf(key -> String.valueOf(key).startsWith("ENT_ORDER_MD"));
		MasterCacheUtil.hAllObject.keySet().removeIf(key -> String.valueOf(key).startsWith("ENT_ORDER_MD"));
		try {
			// The order is inserted directly with one RUSH tag, so RUSH is the old value the
			// history must record.
			WebApp.update("INSERT INTO ENT_ORDER (ORDER_ID, CUSTOMER) VALUES ('OR09003', 'Tau')");
			WebApp.update("INSERT INTO ENT_ORDER_TAG (ORDER_ID, TAG) VALUES ('OR09003', 'RUSH')");
			WebApp.Browser b = new WebApp.Browser();
			get(b, LOAD_UPDATE + "OR09003");
			save(b, "ORDER_ID", "OR09003", "CUSTOMER", "Tau Ltd", "EMAIL", "", "TAG", "GIFT", "MARK", "HOT");
			assertEquals(List.of("HOT"), column("SELECT MARK FROM ENT_ORDER_MARK WHERE ORDER_ID = 'OR09003'"));
			// Only CUSTOMER and TAG get history rows; MARK is saved but writes no history.
			// Concatenating in SQL and ordering by FIELD_ID gives a fixed order to compare
			// against.
			assertEquals(List.of("CUSTOMER: Tau -> Tau Ltd", "TAG: RUSH -> GIFT"), column("SELECT FIELD_ID || ': ' || OLD_VALUE || ' -> ' || NEW_VALUE"
					+ " FROM M_HISTORY_DATA WHERE VALUE_CRITERIA1 = 'OR09003' ORDER BY FIELD_ID"));
		} finally {
			// Removes MARK and turns history off again, then drops the cache once more, so later
			// tests see the order entity as the fixture defines it.
			WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MF_ID = 'ENT_ORDER_MF7'");
			WebApp.update("UPDATE M_MODULE_FIELD SET KEEP_HISTORY = 'N' WHERE MF_ID = 'ENT_ORDER_MF4'");
			MasterCacheUtil.hModuleField.keySet().removeIf(key -> String.valueOf(key).startsWith("ENT_ORDER_MD"));
			MasterCacheUtil.hAllObject.keySet().removeIf(key -> String.valueOf(key).startsWith("ENT_ORDER_MD"));
		}
	}

	@Test
	void aLineThatTheRecordOpenedFromTheListCannotBecomeFailsItsSaveInsteadOfGoingBack() throws Exception {
		// A fresh key for this test, with no lines, so any line found afterwards came from this
		// save.
		WebApp.update("INSERT INTO ENT_ORDER (ORDER_ID, CUSTOMER) VALUES ('OR09004', 'Upsilon')");
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD_UPDATE + "OR09004");
		get(b, "action=loadListMany&entityIDForList=DEMO_ITEM_EN&moduleIDForAction=ENT_LINE_MD&newRequestFlag=Y");
		// on to a new demo item, to be added as a line of the order when it is saved
		save(b, "ORDER_ID", "OR09004", "CUSTOMER", "Upsilon", "EMAIL", "", "nextEntity", "DEMO_ITEM_EN", "nextTab", "DEMO_ITEM_TAB",
				"backEntityTab", "ENT_ORDER_TAB", "FT023", "Y", "ENT_ORDER_EN_moduleIDForAction", "ENT_LINE_MD",
				"ENT_ORDER_EN_entityIDForList", "DEMO_ITEM_EN");
		// b.post is used here instead of the shared post helper, so the raw response is checked
		// whatever its status code.
		HttpResponse<String> response = b.post(Pages.FC, "action", "saveEntity", "handleForm", "Y", "currentTab", "DEMO_ITEM_TAB",
				"ITEM_ID", "", "ITEM_NAME", "Upsilon item", "ITEM_DATE", "01/03/2024", "ITEM_TYPE", "A");
		// a demo item has no ITEM for the line's required column
		assertTrue(response.body().contains("null value in column &quot;item&quot;"), response.statusCode() + " " + response.body());
		// The order still has no line, so the failed line insert left nothing behind.
		assertEquals(List.of(), column("SELECT ITEM FROM ENT_ORDER_LINE WHERE ORDER_ID = 'OR09004'"));
	}

	@Test
	void aRecordOpenedFromAnotherGoesBackToItWhenSaved() throws Exception {
		WebApp.update("INSERT INTO ENT_ORDER (ORDER_ID, CUSTOMER) VALUES ('OR09005', 'Phi')");
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD_UPDATE + "OR09005");
		// The same nextEntity navigation as the previous test, but without FT023 and the list
		// parameters, so the demo item saved next is not meant to become a line.
		save(b, "ORDER_ID", "OR09005", "CUSTOMER", "Phi", "EMAIL", "", "nextEntity", "DEMO_ITEM_EN", "nextTab", "DEMO_ITEM_TAB",
				"backEntityTab", "ENT_ORDER_TAB");
		HttpResponse<String> response = b.post(Pages.FC, "action", "saveEntity", "handleForm", "Y", "currentTab", "DEMO_ITEM_TAB",
				"ITEM_ID", "", "ITEM_NAME", "Phi item", "ITEM_DATE", "01/03/2024", "ITEM_TYPE", "A");
		// Saving the demo item answers with a redirect whose Location reopens OR09005 for update.
		// orElse("") makes a missing header fail the contains check instead of throwing.
		assertTrue(response.headers().firstValue("Location").orElse("").contains("action=loadUpdateEntity&entityID=ENT_ORDER_EN&tabID=ENT_ORDER_TAB&ORDER_ID=OR09005"),
				response.statusCode() + " " + response.headers().map());
	}

	@Test
	void deleteRemovesTheRecordWithItsChildRowsThenGoesOnToTheEntityUrl() throws Exception {
		// The order is given one region row and one line row, so the delete has to remove child
		// rows of two kinds.
		WebApp.update("INSERT INTO ENT_ORDER (ORDER_ID, CUSTOMER) VALUES ('OR09001', 'Omega')");
		WebApp.update("INSERT INTO ENT_ORDER_REGION (ORDER_ID, REGION) VALUES ('OR09001', 'S')");
		WebApp.update("INSERT INTO ENT_ORDER_LINE (LINE_ID, ORDER_ID, ITEM) VALUES ('LN09001', 'OR09001', 'Pin')");
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD_UPDATE + "OR09001");
		String page = post(b, "action", "deleteEntity", "handleForm", "Y", "currentTab", "ENT_ORDER_TAB", "ORDER_ID", "OR09001",
				"CUSTOMER", "Omega", "EMAIL", "");
		// After the delete, the page links on to the process menu.
		assertTrue(page.contains("href=\"/MasterWeb/FrontController?action=loadProcessMenu\""), page);
		// Passing the table name as the assertion message shows which table kept a row.
		for (String table : new String[] { "ENT_ORDER", "ENT_ORDER_REGION", "ENT_ORDER_LINE" })
			assertEquals(List.of("0"), column("SELECT COUNT(*) FROM " + table + " WHERE ORDER_ID = 'OR09001'"), table);
		// The delete records the last customer as OLD_VALUE in the history.
		assertEquals(List.of("Omega"), column("SELECT OLD_VALUE FROM M_HISTORY_DATA WHERE ACTION = 'DELETE' AND FIELD_ID = 'CUSTOMER' AND VALUE_CRITERIA1 = 'OR09001'"));
	}

	@Test
	void withoutRelationsDeleteRemovesTheMultiSelectRowsOfALaterModuleBeforeTheRecord() throws Exception {
		// ENT_PLAIN has no relations defined. Its region row, from a module later than the
		// record's, must therefore be deleted along with the record, and the delete post carries
		// its REGION_R value.
		WebApp.update("INSERT INTO ENT_PLAIN (PLAIN_ID, NAME, NOTE) VALUES ('PL001', 'Plain', 'Note')");
		WebApp.update("INSERT INTO ENT_PLAIN_REGION (PLAIN_ID, REGION) VALUES ('PL001', 'N')");
		WebApp.Browser b = new WebApp.Browser();
		get(b, "action=loadUpdateEntity&entityID=ENT_PLAIN_EN&tabID=ENT_PLAIN_TAB&PLAIN_ID=PL001");
		String page = post(b, "action", "deleteEntity", "handleForm", "Y", "currentTab", "ENT_PLAIN_TAB", "PLAIN_ID", "PL001",
				"NAME", "Plain", "NOTE", "Note", "REGION_R", "N");
		assertTrue(page.contains("href=\"/MasterWeb/FrontController?action=loadProcessMenu\""), page);
		assertEquals(List.of("0"), column("SELECT COUNT(*) FROM ENT_PLAIN WHERE PLAIN_ID = 'PL001'"));
		assertEquals(List.of("0"), column("SELECT COUNT(*) FROM ENT_PLAIN_REGION WHERE PLAIN_ID = 'PL001'"));
	}

	@Test
	void theKindValueOpensTheConditionTabAndSwitchTabMovesBackWithItsValues() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// The note tab is not shown until the condition on the kind field is met.
		assertFalse(get(b, LOAD).contains("<li id=\"ENT_NOTE_TAB\""));
		// conditionTab sends the value G for field ENT_ORDER_MF6, and the answer adds ENT_NOTE_TAB
		// with its note module.
		String page = post(b, "action", "conditionTab", "handleForm", "Y", "currentTab", "ENT_ORDER_TAB", "conditionValue", "G",
				"mfID", "ENT_ORDER_MF6");
		assertTrue(page.contains("<li id=\"ENT_NOTE_TAB\"") && page.contains("fieldset id=\"ENT_NOTE_MD_module\""), page);
		// switchTab carries the NOTE typed on the note tab back to the order tab, and the order
		// screen no longer shows the note module. The later save still writes that note, so it was
		// kept between the two requests.
		page = post(b, "action", "switchTab", "handleForm", "Y", "currentTab", "ENT_ORDER_TAB", "NOTE", "Wrap it");
		assertTrue(page.contains("fieldset id=\"ENT_ORDER_MD_module\"") && !page.contains("ENT_NOTE_MD_module"), page);
		save(b, "ORDER_ID", "", "CUSTOMER", "Theta", "EMAIL", "", "KIND", "G");
		assertEquals(List.of("Wrap it"),
				column("SELECT NOTE FROM ENT_ORDER_NOTE N JOIN ENT_ORDER O USING (ORDER_ID) WHERE O.CUSTOMER = 'Theta' AND O.KIND = 'G'"));
	}

	@Test
	void theExistingDataListOffersTheSavedRowAndCopyOpensItAsANewRecord() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD);
		// firstTimeFlag=Y with a CUSTOMER value lists the stored orders that match, each with a
		// link that copies it by its key.
		String page = post(b, "action", "loadListExistData", "handleForm", "N", "firstTimeFlag", "Y", "page", "1", "volumePerPage", "10",
				"CUSTOMER", "Alpha Ltd");
		assertTrue(page.contains("<td>Alpha Ltd</td>"), page);
		assertTrue(page.contains("action=copyExistDataToMain&amp;entityID=ENT_ORDER_EN&amp;tabID=ENT_ORDER_TAB&amp;ORDER_ID=OR00001"), page);
		// Copy fills the insert form with OR00001's values, its e-mail included.
		page = get(b, "action=copyExistDataToMain&entityID=ENT_ORDER_EN&tabID=ENT_ORDER_TAB&ORDER_ID=OR00001");
		assertTrue(page.contains("name =\"EMAIL\" size = \"30\" maxlength = \"100\" value = \"alpha@example.com\""), page);
		// ORDER_ID is empty, so this inserts a new order with its own key, and the source row
		// keeps its customer.
		save(b, "ORDER_ID", "", "CUSTOMER", "Alpha Copy", "EMAIL", "alpha@example.com");
		assertEquals(List.of("Alpha Ltd"), column("SELECT CUSTOMER FROM ENT_ORDER WHERE ORDER_ID = 'OR00001'"));
		assertTrue(column("SELECT ORDER_ID FROM ENT_ORDER WHERE CUSTOMER = 'Alpha Copy'").get(0).matches("OR\\d{5}"));
	}

	@Test
	void theExistingDataListShowsTheShowColumnsOverTheirValues() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD);
		String page = post(b, "action", "loadListExistData", "handleForm", "N", "firstTimeFlag", "Y", "page", "1", "volumePerPage", "10",
				"CUSTOMER", "Alpha Ltd");
		// The existing-data list heads the key column with its label and shows the key value in
		// its cell.
		assertTrue(page.contains("<th>Order ID</th>") && page.contains("<td>OR00001</td>"), page);
	}

	@Test
	void loadListManyListsTheRowsOfTheListEntity() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD);
		// Lists the demo items to choose from as lines of ENT_LINE_MD.
		String page = get(b, "action=loadListMany&entityIDForList=DEMO_ITEM_EN&moduleIDForAction=ENT_LINE_MD&newRequestFlag=Y");
		assertTrue(page.contains("First demo item") && page.contains("Second demo item"), page);
	}

	@Test
	void loadTemplateTabPutsTheEntityInTheSession() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		get(b, LOAD);
		// Asking for an entity other than the one loaded answers "No entity is loaded."; asking
		// for the loaded order shows its name.
		assertTrue(get(b, "action=loadTemplateTab&entityId=DEMO_ITEM_EN&entityID=DEMO_ITEM_EN").contains("No entity is loaded."));
		String page = get(b, "action=loadTemplateTab&entityId=ENT_ORDER_EN&entityID=ENT_ORDER_EN&userName=Bob");
		assertTrue(page.contains("<h2 id=\"entityName\">Order</h2>"), page);
		// the other parameters are no session values: the user's name stays the session's
		page = get(b, "action=loadToDoList");
		assertTrue(page.contains("<h2 id=\"entityName\">To-do list of </h2>"), page);
	}

	@Test
	void loadToDoListSwitchesTheSessionToTheToDoList() throws Exception {
		WebApp.Browser b = new WebApp.Browser();
		// Opening the search sets the order as the current entity. loadToDoList then replaces it,
		// showing its own heading and the to-do table.
		assertTrue(get(b, "action=loadSearchEntity&entityID=ENT_ORDER_EN").contains("<h2 id=\"entityName\">Order</h2>"));
		String page = get(b, "action=loadToDoList");
		assertTrue(page.contains("<h2 id=\"entityName\">To-do list of </h2>") && page.contains("<table id=\"toDoList\""), page);
	}
}
