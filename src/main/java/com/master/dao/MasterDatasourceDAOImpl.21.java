package com.master.dao;

import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.model.ObjEventM;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO that loads module field and microflow metadata from the master schema and keeps results
 * in the static maps of MasterCacheUtil, so each key hits the database once while it stays cached.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * The schema name is read once for each instance, when the field is initialized.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * @param moduleID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	@Override
	public HashMap getFieldIDAndMfIDMatrix(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String fieldID = null;
		HashMap hResult = new HashMap();

		logger.debug(" getFieldIDAndMfID moduleID as " + moduleID);
		try {

			// A cache hit returns the shared cached map itself, so anything a caller puts into it
			// is seen by later callers.
			if (MasterCacheUtil.hFieldIDAndMfID.containsKey(moduleID)) {
				return (HashMap) MasterCacheUtil.hFieldIDAndMfID.get(moduleID);
			}

			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			// A non-empty schema becomes a "schema." prefix on table names. A null or empty schema
			// leaves the names unqualified.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			String dsql = " SELECT MF_ID,FIELD_ID,OBJ_TYPE FROM " + schemaLocalName + "M_MODULE_FIELD WHERE MODULE_ID = ? AND OBJ_TYPE <> 'NO' ";
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap hData = new HashMap();
				hData.put("MF_ID", rs.getString("MF_ID"));
				hData.put("OBJ_TYPE", rs.getString("OBJ_TYPE"));
				// FIELD_ID is the key, so when two rows share a FIELD_ID the later row wins.
				hResult.put(rs.getString("FIELD_ID"), hData);
			}
			// Unlike the microflow loaders, this caches even an empty map, so a module with no
			// fields is not queried again. The size check runs before the put, so up to 1,000,001
			// entries can be stored.
			if (MasterCacheUtil.hFieldIDAndMfID.size() <= 1000000) {
				MasterCacheUtil.hFieldIDAndMfID.put(moduleID, hResult);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message of the cause is carried into MasterDAOException. The full stack
			// trace is in the log entry above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					// The commit happens before close. Any failure in these cleanup steps is
					// ignored, so it never replaces the result or the exception from the try
					// block.
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}

	/**
	 * @param jndiName
	 * @return String
	 * @throws MasterDAOException
	 */
	public String getSchemaFromJNDI(String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug(" getSchemaFromJNDI jndiName as " + jndiName);
		String schemaName = "";

		try {

			// A cached value is returned as it is, even if it is "".
			if (MasterCacheUtil.hScehma.containsKey(jndiName)) {
				logger.debug(" getSchemaFromJNDI " + jndiName + ":" + MasterCacheUtil.hScehma.get(jndiName));
				return (String) MasterCacheUtil.hScehma.get(jndiName);
			}
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("select  SCHEMA_NAME ");
			sql.append(" from " + schemaLocalName + "M_METAB_SYSTEM ");
			sql.append(" where JNDI_NAME = ?  ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, jndiName);
			rs = ps.executeQuery();
			// When no row matches, "" is returned and nothing is cached, so a later call queries
			// the database again.
			if (rs.next()) {
				schemaName = rs.getString("SCHEMA_NAME");
				MasterCacheUtil.hScehma.put(jndiName, schemaName);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return schemaName;
	}

	/**
	 * @param moduleID
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	protected HashMap loadActionMicroFlow(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();

		logger.info("loadActionMicroFlow moduleID -> " + moduleID);

		try {
			// When the feature is off, the method returns an empty result without reading or
			// filling the cache.
			if (!FT045_MicroflowAR.getInstance().isFeatureUse()) {
				return resultHm;
			}
			if (MasterCacheUtil.hActionMicroFlow.containsKey(moduleID)) {
				return (HashMap) MasterCacheUtil.hActionMicroFlow.get(moduleID);
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MF.MF_ID,MF.OBJ_TYPE, MOE.EVENT_ACTION_ID,MOE.EVENT_TYPE, MOE.SEQ, ");
			sql.append("        MOE.ENTITY_ID, MOA.ACTION_TYPE, MOA.JS_ACTION,  ");
			sql.append("        MOA.IS_ASYNC, MOA.IS_BLOCKSCREEN, MOA.IS_UNBLOCKSCREEN, MOA.SUCCESS_FUNC, MOA.ERROR_FUNC, ");
			sql.append("        MOA.BEFORE_FUNC ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT MOE ");
			sql.append(" ON MF.MF_ID = MOE.OBJ_ID  ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT_ACTION MOA ");
			sql.append(" ON MOE.EVENT_ACTION_ID = MOA.EVENT_ACTION_ID  ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			// Ordering by MF_ID keeps each field's rows together, which the grouping loop below
			// depends on. Ordering by SEQ keeps each field's actions in execution order.
			sql.append(" ORDER BY MF.MF_ID, MOE.SEQ ASC ");

			String dsql = sql.toString();
			logger.debug("loadActionMicroFlow sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			String previousMFID = "";
			Vector vActionFlow = new Vector();
			while (rs.next()) {
				// rows are ordered by MF_ID, so start a new action list whenever the field changes
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vActionFlow = new Vector();
				}
				ObjEventM prmActionMF = new ObjEventM();

				prmActionMF.setObjId(rs.getString("MF_ID"));
				prmActionMF.setObjType(rs.getString("OBJ_TYPE"));
				prmActionMF.setEventActionId(rs.getString("EVENT_ACTION_ID"));
				prmActionMF.setEventType(rs.getString("EVENT_TYPE"));
				prmActionMF.setSeq(rs.getInt("SEQ"));
				prmActionMF.setEntityId(rs.getString("ENTITY_ID"));
				prmActionMF.setActionType(rs.getString("ACTION_TYPE"));
				prmActionMF.setJsAction(rs.getString("JS_ACTION"));
				// Only "Y", in either case, sets the flag. Null or any other value leaves the
				// ObjEventM default.
				if ("Y".equalsIgnoreCase(rs.getString("IS_ASYNC"))) {
					prmActionMF.setAsync(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("IS_BLOCKSCREEN"))) {
					prmActionMF.setBlockScreen(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("IS_UNBLOCKSCREEN"))) {
					prmActionMF.setUnBlockScreen(true);
				}

				// A null or empty function name is stored as "", so later code gets a string
				// instead of null.
				if (MasterUtil.empty(rs.getString("SUCCESS_FUNC"))) {
					prmActionMF.setSuccessFunc("");
				} else {
					prmActionMF.setSuccessFunc(rs.getString("SUCCESS_FUNC"));
				}

				if (MasterUtil.empty(rs.getString("ERROR_FUNC"))) {
					prmActionMF.setErrorFunc("");
				} else {
					prmActionMF.setErrorFunc(rs.getString("ERROR_FUNC"));
				}
				if (MasterUtil.empty(rs.getString("BEFORE_FUNC"))) {
					prmActionMF.setBeforeFunc("");
				} else {
					prmActionMF.setBeforeFunc(rs.getString("BEFORE_FUNC"));
				}

				vActionFlow.addElement(prmActionMF);
				// The same Vector is put again for every row of a field. The map ends up with one
				// entry per MF_ID, holding all of that field's actions.
				resultHm.put(rs.getString("MF_ID"), vActionFlow);
			}
			logger.debug("resultHm for hActionMicroFlow field -> " + resultHm);

			// Only non-empty results are cached, so a module with no events queries the database
			// on every call. The size check runs before the put, so the cache can grow to
			// 1,000,001 entries before it stops taking new ones.
			if (resultHm.size() > 0 && MasterCacheUtil.hActionMicroFlow.size() <= 1000000) {
				MasterCacheUtil.hActionMicroFlow.put(moduleID, resultHm);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return resultHm;
	}

	/**
	 * @param entityID
	 * @return Vector
	 * @throws MasterDAOException
	 */
	protected Vector loadEntityMicroFlow(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector vActionFlow = new Vector();

		logger.info("loadEntityMicroFlow entityID -> " + entityID);

		try {
			if (!FT045_MicroflowAR.getInstance().isFeatureUse()) {
				return vActionFlow;
			}
			// hActionMicroFlow is shared with loadActionMicroFlow, which stores a HashMap under
			// each module ID. This cast expects the value under this entity ID to be a Vector.
			if (MasterCacheUtil.hActionMicroFlow.containsKey(entityID)) {
				return (Vector) MasterCacheUtil.hActionMicroFlow.get(entityID);
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT ME.ENTITY_ID,MOE.OBJ_TYPE, MOE.EVENT_ACTION_ID,MOE.EVENT_TYPE, MOE.SEQ, ");
			sql.append("        MOA.ACTION_TYPE, MOA.JS_ACTION,  ");
			sql.append("        MOA.IS_ASYNC, MOA.IS_BLOCKSCREEN, MOA.IS_UNBLOCKSCREEN, MOA.SUCCESS_FUNC, MOA.ERROR_FUNC ");
			sql.append(" FROM " + schemaLocalName + "M_ENTITY ME ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT MOE ");
			sql.append(" ON ME.ENTITY_ID = MOE.OBJ_ID AND MOE.OBJ_TYPE = 'entity'  ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT_ACTION MOA ");
			sql.append(" ON MOE.EVENT_ACTION_ID = MOA.EVENT_ACTION_ID  ");
			sql.append(" WHERE ME.ENTITY_ID = ? ");
			// Rows come back grouped by event action and ordered by SEQ within it. The Vector
			// keeps that order.
			sql.append(" ORDER BY ME.ENTITY_ID, MOE.EVENT_ACTION_ID, MOE.SEQ ASC ");

			String dsql = sql.toString();
			logger.debug("loadEntityMicroFlow sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			String previousMFID = "";
			while (rs.next()) {
				ObjEventM prmActionMF = new ObjEventM();

				prmActionMF.setObjId(rs.getString("ENTITY_ID"));
				prmActionMF.setObjType(rs.getString("OBJ_TYPE"));
				prmActionMF.setEventActionId(rs.getString("EVENT_ACTION_ID"));
				prmActionMF.setEventType(rs.getString("EVENT_TYPE"));
				prmActionMF.setSeq(rs.getInt("SEQ"));
				prmActionMF.setActionType(rs.getString("ACTION_TYPE"));
				prmActionMF.setJsAction(rs.getString("JS_ACTION"));
				if ("Y".equalsIgnoreCase(rs.getString("IS_ASYNC"))) {
					prmActionMF.setAsync(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("IS_BLOCKSCREEN"))) {
					prmActionMF.setBlockScreen(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("IS_UNBLOCKSCREEN"))) {
					prmActionMF.setUnBlockScreen(true);
				}

				if (MasterUtil.empty(rs.getString("SUCCESS_FUNC"))) {
					prmActionMF.setSuccessFunc("");
				} else {
					prmActionMF.setSuccessFunc(rs.getString("SUCCESS_FUNC"));
				}

				if (MasterUtil.empty(rs.getString("ERROR_FUNC"))) {
					prmActionMF.setErrorFunc("");
				} else {
					prmActionMF.setErrorFunc(rs.getString("ERROR_FUNC"));
				}

				vActionFlow.addElement(prmActionMF);
			}

			// As with module actions, an entity with no events is not cached and is queried again
			// on the next call.
			if (vActionFlow.size() > 0 && MasterCacheUtil.hActionMicroFlow.size() <= 1000000) {
				MasterCacheUtil.hActionMicroFlow.put(entityID, vActionFlow);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return vActionFlow;
	}

	/**
	 * @param entityID
	 * @return Vector
	 * @throws MasterDAOException
	 */
	@Override
	public Vector loadButtonMicroFlow(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector vActionFlow = new Vector();

		logger.info("loadButtonMicroFlow entityID -> " + entityID);

		try {
			if (!FT045_MicroflowAR.getInstance().isFeatureUse()) {
				return vActionFlow;
			}
			if (MasterCacheUtil.hButtonMicroFlow.containsKey(entityID)) {
				return (Vector) MasterCacheUtil.hButtonMicroFlow.get(entityID);
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MOE.OBJ_ID,MOE.OBJ_TYPE, MOE.EVENT_ACTION_ID,MOE.EVENT_TYPE, MOE.SEQ, ");
			sql.append("        MOA.ACTION_TYPE, MOA.JS_ACTION,  ");
			sql.append("        MOA.IS_ASYNC, MOA.IS_BLOCKSCREEN, MOA.IS_UNBLOCKSCREEN, MOA.SUCCESS_FUNC, MOA.ERROR_FUNC ");
			sql.append(" FROM " + schemaLocalName + "M_OBJ_EVENT MOE ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_OBJ_EVENT_ACTION MOA ");
			sql.append(" ON MOE.EVENT_ACTION_ID = MOA.EVENT_ACTION_ID  ");
			sql.append(" WHERE MOE.ENTITY_ID = ? AND MOE.OBJ_TYPE = 'button' ");
			// Only rows whose object type is 'button' for this entity are read, grouped by event
			// action and ordered by SEQ.
			sql.append(" ORDER BY MOE.EVENT_ACTION_ID, MOE.SEQ ASC ");

			String dsql = sql.toString();
			logger.debug("loadButtonMicroFlow sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			String previousMFID = "";
			while (rs.next()) {
				ObjEventM prmActionMF = new ObjEventM();

				prmActionMF.setObjId(rs.getString("OBJ_ID"));
				prmActionMF.setObjType(rs.getString("OBJ_TYPE"));
				prmActionMF.setEventActionId(rs.getString("EVENT_ACTION_ID"));
				prmActionMF.setEventType(rs.getString("EVENT_TYPE"));
				prmActionMF.setSeq(rs.getInt("SEQ"));
				prmActionMF.setActionType(rs.getString("ACTION_TYPE"));
				prmActionMF.setJsAction(rs.getString("JS_ACTION"));
				if ("Y".equalsIgnoreCase(rs.getString("IS_ASYNC"))) {
					prmActionMF.setAsync(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("IS_BLOCKSCREEN"))) {
					prmActionMF.setBlockScreen(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("IS_UNBLOCKSCREEN"))) {
					prmActionMF.setUnBlockScreen(true);
				}

				if (MasterUtil.empty(rs.getString("SUCCESS_FUNC"))) {
					prmActionMF.setSuccessFunc("");
				} else {
					prmActionMF.setSuccessFunc(rs.getString("SUCCESS_FUNC"));
				}

				if (MasterUtil.empty(rs.getString("ERROR_FUNC"))) {
					prmActionMF.setErrorFunc("");
				} else {
					prmActionMF.setErrorFunc(rs.getString("ERROR_FUNC"));
				}

				vActionFlow.addElement(prmActionMF);
			}

			// The button cache has a lower cap than the others: puts stop once it holds more than
			// 300,000 entries. Empty results are never stored.
			if (vActionFlow.size() > 0 && MasterCacheUtil.hButtonMicroFlow.size() <= 300000) {
				MasterCacheUtil.hButtonMicroFlow.put(entityID, vActionFlow);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return vActionFlow;
	}

}
