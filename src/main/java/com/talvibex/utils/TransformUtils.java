/*
 * Exports one entity's metadata rows as JSON text, one array per table of fieldTables, and imports
 * such a map back; it also unzips and zips deploy folders. Export runs one parameterized query per
 * table, binds the entity id to each placeholder, and keeps only the listed columns. Import sorts
 * the tables so the IMPORT_FIRST parents come first, builds one SQL text and value map per row
 * through JdbcWriterHandle, and passes them all to the DAO's importEntity in one call. None of the
 * methods keeps state between calls.
 */
package com.talvibex.utils;

import com.syvaza.core.Record;
import com.talvibex.dao.EAFDAOFactory;
import com.master.util.MasterConstant;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Moves the metadata of one entity between databases: export to JSON
 * {"m_entity":[{...}], "&lt;table&gt;":[rows], ...} with the tables and columns of
 * MasterConstant.TransformEntity.fieldTables, import of such JSON, and the zip handling of deploy
 * files.
 */
public class TransformUtils {

	static Logger logger = Logger.getLogger(TransformUtils.class);

	/** Tables inserted before the others, parents first. */
	private static final List<String> IMPORT_FIRST = Arrays.asList("m_entity", "m_tab", "m_table", "m_module",
			"m_entity_tab", "m_tab_module", "m_module_field", "m_metab_button");

	/** Conditions of the queries that also take rows whose MODULE_ID is the entity id. */
	private static final Map<String, String> EXPORT_CONDITIONS = new HashMap<String, String>();

	static {
		// Each of these suffixes replaces the computed default: it closes the first placeholder,
		// adds MODULE_ID=? as a second placeholder, and closes the parentheses its stored query
		// leaves open. The export loop binds the entity id to both placeholders.
		EXPORT_CONDITIONS.put("m_metab_button", "?) OR MODULE_ID=?)");
		EXPORT_CONDITIONS.put("m_metab_button_process", "?) OR MODULE_ID=?)");
		EXPORT_CONDITIONS.put("m_module_action", "?) OR MODULE_ID=?");
	}

