package com.master.dao;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT036_NewCheckbox;
import com.syvaza.feature.FT040_MultiLang;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CheckBoxPropM;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.model.PicturePropM;
import com.master.util.Checker;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Shared base for master-data reads. Every query here prefixes table names with the configured
 * schema, and each method opens and closes its own connection.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;

	/**
	 * Read once when the instance is created. A null or empty schema name means tables are
	 * referenced without a prefix.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Returns the picture properties of every field in the module, keyed by MF_ID. If two rows
	 * share an MF_ID, the later row replaces the earlier one. Any failure is rethrown as
	 * MasterDAOException with only the message.
	 */
	public HashMap loadDataPictureM(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;

			// Builds the prefix, e.g. "EAF" becomes "EAF.", so that "EAF.M_MODULE_FIELD" is
			// produced. A null or empty name gives no prefix.
			if (schemaLocalName != null && !("").equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, ");
			sql.append(" TP.SUBFOLDER, TP.LIMIT_SIZE, TP.FILE_TYPE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_PICTURE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				PicturePropM picM = new PicturePropM();
				picM.setMfID(rs.getString("MF_ID"));
				picM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset. Calling getTime() on it without this
				// check would throw.
				if (rs.getTimestamp("CREATE_DATE") != null)
					picM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				picM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					picM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				picM.setSubfolder(rs.getString("SUBFOLDER"));
				picM.setFileType(rs.getString("FILE_TYPE"));
				// getInt returns 0 when LIMIT_SIZE is SQL NULL, so null and zero cannot be told
				// apart here.
				picM.setLimitSize(rs.getInt("LIMIT_SIZE"));

				result.put(picM.getMfID(), picM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each close step has its own try block, so a failure closing the result set still
			// lets the statement and connection be released.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {

			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {

			}
			// Commit runs before close so the connection is returned without an open transaction.
			// Its failure is ignored so close still runs.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {

			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * Runs the caller's select, narrowed by the key values in hKeyOfTables, and maps each column
	 * to its field ID. When several rows match, later rows overwrite earlier values, so the result
	 * holds the last row read.
	 */
	@Override
	public HashMap loadTableDataBySqlSelectRow(String sqlCommand, String tableName, HashMap hKeyOfTables,
			Vector vMapFields, String moduleID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);

		try {
			HashMap hDataType = getFieldInfo(tableName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			Vector vFieldIDs = new Vector(hKeyOfTables.keySet());

			// A null or empty jndiName falls back to the master data source.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			// The check looks for "WHERE" anywhere in the upper-cased text, so any occurrence of
			// that word switches the joiner to AND. No joiner is added when there are no key
			// fields.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (vFieldIDs.size() > 0)
					sqlCommand += " WHERE ";
			} else {
				if (vFieldIDs.size() > 0) {
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			// Produces e.g. " T.A = ?  AND  T.B = ? " for keys A and B. The order follows
			// vFieldIDs and must match the binding loop below.
			for (int i = 0; i < vFieldIDs.size(); i++) {
				sql.append(" " + tableName + "." + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size())
					sql.append(" AND ");
			}

			String dsql = sql.toString();
			logger.info("sql bf>>>>>>>>>>>>  " + dsql);

			// Session tags are replaced by '?' and their values collected in listPrepare. These
			// placeholders come from the caller's SQL, so they precede the key placeholders.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			int indexParam = 0;
			// Session values fill positions 1..n. indexParam ends equal to n, so the keys are
			// bound from n+1 onward. For example, with 2 session tags and 3 keys, the keys take
			// positions 3, 4 and 5.
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData (String,HashMap,Vector) === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				// The key's column must exist in the table metadata; otherwise getDataType() on
				// null throws and the whole load fails.
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				logger.debug("colM/hKeyOfTables/fieldID : " + colM + "/" + hKeyOfTables + "/" + fieldID);
				generatePrepareStatment(ps, colM.getDataType(), hKeyOfTables.get(fieldID), (i + 1) + indexParam);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadTableData (String,HashMap,Vector) === in Loop result set ");
				logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() " + vMapFields.size());
				// Display Field
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
					Object objData = null;
					// Multi-select lists are loaded from their own mapping table rather than from
					// this row, and only when the field is backed by data.
					if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							if (vMultiSelList != null && vMultiSelList.size() > 0) {
								for (int j = 0; j < vMultiSelList.size(); j++) {
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
											.get(j);
									if (null != multiSelListMappingM
											&& multiSelListMappingM.getFieldID()
													.equalsIgnoreCase(moduleFieldM.getFieldID())) {
										objData = loadTableDataForMultiSelList(multiSelListMappingM, tableName,
												hKeyOfTables, hDataType, jndiName);
										result.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					} else if (moduleFieldM.getObjType().equalsIgnoreCase("CH")
							|| moduleFieldM.getObjType().equalsIgnoreCase("MSL")
							|| moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) {

						// With the new-checkbox feature, only non-tabular checkboxes are read from
						// the row. Tabular checkboxes, and every CH or LABEL field without the
						// feature, are left out of the result.
						if ("CH".equalsIgnoreCase(moduleFieldM.getObjType())
								&& FT036_NewCheckbox.getInstance().isFeatureUse()) {
							CheckBoxPropM checkBoxPropM = (CheckBoxPropM) getObjectProp(moduleID,
									moduleFieldM.getObjType(), moduleFieldM.getMfID());
							if (checkBoxPropM != null && !checkBoxPropM.isTabulartype()) {
								if (!moduleFieldM.isOnlyGUIFlag()) {
									ColumnStructureM colM = (ColumnStructureM) hDataType
											.get(moduleFieldM.getFieldID());
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
								} else {
									// GUI-only checkboxes have no table column metadata, so the
									// value is read as text.
									objData = generateResultSet(rs, "VARCHAR", moduleFieldM.getFieldID());
								}

								// An unset checkbox is stored as "N" rather than null.
								if (objData == null) {
									objData = "N";
								}
								result.put(moduleFieldM.getFieldID(), objData);
							}
						}
					} else {

						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							// Fails with a readable message when a data-backed field has no column
							// in the table, instead of a bare null dereference.
							Checker.ifNullOrEmpty(colM, "Cuold not find column '%s' from table '%s'.",
									moduleFieldM.getFieldID(), tableName);
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						} else {
							// GUI-only fields have no column metadata. DB fields are read as
							// date-time and everything else as text.
							if (moduleFieldM.getObjType().equalsIgnoreCase("DB")) {
								objData = generateResultSet(rs, "DATETIME", moduleFieldM.getFieldID());
							} else
								objData = generateResultSet(rs, "VARCHAR", moduleFieldM.getFieldID());
						}
						result.put(moduleFieldM.getFieldID(), objData);
					}
				}

				// Display Key
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

					result.put(colM.getFieldName(), objData);
				}
			}
		} catch (Exception e) {
			logger.error("loadTableDataBySqlSelectRow", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {

			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {

			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {

			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {

			}
		}
		return result;
	}

	@Override
	public Hashtable loadLangObj(String entity) throws MasterDAOException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		Hashtable result = new Hashtable();
		try {
			connection = getConnection(0);

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !("").equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			// values bound to the '?' placeholders, in the order they appear in the sql
			ArrayList<String> params = new ArrayList<>();
			// Every time an ENTITY_ID placeholder is appended below, entity is added to params at
			// the same point. Moving a clause without moving its params.add changes which value
			// binds where.
			if (FT040_MultiLang.getInstance().isFeatureUse()) {

				// The outer select resolves each language row to its owning entity by object type,
				// so the final filter on ENTITY_ID applies to all types.
				sql.append(" SELECT * FROM (SELECT CASE lang.obj_type ");
				sql.append(" WHEN 'ENTITY' THEN lang.obj_id ");
				sql.append(" WHEN 'MODULE' THEN (SELECT mtm.entity_id FROM " + schemaLocalName + "m_tab_module mtm ");
				sql.append(" JOIN " + schemaLocalName + "m_entity_tab met on mtm.entity_id = met.entity_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" and mtm.tab_id = met.tab_id WHERE mtm.module_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'FIELD' THEN (SELECT met.entity_id FROM " + schemaLocalName + "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id WHERE mmf.mf_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'POPUP_COLUMN' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_popup_col_name mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.popup_col_id = lang.obj_id) ");

				sql.append(" WHEN 'TAB' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_entity_tab met WHERE met.tab_id = lang.obj_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and met.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" ) ");

				// Page-level buttons resolve to their module ID, while others resolve to the
				// entity of their tab.
				sql.append(
						" WHEN 'BUTTON' THEN (SELECT CASE WHEN PAGE_ACTION IN ('ENTITY_SEARCH','ENTITY_INSERT','ENTITY_UPDATE') THEN mmb.module_id ");
				sql.append(" ELSE met.entity_id  END ");
				sql.append(" FROM " + schemaLocalName + "m_metab_button mmb left join " + schemaLocalName
						+ "m_tab_module mtm on mtm.module_id = mmb.module_id  ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" left join " + schemaLocalName + "m_entity_tab met on met.tab_id = mtm.tab_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and met.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" WHERE mmb.button_id = lang.obj_id ) ");

				sql.append(" WHEN 'RADIO_ITEM' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_radio_prop mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.radio_id = lang.obj_id  ");
				sql.append(" ) ");

				sql.append(" WHEN 'CHECKBOX_ITEM' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_checkbox_value mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.checkbox_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'LISTBOX_ITEM' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_list_prop mpc on mmf.mf_id = mpc.mf_id ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mpc.list_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" WHEN 'LABEL_CONTENT' THEN (SELECT met.entity_id FROM " + schemaLocalName
						+ "m_module_field mmf ");
				sql.append(" JOIN " + schemaLocalName + "m_tab_module mtm on mmf.module_id = mtm.module_id ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and mtm.ENTITY_ID = ?");
					params.add(entity);
				}
				sql.append(" JOIN " + schemaLocalName
						+ "m_entity_tab met on mtm.entity_id = met.entity_id and mtm.tab_id = met.tab_id ");
				sql.append(" WHERE mmf.mf_id = lang.obj_id ");
				sql.append(" ) ");

				sql.append(" END AS ENTITY_ID, ");
				sql.append(" lang.obj_id, lang.lang_code, lang.lang_desc, lang.obj_type ");
				sql.append(" FROM " + schemaLocalName + "m_lang lang) lang_obj WHERE lang_obj.obj_type IS NOT NULL ");
				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and lang_obj.ENTITY_ID = ?");
					params.add(entity);
				}

			} else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {
				sql.append(" SELECT m.ENTITY_ID, mf.MODULE_ID, mf.FIELD_ID, n.MF_ID, n.LANG_CODE, n.LANG_DESC FROM "
						+ schemaLocalName + "M_LANG n");
				sql.append(" ," + schemaLocalName + "M_MODULE_FIELD mf ");
				sql.append(" ," + schemaLocalName
						+ "M_TAB_MODULE m where mf.MF_ID=n.MF_ID AND mf.MODULE_ID=m.MODULE_ID");

				if (null != entity || "".equalsIgnoreCase(entity)) {
					sql.append(" and m.ENTITY_ID = ?");
					params.add(entity);
				}

			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			// Binds params in the order they were collected, which is the order of the '?' marks
			// in the text.
			for (int i = 0; i < params.size(); i++) {
				statement.setString(i + 1, params.get(i));
			}
			rs = statement.executeQuery();

			while (rs.next()) {
				Map h = new HashMap();
				if (FT040_MultiLang.getInstance().isFeatureUse()) {

					String keyLang = rs.getString("OBJ_TYPE") + "_" + rs.getString("OBJ_ID") + "_"
							+ rs.getString("LANG_CODE").toString().toUpperCase();
					h.put("OBJ_ID", rs.getString("OBJ_ID"));
					h.put("LANG_DESC", rs.getString("LANG_DESC"));
					h.put("OBJ_TYPE", rs.getString("OBJ_TYPE"));

					result.put(keyLang, h);

				} else if (FT019_LanguageLocale.getInstance().isFeatureUse()) {
					String keyLang = rs.getString("MF_ID") + "_" + rs.getString("LANG_CODE").toString().toUpperCase();
					h.put("FIELD_ID", rs.getString("FIELD_ID"));
					h.put("LANG_DESC", rs.getString("LANG_DESC"));

					result.put(keyLang, h);
				}
			}
		} catch (Exception e) {
			logger.error("loadLangObj('entity')  is error, " + e.getMessage(), e);
			throw new MasterDAOException("loadLangObj('entity')  is error, " + e.getMessage());
		} finally {
			try {
				// A failure while closing is logged but not rethrown, so results that were already
				// read are still returned.
				closeConnection(connection, rs, statement);
			} catch (Exception e) {
				logger.error("", e);
			}

		}
		return result;
	}
}
