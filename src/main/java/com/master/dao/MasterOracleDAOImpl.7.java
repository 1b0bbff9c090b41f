package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Oracle-specific master DAO.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl 
{
	
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, final HashMap storeData, final Vector vSeachCriteria, 
			Vector vMapFields, int pageNumber, final int showSize, String moduleID, String jndiName) throws MasterDAOException 
	{
		Connection conn = null;

		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		logger.debug("Class --- ORACLE --- 08 storeData===>" + storeData);

		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		
		HashMap moduleFiledsHashMap = new HashMap();
		for(int i = 0; i < vSeachCriteria.size(); i++) 
		{
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);
			
			logger.debug("prmDuplicationFuncM.getFieldID() : " + prmDuplicationFuncM.getFieldID() );
			
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID() , prmDuplicationFuncM);
		}

		try 
		{			
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";
			if (sqlCommand.indexOf("GROUP BY") != -1)
			{
				strGroupBy = sqlCommand.substring( sqlCommand.indexOf("GROUP BY") );
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
			}

			if (sqlCommand.indexOf("ORDER BY") != -1)
			{
				strOrderBy = sqlCommand.substring( sqlCommand.indexOf("ORDER BY") );
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// Get Field Key Info
			HashMap hKeys = getFieldKeyInfo(moduleID);
			// Get Field Key
			Vector vKeys = new Vector(hKeys.keySet());
			// Get Fields
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());

			// Select statement
			if (jndiName != null && !jndiName.equals(""))
				conn = this.getConnection(jndiName);
			else
				conn = this.getConnection(this.entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			// Select Data
			if (sqlCommand.indexOf("WHERE") == -1)
			{
				if (!hValues.isEmpty())
					sqlCommand += " WHERE ";
			}
			else
			{
				if (!hValues.isEmpty())
					sqlCommand += " AND ";
			}

			sql.append(sqlCommand);

			for (int i = 0; i < vFieldIDs.size(); i++) 
			{
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM mfVO = new ModuleFieldM();

				sql.append(" " + tableName + (String) vFieldIDs.get(i) + " = ? ");

				if (i + 1 < vFieldIDs.size())
					sql.append(" AND ");
			} // [E][get Vector Fields]

			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);

			logger.info("loadTableDataForDupFunc sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, java.sql.ResultSet.TYPE_SCROLL_SENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) 
			{
				logger.debug("loadTableData === in Loop prepare statement");

				// Prepare Statement
				// Get DataTypes
				String fieldID = (String) vFieldIDs.get(i);

				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
				
				ColumnStructureM colM = null;
				HashMap hDataType = getFieldInfo( prmDuplicationFuncM.getTableName() ,  jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);

				if (colM == null) 
				{
					throw new Exception(fieldID + " : " + "Column name not found.");
				}

				// Generate Prepare Statement
				this.generatePrepareStatment(ps, colM.getDataType(),hValues.get(fieldID), seq);
				// [E]Generate Prepare Statement

				seq++;
			}

			rs = ps.executeQuery();// execute Query

			/** DESC Execute Query and CHEK DATA SIZE */
			rs.last();// for get All volumn fro SIZE
			allrecords = rs.getRow();// GET All volumn for Paging

			logger.info("startRow" + dsql);

			// move the cursor to just before the first row of the requested page
			if (startRow - 1 == 0)
				rs.beforeFirst();
			else
				rs.absolute(startRow - 1);

			int t = 0;
			boolean inloop = true;

			while (rs.next() && inloop == true) 
			{
				if (++t <= showSize) 
				{
					logger.debug("loadTableData === in Loop result set ");

					HashMap hDatas = new HashMap();

					logger.debug("loadTableData === vShowFields.size() "+ vMapFields.size());
					
					//Loop Show Fields
					for (int i = 0; i < vMapFields.size(); i++) 
					{
						Object objData = null;
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
						HashMap hDataType = getFieldInfo( prmDuplicationFuncM.getTableName()  , jndiName );
						ColumnStructureM colM = (ColumnStructureM) hDataType.get( prmDuplicationFuncM.getFieldID()  );

						if (colM == null) 
						{
							throw new Exception(prmDuplicationFuncM.getFieldID() + " : " + "Column name not found.");
						}

						objData = generateResultSet(rs, colM.getDataType() , prmDuplicationFuncM.getFieldID());

						logger.debug("loadTableData === dup objData" + objData);

						hDatas.put( prmDuplicationFuncM.getFieldID(), objData);

					}
					// [E]Loop Show Fields

					// KEY(UNIQUE) OF STATEMENT
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) 
					{
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						
						// [S] Get Data Type for Field Key
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) 
						{
							throw new Exception(fieldId + " : "
								+ "Column name not found.");
						}
						else 
						{
							// [S] Get Data Result Set
							Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
							putKeys.put(colM.getFieldName(), objData);
							hDatas.put("KEY", putKeys);
							// [E] Get Data Result Set
						}
						// [E] Get Data Type for Field Key
					}
					// [E] KEY OF STATEMENT

					result.addElement(hDatas);

					if (t == showSize)
						inloop = false;
				}// end if
			}// end while

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} 
		catch (Exception e) 
		{
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} 
		finally 
		{
			try 
			{
				if (conn != null) conn.commit();
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (rs != null) rs.close();
				rs = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (ps != null) ps.close();
				ps = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (conn != null) conn.close();
				conn = null;
			} 
			catch (Exception e) 
			{
			}
		}
		return hResult;
	}

	/**
	 * This method used to load data for show fields search.
	 * 
	 * @param moduleID
	 * @return Vector of Show fields properties.
	 * @throws MasterDAOException
	 */
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException 
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		Vector result = new Vector();
		logger.info("Class --- ORACLE --- 09 table as " + moduleID);
		try 
		{
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) 
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !("".equals(schemaLocalName)) )
			{
				schemaLocalName += ".";
			}
			else
			{
				schemaLocalName = "";
			}
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
			
			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);
			
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();

			// Select list for show properties
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG, MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID ");
			
			if( FT024_AccessControl.getInstance().isFeatureUse() )
			{
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			
			// highlight row field
			if( FT027_HighlightRow.getInstance().isFeatureUse() ){
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			
			if( FT031_HideCheckboxMany.getInstance().isFeatureUse())
			{
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			
			ArrayList arrComposite = getCompositeModules( moduleID );
			if( arrComposite.size() == 0 )
			{
				sql.append(" AND MF.MODULE_ID = ? ");
			}
			else
			{
				sql.append(" AND (MF.MODULE_ID = ? ");
				for( int i = 0; i < arrComposite.size(); i++)
				{
					sql.append(" OR MF.MODULE_ID = ? ");
				}
				sql.append(" )");
			}
			
			sql.append(" AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = String.valueOf(sql);

			logger.info("loadShowColumnsSearch sql>>>>>>>>>>>>" + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			for( int i = 0; i < arrComposite.size(); i++)
			{
				ps.setString(i + 2, (String)arrComposite.get(i));
			}
			rs = ps.executeQuery();

			while (rs.next()) 
			{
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

				// Create Date
				if (rs.getTimestamp("CREATE_DATE") != null) 
				{
					moduleFieldM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

				// Update Date
				if (rs.getTimestamp("UPDATE_DATE") != null) 
				{
					moduleFieldM.setUpdateDate( new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime() ) );
				}
				
				if( "Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA") ) )
					moduleFieldM.setSearchCriteria( true );
				
				if( "Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH") ) ) 
					moduleFieldM.setSearchShow(true);
				
				if( "Y".equalsIgnoreCase(rs.getString("FILTER_FLAG") ) ) 
					moduleFieldM.setFilterFlag( true );
				
				if( "Y".equalsIgnoreCase(rs.getString("VIEW_FLAG") ) ) 
					moduleFieldM.setViewFlag( true );
				
				moduleFieldM.setFieldGroup( rs.getInt("FIELD_GROUP") );
				
				// Set object properties condition
				if ( null != hFieldPropCodes && 
					  hFieldPropCodes.containsKey(rs.getString("MF_ID")) )
				{ moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID"))); }
				
				// Set dependency fields
				if ( null != hFieldDependency && 
					  hFieldDependency.containsKey(rs.getString("MF_ID")) ) 
				{ moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID"))); }
				
				moduleFieldM.setNextEntityID( rs.getString("NEXT_ENTITY_ID") );
				moduleFieldM.setNextTabID( rs.getString("NEXT_TAB_ID") );
				
				if( FT024_AccessControl.getInstance().isFeatureUse() 
					&& "Y".equalsIgnoreCase(rs.getString("ACL_FLAG")) )
				{
					moduleFieldM.setAclFlag( true);
					moduleFieldM.setDfAclMode( rs.getString("DF_ACL_MODE") );
					moduleFieldM.setAclMode( rs.getString("DF_ACL_MODE") );
				}
				
				// highlight row field
				if( FT027_HighlightRow.getInstance().isFeatureUse() )
				{
					moduleFieldM.setHighlight( "Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				
				if( FT031_HideCheckboxMany.getInstance().isFeatureUse())
				{
					moduleFieldM.setHideCB( "Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				
				// LABEL field
				if( "LABEL".equalsIgnoreCase( moduleFieldM.getObjType() ) )
				{
					if( StringUtils.isEmpty(moduleFieldM.getFieldID()) )
					{
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag( true );
				}
			
				result.addElement(moduleFieldM);
			}// end While

			// For caching for show search
			if (MasterCacheUtil.hShowSearch.size() <= 1000000)
			{
				MasterCacheUtil.hShowSearch.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hShowSearch.size()>>>>"+ MasterCacheUtil.hShowSearch.size());

		} 
		catch (Exception e) 
		{
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} 
		finally 
		{
			try 
			{
				if (conn != null)
					conn.commit();
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (rs != null)
					rs.close();
				rs = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (ps != null)
					ps.close();
				ps = null;
			} 
			catch (Exception e) 
			{
			}
			try 
			{
				if (conn != null)
					conn.close();
				conn = null;
			} 
			catch (Exception e) 
			{
			}
		}

		return result;
	}


	@Override
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException 
	{
		return getFieldInfo(tableName, null, jndiName);
	}

}