	/**
	 * Each entry path is resolved under the normalized destination. An entry that normalization
	 * puts outside it, such as "../x", throws IOException before anything is written for it.
	 * Existing files are replaced.
	 */
	public static void unzip(String zipFile, String destDir) throws IOException {
		Path dest = Paths.get(destDir).toAbsolutePath().normalize();
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(Paths.get(zipFile)))) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				Path target = dest.resolve(entry.getName()).normalize();
				if (!target.startsWith(dest)) {
					throw new IOException("Zip entry '" + entry.getName() + "' is outside of '" + dest + "'.");
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					// Parent folders are created first because a zip need not list a directory
					// entry before its files.
					Files.createDirectories(target.getParent());
					// Copies only the current entry, because ZipInputStream reports end of stream
					// at the end of each entry.
					Files.copy(zip, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static void deleteFolder(File folder) throws IOException {
		FileUtils.deleteDirectory(folder);
	}

	/** Zips the files under sourceDir with paths relative to it. */
	public static void zipDirectory(Path sourceDir, Path zipFile) throws IOException {
		// Files.walk lists every path below sourceDir, but only regular files become entries, so
		// empty folders are not kept.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipFile)); Stream<Path> files = Files.walk(sourceDir)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Entry names use '/' whatever the platform separator, so sub\a.txt on Windows
				// becomes sub/a.txt.
				zip.putNextEntry(new ZipEntry(sourceDir.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}

	public String databaseToJson(Connection conn, String entityId) throws Exception {
		StringBuilder json = new StringBuilder("{");
		// The TreeSet sorts table names, so the tables always appear in the same order in the
		// output.
		for (String table : new TreeSet<String>(MasterConstant.TransformEntity.fieldTables.keySet())) {
			String sql;
			// m_lang uses a fixed query on the local master schema instead of a query_ constant.
			if ("m_lang".equals(table)) {
				sql = "SELECT * FROM " + MasterConstant.TransformEntity.schemaLocalMaster + "M_LANG WHERE ENTITY_ID=?";
			} else {
				// Reflection reads the public static field query_<table>; a table without one
				// throws NoSuchFieldException.
				sql = (String) MasterConstant.TransformEntity.class.getField("query_" + table).get(null);
				String condition = EXPORT_CONDITIONS.get(table);
				if (condition == null) {
					// The default closes the parentheses the query leaves open. For example, a
					// query with three '(' and one ')' gets "?))".
					condition = "?" + StringUtils.repeat(')', StringUtils.countMatches(sql, '(') - StringUtils.countMatches(sql, ')'));
				}
				sql = sql + condition;
			}
			int rows = 0;
			StringWriter tableJson = new StringWriter();
			NewJsonWriter writer = new NewJsonWriter(tableJson);
			writer.open();
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				// Every '?' in the final SQL is bound to the entity id, so the two-placeholder
				// suffixes need no special case.
				for (int i = 1; i <= StringUtils.countMatches(sql, '?'); i++) {
					ps.setString(i, entityId);
				}
				try (ResultSet rs = ps.executeQuery()) {
					List<String> columns = Arrays.asList(MasterConstant.TransformEntity.fieldTables.get(table));
					ResultSetMetaData meta = rs.getMetaData();
					while (rs.next()) {
						Record record = new Record();
						for (int i = 1; i <= meta.getColumnCount(); i++) {
							// Labels are lowercased, so only columns listed in lowercase in
							// fieldTables match; any other column is left out of the export.
							String column = meta.getColumnLabel(i).toLowerCase();
							if (columns.contains(column)) {
								record.addField(column, readValue(rs, i, meta.getColumnType(i)));
							}
						}
						writer.write(record);
						rows++;
					}
				}
			} finally {
				// Closed in finally, so the writer is ended even when the query throws.
				writer.close();
			}
			// Only m_entity must have rows; the other tables may be empty.
			if ("m_entity".equals(table) && rows == 0) {
				throw new IllegalArgumentException("Entity '" + entityId + "' not found.");
			}
			// A comma goes before every table but the first, which is detected by the builder
			// holding only the opening brace.
			json.append(json.length() > 1 ? "," : "").append('"').append(table).append("\":").append(tableJson);
		}
		return json.append("}").toString();
	}

	/**
	 * LOB and binary columns are read as bytes or strings, so the record holds their content
	 * rather than a Blob or Clob handle.
	 */
	private static Object readValue(ResultSet rs, int column, int type) throws Exception {
		if (type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY) {
			return rs.getBytes(column);
		}
		if (type == Types.CLOB || type == Types.NCLOB) {
			return rs.getString(column);
		}
		return rs.getObject(column);
	}

	/**
	 * Inserts the rows of the known tables (other keys are skipped, and so are columns the tables do
	 * not list); returns the count EAFDAO.importEntity gives.
	 */
	@SuppressWarnings("unchecked")
	public int importEntityToDatabase(Connection conn, Map<String, Object> json, JdbcTemplate jdbcTemplate) {
		List<String> tables = new ArrayList<String>(json.keySet());
		// Listed tables come first in IMPORT_FIRST order and all others follow. List.sort is
		// stable, so unlisted keys keep the map's order. For example, the keys m_module, x,
		// m_entity become m_entity, m_module, x.
		tables.sort((a, b) -> rank(a) - rank(b));
		List<String> sqls = new ArrayList<String>();
		List<LinkedHashMap<String, String[]>> values = new ArrayList<LinkedHashMap<String, String[]>>();
		for (String key : tables) {
			String table = key.toLowerCase();
			String[] columns = MasterConstant.TransformEntity.fieldTables.get(table);
			// Unknown keys, and values that are not a list of rows, are logged and skipped instead
			// of failing the import.
			if (columns == null || !(json.get(key) instanceof List)) {
				logger.warn("skip import of '" + key + "'");
				continue;
			}
			for (Map<String, Object> row : (List<Map<String, Object>>) json.get(key)) {
				Record record = new Record();
				Object tableId = null;
				for (Map.Entry<String, Object> entry : row.entrySet()) {
					String column = entry.getKey().toLowerCase();
					// table_id is captured even when it is not a listed column, because the
					// m_table check below needs it.
					if ("table_id".equals(column)) {
						tableId = entry.getValue();
					}
					if (Arrays.asList(columns).contains(column)) {
						record.addField(column, entry.getValue());
					}
				}
				// M_TABLE rows are shared by entities and not deleted with one: a row already there stays
				if ("m_table".equals(table) && EAFDAOFactory.getEAFDAO().rowCountMTable(String.valueOf(tableId), jdbcTemplate) > 0) {
					continue;
				}
				// A row with no listed column produces no statement.
				if (record.getFieldCount() > 0) {
					// The SQL text and its value map are stored at the same position in the two
					// lists.
					JdbcWriterHandle writer = new JdbcWriterHandle(conn, MasterConstant.TransformEntity.schemaLocalMaster + table);
					sqls.add(writer.buildSql(record));
					values.add(writer.buildSqlMapValues(record, conn));
				}
			}
		}
		// Both parallel lists go to the DAO in one call, and its count is returned unchanged.
		return EAFDAOFactory.getEAFDAO().importEntity(sqls, values, jdbcTemplate);
	}

	private static int rank(String table) {
		// Unknown tables get IMPORT_FIRST.size(), here 8, so they sort after all eight listed
		// ones.
		int index = IMPORT_FIRST.indexOf(table.toLowerCase());
		return index < 0 ? IMPORT_FIRST.size() : index;
	}
}
