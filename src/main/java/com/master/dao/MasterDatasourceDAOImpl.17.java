package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.feature.FT033_JSRules;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.AccessConditionM;
import com.master.model.AccessControlM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.MapBoxPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * The schema name is read once, when the instance is created, and every query in this class
	 * prefixes its table names with it.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public EntityM loadEntityMAllTab(String entityID,MasterUserM prmMasterUserM) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		EntityM entityM = new EntityM();
		String schemaLocalName = schemaLocal;

		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName + ".";
		} else {
			schemaLocalName = "";
		}

		try {

			EntityM prmEntityM;
			// A cached entity is returned only when it has no conditional tab. Entities flagged
			// IS_TAB_CONDITION = 'T' skip this return and are read again from the database on
			// every call.
			if (MasterCacheUtil.hEntity.containsKey(entityID)) {
				prmEntityM = (EntityM) MasterCacheUtil.hEntity.get(entityID);
				if (!prmEntityM.isHisConditionTab()) {
					// The role filter is applied per user to the shared cached entity. The deep
					// copy means later changes by the caller never reach the cache.
					return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM));
				}
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
			sql.append(" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
			sql.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
			sql.append(" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
			sql.append(" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
			sql.append(" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG , ET.IS_TAB_CONDITION ");

			// These optional columns must be selected exactly when the same feature flags are
			// checked below. Reading ACL_FLAG, SAVE_PAGING_MANY or LOAD_TAB_DEFAULT without
			// selecting it would make getString fail.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", ET.ACL_FLAG");
				sql.append(", ET.DF_ACL_MODE");
			}
			sql.append(", ET.RS_DATE_FORMAT");
			sql.append(", ET.RS_BUDDHIST_FLAG");

			if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
				sql.append(", ET.SAVE_PAGING_MANY");
			}

			if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
				sql.append(", ETAB.LOAD_TAB_DEFAULT ");
			}

			// With schemaLocal "CORE" this reads CORE.M_ENTITY. With a null or empty schema the
			// table name is left unqualified.
			sql.append(" FROM " + schemaLocalName + "M_ENTITY ET , " + schemaLocalName + "M_ENTITY_TAB ETAB ");
			sql.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");
			// Tabs come back ordered by SEQ, then TAB_CODE, and the vector keeps that order.
			sql.append(" ORDER BY ETAB.SEQ ,ETAB.TAB_CODE ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();

			int count = 0;
			Vector vEntityTab = new Vector();
			while (rs.next()) {

				// The join repeats the entity columns on every tab row. Only the first row is used
				// to fill the entity, and every row adds one tab.
				if (count == 0) {

					// ///////////////// EntityM////////////////////////////////////
					entityM.setEntityID(rs.getString("ENTITY_ID"));
					entityM.setEntityName(rs.getString("ENTITY_NAME"));
					entityM.setCreateBy(rs.getString("ET_CREATE_BY"));

					if (rs.getTimestamp("ET_CREATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_CREATE_DATE").getTime()));
					}

					entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));

					if (rs.getTimestamp("ET_UPDATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
					}

					entityM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
					entityM.setThemeCode(rs.getString("THEME_CODE"));
					entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
					entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));

					entityM.setEntityURLs(this.loadEntityURLM(entityID));
					if ("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX"))) {
						entityM.setShowCheckBox(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("REQUIRE_WF"))) {
						entityM.setRequireWFFlag(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("WF_WQ"))) {
						entityM.setWfWQ(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("HIDE_TAB"))) {
						entityM.setHideTab(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) {
						entityM.setViewModeFlag(true);
					}

					logger.debug("LOAD TAB" + rs.getString("LOAD_TAB"));
					if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB"))) {
						entityM.setLoadTab(true);
					}
					logger.debug("LOAD TAB 1" + entityM.isLoadTab());

					entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));

					if ("Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG"))) {
						entityM.setHistoryFlag(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("UNCREATE_USER"))) {
						entityM.setUnCreateUser(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST"))) {
						entityM.setCopyAllList(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX"))) {
						entityM.setShowRadio(true);
					}
					if ("Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT"))) {
						entityM.setUnShowMultiResult(true);
					}

					if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) {
						entityM.setUnRsDefSearch(true);
					}
		
					
					if ("Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG"))) {
						entityM.setHisBuddhistFlag(true);
					}
					
					if ("T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION"))) {
						entityM.setHisConditionTab(true);
					}

					// The ACL columns are read only when FT024 is on, which is the same condition
					// that added them to the SELECT.
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
							entityM.setAclFlag(true);
							entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							entityM.setAclMode(rs.getString("DF_ACL_MODE"));
						}
						ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
						entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
					}

					entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
					entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));

					if (FT029_DBPagingMany.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY"))) {

						entityM.setSavePagingMany(true);

					}
					entityM.setEntityActions(this.loadDatafromModuleAction(entityID));
					
					//Custom JS rules
					if (FT033_JSRules.getInstance().isFeatureUse()) {
						entityM.setJsRules(this.getJsRules(entityID));
					}

					// ///////////////// EntityTabM////////////////////////////////////
					EntityTabM entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));

					if (FT030_LoadTabDefault.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {

						entityTabM.setLoadTabDefault(true);

					}

					vEntityTab.addElement(entityTabM);
				} else {
					// ///////////////// EntityTabM////////////////////////////////////
					EntityTabM entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					entityTabM.setSeq(rs.getInt("SEQ"));

					if (FT030_LoadTabDefault.getInstance().isFeatureUse() && "Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {

						entityTabM.setLoadTabDefault(true);

					}

					vEntityTab.addElement(entityTabM);
				}

				count++;
			}
			// No rows means the entity ID has no tab rows. This becomes a MasterDAOException
			// through the catch below, and nothing is cached.
			if (count == 0) {
				throw new Exception(entityID + ": " + "Entity or entity tab not found.");
			}

			entityM.setEntityTabs(vEntityTab);

			// Cache
			if (MasterCacheUtil.hEntity.size() <= 1000000) {
				MasterCacheUtil.hEntity.put(entityID, entityM);
			}

			// The entity is stored in the cache before the role filter, so each user gets a
			// filtered copy of the same unfiltered entry.
			return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM));

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			// The commit runs before the close. Each cleanup step has its own try, so a failure in
			// one never skips the others.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}

		}

	}

	@Override
	public HashMap<String, ArrayList<AccessControlM>> loadAccessControlList(String entityID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String schemaLocalName = schemaLocal;

		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName + ".";
		} else {
			schemaLocalName = "";
		}
		HashMap<String, ArrayList<AccessControlM>> hAccessControlM = new HashMap<String, ArrayList<AccessControlM>>();
		ArrayList<AccessControlM> accessControlMList = new ArrayList<AccessControlM>();

		try {

			// A cache hit returns a deep copy, so callers can change the map without affecting the
			// cached one.
			if (MasterCacheUtil.hAccessControl.containsKey(entityID)) {
				return (HashMap<String, ArrayList<AccessControlM>>) ObjectCloner.deepCopy(MasterCacheUtil.hAccessControl.get(entityID));
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT ACCESS_CONTROL_ID, ENTITY_ID , M_ACCESS_CONTROL.OBJ_TYPE, M_ACCESS_CONTROL.OBJ_ID, ROLE_ID, USER_ID, ACCESS_MODE,");
			sql.append(" M_ACCESS_CONDITION.ACCESS_CONDITION_ID, M_ACCESS_CONDITION.MF_ID AS MF_ID_1, M_ACCESS_CONDITION.CONDITION_VALUE, M_ACCESS_CONDITION.MF_ID_2 AS MF_ID_2, M_ACCESS_CONDITION.CONDITION_VALUE_2, ");
			sql.append(" M_MODULE_FIELD.FIELD_ID, M_MODULE_FIELD.MODULE_ID AS MODULE_ID_1, ");
			sql.append(" M_MODULE_FIELD_2.FIELD_ID AS FIELD_ID_2, M_MODULE_FIELD_2.MODULE_ID AS MODULE_ID_2 ");
			sql.append(" FROM " + schemaLocalName + "M_ACCESS_CONTROL ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_ACCESS_CONDITION ON M_ACCESS_CONTROL.ACCESS_CONDITION_ID = M_ACCESS_CONDITION.ACCESS_CONDITION_ID ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_MODULE_FIELD ON M_ACCESS_CONDITION.MF_ID = M_MODULE_FIELD.MF_ID ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_MODULE_FIELD M_MODULE_FIELD_2 ON M_ACCESS_CONDITION.MF_ID_2 = M_MODULE_FIELD_2.MF_ID ");
			sql.append(" WHERE M_ACCESS_CONTROL.ENTITY_ID = ? ORDER BY ACCESS_CONTROL_ID ");

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();

			int count = 0;
			AccessControlM accessControlM = new AccessControlM();
			String prevAccessControlID = null;
			while (rs.next()) {

				String objType = rs.getString("OBJ_TYPE");
				String objID = rs.getString("OBJ_ID");

				// Controls are grouped by object, for example OBJ_TYPE "TAB" and OBJ_ID "T01" give
				// the key "TAB__T01". A new list is created only the first time a key is seen.
				if (!hAccessControlM.containsKey(objType + "__" + objID)) {
					accessControlMList = new ArrayList<AccessControlM>();
					hAccessControlM.put(objType + "__" + objID, accessControlMList);
				}

				// Rows are ordered by ACCESS_CONTROL_ID, so all rows for one control arrive one
				// after another. A new control starts only when the ID changes. Each further row
				// for the same ID adds another condition to it.
				if (!rs.getString("ACCESS_CONTROL_ID").equals(prevAccessControlID)) {
					accessControlM = new AccessControlM();
					accessControlM.setEntityID(rs.getString("ENTITY_ID"));
					accessControlM.setObjType(rs.getString("OBJ_TYPE"));
					accessControlM.setObjID(rs.getString("OBJ_ID"));
					accessControlM.setRoleID(rs.getString("ROLE_ID"));
					accessControlM.setUserID(rs.getString("USER_ID"));
					accessControlM.setAccessMode(rs.getString("ACCESS_MODE"));

					accessControlMList.add(accessControlM);
				}

				if (accessControlM != null) {

					// Because M_ACCESS_CONDITION is left joined, a control with no condition still
					// yields one condition object whose fields are all null.
					AccessConditionM accessConditionM = new AccessConditionM();
					accessConditionM.setAccessControlID(rs.getString("ACCESS_CONDITION_ID"));
					accessConditionM.setMfID(rs.getString("MF_ID_1"));
					accessConditionM.setConditionValue(rs.getString("CONDITION_VALUE"));
					accessConditionM.setFieldID(rs.getString("FIELD_ID"));
					accessConditionM.setModuleID(rs.getString("MODULE_ID_1"));
					accessConditionM.setMfID_2(rs.getString("MF_ID_2"));
					accessConditionM.setConditionValue_2(rs.getString("CONDITION_VALUE_2"));
					accessConditionM.setFieldID_2(rs.getString("FIELD_ID_2"));
					accessConditionM.setModuleID_2(rs.getString("MODULE_ID_2"));
					accessControlM.getAccessConditionList().add(accessConditionM);
				}

			}

			// Cache
			if (MasterCacheUtil.hAccessControl.size() <= 1000000) {
				MasterCacheUtil.hAccessControl.put(entityID, hAccessControlM);
			}
			logger.debug("MasterCacheUtil.hEntity.size()>>>>>" + MasterCacheUtil.hAccessControl.size());
			return (HashMap<String, ArrayList<AccessControlM>>) ObjectCloner.deepCopy(hAccessControlM);

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Builds a map from MF_ID to its map box properties for every field of the module that has a
	 * row in M_MAPBOX_PROP. A module with no such fields gives an empty map, not null.
	 */
	public HashMap loadDatafromMapBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromMapBox module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID, CP.TABLE_NAME, CP.COLUMN_COUNT ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_MAPBOX_PROP CP WHERE MF.MF_ID = CP.MF_ID AND MF.MODULE_ID = ?  ");

			String dsql = sql.toString();
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();

			while (rs.next()) {
				MapBoxPropM prmMapBoxPropM = new MapBoxPropM();
				prmMapBoxPropM.setMfID(rs.getString("MF_ID"));
				prmMapBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				prmMapBoxPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				// Each row runs a further mapping lookup while this result set is still open, so
				// one query is made per field.
				prmMapBoxPropM.setMapBoxMapping(this.loadDatafromMapBoxMapping(rs.getString("MF_ID"), null));
				// If MF_ID appears more than once, the last row read replaces the earlier ones.
				result.put(rs.getString("MF_ID"), prmMapBoxPropM);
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
			// Here the result set and statement are closed before the commit, and then the
			// connection is closed last.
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

}
