package com.master.dao;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.DatePropM;
import com.master.model.EntitySchemaM;
import com.master.model.HistoryDataM;
import com.master.model.TextBoxPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads master metadata such as entity schemas, field properties and history from tables under the
 * configured local schema. Each call opens connection 0 and closes it before returning. Several
 * lookups are kept in the shared static maps of MasterCacheUtil, each with its own size limit.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	/**
	 * Returns a map from ENTITY_ID to its system and schema details. The LEFT JOIN keeps an entity
	 * even when it has no matching system row; its system fields are then null.
	 */
	@Override
	public HashMap getEntitySchema(String entityID)throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;        
		HashMap result = new HashMap();
		try{
			// The cached map is returned itself, not a copy, so a caller that changes it changes
			// what every later caller sees.
			if(MasterCacheUtil.hSchemaList.containsKey(entityID)){
				return (HashMap)MasterCacheUtil.hSchemaList.get(entityID);
			}else{
				conn = getConnection(0);
				StringBuffer sql=new StringBuffer();
				EntitySchemaM entitySchemaM;			
				String schemaLocalName=schemaLocal;
				// A configured schema name is added as a prefix to every table name; when it is
				// null or empty, tables are named without a prefix. The same rule is repeated in
				// each method below.
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}

				sql.append(" SELECT ME.ENTITY_ID, MMS.SYSTEM_CODE, MMS.SYSTEM_NAME, MMS.JNDI_NAME ,MMS.SCHEMA_NAME  ");
				sql.append(" FROM "+schemaLocalName+"M_ENTITY ME ");
				sql.append(" LEFT JOIN "+schemaLocalName+"M_METAB_SYSTEM MMS ");
				sql.append(" ON ME.SYSTEM_CODE = MMS.SYSTEM_CODE ");
				sql.append(" WHERE ME.ENTITY_ID = ? ");		
				String dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1,entityID);
				rs = ps.executeQuery();
				while(rs.next()){			
					entitySchemaM = new EntitySchemaM();	
					entitySchemaM.setEntityID(rs.getString("ENTITY_ID"));						
					entitySchemaM.setSystemCode(rs.getString("SYSTEM_CODE"));	
					entitySchemaM.setSystemName(rs.getString("SYSTEM_NAME"));
					entitySchemaM.setJndiName(rs.getString("JNDI_NAME"));	
					entitySchemaM.setScheMaName(rs.getString("SCHEMA_NAME"));
				
				    result.put(rs.getString("ENTITY_ID"), entitySchemaM);
				}	

				// The size check runs before the put, so the cache can reach 5001 entries. The map
				// is cached even when empty, so an unknown entity is not queried again until the
				// cache is cleared.
				if(MasterCacheUtil.hSchemaList.size() <= 5000){
					MasterCacheUtil.hSchemaList.put(entityID, result);
				}
			}	
		}catch (Exception e){
    		logger.error("ERROR", e);
			// Only the message is passed on; the full stack trace is kept just in the log above.
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			// The commit runs even after a failure and before close, for read-only queries as
			// well. Each cleanup step swallows its own exception so a failed close cannot hide the
			// original error or skip the later steps.
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;	
	}
	
	
	
	@Override
	public HashMap filterOnlyGUIFlag(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		logger.info("table as " +moduleID);
		HashMap result = new HashMap();
		try{	
			if(MasterCacheUtil.hOnlyGUI.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hOnlyGUI.get(moduleID);
			}else{
				
				String schemaLocalName=schemaLocal;
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}			
				conn = getConnection(0);
				StringBuffer sql=new StringBuffer();
				sql.append("SELECT FIELD_ID");		
				sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD ");		
				sql.append(" WHERE MODULE_ID = ? AND ONLY_GUI_FLAG ='Y' ");	
				String	dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);	
				ps.setString(1,moduleID);
				rs = ps.executeQuery();
				
				while(rs.next()) {
					String fieldID  = rs.getString("FIELD_ID");	
					// Field IDs are upper-cased so lookups can ignore case; a null FIELD_ID would
					// throw here.
					fieldID = fieldID.toUpperCase();
					result.put(fieldID, fieldID);				
						// The cache entry is the same map object that is still being filled, so
						// later rows still reach the cached copy. A module with no matching rows
						// is never cached and is queried again each time.
						if(MasterCacheUtil.hOnlyGUI.size() <= 500000){
							MasterCacheUtil.hOnlyGUI.put(moduleID, result);
						}
				}	
			}	
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;
	}
	
	
	
	/**
	 * Not cached: every call queries the database again.
	 */
	@Override
	public HashMap loadDatafromDateBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		HashMap result = new HashMap();
		logger.info("module is a " +moduleID);
		try{		
			String schemaLocalName=schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql=new StringBuffer();
			sql.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.USE_CALENDAR,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.BUDDHIST_FLAG ");		
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_DATE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID "+" = ? " );	
			String	dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);	
			ps.setString(1,moduleID);
			rs = ps.executeQuery();
			 
			
			while(rs.next()) {
				DatePropM prmDatePropM=new DatePropM();
				prmDatePropM.setMfID(rs.getString("MF_ID"));
				prmDatePropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmDatePropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmDatePropM.setSize(rs.getInt("SIZES"));
				prmDatePropM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE")!=null){
					prmDatePropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmDatePropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					prmDatePropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}						
				// Any value other than N, including null, turns the calendar on.
				if ("N".equalsIgnoreCase(rs.getString("USE_CALENDAR"))) {
					prmDatePropM.setUseCalendar(false);
				} else {
					prmDatePropM.setUseCalendar(true);
				}
							
				// The Buddhist flag is set only for Y. Otherwise it keeps the model's default.
				if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
					prmDatePropM.setBuddhistFlag(true);
				}
				
				// Keyed by MF_ID, so a duplicate MF_ID in the join keeps only the last row.
				result.put(prmDatePropM.getMfID(),prmDatePropM);
			}		
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;
	}
	
	/**
	 * Not cached: every call queries the database again.
	 */
	@Override
	public HashMap loadDatafromTextBox(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		HashMap result = new HashMap();
		logger.info("module is a " +moduleID);
		try{
		
			String schemaLocalName=schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql=new StringBuffer();
			sql.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ,TP.PASSWORD_FLAG , TP.DEFAULT_VALUE ");		
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_TEXTBOX_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID "+" = ? " );	
			String	dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);	
			ps.setString(1,moduleID);			 
			rs = ps.executeQuery();
			 
			while(rs.next()) {
				
				TextBoxPropM prmTextBoxPropM=new TextBoxPropM();
				prmTextBoxPropM.setMfID(rs.getString("MF_ID"));
				prmTextBoxPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextBoxPropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmTextBoxPropM.setSize(rs.getInt("SIZES"));
				prmTextBoxPropM.setCreateBy(rs.getString("CREATE_BY"));
				if(rs.getTimestamp("CREATE_DATE")!=null){
					prmTextBoxPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				prmTextBoxPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!=null){
					prmTextBoxPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("PASSWORD_FLAG"))) {
					prmTextBoxPropM.setPasswordFlag(true);
				} 
				
				prmTextBoxPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				result.put(prmTextBoxPropM.getMfID(),prmTextBoxPropM);
			
			}		
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return result;
	}
	
	@Override
	public String getFieldIDByMfID(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		String fieldID = null;	
		logger.debug(" getFieldIDByMfID mfID as "  + mfID);
		try{		
			if(MasterCacheUtil.hMfIDList.containsKey(mfID)){
				return (String)MasterCacheUtil.hMfIDList.get(mfID);
			}else{
				conn = getConnection(0);	
				String schemaLocalName=schemaLocal;
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}
				String dsql = " SELECT FIELD_ID FROM "+schemaLocalName+"M_MODULE_FIELD WHERE MF_ID = ? ";		
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);	
				ps.setString(1,mfID);
				rs = ps.executeQuery();			
				// Only the first row is used; if several rows share the MF_ID, which one wins
				// depends on the database's row order.
				if(rs.next()){
					fieldID = rs.getString("FIELD_ID");
				}
				
				// A null FIELD_ID is cached too when no row matches. containsKey then still
				// reports a hit, so the miss is remembered rather than queried again.
				if(MasterCacheUtil.hMfIDList.size() <= 1000000){
					MasterCacheUtil.hMfIDList.put(mfID, fieldID);
				}
			}	
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return fieldID;
	}
	
	@Override
	public HashMap getFieldIDAndMfID(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		String fieldID = null;	
		HashMap hResult = new HashMap();
		logger.debug(" getFieldIDAndMfID moduleID as "  + moduleID);
		try{		
			if(MasterCacheUtil.hFieldIDAndMfID.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hFieldIDAndMfID.get(moduleID);
			}else{
				conn = getConnection(0);	
				String schemaLocalName=schemaLocal;
				if(schemaLocalName!=null && !"".equals(schemaLocalName)){
					schemaLocalName = schemaLocalName+".";
				}else{
					schemaLocalName = "";
				}
				String dsql = " SELECT MF_ID,FIELD_ID FROM "+schemaLocalName+"M_MODULE_FIELD WHERE MODULE_ID = ? AND OBJ_TYPE <> 'NO' ";		
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				
				ps = conn.prepareStatement(dsql);	
				ps.setString(1,moduleID);
				rs = ps.executeQuery();			
				while(rs.next()){
					// Keyed by FIELD_ID, so when two rows share a field ID the later row's MF_ID
					// replaces the earlier one. Rows with OBJ_TYPE 'NO' are left out by the query.
					hResult.put(rs.getString("FIELD_ID"), rs.getString("MF_ID"));
				}
				
				if(MasterCacheUtil.hFieldIDAndMfID.size() <= 1000000){
					MasterCacheUtil.hFieldIDAndMfID.put(moduleID, hResult);
				}
			}	
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return hResult;
	}
	
	/**
	 * Returns the history rows, newest first. A null moduleID leaves the query open to all
	 * modules.
	 */
	@Override
	public Vector viewHistoryData(String entityID, String tabID, String moduleID,Vector keyCriterias) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;  
		Vector historyDataList = new Vector();
		HistoryDataM historyDataM=null;
		try{
			
			conn  = getConnection(0);
		
			String schemaLocalName=schemaLocal;
			if(schemaLocalName!=null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			
			StringBuffer dsql = new StringBuffer();
			dsql.append("SELECT HD.OLD_VALUE, HD.NEW_VALUE,HD.OLD_DESC,HD.NEW_DESC, HD.FIELD_ID, HD.MODULE_ID, MF.SHOW_FIELD_NAME, MD.MODULE_NAME, HD.CREATE_DATE, HD.CREATE_BY, MDAT.BUDDHIST_FLAG ");
			dsql.append(" FROM "+schemaLocalName+"M_HISTORY_DATA HD ");
			dsql.append("  INNER JOIN "+schemaLocalName+"M_MODULE MD ON (HD.MODULE_ID = MD.MODULE_ID) ");
			dsql.append(" INNER JOIN "+schemaLocalName+"M_MODULE_FIELD MF ON (HD.FIELD_ID = MF.FIELD_ID AND HD.MODULE_ID = MF.MODULE_ID) ");
			dsql.append("  LEFT JOIN  "+schemaLocalName+"M_DATE_PROP MDAT ON (MF.MF_ID = MDAT.MF_ID) ");
			dsql.append("WHERE HD.ENTITY_ID = ?  ");
			
			if (moduleID != null){
				dsql.append("AND HD.MODULE_ID = ? ") ;
			}
			
			Vector sortList = keyCriterias;	
			// Sorting the caller's vector in place reorders it for the caller too. The sort fixes
			// which pair lands in KEY_CRITERIA1, KEY_CRITERIA2 and so on, so the same set of
			// criteria always maps to the same columns whatever order it arrives in.
			Collections.sort(sortList);	
			// key/value pairs are bound as parameters after entity and module
			Vector criteriaValues = new Vector();
			// Each entry must contain "=" and is split into key then value; an entry without "="
			// makes the second nextToken() throw NoSuchElementException, which surfaces as
			// MasterDAOException. Any text after a second "=" is dropped.
			for(int i=0;i<sortList.size();i++) {
				String keyAndValue = (String)sortList.get(i);		
				StringTokenizer strToken = new StringTokenizer(keyAndValue, "=");
				dsql.append("AND HD.KEY_CRITERIA").append(i + 1).append(" = ? ");
				criteriaValues.add(strToken.nextToken());
				dsql.append("AND HD.VALUE_CRITERIA").append(i + 1).append(" = ? ");
				criteriaValues.add(strToken.nextToken());
			}
			dsql.append("ORDER BY HD.CREATE_DATE DESC ,HD.MODULE_ID, HD.FIELD_ID, HD.HIS_SEQ  ");			
			logger.info("** viewHistoryData sql **  ");
			logger.info(dsql.toString())	;		
			
		
			// Bind order must match the order the placeholders were appended: entity first, then
			// module only when moduleID is non-null, then key/value pairs. Example: with a module
			// and two criteria, entity is 1, module is 2, and the pairs take 3 to 6.
			ps = conn.prepareStatement(dsql.toString());				
			ps.setString(1, entityID);
			int paramIndex = 2;
			if(moduleID != null){
				ps.setString(2, moduleID);
				paramIndex = 3;
			}
			for(int i=0;i<criteriaValues.size();i++) {
				ps.setString(paramIndex++, (String)criteriaValues.get(i));
			}
			rs = ps.executeQuery();
			
			String currentField = "";
			while(rs.next()) {
				String fieldID = rs.getString("FIELD_ID");				
				
				historyDataM=new HistoryDataM();
					// The description, when present, wins over the raw value for both old and new
					// sides.
					if(rs.getString("OLD_DESC") != null){
						historyDataM.setOldValue(rs.getString("OLD_DESC"));
					}else{
						historyDataM.setOldValue(rs.getString("OLD_VALUE"));
					}
					if(rs.getString("NEW_DESC") != null){
						historyDataM.setNewValue(rs.getString("NEW_DESC"));
					}else{
						historyDataM.setNewValue(rs.getString("NEW_VALUE"));
					}
					historyDataM.setFieldId(fieldID);
					historyDataM.setFieldName(rs.getString("SHOW_FIELD_NAME"));
					historyDataM.setModuleId(rs.getString("MODULE_ID"));
					historyDataM.setModuleName(rs.getString("MODULE_NAME"));
					// CREATE_DATE is dereferenced without a null check, so a history row with no
					// creation time fails the whole call.
					historyDataM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
					historyDataM.setCreateBy(rs.getString("CREATE_BY"));
				
					// Only rows whose field has a date property flagged Y are converted; the LEFT
					// JOIN leaves BUDDHIST_FLAG null for other fields, so their values pass
					// through unchanged. Empty values are skipped before conversion.
					if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
						if (historyDataM.getNewValue() != null && !"".equals(historyDataM.getNewValue())) {
							String dateNewValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getNewValue(), true);
							historyDataM.setNewValue(dateNewValue);
						}
						if (historyDataM.getOldValue() != null && !"".equals(historyDataM.getOldValue())) {
							String dateOldValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getOldValue(), true);
							historyDataM.setOldValue(dateOldValue);
						}
						historyDataM.setBuddhistFlag(true);
					}
				
				historyDataList.add(historyDataM);
			}
		}catch (Exception e){
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try {if (rs != null) {rs.close();}	rs = null;} catch (Exception ex)	{}	
			try {if (ps != null) {ps.close();}	ps = null;} catch (Exception ex)	{}			
			try {if (conn != null) {conn.commit();}} catch (Exception ex)	{}	;
			try {if (conn != null) {conn.close();}	conn = null;} catch (Exception ex)	{}	
		}
		return historyDataList;
	}

	
}
