package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.feature.FT033_JSRules;
import com.syvaza.feature.FT039_SmartImageViewer;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.EntityURLM;
import com.master.model.GenerateKeyM;
import com.master.model.ProcessMenuM;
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
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO{
	
	/** The logger */
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	
	/**
	 * Read once per instance. A non-empty schema name is used with a trailing dot to qualify table
	 * names, and null or empty leaves them unqualified.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	@Override
	public EntityM loadEntityConditionTabM(String entityID, MasterUserM prmMasterUserM, String tabID, String conditionValue) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		EntityM entityM = new EntityM();
		EntityM prmEntityM = null;
		
		String schemaLocalName = schemaLocal;
		if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		
		try {
			// The cache key is entityID and conditionValue joined with no separator, so different
			// pairs can produce the same key, for example "AB"+"C" and "A"+"BC". The tabID
			// argument is not part of the key, so a cached entry is returned whatever tabID is
			// passed.
			if(MasterCacheUtil.hEntityCon.containsKey(entityID+conditionValue)){
				prmEntityM =  (EntityM)MasterCacheUtil.hEntityCon.get(entityID+conditionValue);
				// Role filtering runs on every call, cached or not, and the result is deep-copied,
				// so callers get their own copy of the cached entity.
				prmEntityM = UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM);
				return  (EntityM) ObjectCloner.deepCopy( prmEntityM );			
			}
			
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
			sql2.append(" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
			sql2.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
			sql2.append(" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
			sql2.append(" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
			sql2.append(" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG, ET.IS_TAB_CONDITION ");
			// Optional columns are added only when their feature is on. The reads further down
			// must be guarded by the same feature checks, or the column lookup fails.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql2.append(", ET.ACL_FLAG");
				sql2.append(", ET.DF_ACL_MODE");
			}
			// Save paging search
			if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
				sql2.append(", ET.SAVE_PAGING_MANY");
			}		
			if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
				sql2.append(", ETAB.LOAD_TAB_DEFAULT ");
			}
			if (FT039_SmartImageViewer.getInstance().isFeatureUse()) {
				sql2.append(", ET.IMAGEVIEWER ");
			}	
			sql2.append(", ET.RS_DATE_FORMAT");
			sql2.append(", ET.RS_BUDDHIST_FLAG");			
			
			sql2.append(" FROM "+ schemaLocalName +"M_ENTITY ET , "+ schemaLocalName +"M_ENTITY_TAB ETAB ");
			sql2.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");
			// Each comma-separated tab ID becomes its own bind parameter, so tab IDs never reach
			// the SQL text. Example: "'T1', 'T2'" yields two values and the IN list becomes "?,?".
			List<String> tabIDs = splitInValues(tabID);
			StringBuffer tabPlaceholders = new StringBuffer();
			for (int i = 0; i < tabIDs.size(); i++) {
				if (i > 0) {
					tabPlaceholders.append(",");
				}
				tabPlaceholders.append("?");
			}
			// With no tab IDs the IN list reads "IN (NULL)", which matches no row, so only the
			// IS_TAB_CONDITION branches can select tabs; an empty "IN ()" would be invalid SQL.
			if (tabIDs.isEmpty()) {
				tabPlaceholders.append("NULL");
			}
			// A tab is returned when the entity has no tab condition, when it is the 'General' tab
			// of an entity whose condition is 'T', or when its ID is in the requested list.
			sql2.append(" AND (ET.IS_TAB_CONDITION is null OR ET.IS_TAB_CONDITION = '' OR (ETAB.TAB_CODE ='General' AND ET.IS_TAB_CONDITION = 'T' ) OR ETAB.TAB_ID IN ("+tabPlaceholders+")) ");
			sql2.append(" ORDER BY ETAB.SEQ ,ETAB.TAB_CODE ");
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, entityID);
			// Parameter 1 is entityID, so tab IDs bind from index 2 upward in the order
			// splitInValues returned them, matching the placeholders built above.
			for (int i = 0; i < tabIDs.size(); i++) {
				ps.setString( i + 2, tabIDs.get(i));
			}
			rs = ps.executeQuery();
			
			//Transform data
			EntityTabM entityTabM = null;
			int count = 0;
			Vector vEntityTab = new Vector<EntityTabM>();
			while(rs.next()){
				// Entity-level columns repeat on every joined row and are read only from the first
				// row; every row, including the first, contributes one tab.
				if(count==0){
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
					
					// These helper loads run once per entity and each opens its own connection
					// while this result set is still open.
					entityM.setEntityURLs(loadEntityURLM(entityID));
					
					if("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX"))) entityM.setShowCheckBox(true);
					if("Y".equalsIgnoreCase(rs.getString("REQUIRE_WF"))) entityM.setRequireWFFlag(true);
					if("Y".equalsIgnoreCase(rs.getString("WF_WQ"))) entityM.setWfWQ(true);
					if("Y".equalsIgnoreCase(rs.getString("HIDE_TAB"))) entityM.setHideTab(true);					
					if("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) entityM.setViewModeFlag(true);
					
					logger.debug("LOAD TAB"+rs.getString("LOAD_TAB"));
					if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB"))) entityM.setLoadTab(true);
					
					logger.debug("LOAD TAB 1"+entityM.isLoadTab());
					
					entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));
					if("Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG"))) entityM.setHistoryFlag(true);
					if("Y".equalsIgnoreCase(rs.getString("UNCREATE_USER"))) entityM.setUnCreateUser(true);
					if("Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST"))) entityM.setCopyAllList(true);
					if("Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX"))) entityM.setShowRadio(true);
					if("Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT"))) entityM.setUnShowMultiResult(true);
					if("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) entityM.setUnRsDefSearch(true);
					if("Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG"))) entityM.setHisBuddhistFlag(true);
					if("T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION"))) entityM.setHisConditionTab(true);
					// Access control
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
							entityM.setAclFlag(true);
							entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							entityM.setAclMode(rs.getString("DF_ACL_MODE"));
						}
						ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
						entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
					}
					
					entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
					entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));
					
					
					// Save paging search
					if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
						if("Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY"))) entityM.setSavePagingMany(true);
					}								
					
					// Load Action
					entityM.setEntityActions(loadDatafromModuleAction(entityID));
					
					if (FT033_JSRules.getInstance().isFeatureUse()) {
						entityM.setJsRules(getJsRules(entityID));
					}
					
					if(FT039_SmartImageViewer.getInstance().isFeatureUse()){
						entityM.setImageViewerEnabled("Y".equalsIgnoreCase(rs.getString("IMAGEVIEWER")));
						logger.debug("tab IMAGEVIEWER  = " + entityM.isImageViewerEnabled());
					}
					
					// The first tab's SEQ is not read, so it keeps the EntityTabM default, while
					// later tabs set their SEQ from the row.
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));	
					if (FT030_LoadTabDefault.getInstance().isFeatureUse())
						if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) entityTabM.setLoadTabDefault(true);
					
					vEntityTab.addElement(entityTabM);
				}else{
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					entityTabM.setSeq(rs.getInt("SEQ"));
					if (FT030_LoadTabDefault.getInstance().isFeatureUse())
						if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) entityTabM.setLoadTabDefault(true);
					vEntityTab.addElement(entityTabM);
				}
				count++;
			}
			
			// An unknown entity, or one whose tab filter matches no tab, is reported through
			// MasterDAOException with this message.
			if(count==0){
				throw new Exception(entityID+": "+"Entity or entity tab not found.");
			}
			
			entityM.setEntityTabs(vEntityTab);
			
			// The cache only stops growing once it holds more than 500000 entries; nothing is
			// evicted, and later entities are simply not cached.
			if(MasterCacheUtil.hEntityCon.size()<=500000){
				MasterCacheUtil.hEntityCon.put(entityID+conditionValue, entityM);
			}
			logger.debug("MasterCacheUtil.hEntityCon.size()>>>"+MasterCacheUtil.hEntityCon.size());
			
			// The cached entity is stored before role filtering, so other users' tabs stay in the
			// cache and are filtered per caller.
			entityM = UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM);
			
			return  (EntityM) ObjectCloner.deepCopy( entityM );
			
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			// Commit runs on every exit path, including after an error. Cleanup failures are
			// ignored so they cannot hide the original exception.
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
	}
	
	/**
	 * Splits a comma-separated list into plain values. Surrounding whitespace is trimmed, one pair
	 * of enclosing single quotes is removed and doubled quotes inside are reduced to one, so
	 * "'O''Neil'" becomes "O'Neil". Null input and empty pieces give no entries. Values that
	 * themselves contain commas are split apart.
	 */
	private static List<String> splitInValues(String values) {
		List<String> list = new ArrayList<String>();
		if (values == null) {
			return list;
		}
		for (String part : values.split(",")) {
			String v = part.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			if (v.length() > 0) {
				list.add(v);
			}
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList loadEntityURLM(String entityID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT seq, entity_id , action , url from  " + schemaLocalName +"M_ENTITY_URL where entity_id = ? ");			
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, entityID);
			rs = ps.executeQuery();
			
			int count = 0;
			Vector vEntityURl = new Vector();
			//Transform data
			while(rs.next()){
				EntityURLM entityURl = new EntityURLM();
				entityURl.setSeq(rs.getString( "seq"));
				entityURl.setEntityID(rs.getString( "entity_id"));
				entityURl.setAction(rs.getString( "action"));
				entityURl.setUrl(rs.getString( "url"));
 				result.add(entityURl);
			}
			
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector loadEntityRelation(String entityID) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		Vector result = new Vector();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// Cached vectors are returned as they are, with no copy, so a caller that changes the
			// result also changes the cache. Entities with no relations are cached as empty
			// vectors.
			if(MasterCacheUtil.hEntityRelate.containsKey(entityID)){
				return (Vector)MasterCacheUtil.hEntityRelate.get(entityID);
			}
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT RELATE_ID, ENTITY_ID, MODULE_PARENT, MODULE_CHILD, FIELD_PARENT, FIELD_CHILD ");
			sql2.append(" FROM "+ schemaLocalName +"M_ENTITY_RELATION WHERE ENTITY_ID = ? ");
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, entityID);
			rs = ps.executeQuery();
			
			//Transform data
			Vector vEntityRelateM = new Vector();
			EntityRelationM entityRelationM = null;
			while(rs.next()){
				entityRelationM = new EntityRelationM();
				entityRelationM.setRelateID(rs.getString("RELATE_ID"));
				entityRelationM.setEntityID(rs.getString("ENTITY_ID"));
				entityRelationM.setModuleParent(rs.getString("MODULE_PARENT"));
				entityRelationM.setModuleChild(rs.getString("MODULE_CHILD"));
				entityRelationM.setFieldParent(rs.getString("FIELD_PARENT"));
				entityRelationM.setFieldChild(rs.getString("FIELD_CHILD"));
				result.addElement(entityRelationM);
			}
			
			if(MasterCacheUtil.hEntityRelate.size()<=5000000){
				MasterCacheUtil.hEntityRelate.put(entityID, result);
			}
			logger.debug("MasterCacheUtil.hEntityRelate.size()>>>>"+MasterCacheUtil.hEntityRelate.size());
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return result;
	}
	
	@Override
	public GenerateKeyM loadGenerateKey(String moduleID, String fieldID)
			throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		GenerateKeyM prmGenerateKeyM = new GenerateKeyM();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			// Only keys that were found are cached. A missing MODULE_ID/FIELD_ID returns an empty
			// GenerateKeyM and queries the database again on every call.
			if(MasterCacheUtil.hGenKey.containsKey(moduleID+"__"+fieldID)){
				return (GenerateKeyM)MasterCacheUtil.hGenKey.get(moduleID+"__"+fieldID);
			}
			
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT MODULE_ID, FIELD_ID, PREFIX, POSTFIX, LENGTH, SEQ_NAME ");
			sql2.append(" FROM "+ schemaLocalName +"M_GENERATE_KEY WHERE MODULE_ID = ? AND FIELD_ID = ? ");
			// Log
			sql = String.valueOf(sql2);
			logger.debug("loadGenerateKey sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			ps.setString( 1, moduleID);
			ps.setString( 2, fieldID);
			rs = ps.executeQuery();
			
			if(rs.next()){
				
				// moduleID comes from the argument, while FIELD_ID is read from the row.
				prmGenerateKeyM.setModuleID(moduleID);
				prmGenerateKeyM.setFieldID(rs.getString("FIELD_ID"));
				prmGenerateKeyM.setPrefix(rs.getString("PREFIX"));
				prmGenerateKeyM.setPostfix(rs.getString("POSTFIX"));
				prmGenerateKeyM.setLength(rs.getInt("LENGTH"));
				prmGenerateKeyM.setSeqName(rs.getString("SEQ_NAME"));
				
				if(MasterCacheUtil.hGenKey.size()<=50000){
					MasterCacheUtil.hGenKey.put(moduleID+"__"+fieldID, prmGenerateKeyM);
				}
				
			}
			
			
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return prmGenerateKeyM;
	}
	
	@Override
	public Vector loadProcessMenu() throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		Vector result = new Vector();
		logger.debug("=== loadProcessMenu ===");
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && ! "".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			// Connection
			conn = getConnection(0);
			// SQL Statement
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" SELECT MENU_ID, DESCRIPTION, SEQ, ACTION_MAPPING, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE ");
			sql2.append(" FROM "+ schemaLocalName +"M_PROCESS_MENU ORDER BY SEQ ");
			// Log
			sql = String.valueOf(sql2);
			logger.info("sql>>>>>>>>>>>>  "+sql);
			// Execution
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			//Transform data
			ProcessMenuM processM = null;
			while(rs.next()){
				processM = new ProcessMenuM();
				processM.setMenuID(rs.getString("menu_id"));
				processM.setDescription(rs.getString("description"));
				processM.setActionMapping(rs.getString("action_mapping"));
				processM.setSeq(rs.getInt("seq"));
				processM.setCreateBy(rs.getString("create_by"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					processM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				// The update columns go through the create setters, so when UPDATE_DATE is present
				// it overwrites the create date and update_by replaces create_by.
				processM.setCreateBy(rs.getString("update_by"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					processM.setCreateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				
				result.addElement(processM);
			}
		} catch (Exception e) {
			logger.error("ERROR" , e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try { if (rs != null) { rs.close(); } rs = null; } catch (Exception e) { }
			try { if (ps != null) { ps.close(); } ps = null; } catch (Exception e) { }
			try { if (conn != null) { conn.commit(); } } catch (Exception e) { }
			try { if (conn != null) { conn.close(); } conn = null; } catch (Exception e) { }
		}
		
		return result;
	}

}
