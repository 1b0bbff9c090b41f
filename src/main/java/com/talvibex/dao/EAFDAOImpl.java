/*
 * Reads button and object-event definitions into models, and runs bulk delete and import
 * statements against metadata tables. loadButtonM and loadObjEventM build their own JdbcTemplate
 * from the injected DataSource and prefix table names with EAFSchema. deleteEntity, both
 * importEntity overloads and rowCountMTable run on a template the caller passes in.
 * getMapFieldTypeByTableName reads column types from JDBC metadata, upper-cased, the form that the
 * type checks of the map-driven importEntity match against.
 */
package com.talvibex.dao;

import com.syvaza.feature.FT035_ProcessButton;
import com.talvibex.model.ObjEventM;
import com.master.model.ButtonModelM;
import com.master.util.MasterConstant;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
public class EAFDAOImpl implements EAFDAO{
	static Logger logger = Logger.getLogger(EAFDAOImpl.class);
	/**
	 * Backs the JdbcTemplate that loadButtonM and loadObjEventM create on each call.
	 */
	@Autowired
	DataSource datasource;
	/**
	 * Prepended directly to table names in the two load queries with no separator added, so a
	 * schema value must end with its own separator.
	 */
	@Autowired
	String EAFSchema;
	
	/**
	 * Finds the button whose BUTTON_ID equals buttonID. With the FT035 feature on, the query also
	 * selects process columns and left-joins M_METAB_BUTTON_PROCESS, so a button without a process
	 * row still returns with those columns null. queryForObject needs exactly one row: none raises
	 * EmptyResultDataAccessException, and several, such as two process rows for one button, raise
	 * IncorrectResultSizeDataAccessException.
	 */
	@Transactional
	public ButtonModelM loadButtonM(String buttonID){
		JdbcTemplate jdbcTemplate = new JdbcTemplate(datasource);
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT B.BUTTON_ID ,B.MODULE_ID ,B.STYLE_CLASS, B.IMG_FLAG ,B.SOURCE_TAG ,B.BUTTON_NAME ");
		sql.append(",B.BUTTON_TYPE, B.BUTTON_VALUE, B.BUTTON_ACTION, B.AUTHEN, B.ACTION, B.PAGE_ACTION, B.SEQ ");
		if(FT035_ProcessButton.getInstance().isFeatureUse()){
			sql.append(", B.BUTTON_ACTION_PRE, B.BUTTON_ACTION_POST, B.PROCESS_ENABLE ");
			sql.append(", BP.PROCESS_TYPE, BP.PROJECT_ID, BP.PROCESS_ID, BP.PROCESS_ACTION_ID ");
			sql.append(", BP.DATAIN, BP.DATAOUT, BP.PROCESS_KEY ");
		}
		sql.append("FROM "+ EAFSchema +"M_METAB_BUTTON B ");
		if(FT035_ProcessButton.getInstance().isFeatureUse()){
			sql.append("LEFT JOIN "+ EAFSchema +"M_METAB_BUTTON_PROCESS BP ON B.BUTTON_ID = BP.BUTTON_ID ");
		}
		sql.append("WHERE B.BUTTON_ID = ? ");
				
		// The id is bound as a parameter, not concatenated into the SQL.
		ButtonModelM buttonModelM  = jdbcTemplate.queryForObject(sql.toString()	, new Object[] { buttonID }, new RowMapper<ButtonModelM>() {

			@Override
			public ButtonModelM mapRow(ResultSet rs, int rowNum) throws SQLException {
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
				
				// IMG_FLAG of Y in either case gives true; any other value, null included, gives
				// false.
				if("Y".equalsIgnoreCase(rs.getString("IMG_FLAG"))){
					buttonM.setImgFlag(true);
				}else{
					buttonM.setImgFlag(false);
				}
				// Tested with the same flag as the SELECT, so the mapper reads the process columns
				// only when the query included them.
				if(FT035_ProcessButton.getInstance().isFeatureUse()){
					buttonM.setButton_action_pre(rs.getString("BUTTON_ACTION_PRE"));
					buttonM.setButton_action_post(rs.getString("BUTTON_ACTION_POST"));
					// Only the exact string "1" enables processing; null or any other value gives
					// false.
					buttonM.setProcess_enable("1".equals(rs.getString("PROCESS_ENABLE")));
					buttonM.setProcess_type(rs.getString("PROCESS_TYPE"));
					buttonM.setProject_id(rs.getString("PROJECT_ID"));
					buttonM.setProcess_id(rs.getString("PROCESS_ID"));
					buttonM.setProcess_action_id(rs.getString("PROCESS_ACTION_ID"));
					buttonM.setDatain(rs.getBytes("DATAIN"));
					buttonM.setDataout(rs.getBytes("DATAOUT"));
					buttonM.setProcess_key(rs.getString("PROCESS_KEY"));
				}
				
				return buttonM;
			}
			
		});

		return buttonModelM;
	}
	
