package manual.eaf.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** Switching the session's language (session LOCALE) through /ManualServlet. */
class LangServletTest {

	private static String manual(WebApp.Browser browser, String query) throws Exception {
		return browser.get("/MasterWeb/ManualServlet?className=manual.eaf.lang." + query).body();
	}

	@Test
	void switchLangSetsTheSessionLocaleThatGetLangAnswers() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		assertEquals("Success", manual(browser, "SwitchLangServlet&localLang=th_TH"));
		// GetLang answers the locale as it was given, language_country.
		assertEquals("th_TH", manual(browser, "GetLangServlet"));
		// a language without a country is refused and the locale stays
		assertEquals("Fail", manual(browser, "SwitchLangServlet&localLang=en"));
		assertEquals("th_TH", manual(browser, "GetLangServlet"));
		// A new browser has a session of its own, where no locale was set.
		assertEquals("Fail", manual(new WebApp.Browser(), "GetLangServlet"));
	}
}
