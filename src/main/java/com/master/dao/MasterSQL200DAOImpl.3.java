package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl{

	private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName() ;

	/*
	 * Loads the field definitions of a module for a role, combining the property,
	 * validation and dependency codes with the fields the role is allowed to see.
	 * Results are cached per module and role.
	 */
	@Override
	public Vector loadDatafromModuleField(String moduleID, String role) throws MasterDAOException{
		Connection conn = null;			
		ResultSet rs = null;		
		PreparedStatement ps = null;	
		Vector result = new Vector();
		
		logger.info("Class --- SQLSERVER --- 04 table as "+moduleID);
		try{			
			String key = moduleID+"__"+role ; 
			// A cached vector for the same module and role is returned before any property,
			// validation, dependency or role lookup, and before a connection is opened.
			if(MasterCacheUtil.hModuleField.containsKey(key)) return (Vector)MasterCacheUtil.hModuleField.get(key);
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);  
			logger.debug("### hFieldPropCodes -> "+hFieldPropCodes) ;
			HashMap hFieldValidateCodes = loadValidateCodes(moduleID);
			logger.debug("### hFieldValidateCodes -> "+hFieldValidateCodes);
			HashMap  hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			
			AuthenticateService authenService = new AuthenticateService();			
			// The role lookup key joins module and role with one underscore, while the cache key
			// uses two.
			String authenCondition = authenService.getObjectInRole(moduleID+"_"+role,"Field");
			logger.info("sql>>>>>>>>>>>>  "+authenCondition);
			
			conn = getConnection(0);					
			StringBuffer sql = new StringBuffer();
			// A non-empty schema name becomes a prefix such as "APP." on every table name;
			// otherwise the tables are left unqualified.
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName+".";
			else
				schemaLocalName = "";
			sql.append("SELECT MRCH.MF_ID, MRCH.MODULE_ID, MRCH.FIELD_ID, MRCH.SHOW_FIELD_NAME, MRCH.ALIGNMENT,");
			sql.append(" MRCH.OBJ_TYPE, MRCH.SEQ,MRCH.CREATE_BY, MRCH.CREATE_DATE, MRCH.UPDATE_BY, MRCH.UPDATE_DATE, MRCH.TABLE_ID, MRCH.ALIGNMENT, MRCH.TABLE_NAME,");
			sql.append(" MRCH.SEARCH_CRITERIA, MRCH.SHOW_SEARCH ,  MRCH.SEARCH_FROM_TO ,  MRCH.SEARCH_LIKE, MRCH.FIELD_GROUP, MRCH.USE_DUPLICATION_FUNC, MRCH.ONLY_GUI_FLAG, MRCH.FILTER_FLAG  ");
			// Each feature flag adds the same columns to the outer select and to every inner
			// select. The union branches must return the same column list, and the outer query can
			// only name columns that the inner selects provide.
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MRCH.ACL_FLAG ");
				sql.append(", MRCH.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MRCH.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MRCH.HIDE_CB_FLAG ");
			}
			
			sql.append("FROM (");
			sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT,");
			sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME ,");
			sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
			if(FT024_AccessControl.getInstance().isFeatureUse()){
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if(FT027_HighlightRow.getInstance().isFeatureUse()){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			
			sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
			sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append("             AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append("             AND AUTHEN = 'N' AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" \tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
			sql.append("             AND MF.MODULE_ID = ? ");
			// fields restricted by role are added when the role grants any
			if(null != authenCondition && !authenCondition.equals("")){
				sql.append("      union ");
				sql.append("      SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.ALIGNMENT, ");
				sql.append("             MF.OBJ_TYPE, MF.SEQ, MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, UPPER(MT.TABLE_ID) AS TABLE_ID, MT.TABLE_NAME,");
				sql.append("             MF.SEARCH_CRITERIA, MF.SHOW_SEARCH  , MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC,MF.ONLY_GUI_FLAG, MF.FILTER_FLAG ");
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					sql.append(", MF.ACL_FLAG ");
					sql.append(", MF.DF_ACL_MODE ");
				}
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					sql.append(", MF.HIGHLIGHT_FLAG ");
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
					sql.append(", MF.HIDE_CB_FLAG ");
				}

				sql.append("        FROM "+schemaLocalName+"M_TABLE MT, "+schemaLocalName+"M_MODULE MM, "+schemaLocalName+"M_MODULE_FIELD MF ");
				sql.append("       WHERE MT.TABLE_ID = MM.TABLE_ID  ");
				sql.append("         AND MM.MODULE_ID = MF.MODULE_ID ");
				sql.append("         AND MF.AUTHEN = 'Y' AND MF.OBJ_TYPE <> 'NO' ");
				sql.append(" \t\tAND (MF.JOIN_SEARCH_TABLE IS NULL OR MF.JOIN_SEARCH_TABLE = '' )  ");
				// authenCondition is placed directly into the IN list. It has to be text that is
				// valid inside IN (...) for MF_ID.
				sql.append("         AND MF.MF_ID IN ("+authenCondition+") ");
			}
			// The derived table needs the MRCH alias so that the outer select and ORDER BY can
			// refer to its columns.
			sql.append(") MRCH");
			// Rows come back grouped by FIELD_GROUP and ordered by SEQ within each group, and the
			// vector keeps that order.
			sql.append(" ORDER BY MRCH.FIELD_GROUP, MRCH.SEQ ");			

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			// Only the first branch has a placeholder, so there is exactly one parameter whether
			// or not the role branch is added.
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();	
			logger.info("sql>>>>>>>>>>>> Execute");
			while( rs.next() ) 
			{
				logger.info("sql>>>>>>>>>>>> While");
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));	
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));				
				// The timestamp is narrowed to java.sql.Date, keeping the same millisecond value.
				// A null column leaves the date unset.
				if(rs.getTimestamp("CREATE_DATE") != null) moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE") != null) moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))){
					moduleFieldM.setSearchCriteria(true);
				}
				// SHOW_SEARCH and SEARCH_FROM_TO are always set explicitly. The other Y/N flags
				// are only ever set to true and otherwise keep the model's default.
				if( "Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))){
					moduleFieldM.setSearchShow(true);
				}else{
					moduleFieldM.setSearchShow(false);
				}
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))){
					moduleFieldM.setSearchFromTo(true);
				}else{
					moduleFieldM.setSearchFromTo(false);
				}
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))){
					moduleFieldM.setSearchLike(true);
				}
				// The three lookup maps are keyed by MF_ID. A field with no entry, or a null map,
				// leaves that property unset.
				if( (null != hFieldPropCodes) && hFieldPropCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}
				if( (null != hFieldValidateCodes) && hFieldValidateCodes.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}
				if( (null != hFieldDependency) && hFieldDependency.containsKey(rs.getString("MF_ID"))){
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if( "Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC")))
					moduleFieldM.setUseDuplicateFunc(true);
				if( "Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG")))
					moduleFieldM.setOnlyGUIFlag(true);

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
								
				if( "Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);
				
				// The flag columns are read only when their feature is on. When it is off they are
				// not in the select, and reading them would fail.
				if(FT024_AccessControl.getInstance().isFeatureUse()){
					if( "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))){
						moduleFieldM.setAclFlag(true);
						// When ACL_FLAG is Y, the same DF_ACL_MODE value seeds both the default
						// mode and the current mode.
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				
				if(FT027_HighlightRow.getInstance().isFeatureUse()){
					moduleFieldM.setHighlight( "Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")) );
				}
				if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
					moduleFieldM.setHideCB( "Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")) );
				}
				// labels have no own field id, so they use their MF_ID and are GUI only
				if("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())){
					if(StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					moduleFieldM.setOnlyGUIFlag(true);
				}
				result.addElement(moduleFieldM);
			}

			// Once the cache holds more than 1,000,000 entries, new results are still returned but
			// are no longer stored.
			if(MasterCacheUtil.hModuleField.size() <= 1000000)
				MasterCacheUtil.hModuleField.put(key, result);

		}catch(Exception e){
			logger.error("ERROR", e);
			// Only the message of the cause is carried into MasterDAOException. The full stack
			// trace is logged on the line above.
			throw new MasterDAOException(e.getMessage());
		}finally {
			// The commit runs before the connection is closed. Each close sits in its own try, so
			// one failure does not skip the rest.
			try{ if(conn!=null) conn.commit();}catch(Exception e){}
			try{ if(rs!=null) rs.close(); rs = null; }catch (Exception e) { }
			try{ if(ps!=null) ps.close(); ps=null ;}catch (Exception e) {}
			try{ if( conn!=null) conn.close(); conn = null;}catch(Exception e){}
		}
		return result;
	}
}
