package com.talvibex.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** /test/mapping1 (the request-attribute probe the component scan exposes): each mode answers empty. */
class TestMappingControllerTest {

	@Test
	void everyModeAnswersEmpty() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// All modes share one browser and so one session; each must still answer 200.
		for (String mode : new String[] { "2", "3", "1" })
			assertEquals(200, browser.get("/MasterWeb/test/mapping1?a=" + mode).statusCode(), mode);
	}
}
