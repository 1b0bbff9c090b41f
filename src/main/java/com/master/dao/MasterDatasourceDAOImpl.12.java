package com.master.dao;
import com.talvibex.utils.StringUtils;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiTableM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The class is abstract. getFieldInfo, getFieldKeyInfo, generatePrepareStatment and
 * generateResultSet come from elsewhere in the hierarchy. The three load methods share static
 * caches in MasterCacheUtil that have no expiry in this class.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO  {

    private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
    protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
    protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
    protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
    
    @Override
    public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException{
    	Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
        	String schemaLocalName = schemaLocal;
    		if(schemaLocalName!=null && !"".equals(schemaLocalName)){
    			schemaLocalName = schemaLocalName+".";
    		}else{
    			schemaLocalName = "";
    		}
    		StringBuffer sql = new StringBuffer();
    		sql = new StringBuffer();
    		sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
    		sql.append("( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, ");
    		sql.append("OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, ");
    		sql.append("KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 ");
    		sql.append(", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 ");
    		sql.append(", OLD_DESC , NEW_DESC , GROUP_ID ,ACTION ");
    		sql.append(" ) values ( ");
    		// HIS_SEQ comes from a schema-qualified sequence and CREATE_DATE is set by the
    		// database, so neither of them is bound. This is why the placeholder numbering starts
    		// at ENTITY_ID.
    		sql.append(schemaLocalName).append("HIS_SEQ.nextVal , ? , ? , ? , ? , ");
    		sql.append(" ? , ? , SYSDATE , ? , ? , ");
    		sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
    		sql.append(" ) ");
    		
    		logger.info("** insertHistoryData sql 2 **  ");	
            logger.info(sql.toString());
            conn = this.getConnection(0);
            ps = conn.prepareStatement(sql.toString());
            		
            HistoryDataM historyDataM = null;
            int index = 0;
            // The same statement is reused for every row. Every parameter 1..21 is reset on each
            // pass, including the NULL fill, so nothing leaks from the previous history entry.
            for(int i =0;i<keepHistoryFields.size();i++){
            	historyDataM = (HistoryDataM)keepHistoryFields.get(i);
            	
            	ps.setString(1, historyDataM.getEntityId());
            	ps.setString(2, historyDataM.getTabId());
            	ps.setString(3, historyDataM.getModuleId());
            	ps.setString(4, historyDataM.getFieldId());
            	ps.setString(5, historyDataM.getOldValue());
            	ps.setString(6, historyDataM.getNewValue());
            	ps.setString(7, historyDataM.getCreateBy());
            	
            	logger.debug("historyDataM.getModuleId()==>"+historyDataM.getModuleId());
            	Vector sortList = (Vector)historyDataM.getKeyCriteria();
            	logger.debug("sortList==>"+sortList);
            	// key criteria go to parameters 8..12, the unused ones are set to NULL
            	index = 8;
            	for(int j = 0;j<sortList.size();j++) {
            		ps.setString(index++,(String)sortList.get(j));
            	}
            	for(;index<=12;) {
            		ps.setNull(index++,java.sql.Types.VARCHAR);
            	}
            	
            	Vector sortValueList = (Vector)historyDataM.getValueCriteria();
            	// value criteria go to parameters 13..17, the unused ones are set to NULL
            	index = 13;
            	for(int j = 0;j<sortValueList.size();j++) {
            		ps.setString(index++,(String)sortValueList.get(j));
            	}
            	for(;index<=17;) {
            		ps.setNull(index++,java.sql.Types.VARCHAR);
            	}
            	
            	ps.setString(18,historyDataM.getOldDesc());
            	ps.setString(19,historyDataM.getNewDesc());
            	ps.setInt(20,historyDataM.getHistoryGroupId());
            	ps.setString(21,historyDataM.getAction());
            	
            	// Rows are executed one by one. The commit happens only in finally, so if a row
            	// fails partway, the rows already inserted are still committed when the connection
            	// is closed.
            	ps.executeUpdate();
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
            // The commit runs in finally even after an exception, and its own failure is
            // swallowed.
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
    }
    
    @Override
    public Vector loadFilterField(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        
        logger.info("loadFilterField table as "+moduleID);
        try {
        	String schemaLocalName = schemaLocal;
    		if(schemaLocalName!=null && !"".equals(schemaLocalName)){
    			schemaLocalName = schemaLocalName+".";
    		}else{
    			schemaLocalName = "";
    		}
    		
    		// The cache is checked before any connection is opened. A module found in the cache
    		// returns the shared Vector itself, so callers that modify it change the cached copy.
    		if(MasterCacheUtil.hFilterData.containsKey(moduleID)){
        		return(Vector)MasterCacheUtil.hFilterData.get(moduleID);
    		}
        	
        	conn = this.getConnection(0);
            StringBuffer sql = new StringBuffer();
    		sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
    		sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
    		sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG, MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE,  ");
    		sql.append(" MF.ONLY_GUI_FLAG  ");
    		sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
    		sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
    		sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
           	sql.append(" AND MF.MODULE_ID = ? AND MF.FILTER_FLAG = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");
            String dsql = String.valueOf(sql);
            
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();
            while (rs.next()) {
            	ModuleFieldM moduleFieldM = new ModuleFieldM();
            	moduleFieldM.setMfID(rs.getString("MF_ID"));
            	moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
            	moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
            	moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
            	moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
            	moduleFieldM.setSeq(rs.getInt("SEQ"));
            	moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
            	
            	moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
            	
            	moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
            	// The timestamp is narrowed to java.sql.Date and keeps the millisecond value. A
            	// null column leaves the date unset.
            	if(rs.getTimestamp("CREATE_DATE") != null) {
            		moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
            	}
            	moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
            	if(rs.getTimestamp("UPDATE_DATE") != null) {
            		moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
            	}
            	
            	// Flags are true only for "Y" in either case. Null or any other value leaves the
            	// model default untouched.
            	if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
            		moduleFieldM.setSearchCriteria(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleFieldM.setSearchShow(true);
				}
            	
				if("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))){
					moduleFieldM.setFilterFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleFieldM.setSearchFromTo(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
					moduleFieldM.setSearchLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))){
					moduleFieldM.setSearchPreLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))){
					moduleFieldM.setSearchIgnoreCase(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))){
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
				// A LABEL field with no FIELD_ID borrows its MF_ID, so it still has a usable key,
				// and it is always forced to GUI-only.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				
            	result.addElement(moduleFieldM);
            }
            
            // Results are cached only while the map holds at most 1,000,000 modules. Beyond that,
            // queries still run but are never cached. An empty result for an unknown module is
            // cached as well.
            if(MasterCacheUtil.hFilterData.size()<=1000000){
            	MasterCacheUtil.hFilterData.put(moduleID, result);
            }
            logger.debug("MasterCacheUtil.hFilterData.size()>>>>>"+MasterCacheUtil.hFilterData.size());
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
        return result;
    }
	
    @Override
    public Vector loadMultiTable(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        
        logger.info("loadFilterField table as "+moduleID);
        try {
        	// This cache is checked before the schema prefix is computed. Its size cap is 500,000
        	// modules, half the filter cache cap.
        	if(MasterCacheUtil.hMultiTable.containsKey(moduleID)){
        		return(Vector)MasterCacheUtil.hMultiTable.get(moduleID);
        	}
        	
        	String schemaLocalName = schemaLocal;
    		if(schemaLocalName!=null && !"".equals(schemaLocalName)){
    			schemaLocalName = schemaLocalName+".";
    		}else{
    			schemaLocalName = "";
    		}
        	conn = this.getConnection(0);
            StringBuffer sql = new StringBuffer();
            // Column references use bare table names without the schema prefix, so they rely on
            // the FROM tables being unaliased.
            sql.append(" SELECT M_MULTI_TABLE.MF_ID,M_MULTI_TABLE.TABLE_NAME FROM "+schemaLocalName+"M_MULTI_TABLE , ");
            sql.append(" "+schemaLocalName+"M_MODULE_FIELD WHERE M_MODULE_FIELD.MF_ID = M_MULTI_TABLE.MF_ID ");
            sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
            String dsql = String.valueOf(sql);
            
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();
            while (rs.next()) {
            	MultiTableM multiTableM = new MultiTableM();
            	multiTableM.setMfID(rs.getString("MF_ID"));
            	multiTableM.setTableName(rs.getString("TABLE_NAME"));
            	
            	result.addElement(multiTableM);
            }
            
            if(MasterCacheUtil.hMultiTable.size()<=500000){
            	MasterCacheUtil.hMultiTable.put(moduleID, result);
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
        return result;
    }
    
	/**
	 * This always reports true and never touches the database.
	 */
	@Override
	public boolean validateDuplicateData(String moduleID ,String tableName , Vector vModuleDuplicateData) throws MasterDAOException {
		return true;
	}
	
	@Override
	public HashMap getDuplicateFieldInDB(String moduleID ,String tableName , Vector vModuleDuplicateData ,String jndiName) throws MasterDAOException {
		Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();

        logger.info("getDuplicateFieldInDB module is a "+moduleID);
        try {
    	    HashMap hDataType = this.getFieldInfo(tableName,jndiName);
    	    HashMap hKeys = this.getFieldKeyInfo(moduleID);
    	    Vector vKeys = new Vector(hKeys.keySet());
        	// A null or empty jndiName falls back to the master data source named by
        	// entityJNDIName.
        	if(jndiName!=null && !jndiName.equals("")){
        		conn = this.getConnection(jndiName);
        	}else{
        		conn = this.getConnection(entityJNDIName);
        	}
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT * FROM ");
    		// schemaName is concatenated without a "." separator, unlike schemaLocal in the other
    		// methods. Any separator must already be part of schemaName or of tableName.
    		sql.append(schemaName+tableName);
    		sql.append(" WHERE ");
    		// Each entry is a map whose first key is taken as the column name. Only that first key
    		// is used, and the key text goes straight into the SQL. An empty vector leaves a bare
    		// " WHERE " with no condition.
    		for (int i = 0; i < vModuleDuplicateData.size(); i++) {
    			HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);
    			Vector vField = new Vector(hFieldID.keySet());
    			String fieldID = (String)vField.get(0);
    			Object value = hFieldID.get(fieldID);
    			
    			if (i > 0) sql.append(" OR ");
    			sql.append(fieldID + " = ? ");
    		}
            String dsql = String.valueOf(sql);
            
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            
            // The result set is scrollable, but it is only read forward with next() below.
            ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
            
            // Parameters are bound in the same order the placeholders were appended above: one per
            // entry of vModuleDuplicateData, starting at 1. The SQL and the binding must walk the
            // list the same way.
            int seq = 1;
            for (int i = 0; i < vModuleDuplicateData.size(); i++) {
    			HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);
    			Vector vField = new Vector(hFieldID.keySet());
    			String fieldID = (String)vField.get(0);
    			Object value = hFieldID.get(fieldID);
    			
    			// A key carrying the "FROM_TO___" prefix is bound with the column type of the name
    			// after the 10-character prefix. For example, "FROM_TO___AMOUNT" is looked up as
    			// "AMOUNT". The SQL above still uses the prefixed key as the column name.
    			if(fieldID.indexOf("FROM_TO___")!=-1){
        			String tmpfieldID = fieldID.substring(10, fieldID.length());
        			
        			ColumnStructureM colM = null;
        			colM = (ColumnStructureM)hDataType.get(tmpfieldID);
        			if(colM != null){
        			}else{
        				throw new Exception(tmpfieldID + " : " + "Column name not found.");
        			}
        			
        			this.generatePrepareStatment(ps, colM.getDataType(), value, seq);
    			}else{
    				ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
        			if(colM != null){
        			}else{
        				throw new Exception(fieldID + " : " + "Column name not found.");
        			}
        			
        			this.generatePrepareStatment(ps, colM.getDataType(), value, seq);
    			}
    			
    			seq++;
    		}
            
            rs = ps.executeQuery();
            while (rs.next()) {
            	for (int i = 0; i < vModuleDuplicateData.size(); i++) {
        			HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);
        			Vector vField = new Vector(hFieldID.keySet());
        			String fieldID = (String)vField.get(0);
        			Object value = hFieldID.get(fieldID);
        			Object objData = null;
        			
        			// Unlike the binding loop, this lookup uses the key as given, with no prefix
        			// stripping. A prefixed key not present in hDataType ends the whole method
        			// with "Column name not found".
        			ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
        			if(colM != null){
        			}else{
        				throw new Exception(fieldID + " : " + "Column name not found.");
        			}
        			
        			objData = generateResultSet(rs , colM.getDataType() , fieldID);
        			// value and objData are dereferenced here for logging. A null on either side
        			// raises an exception, and it is rethrown as MasterDAOException.
        			logger.debug(value+"("+value.getClass()+") compare with "+objData+"("+objData.getClass()+")");
        			// A key is reported as a duplicate when any returned row matches its value.
        			// Rows come from an OR of all keys, so one row can mark several keys.
        			if(this.compareResult(colM.getDataType(), objData, value)){
        				result.put(fieldID, fieldID);
        			}
            	}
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
        return result;
    }
	
	/**
	 * This compares a value read from the database with a requested value according to the column
	 * type name, ignoring case. Any cast or parse failure is logged and returns false, never
	 * thrown. Numeric types expect String inputs. For example, "10" and "10.0" are equal under
	 * DECIMAL but fail to parse under INTEGER.
	 */
	public boolean compareResult(String dataType , Object objData , Object objValue){
		boolean result = false;
		Date val1,val2;
		String tmpVal1,tmpVal2;
		Double dval1,dval2;
		Integer ival1,ival2;
		try{
			if("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)){
				logger.debug("TYPE BIGINT");
				Long lval1 = Long.parseLong((String)objData);
				Long lval2 = Long.parseLong((String)objValue);
				
				result = (lval1.compareTo(lval2)==0);
			}else if("CHARACTER".equalsIgnoreCase(dataType)){
				logger.debug("TYPE CHARACTER");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("DATE".equalsIgnoreCase(dataType)){
				logger.debug("TYPE DATE");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("DATETIME".equalsIgnoreCase(dataType)){
				logger.debug("TYPE DATETIME");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("DECIMAL".equalsIgnoreCase(dataType)){
				logger.debug("TYPE DECIMAL");
				dval1 = Double.parseDouble((String)objData);
				dval2 = Double.parseDouble((String)objValue);
				
				result = (dval1.compareTo(dval2)==0);
			}else if("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)){
				logger.debug("TYPE INTEGER");
				ival1 = Integer.parseInt((String)objData);
				ival2 = Integer.parseInt((String)objValue);
				
				result = (ival1.compareTo(ival2)==0);
			}else if("LONG VARCHAR".equalsIgnoreCase(dataType)){
				logger.debug("TYPE LONGVARCHAR");
				tmpVal1 = (String)objData;
				tmpVal2 = (String)objValue;
				
				result = (tmpVal1.equalsIgnoreCase(tmpVal2));
			}else if("REAL".equalsIgnoreCase(dataType)){
				logger.debug("TYPE REAL");
				dval1 = Double.parseDouble((String)objData);
				dval2 = Double.parseDouble((String)objValue);
				
				result = (dval1.compareTo(dval2)==0);
			}else if("SMALLINT".equalsIgnoreCase(dataType)){
				logger.debug("TYPE SMALLINT");
				ival1 = Integer.parseInt((String)objData);
				ival2 = Integer.parseInt((String)objValue);
				
				result = (ival1.compareTo(ival2)==0);
			}else if("TIMESTAMP".equalsIgnoreCase(dataType)){
				logger.debug("TYPE TIMESTAMP");
				val1 = (Date)objData;
				val2 = (Date)objValue;
				
				result = val1.equals(val2);
			}else if("VARCHAR".equalsIgnoreCase(dataType)){
				logger.debug("TYPE VARCHAR");
				tmpVal1 = (String)objData;
				tmpVal2 = (String)objValue;
				
				result = (tmpVal1.equalsIgnoreCase(tmpVal2));
			}else{
				tmpVal1 = (String)objData;
				tmpVal2 = (String)objValue;
				
				result = (tmpVal1.equalsIgnoreCase(tmpVal2));
			}
		}catch(Exception e){
			logger.error("ERROR - ",e);
		}
		return result;
	}
}
