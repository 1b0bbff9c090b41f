/*
 * Reads role-based access data from the master database over plain JDBC. It answers which
 * entities, tabs, modules, fields and buttons a comma-separated role list may use, and it also
 * loads the role list, per-object role and mode maps, and the button definitions of a module page.
 * Each query method opens its own connection through getConnection, builds SQL in a StringBuffer,
 * binds values and collects rows. It then commits and closes in a finally block, and rethrows any
 * failure as MasterDAOException carrying only the message. Role strings pass through parseRoles,
 * placeholders and bindRoles, which together turn "'A',12" into an IN list of matching size and
 * bind each value in order. Button definitions are cached in the shared
 * MasterCacheUtil.hModuleButton map and handed, with the user, to
 * UserManagement.checkHaveButtonWithRoles on every call.
 */
package com.master.dao;

import com.syvaza.feature.FT035_ProcessButton;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ButtonModelM;
import com.master.model.EntitySchemaM;
import com.master.model.RoleM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class UserDetailsDAOImpl implements UserDetailsDAO {

	/**
	 * Logger for this class
	 */
	private static final transient Logger logger = Logger.getLogger(UserDetailsDAOImpl.class);
	
	/**
	 * Data source name; the entity constructor may replace it.
	 */
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	/**
	 * Schema prefix; both constructors normalise it so it either ends with a dot or is the empty
	 * string.
	 */
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * Same schema name as schemaName but kept without the dot; loadDatafromModuleButton adds the
	 * dot itself on each call.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Turns a schema such as CORE into the prefix CORE. so it can sit directly before a table
	 * name; a null or empty schema becomes the empty prefix.
	 */
	public UserDetailsDAOImpl() {
		if(schemaName!=null && !"".equals(schemaName)) {
			schemaName = schemaName+".";
		} else {
			schemaName = "";
		}
	}
	
	/**
	 * Takes the data source and schema from the entity's schema record instead of the
	 * EAFCoreMaster configuration. Any failure, including a null record or a null system code,
	 * surfaces as MasterDAOException with only the message.
	 */
	public UserDetailsDAOImpl(String entityID) throws MasterDAOException {
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			entityJNDIName = entitySchemaM.getJndiName();
			schemaName = entitySchemaM.getScheMaName();
			//Entities of the EAF master system use the EAF data source
			if(entitySchemaM.getSystemCode().equals("EAF_MASTER")) {
				entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
			}
			if(schemaName!=null && !"".equals(schemaName)) {
				schemaName = schemaName+".";
			} else {
				schemaName = "";
			}
		} catch(Exception e) {
			throw new MasterDAOException(e.getMessage());
		}
	}

	/**
	 * Returns a map holding entityID as both key and value when an ACTIVE ENTITY mapping exists
	 * for any of the roles, else an empty map. Role placeholders come before the entity
	 * placeholder in the SQL, so bindRoles fills 1..n and entityID goes at n+1; with roles
	 * "'A','B'" that is A at 1, B at 2 and entityID at 3.
	 */
	@Override
	public HashMap loadEntityIDByRoles(String roles, String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_ENTITY ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_ENTITY.ENTITY_ID ");
			Vector roleList = parseRoles(roles);
			sql.append(" AND OBJECT_TYPE ='ENTITY' AND ROLE_ID IN ("+placeholders(roleList.size())+") ");
			sql.append(" AND M_ENTITY.ENTITY_ID = ? AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			int idx = bindRoles(ps, 1, roleList);
			ps.setString(idx, entityID);
			rs = ps.executeQuery();
			int i = 0;
			while(rs.next()) {
				// OBJECT_ID is both key and value, so the map acts as a set and repeated mappings
				// for several roles collapse into one entry.
				result.put(rs.getString("OBJECT_ID"), rs.getString("OBJECT_ID"));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            // Commit runs first, then the result set, statement and connection close. Each step
            // has its own try, so a failure in one does not stop the others, and all such failures
            // are ignored.
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}
	
	/**
	 * Collects the ids of tabs of entityID that have an ACTIVE TAB mapping for any of the roles;
	 * binding follows the same roles-then-entity order as loadEntityIDByRoles.
	 */
	@Override
	public HashMap loadTabIDByRoles(String roles, String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_ENTITY_TAB ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_ENTITY_TAB.TAB_ID ");
			Vector roleList = parseRoles(roles);
			sql.append(" AND OBJECT_TYPE ='TAB' AND ROLE_ID IN ("+placeholders(roleList.size())+") AND M_ENTITY_TAB.ENTITY_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			int idx = bindRoles(ps, 1, roleList);
			ps.setString(idx, entityID);
			rs = ps.executeQuery();
			int i = 0;
			while(rs.next()) {
				result.put(rs.getString("OBJECT_ID"), rs.getString("OBJECT_ID"));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}
	
	/**
	 * Collects module mapping ids (M_TAB_MODULE.TAB_MODULE_ID) that any role may use on tab tabID
	 * of entityID. The entity is checked on both M_ENTITY_TAB and M_TAB_MODULE, so entityID is
	 * bound twice; with one role the order is role at 1, entityID at 2, tabID at 3 and entityID at
	 * 4.
	 */
	@Override
	public HashMap loadModuleIDByRoles(String roles, String entityID, String tabID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select OBJECT_ID from  M_ENTITY_TAB,M_OBJECT_ROLE_MAPPING, M_TAB_MODULE ");
			sql.append(" WHERE  M_ENTITY_TAB.TAB_ID = M_TAB_MODULE.TAB_ID ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_TAB_MODULE.TAB_MODULE_ID ");
			Vector roleList = parseRoles(roles);
			sql.append(" AND OBJECT_TYPE ='MODULE' AND ROLE_ID IN ("+placeholders(roleList.size())+") ");
			sql.append(" AND M_ENTITY_TAB.ENTITY_ID = ? ");
			sql.append(" AND M_TAB_MODULE.TAB_ID = ? ");
			sql.append(" AND M_TAB_MODULE.ENTITY_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			int idx = bindRoles(ps, 1, roleList);
			ps.setString(idx, entityID);
			ps.setString(idx + 1, tabID);
			ps.setString(idx + 2, entityID);
			rs = ps.executeQuery();
			int i = 0;
			while(rs.next()) {
				result.put(rs.getString("OBJECT_ID"), rs.getString("OBJECT_ID"));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}

	/**
	 * Collects M_MODULE_FIELD.MF_ID values mapped ACTIVE as FIELD for any role, for module
	 * moduleID under tab tabID of entityID. M_ENTITY_TAB joins in only to check the entity, and
	 * the parameters follow the roles in the order entityID, tabID, moduleID.
	 */
	@Override
	public HashMap loadFieldByRoles(String roles, String entityID, String tabID, String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_ENTITY_TAB ,M_TAB_MODULE ,M_MODULE_FIELD ");
			sql.append(" WHERE M_ENTITY_TAB.TAB_ID = M_TAB_MODULE.TAB_ID ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_MODULE_FIELD.MF_ID ");
			Vector roleList = parseRoles(roles);
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = M_TAB_MODULE.MODULE_ID ");
			sql.append(" AND OBJECT_TYPE ='FIELD' AND ROLE_ID IN ("+placeholders(roleList.size())+") ");
			sql.append(" AND M_ENTITY_TAB.ENTITY_ID = ? ");
			sql.append(" AND M_TAB_MODULE.TAB_ID = ? ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			// Parameter values are logged separately because the logged SQL shows only
			// placeholders.
			logger.info("param 1>>>>>>>>>>>>  "+entityID);
			logger.info("param 2>>>>>>>>>>>>  "+tabID);
			logger.info("param 3>>>>>>>>>>>>  "+moduleID);
			ps = conn.prepareStatement(dsql);
			int idx = bindRoles(ps, 1, roleList);
			ps.setString(idx, entityID);
			ps.setString(idx + 1, tabID);
			ps.setString(idx + 2, moduleID);
			rs = ps.executeQuery();
			int i = 0;
			while(rs.next()) {
				result.put(rs.getString("OBJECT_ID"), rs.getString("OBJECT_ID"));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}
	
	/**
	 * Differs from loadFieldByRoles in two ways: the entity is checked on M_TAB_MODULE.ENTITY_ID
	 * without joining M_ENTITY_TAB, and only mappings whose OBJECT_MODE is VIEW count. The binding
	 * order is the same.
	 */
	@Override
	public HashMap loadFieldForViewByRoles(String roles, String entityID, String tabID, String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_TAB_MODULE ,M_MODULE_FIELD ");
			Vector roleList = parseRoles(roles);
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_MODULE_FIELD.MF_ID ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = M_TAB_MODULE.MODULE_ID ");
			sql.append(" AND OBJECT_TYPE ='FIELD' AND ROLE_ID IN ("+placeholders(roleList.size())+") ");
			sql.append(" AND M_TAB_MODULE.ENTITY_ID = ? ");
			sql.append(" AND M_TAB_MODULE.TAB_ID = ? ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_MODE = 'VIEW' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			logger.info("param 1>>>>>>>>>>>>  "+entityID);
			logger.info("param 2>>>>>>>>>>>>  "+tabID);
			logger.info("param 3>>>>>>>>>>>>  "+moduleID);
			ps = conn.prepareStatement(dsql);
			int idx = bindRoles(ps, 1, roleList);
			ps.setString(idx, entityID);
			ps.setString(idx + 1, tabID);
			ps.setString(idx + 2, moduleID);
			rs = ps.executeQuery();
			int i = 0;
			while(rs.next()) {
				result.put(rs.getString("OBJECT_ID"), rs.getString("OBJECT_ID"));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}
	
	
	/**
	 * Collects button ids reachable two ways, joined by UNION ALL: buttons of any module of the
	 * entity, and buttons whose MODULE_ID equals the bound value. When roles is empty by
	 * MasterUtil.empty, the ROLE_ID filter is left out of both halves, so any ACTIVE button
	 * mapping matching the other conditions counts.
	 */
	@Override
	public HashMap loadButtonByRoles(String roles, String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			boolean hasRoles = !MasterUtil.empty(roles);
			Vector roleList = parseRoles(roles);
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_TAB_MODULE ,M_METAB_BUTTON ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_METAB_BUTTON.BUTTON_ID ");
			sql.append(" AND M_METAB_BUTTON.MODULE_ID = M_TAB_MODULE.MODULE_ID ");
			sql.append(" AND OBJECT_TYPE ='BUTTON'  ");
			if(hasRoles) {
				sql.append(" AND ROLE_ID IN ("+placeholders(roleList.size())+") ");
			}
			sql.append(" AND M_TAB_MODULE.ENTITY_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			// UNION ALL keeps rows found by both halves, but the map collapses such repeats.
			sql.append(" union all ");
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING,M_METAB_BUTTON ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_METAB_BUTTON.BUTTON_ID ");
			sql.append(" AND OBJECT_TYPE ='BUTTON'  ");
			if(hasRoles) {
				sql.append(" AND ROLE_ID IN ("+placeholders(roleList.size())+") ");
			}
			sql.append(" AND M_METAB_BUTTON.MODULE_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			logger.info("param >>>>>>>>>>>>  "+entityID);
			ps = conn.prepareStatement(dsql);
			// Binding walks the SQL text in order. With roles "1,2", the roles take 1-2, entityID
			// takes 3, the roles again take 4-5 and entityID takes 6; with no roles, entityID
			// fills 1 and 2. The ROLE_ID clauses and their bindings both depend on hasRoles, which
			// keeps them in step.
			int idx = 1;
			if(hasRoles) {
				idx = bindRoles(ps, idx, roleList);
			}
			ps.setString(idx++, entityID);
			if(hasRoles) {
				idx = bindRoles(ps, idx, roleList);
			}
			ps.setString(idx, entityID);

			rs = ps.executeQuery();
			int i = 0;
			while(rs.next()) {
				result.put(rs.getString("OBJECT_ID"), rs.getString("OBJECT_ID"));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}

	/**
	 * Returns true when at least one ENTITY mapping for entityID carries the fixed ROLE_ID
	 * '9999999', whatever its STATUS. If no row comes back, the count stays 0 and the result is
	 * false.
	 */
	@Override
	public boolean checkRoleAllByEntity(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select count(*) as ALL_ROLE from M_OBJECT_ROLE_MAPPING ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_TYPE = 'ENTITY' ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.ROLE_ID = '9999999' ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			logger.info("param >>>>>>>>>>>>  "+entityID);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			
			rs = ps.executeQuery();
			int i = 0;
			if(rs.next()) {
				result = rs.getInt("ALL_ROLE");
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		if(result > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Splits a comma-separated role string into values for bindRoles. Blank items are skipped;
	 * items wrapped in single quotes lose the quotes and have doubled quotes collapsed; other
	 * items become Long when they parse and otherwise stay strings. Example: " 'ADMIN', 12 ,,x"
	 * gives ["ADMIN", 12L, "x"], and "'O''Neil'" gives "O'Neil". A null string gives an empty
	 * vector.
	 */
	private static Vector parseRoles(String roles) {
		Vector values = new Vector();
		if(roles == null) {
			return values;
		}
		String[] parts = roles.split(",");
		for(int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if(part.length() == 0) {
				continue;
			}
			// The length check keeps a lone ' from counting as both the opening and the closing
			// quote, which would make substring(1, 0) throw.
			if(part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
				values.add(part.substring(1, part.length() - 1).replace("''", "'"));
			} else {
				// Numeric ids stay Long so setObject binds them as numbers; anything else, such as
				// 12a, falls back to the text.
				try {
					values.add(Long.valueOf(part));
				} catch(NumberFormatException nfe) {
					values.add(part);
				}
			}
		}
		return values;
	}

	/**
	 * Builds the body of the IN list: 3 gives ?,?,? and 0 gives the empty string. The count must
	 * match the number of values bindRoles later binds.
	 */
	private static String placeholders(int count) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < count; i++) {
			if(i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	/**
	 * Binds each value from start onwards and returns the next free index. Start 1 with three
	 * values fills 1-3 and returns 4, which callers use for the parameters that follow.
	 */
	private static int bindRoles(PreparedStatement ps, int start, Vector values) throws SQLException {
		int idx = start;
		for(int i = 0; i < values.size(); i++) {
			ps.setObject(idx++, values.get(i));
		}
		return idx;
	}

	/**
	 * Asks the JDBCServiceLocator for an EAFCoreMaster connection with the given vpd id; every
	 * method here passes 0. Failures are logged and rethrown as SQLException with only the
	 * message.
	 */
	public Connection getConnection(int vpdID) throws Exception {
		 try
	        {
	            // Sets the JVM-wide default locale to the current language with country US before
	            // connecting, which affects all code in the process and not only this call.
	            Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));
	            JDBCServiceLocator geService = JDBCServiceLocator.getInstance();
	            return geService.getConnection(vpdID, "EAFCoreMaster");
	        }
	        catch(Exception e)
	        {
	            logger.error("ERROR", e);
	            throw new SQLException(e.getMessage());
	        }
	}

	/**
	 * Collects every OBJECT_ID mapped to any of the roles, with no filter on OBJECT_TYPE or
	 * STATUS, so ids of any object type share the one map.
	 */
	@Override
	public HashMap loadEntitysByRoles(String roles) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			
			Vector roleList = parseRoles(roles);
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING WHERE ROLE_ID IN ("+placeholders(roleList.size())+") ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			// The returned next index is not needed, since the role list supplies the only
			// parameters.
			bindRoles(ps, 1, roleList);
			rs = ps.executeQuery();
			int i = 0;
			while(rs.next()) {
				result.put(rs.getString("OBJECT_ID"), rs.getString("OBJECT_ID"));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}

	/**
	 * Lists roles from ROLE_ as RoleM objects in query order, leaving out rows whose TYPE_ is 4;
	 * ROLEID is read as an int.
	 */
	@Override
	public Vector loadRoleM() throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("");
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ROLEID , NAME FROM ROLE_ WHERE TYPE_ <> 4 ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			while(rs.next()) {
				RoleM roleM = new RoleM();
				roleM.setName(rs.getString("NAME"));
				roleM.setRoleID(rs.getInt("ROLEID"));
				result.add(roleM);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}
	
	
	/**
	 * Maps each role id, as a decimal string, to the OBJECT_MODE value for one object id and type,
	 * without a STATUS filter. If several rows share a role, the last one read wins, and a null
	 * ROLE_ID reads as 0 and becomes key "0".
	 */
	@Override
	public HashMap loadObjModeMap(String id, String type) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ROLE_ID , OBJECT_MODE FROM M_OBJECT_ROLE_MAPPING ");
			sql.append("WHERE OBJECT_ID = ? AND OBJECT_TYPE = ?");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,id);
			ps.setString(2,type);
			rs = ps.executeQuery();
			while(rs.next()) {
				result.put(Integer.toString(rs.getInt("ROLE_ID")),rs.getObject("OBJECT_MODE"));
			}
			logger.debug("loadObjModeMap result : "+result);
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}
	
	
	/**
	 * Returns the role ids mapped to the given object id and type, as decimal strings used as both
	 * key and value, without a STATUS filter.
	 */
	@Override
	public HashMap loadObjRoleMap(String id, String type) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("");
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ROLE_ID FROM M_OBJECT_ROLE_MAPPING ");
			sql.append("WHERE OBJECT_ID = ? AND OBJECT_TYPE = ?");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,id);
			ps.setString(2,type);
			rs = ps.executeQuery();
			while(rs.next()) {
				result.put(Integer.toString(rs.getInt("ROLE_ID")), Integer.toString(rs.getInt("ROLE_ID")));
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
		return result;
	}
	
	/**
	 * Returns the buttons of moduleID for pageAction after passing them, with entityID and the
	 * user, through UserManagement.checkHaveButtonWithRoles. Rows come from M_METAB_BUTTON in SEQ
	 * order and are cached in MasterCacheUtil.hModuleButton before that step, so later calls reuse
	 * the same vector without a query.
	 */
	@Override
	public Vector loadDatafromModuleButton(String entityID, String moduleID, String pageAction, MasterUserM prmMasterUserM) throws MasterDAOException {
		logger.debug("----- UserDetailsDAOImpl.loadDatafromModuleButton ------------ ");
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("moduleID as " + moduleID);
		logger.info("pageAction as " + pageAction);
		try {
			// schemaLocal has no dot, so the prefix is built here: CORE becomes CORE., and null or
			// empty stays empty.
			String schemaLocalName = schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			} else {
				schemaLocalName = "";
			}
			// Cached buttons for this module and page action are filtered by role without a query
			if(MasterCacheUtil.hModuleButton.containsKey(moduleID + "__" + pageAction)) {
				// The key joins module and action with two underscores, so module M1 with action
				// EDIT gives M1__EDIT. Returning here opens no connection; the finally block still
				// runs but finds nothing to close.
				Vector vButtons = (Vector) MasterCacheUtil.hModuleButton.get(moduleID + "__" + pageAction);
				return UserManagement.getInstance().checkHaveButtonWithRoles(entityID, vButtons, prmMasterUserM);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT B.BUTTON_ID, B.MODULE_ID, B.STYLE_CLASS, B.IMG_FLAG, B.SOURCE_TAG, B.BUTTON_NAME, B.BUTTON_TYPE,");
			sql.append("B.BUTTON_VALUE, B.BUTTON_ACTION, B.AUTHEN, B.ACTION, B.PAGE_ACTION, B.SEQ ");
			// The process columns and the join to M_METAB_BUTTON_PROCESS are added only when the
			// FT035_ProcessButton feature is on. The row loop checks the same flag before reading
			// those columns, so the select list and the reads must change together.
			if(FT035_ProcessButton.getInstance().isFeatureUse()){
				sql.append(", B.BUTTON_ACTION_PRE, B.BUTTON_ACTION_POST, B.PROCESS_ENABLE ");
				sql.append(", BP.PROCESS_TYPE, BP.PROJECT_ID, BP.PROCESS_ID, BP.PROCESS_ACTION_ID ");
				sql.append(", BP.DATAIN, BP.DATAOUT, BP.PROCESS_KEY ");
			}
			sql.append("FROM "+schemaLocalName+"M_METAB_BUTTON B ");
			if(FT035_ProcessButton.getInstance().isFeatureUse()){
				// LEFT JOIN keeps buttons that have no process row; their process columns read as
				// null.
				sql.append("LEFT JOIN "+schemaLocalName+"M_METAB_BUTTON_PROCESS BP ON B.BUTTON_ID = BP.BUTTON_ID ");
			}
			// The AUTHEN condition sits inside an SQL block comment, so only MODULE_ID and
			// PAGE_ACTION filter the rows.
			sql.append("WHERE /*AUTHEN = 'N' ");
			sql.append("AND */MODULE_ID = ? ");
			sql.append("AND B.PAGE_ACTION = ? ");
			sql.append("ORDER BY B.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 1");
			ps.setString(2, pageAction);
			logger.info("sql>>>>>>>>>>>> Param 2");
			rs = ps.executeQuery();
			logger.info("sql>>>>>>>>>>>> Execute");
			while(rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");
				ButtonModelM buttonM = new ButtonModelM();
				buttonM.setButtonId(rs.getString("BUTTON_ID"));
				buttonM.setModuleId(rs.getString("MODULE_ID"));
				buttonM.setButtonName(rs.getString("BUTTON_NAME"));
				buttonM.setButtonType(rs.getString("BUTTON_TYPE"));
				buttonM.setButtonValue(rs.getString("BUTTON_VALUE"));
				buttonM.setButtonAction(rs.getString("BUTTON_ACTION"));
				buttonM.setAuthen(rs.getString("AUTHEN"));
				buttonM.setAction(rs.getString("ACTION"));
				buttonM.setPageAction(rs.getString("PAGE_ACTION"));
				buttonM.setStyleClass(rs.getString("STYLE_CLASS"));
				buttonM.setSourceTag(rs.getString("SOURCE_TAG"));
				// Only Y or y sets the image flag; null or any other value clears it.
				if("Y".equalsIgnoreCase(rs.getString("IMG_FLAG"))) {
					buttonM.setImgFlag(true);
				} else {
					buttonM.setImgFlag(false);
				}
				if(FT035_ProcessButton.getInstance().isFeatureUse()){
					buttonM.setButton_action_pre(rs.getString("BUTTON_ACTION_PRE"));
					buttonM.setButton_action_post(rs.getString("BUTTON_ACTION_POST"));
					// PROCESS_ENABLE counts as on only for the exact text 1.
					buttonM.setProcess_enable("1".equals(rs.getString("PROCESS_ENABLE")));
					buttonM.setProcess_type(rs.getString("PROCESS_TYPE"));
					buttonM.setProject_id(rs.getString("PROJECT_ID"));
					buttonM.setProcess_id(rs.getString("PROCESS_ID"));
					buttonM.setProcess_action_id(rs.getString("PROCESS_ACTION_ID"));
					// DATAIN and DATAOUT are read as raw bytes.
					buttonM.setDatain(rs.getBytes("DATAIN"));
					buttonM.setDataout(rs.getBytes("DATAOUT"));
					buttonM.setProcess_key(rs.getString("PROCESS_KEY"));
				}
				result.addElement(buttonM);
			}
			// Only non-empty results are cached, so a module with no buttons for the action is
			// queried on every call. The size test uses <=, so a map already holding
			// MODULE_BUTTON_LIMIT_SIZE entries still takes one more before caching stops.
			if((result.size() > 0) && MasterCacheUtil.hModuleButton.size()<=MasterCacheUtil.MODULE_BUTTON_LIMIT_SIZE) {
				MasterCacheUtil.hModuleButton.put(moduleID + "__" + pageAction, result);
			}
		} catch(Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
            // Here the result set and statement close before the commit, unlike the other methods;
            // each step still ignores its own failure.
            try {
                if(rs!=null) rs.close();
                rs = null;
            }
            catch(Exception ex1) {}
            try {
                if(ps!=null) ps.close();
                ps = null;
            }
            catch(Exception ex) {}
            try {
            	if(conn!=null) conn.commit();
            }
            catch(Exception xx) {}
            try {
                if(conn!=null) conn.close();
                conn = null;
            }
            catch(Exception ex) {}
        }
        // The freshly read vector, which may now also sit in the cache, goes through the same
        // checkHaveButtonWithRoles call as the cached path above.
        return UserManagement.getInstance().checkHaveButtonWithRoles(entityID, result, prmMasterUserM);
	}
	
}
