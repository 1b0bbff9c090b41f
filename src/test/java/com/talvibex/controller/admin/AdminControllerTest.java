/*
 * Fetches the admin main page in a fresh session and checks that it answers 200. It also checks
 * that the page shows the DATABASE constant of system EAF with the value POSTGRESQL.
 */
package com.talvibex.controller.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** /admin/main: the page of the system constants (M_METAB_CONSTANT). */
class AdminControllerTest {

	@Test
	void mainListsTheSystemConstantsWithTheirValues() throws Exception {
		HttpResponse<String> page = new WebApp.Browser().get("/MasterWeb/admin/main");
		assertEquals(200, page.statusCode());
		// The match includes the newline between the cells, so it depends on the exact rendered
		// markup; the body is the failure message.
		assertTrue(page.body().contains("<td>EAF</td><td>DATABASE</td>\n<td>POSTGRESQL</td>"), page.body());
	}
}
