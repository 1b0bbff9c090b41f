package com.master.dao;
import com.syvaza.feature.FT028_TextAreaMaxLen;
import com.syvaza.feature.FT043_PopupMapColumnDisplay;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.AttachmentListPropM;
import com.master.model.DynaListPropM;
import com.master.model.HiddenPropM;
import com.master.model.PopupPropM;
import com.master.model.TextAreaM;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;

// DAO methods that load module field configurations (dynamic lists, text areas,
// popups, hidden fields and attachment lists) from the database.
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO
{
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * Read once per instance from the EAFCoreMaster configuration and used to qualify every table
	 * name in these queries.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

	public HashMap loadDatafromDynamicList(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromDynamicList module is a " + moduleID);

		try
		{
			String schemaLocalName = schemaLocal;
			// A null or empty schema name yields unqualified table names; otherwise the name gets
			// a trailing dot. For example "MASTER" gives "MASTER.M_MODULE_FIELD".
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.COLUMN_SHOW,TP.COLUMN_VALUE,TP.CONDITION_VALUE,TP.TABLE_NAME,TP.DEFAULT_VALUE, TP.SOURCE_TAG ,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.ALT_DESC ");
			// The scalar subquery gives null when GLOBAL_ID matches no row; it must match at most
			// one row or the query fails.
			sql.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName
					+ "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_DYNAMIC_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.debug("loadDatafromMenuList sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromDynamicList MF_ID " + rs.getString("MF_ID"));
				DynaListPropM prmDynaListPropM = new DynaListPropM();
				prmDynaListPropM.setMfID(rs.getString("MF_ID"));
				prmDynaListPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmDynaListPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
				prmDynaListPropM.setTableName(rs.getString("TABLE_NAME"));
				prmDynaListPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
				prmDynaListPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				prmDynaListPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmDynaListPropM.setAltDesc(rs.getString("ALT_DESC"));
				prmDynaListPropM.setCreateBy(rs.getString("CREATE_BY"));

				// Null timestamps leave the date unset rather than failing; the conversion keeps
				// the millisecond value in a java.sql.Date.
				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmDynaListPropM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmDynaListPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmDynaListPropM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				prmDynaListPropM.setSqlCommand(rs.getString("GLOBAL_SQLCOMMAND"));
				// Keyed by MF_ID, so if the join gives two rows for one field the later row
				// replaces the earlier one in the map.
				result.put(rs.getString("MF_ID"), prmDynaListPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			// Only the message is passed on, so callers see the cause text but not the original
			// exception, which is logged here.
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			// Commit runs even after a failed query and its failure is swallowed, so closing the
			// connection is still attempted; closing order is result set, statement, commit,
			// connection.
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}
		// Returns an empty map, never null, when the module has no matching fields.
		return result;

	}

	public HashMap loadDatafromTextArea(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			logger.info("loadDatafromTextArea module is a " + moduleID);
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.ROW_SIZE, TP.COLUMN_SIZE ,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.RICHTEXT, TP.DEFAULT_VALUE ");

			//[START] F028 SETTING TEXT AREA MAX LENGTH
			if (FT028_TextAreaMaxLen.getInstance().isFeatureUse())
			{
				sql.append(" ,TP.MAX_LENGTH ");
			}
			//[END] F028 SETTING TEXT AREA MAX LENGTH

			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_TEXTAREA_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.debug("loadDatafromTextArea sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromTextArea MF_ID " + rs.getString("MF_ID"));
				TextAreaM prmTextAreaM = new TextAreaM();
				prmTextAreaM.setMfID(rs.getString("MF_ID"));
				// getInt returns 0 for a null ROW_SIZE or COLUMN_SIZE, so a missing size shows up
				// as 0.
				prmTextAreaM.setRowSize(rs.getInt("ROW_SIZE"));
				prmTextAreaM.setColumnSize(rs.getInt("COLUMN_SIZE"));
				prmTextAreaM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextAreaM.setCreateBy(rs.getString("CREATE_BY"));

				// Only "Y" in any case turns rich text on; null or any other value leaves the
				// model's default.
				if ("Y".equalsIgnoreCase(rs.getString("RICHTEXT")))
				{
					prmTextAreaM.setRichText(true);
				}

				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmTextAreaM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmTextAreaM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmTextAreaM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				prmTextAreaM.setDefaultValue(rs.getString("DEFAULT_VALUE"));

				//[START] F028 SETTING TEXT AREA MAX LENGTH
				if (FT028_TextAreaMaxLen.getInstance().isFeatureUse())
				{
					// A null MAX_LENGTH is read as 0.
					prmTextAreaM.setMaxLenth(rs.getInt("MAX_LENGTH"));
				}
				//[END] F028 SETTING TEXT AREA MAX LENGTH

				result.put(rs.getString("MF_ID"), prmTextAreaM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}

		return result;
	}

	public HashMap loadDatafromPopup(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromPopup module is a " + moduleID);
		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					" SELECT TP.MF_ID, TP.SQl_COMMAND, TP.MAP_COLUMN ,TP.MAP_ENTITY,TP.SHOW_GOBUTTON, TP.MAP_DESCRIPTION ,");
			sql.append(
					" TP.SEARCH_KEY,TP.SOURCE_TAG,TP.TXT_SIZE,TP.TXT_MAX_LENGTH,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,");
			sql.append(
					" TP.UPDATE_DATE,DESC_SIZE,TP.SEARCH_LIKE,TP.UNCLOSE_FLAG, TP.SEARCH_IGNORECASE, TP.SEARCH_CRITERIA_ENTITY_ID ");
			sql.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName
					+ "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ");
			// UNRS_DEF_SEARCH and DESC_SIZE are not prefixed with TP, so they must not also exist
			// in M_MODULE_FIELD or the column name becomes ambiguous.
			sql.append(" , UNRS_DEF_SEARCH ");

			//[START] F043 SETTING POPUP DISPLAY
			if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
			{
				sql.append(", MAP_COLUMN_DISPLAY ");
			}
			//[END] F043 SETTING POPUP DISPLAY

			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_POPUP_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.debug("loadDatafromPopup sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromPopup MF_ID " + rs.getString("MF_ID"));
				PopupPropM prmPopupPropM = new PopupPropM();
				prmPopupPropM.setMfID(rs.getString("MF_ID"));
				prmPopupPropM.setSqlCommand(rs.getString("SQl_COMMAND"));
				prmPopupPropM.setMapColumn(rs.getString("MAP_COLUMN"));
				prmPopupPropM.setMapDescription(rs.getString("MAP_DESCRIPTION"));
				prmPopupPropM.setSearchKey(rs.getString("SEARCH_KEY"));
				prmPopupPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmPopupPropM.setTxtSize(rs.getInt("TXT_SIZE"));
				prmPopupPropM.setTxtMaxLength(rs.getInt("TXT_MAX_LENGTH"));
				prmPopupPropM.setMapEntity(rs.getString("MAP_ENTITY"));

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_GOBUTTON")))
				{
					prmPopupPropM.setShowGoButton(true);
				}

				prmPopupPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmPopupPropM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmPopupPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmPopupPropM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				// Runs one more query per popup row while this connection and result set are still
				// open, so a module with N popups costs N+1 queries and holds two connections at
				// once for each nested call.
				prmPopupPropM.setVPopupColMs(loadDatafromColumnPopup(rs.getString("MF_ID")));
				prmPopupPropM.setDescriptionSize(rs.getInt("DESC_SIZE"));
				// Each flag column turns its option on only for "Y" in any case; null or other
				// values leave the model default.
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE")))
				{
					prmPopupPropM.setSearchLike(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("UNCLOSE_FLAG")))
				{
					prmPopupPropM.setUnCloseFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORECASE")))
				{
					prmPopupPropM.setSearchIgnoreCase(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH")))
				{
					prmPopupPropM.setUnRsDefSearch(true);
				}

				// Defaults to an empty string so callers never get null; a present value is
				// trimmed of surrounding spaces.
				prmPopupPropM.setSearchCriteriaEntityID("");
				if (null != rs.getString("SEARCH_CRITERIA_ENTITY_ID"))
				{
					prmPopupPropM.setSearchCriteriaEntityID(rs.getString("SEARCH_CRITERIA_ENTITY_ID").trim());
				}

				String globalSql = rs.getString("GLOBAL_SQLCOMMAND");
				// An empty or blank own SQL_COMMAND falls back to the global command from
				// M_GLOBAL_PROP looked up through GLOBAL_ID. A non-blank own command always wins,
				// and a blank global leaves the own value (null or blank) in place.
				if (prmPopupPropM.getSqlCommand() == null ||
						prmPopupPropM.getSqlCommand().trim().length() == 0)
				{
					if (globalSql != null && globalSql.trim().length() > 0)
					{
						logger.debug("loadDatafromPopup(String moduleID)==> Using Global SQL Command.");
						prmPopupPropM.setSqlCommand(globalSql);
					}
				}

				//[START] F043 SETTING POPUP DISPLAY
				if (FT043_PopupMapColumnDisplay.getInstance().isFeatureUse())
				{
					prmPopupPropM.setMapColumnDisplay(rs.getString("MAP_COLUMN_DISPLAY"));
				}
				//[END] F043 SETTING POPUP DISPLAY

				result.put(rs.getString("MF_ID"), prmPopupPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}
		return result;
	}

	public HashMap loadDatafromHidden(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("module is a " + moduleID);
		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.DEFAULT_VALUE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_HIDDEN_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				HiddenPropM prmHiddenPropM = new HiddenPropM();
				prmHiddenPropM.setMfID(rs.getString("MF_ID"));
				prmHiddenPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmHiddenPropM.setCreateBy(rs.getString("CREATE_BY"));

				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmHiddenPropM.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmHiddenPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmHiddenPropM.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				prmHiddenPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				// Keyed by the model's MF_ID, so a later row with the same id replaces the earlier
				// one.
				result.put(prmHiddenPropM.getMfID(), prmHiddenPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}

		return result;

	}

	public HashMap loadDatafromAttachmentList(String moduleID) throws MasterDAOException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.info("loadDatafromAttachmentList module is a " + moduleID);
		try
		{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
			{
				schemaLocalName = schemaLocalName + ".";
			}
			else
			{
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_ATTACHMENT_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = sql.toString();
			logger.debug("loadDatafromAttachmentList sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next())
			{
				logger.debug("loadDatafromAttachmentList MF_ID " + rs.getString("MF_ID"));
				AttachmentListPropM prmAttachmentListPropM = new AttachmentListPropM();
				prmAttachmentListPropM.setMfID(rs.getString("MF_ID"));
				prmAttachmentListPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));
				prmAttachmentListPropM.setCreateBy(rs.getString("CREATE_BY"));

				if (rs.getTimestamp("CREATE_DATE") != null)
				{
					prmAttachmentListPropM
							.setCreateDate((new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime())));
				}
				prmAttachmentListPropM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
				{
					prmAttachmentListPropM
							.setUpdateDate((new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime())));
				}
				result.put(prmAttachmentListPropM.getMfID(), prmAttachmentListPropM);
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		finally
		{
			try
			{ // close resultset
				if (rs != null)
				{
					rs.close();
				}
				rs = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // close statement
				if (ps != null)
				{
					ps.close();
				}
				ps = null;
			}
			catch (Exception ignore)
			{
			}
			try
			{ // commit
				if (conn != null)
				{
					conn.commit();
				}
			}
			catch (Exception ignore)
			{
			}
			try
			{ // dispose connection
				if (conn != null)
				{
					conn.close();
				}
				conn = null;
			}
			catch (Exception ignore)
			{
			}
		}
		return result;
	}

}
