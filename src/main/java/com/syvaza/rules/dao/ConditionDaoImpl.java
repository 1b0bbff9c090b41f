/*
 * Loads access-control rules and condition groups from the schema named in the EAFCoreMaster
 * configuration, using the static caches in MasterCacheUtil. getHAccessControl takes an entity's
 * rules from the cache or queries the access tables. It folds the joined role and user rows into
 * one AccessControlM per access control id, and calls getVGroupM when the rule has a group filter.
 * getConditionM does the same for condition detail rows and hands them to ConditionModelBuilder.
 * Each method opens its own connection with getConnection(0) and closes it in finally. Every
 * failure is logged and rethrown as MasterDAOException carrying only the message.
 */
package com.syvaza.rules.dao;

import com.syvaza.rules.ConditionM;
import com.syvaza.rules.ConditionModelBuilder;
import com.syvaza.rules.j2ee.AccessControlM;
import com.syvaza.rules.j2ee.GroupM;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConditionDaoImpl extends ConnectionService {


	private static final transient Logger logger = Logger.getLogger(ConditionDaoImpl.class);
	/**
	 * Read once per instance; each query puts this name and a dot before table names, or uses bare
	 * table names when it is null or empty.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Loads the access controls of an entity, keyed by object type, object id and process mode.
	 *
	 * @param entityID
	 * @return
	 * @throws MasterDAOException
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Vector<AccessControlM>> getHAccessControl(String entityID) throws MasterDAOException {

		HashMap<String, Vector<AccessControlM>> hResult = new HashMap<String, Vector<AccessControlM>>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {

                    // On a cache hit no query runs and the result comes from ObjectCloner.deepCopy
                    // of the cached map, not the cached map itself.
                    if(MasterCacheUtil.hAccessControl.containsKey(entityID)){
                        hResult = (HashMap<String, Vector<AccessControlM>>)ObjectCloner.deepCopy(MasterCacheUtil.hAccessControl.get(entityID));
                    }else{
                        // For example, a schema "CORE" becomes "CORE.", so the table reads
                        // "CORE.M_ACCESS".
                        String schemaLocalName = schemaLocal;
                        if(schemaLocalName != null && !"".equals(schemaLocalName)){
                            schemaLocalName =  schemaLocalName + ".";
                        }else{
                            schemaLocalName = "";
                        }
                        conn = getConnection(0);
                        StringBuffer sql = new StringBuffer();
                        sql.append("SELECT A.ACCESS_CONTROL_ID, A.ENTITY_ID, A.OBJ_TYPE, A.OBJ_ID, A.ROLE_FILTER, A.USER_FILTER, A.GROUP_FILTER, A.CONDITION_GROUP_ID, A.ACCESS_MODE, A.ENTITY_MODE, R.ROLE_ID, U.USER_ID FROM ");
                        sql.append(schemaLocalName+"M_ACCESS A ");
                        // Role and user rows join only when the filter is INCLUDE or EXCLUDE;
                        // otherwise ROLE_ID or USER_ID comes back null. Both tables join to the
                        // same access row, so a rule with 2 roles and 3 users returns 2 x 3 = 6
                        // rows.
                        sql.append("LEFT JOIN "+schemaLocalName+"M_ACCESS_ROLES R ON A.ACCESS_CONTROL_ID = R.ACCESS_CONTROL_ID AND A.ROLE_FILTER IN ('"+"INCLUDE"+"', '"+"EXCLUDE"+"')");
                        sql.append("LEFT JOIN "+schemaLocalName+"M_ACCESS_USERS U ON A.ACCESS_CONTROL_ID = U.ACCESS_CONTROL_ID AND A.USER_FILTER IN ('"+"INCLUDE"+"', '"+"EXCLUDE"+"')");
                        sql.append("WHERE A.ENTITY_ID = ? ");
                        // Ordering by ACCESS_CONTROL_ID keeps all rows of one rule next to each
                        // other. The loop depends on this, since it spots a new rule only by
                        // comparing with the previous row.
                        sql.append("ORDER BY A.ACCESS_CONTROL_ID, R.ROLE_ID, U.USER_ID");
                        String dsql = String.valueOf(sql);
                        logger.debug("sql>>>>>>>>>>>>  "+dsql);
                        ps = conn.prepareStatement(dsql);
                        ps.setString(1, entityID);

                        rs = ps.executeQuery();
                        AccessControlM accessControlM = new AccessControlM();
                        // The first row always starts a new model, unless its id is itself "__".
                        String prevAccessControl = "__";
                        while(rs.next()){
                            if(!prevAccessControl.equals(rs.getString("ACCESS_CONTROL_ID"))){
                                accessControlM = new AccessControlM();
                                accessControlM.setAccessControlID(rs.getString("ACCESS_CONTROL_ID"));
                                accessControlM.setEntityID(rs.getString("ENTITY_ID"));
                                accessControlM.setObjType(rs.getString("OBJ_TYPE"));
                                accessControlM.setObjID(rs.getString("OBJ_ID"));
                                accessControlM.setRole(rs.getString("ROLE_FILTER"));
                                accessControlM.setUser(rs.getString("USER_FILTER"));
                                accessControlM.setGroup(rs.getString("GROUP_FILTER"));
                                accessControlM.setConditionGroupID(rs.getString("CONDITION_GROUP_ID"));
                                accessControlM.setAccessMode(rs.getString("ACCESS_MODE"));
                                accessControlM.setProcessMode(rs.getString("ENTITY_MODE"));


                                // Groups come from a separate query per rule with a group filter.
                                // That query opens a second connection while this result set is
                                // still open.
                                if("INCLUDE".equals(accessControlM.getGroup()) || 
                                   "EXCLUDE".equals(accessControlM.getGroup())){
                                    accessControlM.setvGroup(this.getVGroupM(accessControlM.getAccessControlID()));
                                }

                                // For example, type FIELD, id F01 and mode EDIT give the key
                                // "FIELD__F01__EDIT". Rules sharing a key go into one vector, in
                                // result order.
                                String key = accessControlM.getObjType() 
                                            + "__" + accessControlM.getObjID()
                                            + "__" + accessControlM.getProcessMode();
                                if(hResult.get(key) == null){
                                        hResult.put(key, new Vector<AccessControlM>());
                                }
                                hResult.get(key).add(accessControlM);
                            }

                            // Every row of the role-by-user product repeats the ids, so contains
                            // keeps each id once. In the 2 x 3 example the 6 rows give 2 roles and
                            // 3 users. An unmatched join adds a single null element.
                            if(!accessControlM.getvRoles().contains(rs.getString("ROLE_ID"))){
                                accessControlM.getvRoles().add(rs.getString("ROLE_ID"));
                            }
                            if(!accessControlM.getvUser().contains(rs.getString("USER_ID"))){
                                accessControlM.getvUser().add(rs.getString("USER_ID"));
                            } 

                            // Set after the row is handled, so the next row compares against this
                            // one.
                            prevAccessControl = rs.getString("ACCESS_CONTROL_ID");
                     }
                     // The size is checked before the put, so the cache can reach one entry over
                     // the limit. An entity with no rows caches an empty map. The cache gets a
                     // deepCopy, while hResult itself is returned.
                     if(MasterCacheUtil.hAccessControl.size() <= MasterCacheUtil.ACCESS_CONTROL_LIMIT_SIZE){
                         MasterCacheUtil.hAccessControl.put(entityID, ObjectCloner.deepCopy(hResult));
                         logger.debug("put new hAccessControl to cache "+entityID+", all size => "+MasterCacheUtil.hAccessControl.size());
                     }
                     
                 }

		} catch (Exception e) {
			logger.error("", e);
			// Only the message is passed on; the original exception is not attached as the cause.
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each close has its own try, so a failing close does not skip the ones after it.
			// Errors from closing are dropped.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {
			}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception ignore) {
				}
		}
		return hResult;
	}

	/**
	 * Loads the groups attached to an access control.
	 *
	 * @param accessControlID
	 * @return
	 * @throws MasterDAOException
	 */
	@SuppressWarnings("unchecked")
	public Vector<GroupM> getVGroupM(String accessControlID) throws MasterDAOException {

		// This method is not cached. Each call runs its own query on its own connection, so
		// getHAccessControl pays one query per rule with a group filter.
		Vector<GroupM> vResult = new Vector<GroupM>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName =  schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT AG.ACCESS_CONTROL_ID, AG.GROUP_ID, G.GROUP_TYPE, G.ID FROM ");
			// The inner join drops access groups with no matching M_GROUP row. Each matching row
			// adds one ID member to its group.
			sql.append(schemaLocalName+"M_ACCESS_GROUPS AG INNER JOIN "+schemaLocalName+"M_GROUP G ON AG.GROUP_ID = G.GROUP_ID ");
			sql.append("WHERE AG.ACCESS_CONTROL_ID = ? ");
			sql.append("ORDER BY AG.GROUP_ID");
			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, accessControlID);

			rs = ps.executeQuery();
			GroupM groupM = new GroupM();
			String prevGroupID = "__";
			while(rs.next()){
				if(!prevGroupID.equals(rs.getString("GROUP_ID"))){
					groupM = new GroupM();
					// Only the group type and the member IDs are kept; the group id itself is not
					// stored on GroupM.
					groupM.setGroupType(rs.getString("GROUP_TYPE"));
					vResult.add(groupM);
				}

				// Duplicate members are skipped. For example, rows (G1,A), (G1,A), (G1,B) give the
				// members [A, B].
				if(!groupM.getvObject().contains(rs.getString("ID"))){
					groupM.getvObject().add(rs.getString("ID"));
                                }

				prevGroupID = rs.getString("GROUP_ID");
			}

		} catch (Exception e) {
			logger.error("", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {
			}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception ignore) {
				}
		}
		return vResult;
	}

	/**
	 * 
	 * @param conditionGroupID
	 * @return
	 * @throws MasterDAOException
	 */
	@SuppressWarnings("unchecked")
	public ConditionM getConditionM(String conditionGroupID) throws MasterDAOException {
		// Stays null and is returned as null when the group has no detail rows.
		ConditionM conditionM = null;

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
                    // On a hit the model comes from ObjectCloner.deepCopy of the cached entry.
                    // Entries are only stored when they are non-null and free of session values.
                    if(MasterCacheUtil.hCondition.containsKey(conditionGroupID)){
                        conditionM = (ConditionM)ObjectCloner.deepCopy(MasterCacheUtil.hCondition.get(conditionGroupID));
                    }else{
                        String schemaLocalName = schemaLocal;
                        if(schemaLocalName != null && !"".equals(schemaLocalName)){
                            schemaLocalName =  schemaLocalName + ".";
                        }else{
                            schemaLocalName = "";
                        }
                        conn = getConnection(0);
                        StringBuffer sql = new StringBuffer();
                        sql.append("SELECT CD.CONDITION_GROUP_ID, CONNECTOR, BRACKET, OPERATOR, CD.MF_ID, CD.MF_VALUE, CD.DELIMITER, CD.BRACKET_2, CD.SEQ, MF.MODULE_ID, MF.FIELD_ID ");
                        // The inner join means a group without detail rows returns nothing. The
                        // left join leaves MODULE_ID and FIELD_ID null when MF_ID has no module
                        // field.
                        sql.append("FROM "+schemaLocalName+"M_CONDITION_GROUP CG INNER JOIN "+schemaLocalName+"M_CONDITION_DETAIL CD ON CG.CONDITION_GROUP_ID = CD.CONDITION_GROUP_ID ");
                        sql.append("LEFT JOIN "+schemaLocalName+"M_MODULE_FIELD MF ON CD.MF_ID = MF.MF_ID ");
                        sql.append("WHERE CG.CONDITION_GROUP_ID = ? ");
                        // Sorting by SEQ hands the rows to the builder in sequence order.
                        sql.append("ORDER BY CD.SEQ");
                        String dsql = String.valueOf(sql);
                        logger.debug("sql>>>>>>>>>>>>  "+dsql);
                        logger.debug("conditionGroupID  "+conditionGroupID);
                        ps = conn.prepareStatement(dsql);
                        ps.setString(1, conditionGroupID);
        
                        rs = ps.executeQuery();
                        Vector<HashMap<String, String>> v = new Vector<HashMap<String, String>>();
                        boolean sessionDependent = false;
                        while(rs.next()){
                            // Each row becomes a map from column name to string value; SEQ is kept
                            // as a string too.
                            HashMap<String, String> h = new HashMap<String, String>();
                            h.put("CONDITION_GROUP_ID", rs.getString("CONDITION_GROUP_ID"));
                            h.put("CONNECTOR", rs.getString("CONNECTOR"));
                            h.put("OPERATOR", rs.getString("OPERATOR"));
                            h.put("BRACKET", rs.getString("BRACKET"));
                            h.put("MF_ID", rs.getString("MF_ID"));
                            // Session placeholders in MF_VALUE are replaced at load time, so a
                            // model holding replaced values is not cached.
                            String rawMfValue = rs.getString("MF_VALUE");
                            String mfValue = MasterUtil.replaceSessionValue(rawMfValue);
                            // The comparison is null-safe: a null raw value counts as changed only
                            // if the replacement returns non-null. One changed row marks the whole
                            // model.
                            if(rawMfValue == null ? mfValue != null : !rawMfValue.equals(mfValue)){
                                sessionDependent = true;
                            }
                            h.put("MF_VALUE", mfValue);
                            h.put("DELIMITER", rs.getString("DELIMITER"));
                            h.put("BRACKET_2", rs.getString("BRACKET_2"));
                            h.put("SEQ", rs.getString("SEQ"));
                            h.put("MODULE_ID", rs.getString("MODULE_ID"));
                            h.put("FIELD_ID", rs.getString("FIELD_ID"));
        
                            v.add(h);
                        }
        
                        // With no rows the builder is never called.
                        if(v.size() > 0){
                            conditionM = new ConditionModelBuilder().buildModel(v);
                        }
                        // A missing group, or one that depends on session values, is never cached,
                        // so it is queried again on every call.
                        if(MasterCacheUtil.hCondition.size() <= MasterCacheUtil.CONDITION_LIMIT_SIZE && conditionM != null && !sessionDependent){
                            MasterCacheUtil.hCondition.put(conditionGroupID, conditionM != null ? ((ConditionM)ObjectCloner.deepCopy(conditionM)) : null);
                            logger.debug("put new hCondition to cache, all size => "+MasterCacheUtil.hCondition.size());
                        }
                   } 
			

		} catch (Exception e) {
			logger.error("", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {
			}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception ignore) {
				}
		}
		return conditionM;
	}
}
