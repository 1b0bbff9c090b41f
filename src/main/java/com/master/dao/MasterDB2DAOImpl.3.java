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

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl{

	private static final transient Logger logger = org.apache.log4j.Logger.getLogger(MasterDB2DAOImpl.class);
	
	/** The schema local. */
	private String schemaLocal = com.lorbelia.j2ee.system.LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		StringBuffer sql = null;
		logger.info("Class --- DB2 --- 05 table as " + moduleID);
		try {
			// Results are cached by module ID; a cached Vector is returned as the same instance,
			// so callers that change it change the cache.
			if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID))
				return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);

			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			String schemaLocalName = schemaLocal;
			// An empty or missing schema gives unqualified table names; otherwise a dot is added
			// so the name can be used as a prefix.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			sql = new StringBuffer();
			sql.append(" SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.OBJ_TYPE,MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID , ");
			sql.append(" MT.TABLE_NAME,  MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE , MF.JOIN_SEARCH_TABLE , ");
			sql.append(" MF.SEARCH_FIELD_GROUP, MF.SEARCH_IGNORE_CASE  ,tmp1.COLUMN_COUNT ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
			
			// The optional columns are selected only while their feature is on, and the reads
			// below use the same checks; reading one of these columns while its feature is off
			// would fail.
			if(FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}			
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT,")
					.append(schemaLocalName + "M_MODULE MM, ")
					.append(schemaLocalName + "M_MODULE_FIELD MF , ");
			// COLUMN_COUNT is the size of the largest search field group of the module and is the
			// same on every row; both placeholders take the module ID.
			sql.append(" (select max(t) as COLUMN_COUNT from (SELECT COUNT(*) as t FROM " + schemaLocalName
							+ "M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? ");
			sql.append(" GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP) > 0 ) tmp) tmp1 ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID ")
					.append(" AND MM.MODULE_ID = MF.MODULE_ID  AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ")
					.append(" ORDER BY MF.SEARCH_FIELD_GROUP,MF.SEARCH_CRITERIA_SEQ ");

			String dsql = String.valueOf(sql);
			logger.debug("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);
			rs = ps.executeQuery();

			while (rs.next()) {
				logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID "
						+ rs.getString("MF_ID"));

				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));

				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));

				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleFieldM.setCreateDate(new java.sql.Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleFieldM.setUpdateDate(new java.sql.Date((rs.getTimestamp("UPDATE_DATE")).getTime()));

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleFieldM.setSearchFromTo(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleFieldM.setSearchLike(true);
				}

				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID")))
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs
							.getString("MF_ID")));

				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID")))
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency
							.get(rs.getString("MF_ID")));

				moduleFieldM.setJoinSearchTable(rs
						.getString("JOIN_SEARCH_TABLE"));

				moduleFieldM.setFieldGroup(rs
						.getInt("SEARCH_FIELD_GROUP"));
				moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));

				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
					moduleFieldM.setOnlyGUIFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleFieldM.setSearchPreLike(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleFieldM.setSearchIgnoreCase(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
					moduleFieldM.setMergeFlag(true);
				}
				
				if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
					moduleFieldM.setQuestionFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
					moduleFieldM.setConditionTabFlag(true);
				}
				
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					if("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				
				// labels are GUI only and fall back to the MF_ID as field ID
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID())){
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}
			// Caching stops once a million modules are stored; further modules are then queried
			// again on every call.
			if (MasterCacheUtil.hSearchCriteria.size() <= 1000000)
				MasterCacheUtil.hSearchCriteria.put(moduleID, result);
		} 
		catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} 
		finally 
		{
			try {
				if (conn != null) {
					// The commit runs even after a failure and closes any read transaction before
					// the connection is released; its errors are ignored.
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}

		return result;
	}
	
	/**
	 * Load table data.
	 * 
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSearchCriteria
	 *            the v search criteria
	 * @param vMapFields
	 *            the v map fields
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param orderBy
	 *            the order by
	 * @param orderByType
	 *            the order by type
	 * @param moduleID
	 *            the module id
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadTableData(HashMap storeHashMap, Vector vSearchCriteria,
			Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		return loadTableData(storeHashMap, vSearchCriteria, vMapFields,
				pageNumber, showSize, orderBy, orderByType, moduleID, null,
				jndiName);
	}

	/**
	 * Load table data.
	 * 
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSeachCriteria
	 *            the v seach criteria
	 * @param vMapFields
	 *            the v map fields
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param orderBy
	 *            the order by
	 * @param orderByType
	 *            the order by type
	 * @param moduleID
	 *            the module id
	 * @param schemaName
	 *            the schema name
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria,
			Vector vMapFields, int pageNumber, int showSize, String orderBy,
			String orderByType, String moduleID, String schemaName,
			String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;
		// Only the first key of storeHashMap is used as the table name; an empty map fails here
		// with an exception that is not wrapped in MasterDAOException.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- DB2 --- 06 table as " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);

		// Rows are 1-based and inclusive: page 3 with showSize 20 gives startRow 41 and finishRow
		// 60. finishRow is not used further; the page end is enforced by counting rows in the read
		// loop.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		ArrayList arrOnlyGUIFlags = new ArrayList();
		HashMap moduleFiledsHashMap = new HashMap();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap
						.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {
			// hDataType maps column names to ColumnStructureM and supplies the SQL type used both
			// to bind parameters and to read result values.
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Copy of the search values
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));

			// Remove fields without a search value
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys are kept even when empty because their value is a two-element list,
				// not a string; all other keys with a null or empty value add no condition.
				if ((fieldID.indexOf("FROM_TO___") == -1)
						&& (hValues.get(fieldID) == null || ""
								.equals(hValues.get(fieldID)))) {
					hValues.remove(fieldID);
				}
			}
			// GUI-only fields are not searched
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			Vector vFieldIDs = new Vector(hValues.keySet());

			// control connection jndi path
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(this.schemaName + (String) aTableName.get(0));
			// WHERE is added only if at least one condition remains, and AND is added between
			// terms rather than after the last, so no dangling operator is produced.
			if (!hValues.isEmpty())
				sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);

				if (data.indexOf("FROM_TO___") != -1) {

					String fieldID = data.substring(
							"FROM_TO___".length(), data.length());
					// The range key is FROM_TO___ followed by the field ID; the stripped ID must
					// be in moduleFiledsHashMap, otherwise moduleFieldM is null and the call below
					// throws.
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					logger.debug(" search fieldID===>" + fieldID);

					// For DB objects the upper bound is exclusive because the bound value is moved
					// one day later when bound; from 1 Jan to 5 Jan becomes >= 1 Jan and < 6 Jan,
					// which keeps rows timed during the last day.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap===>"
							+ moduleFiledsHashMap);

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(data);
					// A single DB value becomes a one-day range: the value and the next day are
					// bound, so a date with any time of day matches.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + (String) vFieldIDs.get(i)
								+ " >= ?  and " + (String) vFieldIDs.get(i)
								+ " <= ? ) ");

					} else {
						String preUpper="";
						String postUpper="";
						if(moduleFieldM.isSearchIgnoreCase()){
							// UCASE wraps both the column and the parameter, so the comparison
							// ignores case on both sides.
							preUpper="UCASE(";
							postUpper=")";
						}
						// Plain equality is used only when neither like flag is set; the wildcards
						// themselves are added to the bound value, not to the SQL text.
						if ((moduleFieldM.isSearchLike() == false)&&(moduleFieldM.isSearchPreLike() == false)) {
							sql.append(" "
									+ preUpper+(String) vFieldIDs.get(i)+postUpper
									+ " = "
									+ preUpper+"?"+postUpper
									+ " ");

						} else {
							sql.append(" "
									+ preUpper+(String) vFieldIDs.get(i)+postUpper
									+ " like "
									+ preUpper+"?"+postUpper
									+ " ");

						}
					}
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}

			}

			if (orderBy != null && !"".equals(orderBy)) {
				// The order by text is put into SQL directly, so each listed column must match a
				// known table column, ignoring case; one unknown name drops the whole clause and
				// the query runs unsorted.
				String orderClause = buildOrderByClause(hDataType, orderBy, orderByType);
				if (orderClause != null)
					sql.append(" order by " + orderClause);
			}

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// seq must advance in exactly the order the WHERE clause was built: both loops walk
			// vFieldIDs in the same order, and range and date fields take two placeholders, so the
			// bindings stay aligned only while the two loops match.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);

				if (fieldID.indexOf("FROM_TO___") != -1) { // search from to
					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(
							"FROM_TO___".length(), fieldID.length());

					ColumnStructureM colM = (ColumnStructureM) hDataType
							.get(tmpfieldID);
					if (colM == null) {
						throw new Exception(tmpfieldID + " : "
								+ "Column name not found.");
					}

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						java.util.Calendar cal = Calendar
								.getInstance(Locale.US);
						// The second list element must be a java.sql.Date; any other type fails
						// this cast and ends the search with a MasterDAOException.
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else { // search
					ColumnStructureM colM = (ColumnStructureM) hDataType
							.get(fieldID);
					if (colM == null) {
						throw new Exception(fieldID + " : "
								+ "Column name not found.");
					}

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					String preLike = "";
					String postLike = "";
					if (moduelFieldM.isSearchPreLike()) {
						preLike = "%";
					}
					if (moduelFieldM.isSearchLike()) {
						postLike = "%";
					}
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								hValues.get(fieldID), seq);
						seq++;
						java.util.Calendar cal = Calendar
								.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
					} else {
						// preLike adds a leading % and postLike a trailing %, so a field with both
						// flags matches the value anywhere in the column.
						generatePrepareStatment(ps, colM.getDataType(), preLike
								+ (Object) hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;
			}

			rs = ps.executeQuery();
			// A scrollable cursor is needed so last() can count every matching row for ALL_VOLUME
			// before moving back to the page start; a forward-only statement would fail here.
			rs.last();
			allrecords = rs.getRow();
			// Positions just before startRow so the first next() lands on it; for page 1 this is
			// absolute(0), which places the cursor before the first row.
			rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;

			// inloop is cleared once showSize rows are read, so the loop stops without advancing
			// further; rs.next() is evaluated first, so one extra row is stepped over when the
			// page is full.
			while (rs.next() && inloop) {

				if (++t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					// Store table data
					logger.debug("loadTableData === vShowFields.size() : "
							+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						logger.debug("loadTableData === fieldID : "
								+ moduleFieldM.getFieldID());
						Object objData = null;
						// Fields of type NO are read as strings, or via the date format feature
						// when a result set date format is set; GUI-only fields are stored with a
						// null value.
						if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
							if (!MasterUtil.empty(moduleFieldM
									.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField
										.getInstance().getResultSet(rs,
												moduleFieldM);
							} else {
								objData = rs.getString(moduleFieldM
										.getFieldID());
							}
						} else if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(moduleFieldM.getFieldID());
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(),
									moduleFieldM.getFieldID());
						}
						logger.debug("loadTableData === objData : " + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					HashMap putKeys = new HashMap();
					// Store key data
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);

						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "
									+ "Column name not found.");
						}
						Object objData = generateResultSet(rs,
								colM.getDataType(), fieldId);
						// Keys are grouped under KEY by field name so that tables with several key
						// columns keep every part; the same map is put again on each pass.
						putKeys.put(colM.getFieldName(), objData); // For multiple key
						hDatas.put("KEY", putKeys);
					}

					result.addElement(hDatas);

					if (t == showSize)
						inloop = false;
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ex) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ex) {
			}
		}
		return hResult;
	}
	
	/**
	 * Load table data.
	 * 
	 * @param sqlCommand
	 *            the sql command
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSeachCriteria
	 *            the v seach criteria
	 * @param vMapFields
	 *            the v map fields
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param orderBy
	 *            the order by
	 * @param orderByType
	 *            the order by type
	 * @param moduleID
	 *            the module id
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,
			String jndiName) throws MasterDAOException {
		return loadTableData(sqlCommand, storeHashMap, vSeachCriteria,
				vMapFields, pageNumber, showSize, orderBy, orderByType,
				moduleID, null, jndiName);
	}

	private static String buildOrderByClause(HashMap hDataType, String orderBy, String orderByType) {
		StringBuffer clause = new StringBuffer();
		String[] columns = orderBy.split(",");
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i].trim();
			if (!isTableColumn(hDataType, column)) {
				logger.warn("order by column not found : " + column);
				return null;
			}
			if (i > 0)
				clause.append(", ");
			clause.append(column);
		}
		String direction = orderByType == null ? "" : orderByType.trim();
		// Only ASC or DESC are added, and they apply to the last listed column alone; any other
		// direction text is ignored.
		if ("ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction)) {
			clause.append(" " + direction);
		}
		return clause.toString();
	}

	private static boolean isTableColumn(HashMap hDataType, String column) {
		// An empty name, such as the one left by a trailing comma, is never accepted as a column.
		if (hDataType == null || column.length() == 0)
			return false;
		for (Object key : hDataType.keySet()) {
			if (key != null && column.equalsIgnoreCase(key.toString().trim()))
				return true;
		}
		return false;
	}

}
