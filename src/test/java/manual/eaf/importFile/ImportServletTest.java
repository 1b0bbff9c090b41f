/*
 * Each test writes a CSV file into the upload repository and asks the import servlet, through
 * WebApp.Browser, to load it into a table. The repository path comes from the M_METAB_CONSTANT row
 * loaded by rms-import.sql, and the directory is created before the tests run. Answers are
 * compared as text and the stored rows are checked with SQL. The tests share RMS_IMPORT, so each
 * uses its own key prefix (P, Q, X).
 */
package manual.eaf.importFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * Importing an uploaded CSV file ("a","b" lines, the first naming the columns) of the upload repository (system
 * constant UPLOAD_REPOSITORY) into a table, through /ManualServlet. It answers "<rows imported>||<errors>".
 */
class ImportServletTest {

	private static Path repository;

	@BeforeAll
	static void table() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/rms-import.sql");
		// The first row of the query gives the path. The directory may not exist yet, hence the
		// next line.
		repository = Paths.get(WebApp.column("SELECT CONSTANT_VALUE FROM M_METAB_CONSTANT WHERE CONSTANT_NAME = 'UPLOAD_REPOSITORY'").get(0));
		Files.createDirectories(repository);
	}

	private static String importFile(String fileName, String table) throws Exception {
		// fileName and tableName are not encoded, so '../rms-outside.csv' reaches the servlet as
		// typed.
		return new WebApp.Browser().get("/MasterWeb/ManualServlet?className=manual.eaf.importFile.ImportServlet&fileName=" + fileName
				+ "&tableName=" + table).body();
	}

	@Test
	void theRowsOfTheFileAreInsertedAndTheFileIsRemoved() throws Exception {
		Path file = repository.resolve("rms-people.csv");
		// A header and three rows: P1 with a date, P2 with an empty date, and a second P1 with a
		// repeated key.
		Files.write(file, ("\"CODE\",\"NAME\",\"BORN\"\n\"P1\",\"Ann\",\"2024-01-02 08:30:00\"\n\"P2\",\"Bob\",\"\"\n\"P1\",\"Ann again\",\"\"\n")
				.getBytes(StandardCharsets.UTF_8));
		String answer = importFile("rms-people.csv", "RMS_IMPORT");
		// the third row repeats key P1: it is reported, the others are kept
		assertTrue(answer.startsWith("2||Error record 3 : "), answer);
		// The empty BORN is stored as NULL, which COALESCE shows as '-'.
		assertEquals("[P1 Ann 2024-01-02 08:30:00, P2 Bob -]", WebApp.column("SELECT CODE || ' ' || NAME || ' ' || COALESCE("
				+ "CAST(BORN AS VARCHAR), '-') FROM RMS_IMPORT ORDER BY CODE").toString());
		// The file is removed even though one of its records failed.
		assertFalse(Files.exists(file));
	}

	@Test
	void aTrailingBlankLineIsSkippedAndAnUnreadableDateIsReported() throws Exception {
		Files.write(repository.resolve("rms-blank.csv"), "\"CODE\",\"NAME\"\n\"Q1\",\"Cid\"\n\n".getBytes(StandardCharsets.UTF_8));
		// The empty last line is not read as a record: 1 row imported, no errors.
		assertEquals("1||", importFile("rms-blank.csv", "RMS_IMPORT"));
		// This date is not written in the form of the first test's date.
		Files.write(repository.resolve("rms-date.csv"), "\"CODE\",\"BORN\"\n\"Q2\",\"02/01/2024\"\n".getBytes(StandardCharsets.UTF_8));
		String answer = importFile("rms-date.csv", "RMS_IMPORT");
		// Deletes the Q rows before asserting, so a failing assertion does not leave them for
		// other tests.
		WebApp.update("DELETE FROM RMS_IMPORT WHERE CODE LIKE 'Q%'");
		assertTrue(answer.startsWith("0||Error : java.text.ParseException"), answer);
	}

	@Test
	void aFileOutsideTheRepositoryOrAnUnknownTableIsRefused() throws Exception {
		// A name that climbs out with '..' is refused, and nothing is imported.
		assertEquals("0||File name is wrong <br>", importFile("../rms-outside.csv", "RMS_IMPORT"));
		Files.write(repository.resolve("rms-unknown.csv"), "\"CODE\"\n\"X1\"\n".getBytes(StandardCharsets.UTF_8));
		// The file exists but the table does not, so the refusal names the table.
		assertEquals("0||Table name is wrong <br>", importFile("rms-unknown.csv", "RMS_NO_SUCH_TABLE"));
	}
}
