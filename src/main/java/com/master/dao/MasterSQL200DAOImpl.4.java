package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {
	
	//CHECKSTYLE:OFF
	private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);
		private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	//CHECKSTYLE:ON
	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		Connection conn		= null;
		ResultSet rs 		= null;
		PreparedStatement ps= null;
		
		Vector result 		= new Vector();

		logger.info("Class --- SQLSERVER --- 05 table as " + moduleID);

		try {

			// The result is cached per module. A cached vector is returned as the same shared
			// instance, so callers must not modify it.
			if(MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
			}

			HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);

			HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> "+hFieldDependency);

			String schemaLocalName = schemaLocal;
			// A configured schema name is followed by a dot so it can prefix table names.
			// Otherwise tables are left unqualified.
			if (schemaLocalName!=null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			}else {
				schemaLocalName = "";
			}

			conn =getConnection(0);

			StringBuffer sql 	= new StringBuffer();
			//CHECKSTYLE:OFF
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ," +
					"MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE," +
					"UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE," +
					" MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			// COLUMN_COUNT is the size of the largest search field group for the module. The same
			// value is repeated on every row. This subquery holds the first placeholder, and the
			// outer WHERE holds the second.
			sql.append(" ,(SELECT MAX(TCOUNT) FROM ( SELECT COUNT(1) AS TCOUNT FROM "+schemaLocalName+"M_MODULE_FIELD MF" +
					" WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 )  AS TEMP_COLUMN_COUNT ) AS COLUMN_COUNT ");


			// Optional columns are selected only while the feature is on. The reads below check
			// the same flags, so these two places must stay in step, or a column read will fail.
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}

			sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");
			//CHECKSTYLE:ON
			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  "+ dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);

			rs = ps.executeQuery();

			while(rs.next()) {
				logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID "+ rs.getString("MF_ID"));
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				if(rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					moduleFieldM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}
				if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID")) ) {
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				if("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleFieldM.setSearchPreLike(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleFieldM.setSearchIgnoreCase(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
					moduleFieldM.setMergeFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
					moduleFieldM.setQuestionFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
					moduleFieldM.setConditionTabFlag(true);
				}

				if(FT024_AccessControl.getInstance().isFeatureUse()) {
					if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if(FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				// A label needs no database column. It is made GUI-only, and it falls back to
				// MF_ID when no field ID is set, so it still has a key.
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			}

			// New entries are no longer cached once the cache holds more than a million modules.
			// The result is returned either way.
			if(MasterCacheUtil.hSearchCriteria.size() <= 1000000) {
				MasterCacheUtil.hSearchCriteria.put(moduleID,result);
			}

		}catch(Exception e){
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			// The commit comes before closing so that the connection is handed back with no open
			// transaction. Errors during cleanup are ignored so they do not hide the original
			// exception.
			try{if (conn!=null) conn.commit();}catch(Exception e){ }
			try{if (rs!=null) rs.close(); rs=null;}catch(Exception e){ }
			try{if (ps!=null) ps.close(); ps=null;}catch(Exception e){ }
			try{if (conn!=null) conn.close(); conn=null;}catch(Exception e){ }
		}
		return result;
	}

	@Override
	public HashMap loadTableData(HashMap storeHashMap,Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
			String orderBy, String orderByType, String moduleID,String jndiName) throws MasterDAOException{
		return this.loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID,null,jndiName);
	}

	@Override
	public HashMap loadTableData(HashMap storeHashMap,Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
			String orderBy, String orderByType, String moduleID, String schemaName,String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());

		logger.debug("Class --- SQLSERVER --- 06 loadTableData table as " + aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		// Worked example for a one-based page: pageNumber 3 with showSize 20 gives startRow 41 and
		// finishRow 60. With pageNumber 0, startRow comes out negative; with showSize 0, the value
		// is replaced further down.
		int startRow = (pageNumber * showSize) - showSize + 1 ;
		int finishRow = pageNumber * showSize ;
		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i=0;i<vSeachCriteria.size();i++)
		{
			ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag())
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);
			else
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
		}
		try {

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),schemaName,jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
      
			Vector vKeys = new Vector(hKeys.keySet());

			// The criteria are deep-copied so that removing empty and GUI-only entries does not
			// change the caller's storeHashMap.
			HashMap hValues = (HashMap)ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String)vTempFields.get(i);
				// Empty or null plain criteria are removed so they add no condition. FROM_TO___
				// entries are kept as they are, and their value is read as a two-element list of
				// from and to.
				if(fieldID.indexOf("FROM_TO___") == -1){
					if(hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))){
						hValues.remove(fieldID);
					}
				}
			}

			// GUI-only fields have no column to filter on, so their values are removed before the
			// WHERE clause is built.
			for(int c = 0; c < arrOnlyGUIFlags.size(); c++){
				String fieldID = (String)arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vFieldIDs = new Vector(hValues.keySet());


			// A non-empty jndiName picks the data source. Otherwise the entity data source is
			// used.
			if(jndiName != null  && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
        
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT "+this.schemaName+aTableName.get(0)+".* FROM ");
			sql.append(this.schemaName+(String)aTableName.get(0));
			
			if(!hValues.isEmpty()){
				sql.append(" WHERE ");
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				if(data.indexOf("FROM_TO___") != -1){
					// strip the "FROM_TO___" prefix to get the column name
					String fieldID = (String)data.substring(10, data.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// For a date (DB) range, the upper bound is exclusive. It is paired with
						// binding the day after the "to" date, so rows anywhere on the "to" day
						// still match. Other types use an inclusive upper bound.
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
					}
					if(i+1 < vFieldIDs.size()){
						sql.append(" AND ");
					}

				}else{
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// A single date value becomes a one-day window, from that date up to but
						// not including the next day. Two parameters are bound for it below.
						sql.append(" ( "+(String)vFieldIDs.get(i)+" >= ?  and "+(String)vFieldIDs.get(i)+" < ? ) ");
					}else{
						String preUpper = "";
						String postUpper = "";
						if(moduleFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()){
							sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
						}

					}

					if(i+1 < vFieldIDs.size()){
						sql.append(" AND ");
					}
				}
			}

			if(orderBy != null && !"".equals(orderBy))	{
				// orderBy and orderByType are appended to the SQL text rather than bound as
				// parameters. That is why they are checked first against known column names and
				// ASC/DESC, and the query is refused otherwise.
				if(!isSortColumnList(orderBy, hDataType) || !isSortDirection(orderByType)){
					throw new Exception(orderBy+" : "+"Column name not found.");
				}
				sql.append(" order by "+orderBy+" "+(orderByType == null ? "" : orderByType));
			}

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+ dsql);
			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Placeholders are numbered in the same order the WHERE clause was built from
			// vFieldIDs. Date and range fields take two parameters each, which is why seq also
			// steps inside those branches. Changing one loop without the other misaligns the
			// bindings.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);

				if(fieldID.indexOf("FROM_TO___") != -1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = (String)fieldID.substring(10, fieldID.length());
					ColumnStructureM colM = (ColumnStructureM)hDataType.get(tmpfieldID);
					if(colM == null){
						throw new Exception(tmpfieldID+" : "+"Column name not found.");
					}
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){

						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						// upper bound is exclusive: the day after the "to" date
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)dataList.get(1)); 
						cal.add(Calendar.DATE,1); 
						generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
					if(colM == null){
						throw new Exception(fieldID+" : "+"Column name not found.");
					}
					ModuleFieldM				moduelFieldM;
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					String preLike = "";
					String postLike = "";
					if(moduelFieldM.isSearchPreLike()){
						preLike = "%";
					}
					if(moduelFieldM.isSearchLike()){
						postLike = "%";
					}
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)hValues.get(fieldID)); 
						cal.add(Calendar.DATE,1); 
						generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike,seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();
			// The result set is scrollable so the total can be read as the row number of the last
			// row, and so the cursor can then be moved to the start of the page. Both steps need
			// the scroll-insensitive type set in prepareStatement.
			rs.last(); 
			allrecords = rs.getRow();
			logger.info("startRow"+ dsql);
			// A showSize of zero means no paging. Every row from the first onward is returned, and
			// showSize becomes the total count so the loop stops after the last row.
			if(showSize == 0) {
				startRow = 1;
				showSize = allrecords;
			}
			// absolute(startRow - 1) leaves the cursor just before the first wanted row, so the
			// next() below lands on startRow. absolute(0) is avoided here, and beforeFirst is used
			// for page one instead.
			if(startRow -1 == 0){
				rs.beforeFirst();
			}else{
				rs.absolute(startRow-1 ); 
			}  
			int t = 0;
			boolean inloop =  true;
			// next() is evaluated before inloop, so on the stopping pass the cursor advances one
			// extra row, which is then dropped. The guard on t keeps the page at most showSize
			// rows.
			while(rs.next() && inloop)
			{
				if(++t <= showSize){
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
					for(int i=0;i<vMapFields.size();i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						logger.debug("loadTableData === fieldID = "+moduleFieldM.getFieldID());
						Object objData = null;
						// Fields of type NO are read directly by column name, or through the
						// date-format feature when a result-set date format is set. GUI-only
						// fields stay null in the row map.
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO"))
						{

							if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
							}else {
								objData = rs.getString(moduleFieldM.getFieldID());
							}
						}
						else if(!moduleFieldM.isOnlyGUIFlag())
						{
							ColumnStructureM colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
							if(colM == null){
								throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
							}
							objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
						}
						logger.debug("loadTableData === objData"+objData);

						hDatas.put(moduleFieldM.getFieldID(), objData);


					}
					HashMap putKeys = new HashMap();

					for(int i=0;i<vKeys.size();i++) {
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == "+fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
						putKeys.put(colM.getFieldName(), objData);
						// Every row carries a KEY map of the module's key columns, keyed by field
						// name. It is put again on each pass, with the same map object.
						hDatas.put("KEY", putKeys);}


					result.addElement(hDatas);
					if(t == showSize)inloop=false;
				}
			}
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{if (conn!=null) conn.commit();}catch(Exception e){ }
			try{if (rs!=null) rs.close(); rs=null;}catch(Exception e){ }
			try{if (ps!=null) ps.close(); ps=null;}catch(Exception e){ }
			try{if (conn!=null) conn.close(); conn=null;}catch(Exception e){ }
		}
		return hResult;
	}

	/**
	 * null, blank, ASC or DESC in any case are accepted as a direction. Anything else is rejected.
	 */
	private static boolean isSortDirection(String type) {
		if (type == null) {
			return true;
		}
		String t = type.trim();
		return "".equals(t) || "ASC".equalsIgnoreCase(t) || "DESC".equalsIgnoreCase(t);
	}

	/**
	 * Each comma-separated item must be a column, optionally followed by ASC or DESC, made only of
	 * letters, digits, underscore or dot. Only the part after the last dot is compared,
	 * case-insensitively, with the table's column names. An empty item fails because its name is
	 * empty.
	 */
	private static boolean isSortColumnList(String orderBy, HashMap hDataType) {
		String[] items = orderBy.split(",");
		for (int i = 0; i < items.length; i++) {
			String[] tokens = items[i].trim().split("\\s+");
			if (tokens.length > 2 || (tokens.length == 2 && !isSortDirection(tokens[1]))) {
				return false;
			}
			String column = tokens[0];
			if (!column.matches("[A-Za-z0-9_.]+")) {
				return false;
			}
			String name = column.substring(column.lastIndexOf('.') + 1);
			boolean found = false;
			for (Object key : hDataType.keySet()) {
				if (name.equalsIgnoreCase(String.valueOf(key))) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
//CHECKSTYLE:ON