		/**
		 * Deletes the metadata rows tied to entityId by running the queued statements one at a
		 * time, in queue order. Each statement is a MasterConstant prefix completed by a condition
		 * suffix. addStatement binds entityId to every placeholder in that suffix. The result is
		 * the number of statements run, not the number of rows removed.
		 */
		public int deleteEntity(String entityId,JdbcTemplate jdbcTemplate) {
			int result = 0;
			try {

				List<String> sqllist = new ArrayList<String>();
				List<Object[]> argslist = new ArrayList<Object[]>();

				// Entity
				
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_lang, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_popup_col_name, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_generate_key, "?)", entityId);
				// This suffix holds two placeholders, so addStatement builds the argument array
				// {entityId, entityId}.
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_interface_process, "? OR NEXT_ENTITY_ID = ?))", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_metab_button_process, "?) OR MODULE_ID=?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_metab_button_parent_child, "? OR NEXT_ENTITY_ID = ?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.upd_m_tab_module_parent_child, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_attachment_list_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_entity_relate_field, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_load_tab, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_load_entity, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_metab_tablist, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_tab_condition, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_picture_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_module_list, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_mapbox_value, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_mapbox_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_mapbox_mapping, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_entity_url, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_label_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_js_rule, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_hidden_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_field_validate, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_field_propperty, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_dynamic_list_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_dependency_field, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_date_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_checkbox_value, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_checkbox_mapping, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_checkbox_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_module_key, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_module_action, "?) OR MODULE_ID=?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_list_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_suggestbox_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_textbox_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_textarea_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_upload_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_tab, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_entity_relation, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_popup_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_radio_prop, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_entity_mapping, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_module, "?)", entityId);

				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_module_field, "?)", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_metab_button, "?) OR MODULE_ID=?", entityId);
				
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_tab_module, "?", entityId);
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_entity_tab, "?", entityId);
				
				// The del_m_entity statement is queued last, after every other statement for this
				// entity.
				addStatement(sqllist, argslist, MasterConstant.TransformEntity.del_m_entity, "?", entityId);
				

				// Each statement runs as its own update with its own argument array. sqllist and
				// argslist stay index-aligned because addStatement appends to both.
				int[] cnt = new int[sqllist.size()];
				for (int i = 0; i < sqllist.size(); i++) {
					cnt[i] = jdbcTemplate.update(sqllist.get(i), argslist.get(i));
				}
				
				if(null != cnt){
					result = cnt.length;
				}
			}
			catch (Exception e) {
				// result is assigned only after the loop finishes, so a failure in any statement
				// returns 0.
				logger.error("Error in deleteEntity : ", e);
			}
			return result;
		}
		
		/**
		 * Appends statement+condition to sqllist, and at the same index in argslist an array
		 * holding entityId once per '?' in condition. Example: "?) OR MODULE_ID=?" has two, giving
		 * {entityId, entityId}, while "?" gives {entityId}. Placeholders inside statement are not
		 * counted, so the prefix must contain none.
		 */
		private static void addStatement(List<String> sqllist, List<Object[]> argslist, String statement, String condition, String entityId) {
			sqllist.add(statement + condition);
			Object[] args = new Object[StringUtils.countMatches(condition, "?")];
			Arrays.fill(args, entityId);
			argslist.add(args);
		}
		
		/**
		 * Runs the literal SQL strings as one JDBC batch and rolls back on any exception, checked
		 * or unchecked, when called through Spring. Returns the number of statements in the batch;
		 * an empty list skips the batch and returns 0.
		 */
		@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
		public int importEntity(List<String> sqllist,JdbcTemplate jdbcTemplate){

			int count = 0;
			int[] cnt = null;
			// batchUpdate takes an array of statements, so the list is copied in order.
			String[] sql = new String[sqllist.size()];
			for (int i = 0; i < sqllist.size(); i++) {
					sql[i] = sqllist.get(i);
			}
			if (sql.length > 0) {
				logger.debug("batch Update Start");
				cnt = jdbcTemplate.batchUpdate(sql);
			}
			
			if(null != cnt){
				count=cnt.length;
			}
			
			return count;
		}
		
		/**
		 * Counts M_TABLE rows whose TABLE_ID equals table in all upper or all lower case, binding
		 * table to both placeholders. For "Orders" it matches ORDERS or orders but not a stored
		 * Orders. The table prefix here is schemaLocalMaster, not EAFSchema.
		 */
		public int rowCountMTable(String table,JdbcTemplate jdbcTemplate) {
			return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM "+ MasterConstant.TransformEntity.schemaLocalMaster +"M_TABLE WHERE TABLE_ID=UPPER(?) OR TABLE_ID=LOWER(?)", Integer.class, table, table);
		}
		
		/**
		 * Runs each SQL string as a one-row batch, binding parameters from the map at the same
		 * index in listLinkedMapDatav. Each entry holds {type, value}, and the first n entries in
		 * insertion order fill parameters 1..n, where n counts the '?' in that SQL. The map
		 * therefore needs at least n entries, and extra entries are not bound. cnt keeps only the
		 * last batch's one-element result, so the return is 1 for a non-empty sqllist and 0 for an
		 * empty one.
		 */
		@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
		public int importEntity(List<String> sqllist, List<LinkedHashMap<String, String[]>> listLinkedMapDatav, JdbcTemplate jdbcTemplate){

			int count = 0;
			int[] cnt = null;

			for(int x=0;x<sqllist.size();x++){	
				final int batchSize = StringUtils.countMatches(sqllist.get(x), "?");
				String sql = sqllist.get(x);
				
				final LinkedHashMap<String, String[]> linkedMapDatav = listLinkedMapDatav.get(x);

				cnt = jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
					public void setValues(PreparedStatement ps, int i) throws SQLException {
						int index = 0;
						int countValues = batchSize;	
						Set set = linkedMapDatav.entrySet();
						Iterator iteratorMap = set.iterator();
						// Fresh formatters per call, since SimpleDateFormat is not thread-safe and
						// must not be shared between batch calls.
						SimpleDateFormat sdtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date date1 = null;
						while(index < countValues){
							// Fewer entries than placeholders makes next() throw
							// NoSuchElementException, which rolls the import back.
							Map.Entry mapData = (Map.Entry)iteratorMap.next();
							String key = mapData.getKey().toString();
							String fieldType = linkedMapDatav.get(key)[0];
							String fieldValues = linkedMapDatav.get(key)[1];
							index++;
							// Types are matched as case-sensitive upper-case substrings, and the
							// order of checks decides overlaps. DATETIME and TIMESTAMP contain
							// TIME, so they are bound as timestamps before the DATE check is
							// reached. Binary values are converted with the platform default
							// charset.
							if(fieldType.matches("(.*)BLOB(.*)") || fieldType.matches("(.*)BYTEA(.*)") || fieldType.matches("(.*)VARBINARY(.*)")){
								if(fieldValues != null){
									ps.setBytes(index, fieldValues.getBytes());
								}else{
									ps.setBytes(index, null);
								}
							}else{
								if(fieldType.matches("(.*)TIME(.*)")){
									if(fieldValues != null){
										try {
											// Replacing T turns an ISO date-time into the
											// yyyy-MM-dd HH:mm:ss layout, and the first 19
											// characters drop fractions and zone. A value shorter
											// than 19 characters throws
											// StringIndexOutOfBoundsException.
											date1 = sdtf.parse(fieldValues.replace("T", " ").substring(0, 19));
										} catch (ParseException e) {
											throw new SQLException(e);
										}
										// If parsing fails, an SQLException rejects the row.
										ps.setTimestamp(index, new Timestamp(date1.getTime()));
									}else{
										ps.setNull(index, java.sql.Types.TIMESTAMP);
									}
								}else if(fieldType.matches("(.*)DATE(.*)")){
									if(fieldValues != null){
										try {
											// Only the first 10 characters, the yyyy-MM-dd part,
											// are parsed, so any time of day is dropped; shorter
											// values throw StringIndexOutOfBoundsException.
											date1 = sdf.parse(fieldValues.substring(0, 10));
										} catch (ParseException e) {
											throw new SQLException(e);
										}
										ps.setDate(index, new java.sql.Date(date1.getTime()));
									}else{
										ps.setNull(index, java.sql.Types.DATE);
									}
								}else if(fieldType.matches("(.*)INT(.*)")){
									if(fieldValues != null){
										// Integer.parseInt rejects fractions and values outside
										// int range, so "1.5" or "3000000000" throws
										// NumberFormatException and the import rolls back.
										ps.setInt(index, Integer.parseInt(fieldValues));
									}else{
										ps.setNull(index, java.sql.Types.INTEGER);
									}
								}else if(fieldType.matches("(.*)NUM(.*)") || fieldType.matches("(.*)DEC(.*)") ){
									if(fieldValues != null){
										// NUM and DEC values are bound as BigDecimal, so a
										// fraction is kept.
										ps.setBigDecimal(index, new java.math.BigDecimal(fieldValues));
									}else{
										ps.setNull(index, java.sql.Types.INTEGER);
									}
								}else{
										// VARCHAR, CHAR and any type none of the checks match are
										// bound as strings, null included.
										ps.setString(index, fieldValues);
								}
							}

						}
					}

					// A batch size of 1 makes Spring call setValues once with i = 0, so each SQL
					// string receives exactly one row of values from its map.
					public int getBatchSize() {
						return 1;
					}
				});
			}
			if(null != cnt){
				count=cnt.length;
			}
			return count;
		}
		
		/**
		 * Returns a column-name-to-type-name map for tableName, read from DatabaseMetaData on the
		 * caller's connection. Column names are lower-cased and type names upper-cased, so lookups
		 * need lower-case keys. tableName is a metadata pattern, so '_' and '%' act as wildcards.
		 * With null catalog and schema, same-named tables in every visible schema add columns, and
		 * a later duplicate name overwrites an earlier one. An unknown table gives an empty map;
		 * an exception is logged and gives null.
		 */
		public LinkedHashMap<String,String> getMapFieldTypeByTableName(String tableName, Connection conn) {
			LinkedHashMap<String, LinkedHashMap<String,String>> mapFieldType = new LinkedHashMap<String, LinkedHashMap<String,String>> ();	
			ResultSet rsColumns = null;
			try{
				LinkedHashMap<String,String> resultMap = new LinkedHashMap<String,String>();
				if(null == mapFieldType.get(tableName)){
					DatabaseMetaData meta = conn.getMetaData();
					rsColumns = meta.getColumns(null, null, tableName, null);
					while(rsColumns.next()) {
						// LinkedHashMap keeps the metadata order, which JDBC defines by table and
						// then ordinal position, so column order follows the table definition.
						resultMap.put(rsColumns.getString("COLUMN_NAME").toLowerCase(), rsColumns.getString("TYPE_NAME").toUpperCase());
					}
					mapFieldType.put(tableName, resultMap);
				}
			} catch(Exception e){
				logger.error("Error in getMapFieldTypeByTableName : ", e);
			} finally {
				// Only the result set is closed here; conn stays open and remains the caller's to
				// close.
				if(rsColumns != null) {
					try {
						rsColumns.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			
			return mapFieldType.get(tableName);	
		} 
	
	
	/**
	 * Loads the event whose EVENT_ACTION_ID and ENTITY_ID match, joined to its action row. The
	 * inner join drops events without a matching M_OBJ_EVENT_ACTION row. queryForObject needs
	 * exactly one resulting row: it throws EmptyResultDataAccessException for none and
	 * IncorrectResultSizeDataAccessException for several.
	 */
	@Transactional
	public ObjEventM loadObjEventM(String eventActionId, String entityId){
		JdbcTemplate jdbcTemplate = new JdbcTemplate(datasource);
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append(" EV.OBJ_EVENT_ID,EV.OBJ_ID,EV.OBJ_TYPE,EV.ENTITY_ID,EV.EVENT_TYPE, ");
		sql.append(" EV.EVENT_ACTION_ID,AC.ACTION_TYPE,AC.JS_ACTION,AC.MFD_PROJ_ID,AC.MFD_FLOW_ID, ");
		sql.append(" AC.MFD_DATAIN,AC.MFD_DATAOUT,AC.MFD_FLOW_KEY ");
		sql.append(" FROM "+ EAFSchema +"M_OBJ_EVENT EV ");
	    sql.append(" JOIN "+ EAFSchema +"M_OBJ_EVENT_ACTION AC ON EV.EVENT_ACTION_ID = AC.EVENT_ACTION_ID ");
		sql.append(" WHERE EV.EVENT_ACTION_ID = ? AND EV.ENTITY_ID = ? ");
				
		ObjEventM obtEventM  = jdbcTemplate.queryForObject(sql.toString()	, new Object[] { eventActionId,entityId }, new RowMapper<ObjEventM>() {

			@Override
			public ObjEventM mapRow(ResultSet rs, int rowNum) throws SQLException {
				ObjEventM obtEventM = new ObjEventM();
				obtEventM.setObjId(rs.getString("OBJ_ID"));
				obtEventM.setObjType(rs.getString("OBJ_TYPE"));
				obtEventM.setEntityId(rs.getString("ENTITY_ID"));
				obtEventM.setEventType(rs.getString("EVENT_TYPE"));
				obtEventM.setEventActionId(rs.getString("EVENT_ACTION_ID"));
				obtEventM.setActionType(rs.getString("ACTION_TYPE"));
				obtEventM.setJsAction(rs.getString("JS_ACTION"));
				obtEventM.setMfdProjId(rs.getString("MFD_PROJ_ID"));
				obtEventM.setMfdFlowId(rs.getString("MFD_FLOW_ID"));
				// MFD_DATAIN and MFD_DATAOUT are read as raw bytes, like DATAIN and DATAOUT in
				// loadButtonM.
				obtEventM.setMfdDatain(rs.getBytes("MFD_DATAIN"));
				obtEventM.setMfdDataout(rs.getBytes("MFD_DATAOUT"));
				obtEventM.setProcessKey(rs.getString("MFD_FLOW_KEY"));
				
				return obtEventM;
			}
		});
		return obtEventM;
	}
		
}
