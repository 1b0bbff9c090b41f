package com.master.dao;

import com.syvaza.feature.FT036_NewCheckbox;
import com.syvaza.feature.FT043_PopupMapColumnDisplay;
import com.talvibex.utils.StringUtils;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.InterfaceProcessM;
import com.master.model.ModuleActionM;
import com.master.model.PopupColNameM;
import com.master.model.UploadPropM;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO that reads module metadata (upload, action, popup column, checkbox and interface
 * settings) from the master schema. Each method opens its own connection with getConnection(0) and
 * closes it before returning, so callers never hold a connection.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService
		implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	/**
	 * Resolved once, when each instance is created. A later change to the EAFCoreMaster
	 * configuration is not seen by an existing DAO.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

	public HashMap loadDatafromUploadField(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromUploadField module is a "+moduleID);
		try {
			String schemaLocalName = this.schemaLocal;
			// Builds an optional schema qualifier. For example, "CORE" gives "CORE.M_UPLOAD_PROP",
			// while null or "" leaves the table name unqualified. The same rule is repeated in
			// every method.
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH, TP.SIZES, TP.SOURCE_TAG ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_UPLOAD_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = sql+"";
			logger.debug("loadDatafromUploadField sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);

			rs = ps.executeQuery();

			while(rs.next()) {
				logger.debug("loadDatafromUploadField MF_ID "+rs.getString("MF_ID"));
				UploadPropM uploadPropM = new UploadPropM();
				uploadPropM.setMfID(rs.getString("MF_ID"));
				uploadPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));
				// getInt returns 0 for a NULL SIZES column, so a missing size cannot be told apart
				// from zero.
				uploadPropM.setSize(rs.getInt("SIZES"));
				uploadPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				uploadPropM.setCreateBy(rs.getString("CREATE_BY"));

				// A NULL timestamp leaves the model date unset. Otherwise the time in milliseconds
				// is wrapped in a java.sql.Date.
				if(rs.getTimestamp("CREATE_DATE") != null)
					uploadPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));

				uploadPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if(rs.getTimestamp("UPDATE_DATE") != null)
					uploadPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

				// Keyed by MF_ID. If the join returns two rows for one field, the later row
				// replaces the earlier one, and an empty result gives an empty map.
				result.put(uploadPropM.getMfID(), uploadPropM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			// Only the message is passed on. The full stack trace is available solely in the log
			// line above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			// Commit runs even after a failed read, and each cleanup step has its own try. A
			// failed close or commit is swallowed and never hides the original exception or skips
			// the later steps.
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}

		return result;
	}

	/**
	 * Returns every action row for the module, in database order, and an empty list when none
	 * match.
	 */
	public ArrayList loadDatafromModuleAction(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("table as "+moduleID);
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MODULE_ID, PROCESS_NAME, FILE_PATH, CLASS_ACTION,MANY_SCRIPT_FILE, SQL_COMMAND,SCRIPT_FILE, INNER_INCLUDE_FLAG, SEARCH_FILE_PATH,CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			sql.append(" ,RESULT_TEMPLATE,RESULT_PER_ROW ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_ACTION ");
			sql.append(" WHERE MODULE_ID = ? ");
			String dsql = sql+"";
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);

			rs = ps.executeQuery();
			while(rs.next()) {
				ModuleActionM modulePageM = new ModuleActionM();
				modulePageM.setModuleID(rs.getString("MODULE_ID"));
				modulePageM.setProcessName(rs.getString("PROCESS_NAME"));
				modulePageM.setFilePath(rs.getString("FILE_PATH"));
				modulePageM.setCreateBy(rs.getString("CREATE_BY"));
				modulePageM.setClassAction(rs.getString("CLASS_ACTION"));
				modulePageM.setSqlCommand(rs.getString("SQL_COMMAND"));
				modulePageM.setScriptFile(rs.getString("SCRIPT_FILE"));
				logger.info("sql>>>>>>>>>>>>  "+rs.getString("SCRIPT_FILE"));
				modulePageM.setManyScriptFile(rs.getString("MANY_SCRIPT_FILE"));
				// Only "Y" in any case sets true. "N", null and every other value give false.
				if("Y".equalsIgnoreCase(rs.getString("INNER_INCLUDE_FLAG")))
					modulePageM.setInnerIncludeFlag(true);
				else
					modulePageM.setInnerIncludeFlag(false);
				modulePageM.setSearchFilePath(rs.getString("SEARCH_FILE_PATH"));
				if(rs.getTimestamp("CREATE_DATE") != null)
					modulePageM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				modulePageM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") !=null)
					modulePageM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				
				modulePageM.setResultTemplate(rs.getString("RESULT_TEMPLATE"));
				// A NULL RESULT_PER_ROW is read as 0.
				modulePageM.setResultPerRow(rs.getInt("RESULT_PER_ROW"));
				result.add(modulePageM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}

		return result;
	}

	/**
	 * Returns popup column definitions, sorted by SEQ, for the id it receives.
	 */
	private Vector loadDatafromColumnPopup(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDatafromColumnPopup module is a "+moduleID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT POPUP_COL_ID, MF_ID, COLUMN_NAME, SHOW_NAME, SEQ, ALIGNMENT, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			// This check must match the one used when reading rows. DISPLAY_FLAG is only selected
			// while the feature is on, so reading that column with the feature off would fail.
			if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
				sql.append(", DISPLAY_FLAG ");
			// Sorted by SEQ, so the Vector keeps display order for the popup columns.
			sql.append(" FROM "+schemaLocalName+"M_POPUP_COL_NAME WHERE MF_ID = ? ORDER BY SEQ ");
			String dsql = sql+"";
			logger.debug("loadDatafromColumnPopup sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			// The argument is bound to MF_ID, not to a module column, so results are filtered by
			// the field id it receives.
			ps.setString(1,moduleID);

			rs = ps.executeQuery();
			while(rs.next()) {
				logger.debug("loadDatafromColumnPopup MF_ID "+rs.getString("MF_ID"));
				PopupColNameM prmPopupColNameM = new PopupColNameM();
				prmPopupColNameM.setPopupColId(rs.getString("POPUP_COL_ID"));
				prmPopupColNameM.setMfID(rs.getString("MF_ID"));
				prmPopupColNameM.setColName(rs.getString("COLUMN_NAME"));
				prmPopupColNameM.setShowName(rs.getString("SHOW_NAME"));
				prmPopupColNameM.setSeq(rs.getInt("SEQ"));
				// Falls back to "center" when ALIGNMENT is null or empty. Any non-empty stored
				// value is used as it is.
				String alignment = "center";
				if (!StringUtils.isEmpty(rs.getString("ALIGNMENT"))) {
					alignment = rs.getString("ALIGNMENT");
				}
				prmPopupColNameM.setAlignment(alignment);
				prmPopupColNameM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE") != null)
					prmPopupColNameM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				prmPopupColNameM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null)
					prmPopupColNameM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				// Same feature check as when the SQL was built. If the two checks ever disagree,
				// rs.getString("DISPLAY_FLAG") asks for a column the query never selected.
				if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
					prmPopupColNameM.setDisplayFlag(rs.getString("DISPLAY_FLAG"));
				result.addElement(prmPopupColNameM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
		
		return result;
	}

	/**
	 * Returns checkbox properties keyed by MF_ID for all fields of the module, each with its
	 * values and mappings loaded.
	 */
	public HashMap loadDatafromCheckBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromCheckBox module is a "+moduleID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID, CP.TABLE_NAME, CP.COLUMN_COUNT ");
			// TABULARTYPE is only selected while FT036 is on, and the read in the row loop is
			// guarded by the same check. Both checks must change together.
			if (FT036_NewCheckbox.getInstance().isFeatureUse())
				sql.append(", TABULARTYPE ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CHECKBOX_PROP CP WHERE MF.MF_ID = CP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = sql+"";
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();
				prmCheckBoxPropM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				prmCheckBoxPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				if (FT036_NewCheckbox.getInstance().isFeatureUse())
					prmCheckBoxPropM.setTabulartype("Y".equalsIgnoreCase(rs.getString("TABULARTYPE")));
				// The value and mapping loaders each open a separate connection and run one query
				// while this result set is still open. Every checkbox row therefore costs two
				// extra connections, and a failure in either one aborts the whole map.
				prmCheckBoxPropM.setCheckBoxValues(loadDatafromCheckBoxValue(rs.getString("MF_ID")));
				prmCheckBoxPropM.setCheckBoxMapping(loadDatafromCHeckBoxMapping(rs.getString("MF_ID")));
				result.put(rs.getString("MF_ID"), prmCheckBoxPropM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
	
		return result;
	}
	
	private ArrayList loadDatafromCheckBoxValue(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCheckBoxValue mfID is a "+mfID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.CHECKBOX_ID ,CP.MF_ID, CP.VALUE, CP.SEQ, CP.SOURCE_TAG, CP.DEFAULT_CHECKED, CP.SHOW_NAME, CP.BIND_COLUMN ");
			// Ordered by SEQ so checkbox values come back in display order. The mapping query
			// below has no ORDER BY, so its order is up to the database.
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_VALUE CP WHERE  CP.MF_ID  = ? ORDER BY CP.SEQ ");
			String dsql = sql+"";
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,mfID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				CheckBoxValueM prmCheckBoxValueM = new CheckBoxValueM();
				prmCheckBoxValueM.setCheckBoxID(rs.getString("CHECKBOX_ID"));
				prmCheckBoxValueM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxValueM.setValue(rs.getString("VALUE"));
				prmCheckBoxValueM.setSeq(rs.getInt("SEQ"));
				prmCheckBoxValueM.setSourceTag(rs.getString("SOURCE_TAG"));
				
				// Only "Y" in any case marks the value as checked. Anything else, including null,
				// leaves the model's own default untouched.
				if("Y".equalsIgnoreCase(rs.getString("DEFAULT_CHECKED")))
					prmCheckBoxValueM.setDefaultChecked(true);
				
				prmCheckBoxValueM.setShowName(rs.getString("SHOW_NAME"));
				prmCheckBoxValueM.setBindColumn(rs.getString("BIND_COLUMN"));
				
				result.add(prmCheckBoxValueM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
	
		return result;
	}

	private ArrayList loadDatafromCHeckBoxMapping(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCHeckBoxMapping mfID is a "+mfID);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID,CP.PARENT_KEY,CHECKBOX_KEY,MAP_ID ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_MAPPING CP WHERE  CP.MF_ID  = ?  ");
			String dsql = sql+"";
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1,mfID);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				CheckBoxMappingM prmCheckBoxMappingM = new CheckBoxMappingM();
				prmCheckBoxMappingM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				prmCheckBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				prmCheckBoxMappingM.setMapID(rs.getString("MAP_ID"));
				result.add(prmCheckBoxMappingM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; }catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; }catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  }catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; }catch(Exception ignore) {}
		}
	
		return result;
	}
	
	@Override
	public Vector loadInterfaceProcess(String entityID, String processName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.debug("processName -> "+processName);
		try {
			String schemaLocalName = this.schemaLocal;
			if((schemaLocalName != null) && (!"".equals(schemaLocalName)))
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MSK.INTERFACE_FIELD, MSK.CRITERIA_FIELD, MSK.DATE_FLAG ");
			sql.append(" FROM "+schemaLocalName+"M_INTERFACE_PROCESS MSK ");
			sql.append(" WHERE MSK.ENTITY_ID = ? ");
			sql.append(" AND MSK.PROCESS_NAME = ? ");
			String dsql = sql+"";
			logger.debug("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			ps.setString(2, processName);
			rs = ps.executeQuery();
			
			while (rs.next()) {
				InterfaceProcessM interfaceProcessM = new InterfaceProcessM();
				// Entity id and process name are copied from the arguments rather than read from
				// the row, because both are fixed by the WHERE clause.
				interfaceProcessM.setEntityID(entityID);
				interfaceProcessM.setInterfaceField(rs.getString("INTERFACE_FIELD"));
				interfaceProcessM.setCriteriaField(rs.getString("CRITERIA_FIELD"));
				interfaceProcessM.setProcessName(processName);
				// A missing or non-"Y" DATE_FLAG leaves the model's date flag at its default.
				if ("Y".equalsIgnoreCase(rs.getString("DATE_FLAG")))
					interfaceProcessM.setDateFlag(true);
				result.addElement(interfaceProcessM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if(rs != null) rs.close(); rs = null; } catch(Exception ignore) {}
			try { if(ps != null) ps.close(); ps = null; } catch(Exception ignore) {}
			try { if(conn != null) conn.commit();  } catch(Exception ignore) {}
			try { if(conn != null) conn.close(); conn = null; } catch(Exception ignore) {}
		}
	
		return result;
	}
}
