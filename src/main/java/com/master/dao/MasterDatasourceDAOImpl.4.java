package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT035_ProcessButton;
import com.syvaza.feature.FT038_ShowListLayout;
import com.syvaza.feature.FT042_CollapseAble;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ButtonModelM;
import com.master.model.ModuleM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO
{
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);	
	/**
	 * The schema name is read once per DAO instance when it is created.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
		
	/**
	 * Return master module according to the values of ModuleID.
	 * 
	 * @param moduleID
	 */
	@Override
	public ModuleM loadDatafromModule(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ModuleM moduleM = new ModuleM();
		logger.info("table as "+ moduleID);
		try {
			// A schema name such as "APP" becomes the prefix "APP.". A null or empty name means
			// tables are used without a schema prefix.
			String schemaLocalName = schemaLocal;		
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName += ".";
			else
				schemaLocalName = "";
						
			// cached modules are handed out as deep copies
			if(MasterCacheUtil.hModule.containsKey(moduleID)) {		
				logger.debug("module on cache : " + moduleID);
				// Every hit returns a fresh deep copy, so a caller can change the module without
				// affecting other callers.
				return (ModuleM) ObjectCloner.deepCopy(MasterCacheUtil.hModule.get(moduleID));
			}			
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT MM.MODULE_ID, MM.MODULE_NAME, MM.TABLE_ID ,"
					+ "MT.TABLE_NAME , MM.TEMPLATE_CODE, MM.THEME_CODE, MM.CREATE_BY, MM.CREATE_DATE, "
					+ "MM.UPDATE_BY, MM.UPDATE_DATE");
					sql.append(" ,MM.SQL_SHOWLIST ,MM.SQL_WORKQUEUE, MM.SQL_SELECTROW, "
							+ "MM.SQL_DUPLICATE_FUNC, MM.VIEW_MODE_FLAG,  "
							+ " PAGING_FLAG, ORDERING_FLAG, MULTI_TABLE_FLAG,INSERT_ON_TABLE  "
						);
					
					// Optional columns are selected only while their feature is on. The reads
					// below check the same features, because getString on a column that was not
					// selected throws.
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						sql.append(", ACL_FLAG");
						sql.append(", DF_ACL_MODE");
					}
            
		            if (FT038_ShowListLayout.getInstance().isFeatureUse()) {
		            	sql.append(", SHOWLIST_LAYOUT ");
		            }
	            
		            if (FT042_CollapseAble.getInstance().isFeatureUse()) {
		            	sql.append(", COLLAPSE_ABLE ");
		            	sql.append(", DEFAULT_COLLAPSE ");
		            }

		            sql.append(" FROM " + schemaLocalName+ "M_MODULE MM, "
							+ schemaLocalName + "M_TABLE MT "
							);
					
					sql.append(" WHERE  MT.TABLE_ID = MM.TABLE_ID AND MODULE_ID = ? ");
			
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();

			if (rs.next()) {
				moduleM.setModuleID(rs.getString("MODULE_ID")); 
				moduleM.setModuleName(rs.getString("MODULE_NAME"));
				moduleM.setTableID(rs.getString("TABLE_ID"));
				moduleM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
				moduleM.setThemeCode(rs.getString("THEME_CODE"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				
				if (rs.getTimestamp("CREATE_DATE") != null)
					moduleM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null)
					moduleM.setUpdateDate(new Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				
				// Module actions are loaded while this result set is still open, and the other
				// columns are read after that.
				moduleM.setModuleActions(loadDatafromModuleAction(moduleID));
				moduleM.setTableName(rs.getString("TABLE_NAME"));
				moduleM.setSqlShowList(rs.getString("SQL_SHOWLIST"));
				moduleM.setSqlWorkQueue(rs.getString("SQL_WORKQUEUE"));
				moduleM.setSqlSelectRow(rs.getString("SQL_SELECTROW"));
				moduleM.setSqlDuplicateFuc(rs.getString("SQL_DUPLICATE_FUNC"));
				// A flag becomes true only for "Y" in either case. Null or any other value leaves
				// the setter uncalled.
				if("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) {
					moduleM.setViewModeFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("PAGING_FLAG"))) {
					moduleM.setPagingFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("ORDERING_FLAG"))) {
					moduleM.setOrderingFlag(true);
				}
				if("Y".equalsIgnoreCase(rs.getString("MULTI_TABLE_FLAG"))) {
					moduleM.setMultiTableFlag(true);
				}
				
				if("Y".equalsIgnoreCase(rs.getString("INSERT_ON_TABLE"))) {
					moduleM.setInsertOnTableFlag(true);
				}
				
				// Access control
				if (FT024_AccessControl.getInstance().isFeatureUse() 
						&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleM.setAclFlag(true);
					moduleM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleM.setAclMode(rs.getString("DF_ACL_MODE")); // ACL mode starts as the default mode
				}
																		
            	if (FT038_ShowListLayout.getInstance().isFeatureUse()) {
					moduleM.setShowListLayout(rs.getString("SHOWLIST_LAYOUT"));
				}

				// collapsible fields
				if (FT042_CollapseAble.getInstance().isFeatureUse()) {
					moduleM.setIsCollapseMD(rs.getString("COLLAPSE_ABLE"));
					moduleM.setDfCollapseMD(rs.getString("DEFAULT_COLLAPSE"));
				}
			}
			else
			{
				// An unknown module ID yields null. The column count query is skipped and nothing
				// is cached, so each call for a missing ID goes to the database again.
				moduleM = null;
			}
			
			// column count of the largest field group
			if (moduleM != null){
				// Fields are grouped by FIELD_GROUP and sorted by count in descending order, so
				// the first row is the largest group. For example, groups of 3, 5 and 2 fields
				// give 5. Fields with obj_type NO or HD are not counted. If no field qualifies,
				// columnCount keeps its default.
				sql = new StringBuffer();
				//fields
				sql.append(" SELECT MF.FIELD_GROUP, COUNT(*) as COLUMN_COUNT ");
				sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF ");

				sql.append(" WHERE MF.MODULE_ID = ? ");
				sql.append(" and obj_type <> 'NO' and obj_type <> 'HD' ");

				//group by
				sql.append(" GROUP BY MF.FIELD_GROUP ");

				//having
				sql.append(" HAVING COUNT(MF.FIELD_GROUP) > 0 ");

				//order by
				sql.append(" ORDER BY COLUMN_COUNT DESC ");
								
				dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  " + dsql);
				// ps and rs are reassigned here, so only this second statement and result set are
				// closed in finally.
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				rs = ps.executeQuery();
				if (rs.next()) {
					moduleM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				}		
				// The cache stops growing at about 1000000 modules, but the module is still
				// returned. The cache gets its own deep copy, so later changes by the caller do
				// not reach the cached entry.
				if(MasterCacheUtil.hModule.size()<=1000000)
					MasterCacheUtil.hModule.put(moduleID, ObjectCloner.deepCopy(moduleM));
			}
			logger.debug("MasterCacheUtil.hModule.size()>>>>>" + MasterCacheUtil.hModule.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message passes to the caller, and the full stack trace is logged just
			// above.
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				// Commit runs even after a read-only query or a failure. Any error during cleanup
				// is ignored, so closing still goes ahead.
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}

		return moduleM ;
	}		
	
	/**
	 * Return List of master buttons according to the values of ModuleID and
	 * PageAction.
	 */
	@Override
	public Vector loadDatafromModuleButton(String entityID,String moduleID,  String pageAction, MasterUserM prmMasterUserM)
		throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
	
		Vector result = new Vector();
		logger.info("moduleID as "+ moduleID);
		logger.info("pageAction as "+ pageAction); 
		try {
			

			String schemaLocalName = schemaLocal;		
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName += ".";
			else
				schemaLocalName = "";
			
			// The cache key leaves out the user, so one cached list serves every caller. Role
			// filtering runs on each return, both on a cache hit and after the query.
			if(MasterCacheUtil.hModuleButton.containsKey(moduleID + "__" + pageAction)) {		
				Vector vButtons = (Vector)MasterCacheUtil.hModuleButton.get(moduleID + "__" + pageAction);
				//--## Check have button with roles ##--//
				return UserManagement.getInstance().checkHaveButtonWithRoles(entityID,vButtons,prmMasterUserM);
			}
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT B.BUTTON_ID, B.MODULE_ID, B.STYLE_CLASS, B.IMG_FLAG, B.SOURCE_TAG, B.BUTTON_NAME, B.BUTTON_TYPE, ");
			sql.append("B.BUTTON_VALUE, B.BUTTON_ACTION, B.AUTHEN, B.ACTION, B.PAGE_ACTION, B.SEQ ");
			// The process columns come from a LEFT JOIN, so a button without a process row still
			// appears, with those values null. The join and the column list use the same feature
			// check and must change together.
			if (FT035_ProcessButton.getInstance().isFeatureUse()) {
				sql.append(", B.BUTTON_ACTION_PRE, B.BUTTON_ACTION_POST, B.PROCESS_ENABLE ");
				sql.append(", BP.PROCESS_TYPE, BP.PROJECT_ID, BP.PROCESS_ID, BP.PROCESS_ACTION_ID ");
				sql.append(", BP.DATAIN, BP.DATAOUT, BP.PROCESS_KEY ");
			}
			sql.append("FROM "+schemaLocalName+"M_METAB_BUTTON B ");
			if (FT035_ProcessButton.getInstance().isFeatureUse()) {
				sql.append("LEFT JOIN "+schemaLocalName+"M_METAB_BUTTON_PROCESS BP ON B.BUTTON_ID = BP.BUTTON_ID ");
			}
			
			// The AUTHEN filter sits inside an SQL comment. Rows of every AUTHEN value are
			// returned, and visibility is decided only by checkHaveButtonWithRoles.
			sql.append("WHERE /*AUTHEN = 'N' ");
			sql.append("AND */MODULE_ID = ? ");
			sql.append("AND B.PAGE_ACTION = ? ");
			sql.append("ORDER BY B.SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 1");
			ps.setString(2, pageAction);	
			logger.info("sql>>>>>>>>>>>> Param 2");

			rs = ps.executeQuery();
			logger.info("sql>>>>>>>>>>>> Execute");
			while (rs.next()) {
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
				if ("Y".equalsIgnoreCase(rs.getString("IMG_FLAG")))
					buttonM.setImgFlag(true);
				else
					buttonM.setImgFlag(false);
				
				if (FT035_ProcessButton.getInstance().isFeatureUse()) {
					buttonM.setButton_action_pre(rs.getString("BUTTON_ACTION_PRE"));
					buttonM.setButton_action_post(rs.getString("BUTTON_ACTION_POST"));
					// PROCESS_ENABLE counts as enabled only when it is exactly "1", not "Y" like
					// the other flags.
					buttonM.setProcess_enable("1".equals(rs.getString("PROCESS_ENABLE")));
					buttonM.setProcess_type(rs.getString("PROCESS_TYPE"));
					buttonM.setProject_id(rs.getString("PROJECT_ID"));
					buttonM.setProcess_id(rs.getString("PROCESS_ID"));
					buttonM.setProcess_action_id(rs.getString("PROCESS_ACTION_ID"));
					buttonM.setDatain(rs.getBytes("DATAIN"));
					buttonM.setDataout(rs.getBytes("DATAOUT"));
					buttonM.setProcess_key(rs.getString("PROCESS_KEY"));
				}
				result.addElement(buttonM);
			}
			// Only non-empty lists are cached. A module or page action with no buttons is queried
			// again on every call. Past 500000 entries, results are still returned but no longer
			// cached.
			if(result.size() > 0 && MasterCacheUtil.hModuleButton.size()<=500000)
				MasterCacheUtil.hModuleButton.put(moduleID + "__" + pageAction, result);
		}

		catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}
		
		//--## Check have button with roles ##--//
		return UserManagement.getInstance().checkHaveButtonWithRoles(entityID,result,prmMasterUserM);
	}			

	/**
	 * Return List of master buttons according to the values of ModuleID and
	 * PageAction.
	 */
	@Override
	public Vector loadDatafromModuleButton(String moduleID,  String pageAction,String role)
	throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
	
		Vector result = new Vector();
		logger.info("table as "+ moduleID); 
		try {

			String schemaLocalName = schemaLocal;		
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName += ".";
			else
				schemaLocalName = "";
			
			// This key includes the role, and the cached list is already filtered by role. A hit
			// returns the stored Vector itself, not a copy.
			if(MasterCacheUtil.hModuleButton.containsKey(moduleID + "__" + pageAction + "__" + role)) {		
				return (Vector)MasterCacheUtil.hModuleButton.get(moduleID + "__" + pageAction + "__" + role);
			}
			
			AuthenticateService authenService = new AuthenticateService();
			String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Button");
						
			logger.info("sql>>>>>>>>>>>>  " + authenCondition);
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT BUTTON.BUTTON_ID " +
							",BUTTON.MODULE_ID " +
							",BUTTON.STYLE_CLASS " +
							",BUTTON.IMG_FLAG " +
							",BUTTON.SOURCE_TAG" +
							", BUTTON.BUTTON_NAME " +
							",BUTTON.BUTTON_TYPE" +
							"\t,BUTTON.BUTTON_VALUE " +
							",BUTTON.BUTTON_ACTION " +
							",BUTTON.AUTHEN " +
							",BUTTON.ACTION " +
							",BUTTON.PAGE_ACTION " +
							",BUTTON.SEQ ");
			sql.append("FROM (");
			sql.append("\t  SELECT BUTTON_ID " +
							",MODULE_ID " +
							",STYLE_CLASS " +
							",IMG_FLAG " +
							",SOURCE_TAG " +
							",BUTTON_NAME " +
							",BUTTON_TYPE" +
							"\t,BUTTON_VALUE " +
							",BUTTON_ACTION " +
							",AUTHEN " +
							",ACTION " +
							",PAGE_ACTION " +
							",SEQ ");
			sql.append("\t    FROM "+schemaLocalName+"M_METAB_BUTTON ");
			
			sql.append("\t   WHERE MODULE_ID = ? ");
			sql.append("\t\t AND PAGE_ACTION = ? ");
			sql.append("\t     AND AUTHEN = 'N'  ");
			
			// buttons that need authentication are added only when the role grants some
			if(null != authenCondition && !authenCondition.equals("")){
				sql.append("      union ");
				sql.append("\t  SELECT BUTTON_ID " +
								",MODULE_ID " +
								",STYLE_CLASS " +
								",IMG_FLAG " +
								",SOURCE_TAG " +
								",BUTTON_NAME " +
								",BUTTON_TYPE" +
								"\t,BUTTON_VALUE " +
								",BUTTON_ACTION " +
								",AUTHEN " +
								",ACTION " +
								",PAGE_ACTION " +
								",SEQ ");
				sql.append("\t    FROM "+schemaLocalName+"M_METAB_BUTTON ");

				sql.append("\t   WHERE AUTHEN = 'Y'  ");
				sql.append("\t\t AND MODULE_ID = ?   ");
				sql.append("\t\t AND PAGE_ACTION = ? ");
				// authenCondition is placed straight into the SQL text as the IN list, so it must
				// already be valid SQL list syntax.
				sql.append("\t\t AND BUTTON_ID IN ("+authenCondition+") ");
			}
			sql.append(") BUTTON");

			sql.append(" ORDER BY BUTTON.SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// The number of placeholders depends on whether the union branch was added: four with
			// it, two without. Both branches bind module and page action in that order, so this
			// test must stay the same as the one that builds the union.
			if(null != authenCondition && !authenCondition.equals("")){
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				logger.info("sql>>>>>>>>>>>> Param 1" +moduleID);
				ps.setString(2, pageAction);
				logger.info("sql>>>>>>>>>>>> Param 2" +pageAction);
				ps.setString(3, moduleID);
				logger.info("sql>>>>>>>>>>>> Param 3" +moduleID);
				ps.setString(4, pageAction);
				logger.info("sql>>>>>>>>>>>> Param 4" +pageAction);
			}
			else{
				ps = conn.prepareStatement(dsql);
				ps.setString(1, moduleID);
				logger.info("sql>>>>>>>>>>>> Param 1" +moduleID);
				ps.setString(2, pageAction);	
				logger.info("sql>>>>>>>>>>>> Param 2" +pageAction);
			}

			rs = ps.executeQuery();
			logger.info("sql>>>>>>>>>>>> Execute");
			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");
				ButtonModelM buttonM = new ButtonModelM();

				buttonM.setButtonId(rs.getString("BUTTON_ID"));
				buttonM.setModuleId(rs.getString("MODULE_ID"));
				buttonM.setButtonName(rs.getString("BUTTON_NAME"));
				logger.info("sql>>>>>>>>>>>> BUTTON_NAME" +buttonM.getButtonName());
				buttonM.setButtonType(rs.getString("BUTTON_TYPE"));
				buttonM.setButtonValue(rs.getString("BUTTON_VALUE"));
				buttonM.setButtonAction(rs.getString("BUTTON_ACTION"));
				buttonM.setAuthen(rs.getString("AUTHEN"));
				buttonM.setAction(rs.getString("ACTION"));
				buttonM.setPageAction(rs.getString("PAGE_ACTION"));
				buttonM.setStyleClass(rs.getString("STYLE_CLASS"));
				buttonM.setSourceTag(rs.getString("SOURCE_TAG"));
				if ("Y".equalsIgnoreCase(rs.getString("IMG_FLAG")))
					buttonM.setImgFlag(true);
				else
					buttonM.setImgFlag(false);

				result.addElement(buttonM);
			}
			// Unlike the other overload, an empty result is cached here too, so a role with no
			// buttons is not queried again.
			if(MasterCacheUtil.hModuleButton.size()<=500000)
				MasterCacheUtil.hModuleButton.put(moduleID + "__" + pageAction + "__" + role, result);
		} 

		catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}

		return result;
	}			

}
