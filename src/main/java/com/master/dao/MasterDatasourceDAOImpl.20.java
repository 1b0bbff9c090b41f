package com.master.dao;
import com.talvibex.model.MatrixFieldMappingM;
import com.talvibex.model.MatrixGroupM;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.model.MatrixPropM;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract base for master-data DAOs: each method opens its own connection, commits and closes it
 * in finally, and wraps any failure in MasterDAOException carrying only the cause's message.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	/**
	 * Default JNDI name, used by loadTableDataForMatrix when the caller passes a null or empty
	 * jndiName.
	 */
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	/**
	 * Prefixed directly to the table name with no separator, so any separator has to be part of
	 * the configured value.
	 */
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * Read from the same configuration as schemaName; the loaders below append "." themselves when
	 * it is non-empty.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	/**
	 * Loads every row of tableID as a map per row, filtered by the stored values for this matrix
	 * when storeHashMap holds an entry for its matrix ID. Returns "DATA" (a Vector of row maps)
	 * and "ALL_VOLUME", which is always "0" here because allrecords is never incremented.
	 */
	public HashMap loadTableDataForMatrix(HashMap storeHashMap,String tableID, Vector vMapFields, MatrixModuleM matrixModuleM,
			Vector vMasterModels,String jndiName) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		
		String matrixID = matrixModuleM.getMatrixID();
		String whereShowList = matrixModuleM.getWhereShowList();

		logger.debug("Class loadTableDataForMatrix table as " + tableID);
		logger.debug("storeHashMap === > " + storeHashMap );

		HashMap moduleFiledsHashMap = new HashMap();
		Vector vKeys = new Vector();
		
		boolean relationMain = false;
		logger.debug("vFilterFields===>" + vMasterModels);
		// Collects the properties of this matrix by field ID, and as keys those whose mapping key
		// is Y, C or R, compared without case.
		for(int i=0;i<vMasterModels.size();i++){
			
			MatrixPropM matrixPropM = (MatrixPropM)vMasterModels.get(i);
			if(matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
			
				logger.debug("matrixPropM.getFieldID() : "+matrixPropM.getFieldID());
				moduleFiledsHashMap.put(matrixPropM.getFieldID(), matrixPropM);
			}
			if("Y".equalsIgnoreCase(matrixPropM.getMappingKey())
					|| "C".equalsIgnoreCase(matrixPropM.getMappingKey())
					|| "R".equalsIgnoreCase(matrixPropM.getMappingKey())){
				if(matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
					vKeys.add(matrixPropM.getFieldID());				
				}
			}
		}
		
		try {
			
			HashMap hDataType = this.getFieldInfo(tableID, jndiName);
			logger.debug("hDataType===>" + hDataType );
			Vector vFieldIDs = new Vector();
			HashMap hValueDatas = new HashMap();
			
			// Only the first key of storeHashMap is read, and HashMap order is not defined, so
			// with more than one table entry the one used can vary. Its value maps matrix ID to a
			// map of field ID to value.
			if(null != storeHashMap){
				ArrayList aTableName = new ArrayList(storeHashMap.keySet());
				HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
				Vector vMatrixField = new Vector(hValues.keySet());
				logger.debug("vMatrixField===>" + vMatrixField );
				if(vMatrixField.contains(matrixID)){
					hValueDatas = (HashMap)hValues.get(matrixID);
					vFieldIDs =  new Vector(hValueDatas.keySet());
					relationMain = true;
				}
			}
			
			if(jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + tableID);
			
			// The WHERE clause is left out when whereShowList is "Y", but the parameters are still
			// bound below whenever relationMain is true, so the placeholder count and the binding
			// loop must agree for that case.
			if(relationMain && !"Y".equalsIgnoreCase(whereShowList)){
				sql.append(" WHERE ");
				for(int i=0;i<vFieldIDs.size();i++){
					String data = (String)vFieldIDs.get(i);
					logger.debug("data====>" + data);
					logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
					MatrixPropM matrixPropM = new MatrixPropM();
					// A "FROM_TO___" field ID has its first 10 characters stripped to look up the
					// property, e.g. "FROM_TO___AMT" gives "AMT". The full ID is still used as the
					// column name.
					if(data.indexOf("FROM_TO___") != -1){
						String fieldID = data.substring(10,data.length());
						matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);
					}else{
						matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(data);
					}
					
					if (matrixPropM == null) {
						matrixPropM = new MatrixPropM();
					}
					
					// Each filter field must be a real column of the table, which also keeps only
					// known column names in the SQL built by concatenation.
					if (!hDataType.containsKey(data)) {
						throw new Exception(data + " : " + "Column name not found.");
					}
					
					// Fields are joined with AND, e.g. two fields give "T.A = ?  AND  T.B = ?".
					sql.append(" " + tableID +"."+ data + " = ? ");
					
					if(i+1 < vFieldIDs.size()){
						  sql.append(" AND ");
					}
					
				}
			}
		
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			
			// The bind index starts at 1 and follows the order of vFieldIDs, the same order used
			// to build the WHERE clause.
			int seq = 1;
			
			if(relationMain){
			for (int i = 0; i < vFieldIDs.size(); i++) {
				
				logger.debug("loadTableData === in Loop prepare statement");
				
				String fieldID = (String)vFieldIDs.get(i);
				MatrixPropM matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);
				
				if (matrixPropM == null) {
					matrixPropM = new MatrixPropM();
				}
				
				ColumnStructureM colM = null;
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					// Here the plain field ID is looked up, so a "FROM_TO___" entry must also
					// exist under that full name in hDataType.
					throw new Exception(fieldID + " : " + "Column name not found.");
				}
				
				generatePrepareStatment(ps,colM.getDataType(), (String)hValueDatas.get(fieldID),seq);
				seq++;
			}
			}
				
			rs = ps.executeQuery();
			
			boolean loadMultiSelListFlag = false;
			
			// check rs contain field
			ArrayList<String> vRsColList = new ArrayList<String>();
			// Upper-cased column names of the result, used so that a mapped field with no matching
			// column gets a null value instead of a read error.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i=1; i<=resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
				}
			}
			logger.debug("vRsColList: " + vRsColList);
				
			while(rs.next()){

			
				HashMap hDatas = new HashMap();
				for (int i = 0; i < vMapFields.size(); i++) {
					
					MatrixPropM matrixPropM = (MatrixPropM)vMapFields.get(i);
					
					if(matrixPropM != null){
						
						logger.debug(">>> matrixPropM.getFieldID() = " + matrixPropM.getFieldID());
						logger.debug(">>> matrixPropM.getObjType() = " + matrixPropM.getObjType());
						// LABEL fields carry no data and get no entry in the row map.
						if("LABEL".equalsIgnoreCase(matrixPropM.getObjType())) {
							continue;
						}
						
						Object objData = null;
						
						if (vRsColList.contains(matrixPropM.getFieldID().trim().toUpperCase())) {
							try {
							
								ColumnStructureM colM = null;
								colM = (ColumnStructureM) hDataType.get(matrixPropM.getFieldID());
								if (colM == null) {
									// A column with no type info is read as VARCHAR.
									logger.debug(matrixPropM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(matrixPropM.getFieldID());
								}
								
								objData = generateResultSet(rs,colM.getDataType(), matrixPropM.getFieldID());		
							} catch (Exception e) {
								// a column that cannot be read is left as null
							}
						}
						hDatas.put(matrixPropM.getFieldID(), objData);
						
					}
					
				}
				
				HashMap putKeys = new HashMap();
				// Each key field is read as VARCHAR and stored both on the row and in the "KEY"
				// sub-map. "KEY" is only present when the matrix has at least one key field.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					Object objData  = null;
					objData  = generateResultSet(rs,"VARCHAR", fieldId);				
					hDatas.put(fieldId,objData);
					putKeys.put(fieldId,objData);
					hDatas.put("KEY",putKeys);
				}
				
				logger.debug("hDatas == " + hDatas);
				result.addElement(hDatas);
			}
			
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA", result);


		} catch (Exception e) {
			logger.error("loadTableDataForMany",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commits before closing, even after a read failure, and every cleanup error is
			// ignored.
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null){
					rs.close();
				}
				rs = null;
			} catch (Exception e) {}
			try {
				if (ps != null){
					ps.close();
				}
				ps = null;
			} catch (Exception e) {}
			try {
				if (conn != null){
					conn.close();
				}
				conn = null;
			} catch (Exception e) {}
		}

		return hResult;

	}
	
	/**
	 * Returns the groups of a matrix ordered by GROUP_SEQ, using a process-wide cache keyed by
	 * matrix ID.
	 */
	public Vector<MatrixGroupM> loadDatafromModuleGroup(String matrixID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector<MatrixGroupM> vMatrixGroupM = new Vector();
		logger.info("loadDatafromModuleGroup " + matrixID);
		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			// Callers get a deep copy of the cached entry, so changing the returned list does not
			// touch the cache.
			if(MasterCacheUtil.hMatrixGroup.containsKey(matrixID)){
				logger.debug("module group matrix on cache : "+matrixID);
				return (Vector<MatrixGroupM>)ObjectCloner.deepCopy(MasterCacheUtil.hMatrixGroup.get(matrixID));
			}

			// Reads through the connection chosen by getConnection(0), not through entityJNDIName.
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT  MMG.MATRIX_ID , MMG.GROUP_ID , MMG.GROUP_NAME , MMG.GROUP_LABEL, MMG.FIELD_ID ");
			sql.append("       ,MMG.FIELD_VALUE, MMG.PARENT_GROUP_ID  ");
			sql.append("       ,MMG.CREATE_BY , MMG.CREATE_DATE, MMG.UPDATE_BY, MMG.UPDATE_DATE ");
			sql.append(" FROM " + schemaLocalName + "M_MATRIX_GROUP MMG ");
			sql.append(" WHERE  MMG.MATRIX_ID = ? ");
			sql.append(" ORDER BY MMG.GROUP_SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, matrixID);
			
			rs = ps.executeQuery();
			while (rs.next()) {

				MatrixGroupM matrixGroupM = new MatrixGroupM();
				matrixGroupM.setMatrixID(rs.getString("MATRIX_ID"));
				matrixGroupM.setGroupID(rs.getString("GROUP_ID"));
				matrixGroupM.setGroupName(rs.getString("GROUP_NAME"));
				matrixGroupM.setGroupLabel(rs.getString("GROUP_LABEL"));
				matrixGroupM.setFieldID(rs.getString("FIELD_ID"));
				matrixGroupM.setFieldValue(rs.getString("FIELD_VALUE"));
				matrixGroupM.setParentGroupID(rs.getString("PARENT_GROUP_ID"));				
				vMatrixGroupM.add(matrixGroupM);

			}
			

			// The cache stops taking new entries once it holds more than 1,000,000 matrix IDs. A
			// copy is stored so the list returned to this caller stays separate from the cache.
			if(MasterCacheUtil.hMatrixGroup.size() <= 1000000){
				MasterCacheUtil.hMatrixGroup.put(matrixID, ObjectCloner.deepCopy(vMatrixGroupM));
			}
			
			logger.debug("MasterCacheUtil.hMatrixGroup.size()>>>>>"+MasterCacheUtil.hMatrixGroup.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {}
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {}

		}

		return vMatrixGroupM;
	}
	
	
	/**
	 * Returns the fields of a matrix ordered by module type, matrix ID and show sequence, cached
	 * per matrix ID.
	 */
	public Vector loadDatafromMatrixField(String matrixID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class ---------- loadDatafromMatrixField as " + matrixID);
		try {

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			if(MasterCacheUtil.hMatrixField.containsKey(matrixID)){
				// The cached Vector itself is returned, not a copy, so callers share it and must
				// not change it.
				Vector prmModulefields = (Vector)MasterCacheUtil.hMatrixField.get(matrixID);
				return prmModulefields;
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MMM.MODULE_ID, MMF.MATRIX_ID , MMF.MTX_FIELD_ID , MMF.MF_ID, MMF.FIELD_ID, MMF.SHOW_FIELD_NAME, ");
			sql.append("       MMM.MODULE_TYPE,MMF.SHOW_RESULT,MMF.SHOW_LABEL,MMF.SHOW_SEQ, MMF.ALIGNMENT, ");
			sql.append("       MMF.CREATE_BY,MMF.CREATE_DATE,MMF.UPDATE_BY,MMF.UPDATE_DATE , MT.TABLE_ID , ");
			sql.append("       MF.OBJ_TYPE,MFP.PROPERTY_CODE , MF.ONLY_GUI_FLAG ");
			sql.append(" FROM ");
			sql.append(" " + schemaLocalName + "M_TABLE MT,");
			sql.append(" " + schemaLocalName + "M_MATRIX_MODULE MMM,");
			sql.append(" " + schemaLocalName + "M_MATRIX_FIELD MMF ");
			// The left joins keep matrix fields that have no module field or property. Those rows
			// get null OBJ_TYPE and PROPERTY_CODE, and a field with several properties shows up
			// once per property.
			sql.append(" LEFT JOIN " + schemaLocalName + "M_MODULE_FIELD MF ON MMF.MF_ID = MF.MF_ID ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_FIELD_PROPERTY MFP ON MF.MF_ID = MFP.MF_ID ");
			sql.append(" WHERE UPPER(MT.TABLE_ID) = UPPER(MMM.TABLE_ID)  ");
			sql.append(" AND MMM.MATRIX_ID = MMF.MATRIX_ID ");
			sql.append(" AND MMF.MATRIX_ID = ? ");
			sql.append(" ORDER BY MMM.MODULE_TYPE,MMM.MATRIX_ID, MMF.SHOW_SEQ");

			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleFieldMatrix sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, matrixID);			

			rs = ps.executeQuery();
			while (rs.next()) {

				MatrixPropM matrixPropM = new MatrixPropM();
				matrixPropM.setModuleID(rs.getString("MODULE_ID"));
				matrixPropM.setMatrixID(rs.getString("MATRIX_ID"));
				matrixPropM.setMtxFieldID(rs.getString("MTX_FIELD_ID"));
				matrixPropM.setMfID(rs.getString("MF_ID"));
				matrixPropM.setFieldID(rs.getString("FIELD_ID"));
				matrixPropM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				matrixPropM.setShowType(rs.getString("MODULE_TYPE"));
				matrixPropM.setShowSeq(rs.getInt("SHOW_SEQ"));
				matrixPropM.setShowResult(rs.getString("SHOW_RESULT"));
				matrixPropM.setShowLabel(rs.getString("SHOW_LABEL"));
				matrixPropM.setCreateBy(rs.getString("CREATE_BY"));
				matrixPropM.setObjType(rs.getString("OBJ_TYPE"));
				matrixPropM.setObjProperty(rs.getString("PROPERTY_CODE"));
				matrixPropM.setOnlyGuiFlag(rs.getString("ONLY_GUI_FLAG"));
				// Timestamps are narrowed to java.sql.Date, keeping the same millisecond value.
				if(rs.getTimestamp("CREATE_DATE") != null){
					matrixPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));	
				}
				matrixPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					matrixPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));	
				}
				matrixPropM.setTableID(rs.getString("TABLE_ID"));

				result.addElement(matrixPropM);
			}
			
			// New entries stop being cached once the cache holds more than 500,000 matrix IDs. The
			// stored Vector is the same one returned here.
			if(MasterCacheUtil.hMatrixField.size() <= 500000){
				MasterCacheUtil.hMatrixField.put(matrixID, result);
			}	

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {}

		}

		return result;
	}
	
	/**
	 * Returns the field mappings of a module with their dependency fields attached, cached per
	 * module ID and shared with callers without copying.
	 */
	public Vector loadDataFromMatrixMapping(String moduleID) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class ---------- loadDataFromMatrixMapping as " + moduleID);
		try {

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			if(MasterCacheUtil.hMatrixMapping.containsKey(moduleID)){
				Vector prmModulefields = (Vector)MasterCacheUtil.hMatrixMapping.get(moduleID);
				return prmModulefields;
			}

			// Dependency fields are loaded before this method opens its own connection. A null
			// result is allowed and simply leaves the dependencies unset.
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT MMFM.MODULE_ID , MMFM.MF_ID, MMFM.DATA_MTX_FIELD_ID, MMFM.ROW_MTX_FIELD_ID,MMFM.ROW_VALUE,");
			sql.append("       MF.OBJ_TYPE,MF.FIELD_ID,MFP.PROPERTY_CODE,MF.VIEW_FLAG,MF.ALIGNMENT,  ");
			sql.append("       MMFM.CREATE_BY,MMFM.CREATE_DATE,MMFM.UPDATE_BY,MMFM.UPDATE_DATE   ");
			sql.append(" FROM ");
			sql.append(" " + schemaLocalName + "M_MATRIX_FIELD_MAPPING MMFM, ");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD MF ");
			// A module field with several properties gives one mapping entry per property.
			sql.append(" LEFT JOIN " + schemaLocalName + "M_FIELD_PROPERTY MFP ON MF.MF_ID = MFP.MF_ID ");
			sql.append(" WHERE MMFM.MF_ID = MF.MF_ID AND MMFM.MODULE_ID = ?  ");

			String dsql = String.valueOf(sql);
			logger.info(" loadDataFromMatrixMapping sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);

			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();
			while (rs.next()) {

				MatrixFieldMappingM matrixFieldMapping = new MatrixFieldMappingM();
				matrixFieldMapping.setModuleID(rs.getString("MODULE_ID"));
				matrixFieldMapping.setMfID(rs.getString("MF_ID"));
				matrixFieldMapping.setDataMtxID(rs.getString("DATA_MTX_FIELD_ID"));
				matrixFieldMapping.setRowMtxID(rs.getString("ROW_MTX_FIELD_ID"));
				matrixFieldMapping.setRowValue(rs.getString("ROW_VALUE"));
				matrixFieldMapping.setFieldID(rs.getString("FIELD_ID"));
				matrixFieldMapping.setObjType(rs.getString("OBJ_TYPE"));
				matrixFieldMapping.setPropertyCode(rs.getString("PROPERTY_CODE"));
				matrixFieldMapping.setViewFlag(rs.getString("VIEW_FLAG"));
				matrixFieldMapping.setAlignment(rs.getString("ALIGNMENT"));				
				
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					matrixFieldMapping.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));				
				}
				result.addElement(matrixFieldMapping);
			}
			
			// New entries stop being cached once the cache holds more than 500,000 module IDs.
			if(MasterCacheUtil.hMatrixMapping.size() <= 500000){
				MasterCacheUtil.hMatrixMapping.put(moduleID, result);
			}	

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {}

		}

		return result;
	}
}
