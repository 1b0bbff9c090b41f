package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CustomStyleM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {
    private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
    private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    @Override
    public Vector loadDatafromModuleFieldMany(String masterEntityID, String masterTableID, String prmModuleID, MasterUserM prmMasterUserM) throws MasterDAOException {

    	Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        Vector result = new Vector();
        logger.info("Class --- POSTGRES --- 02 table as "+ prmModuleID);

        try {

        	// A configured schema such as "core" becomes the prefix "core.", giving
        	// "core.M_TABLE". A null or empty schema leaves table names unqualified.
        	String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

			// Cached module fields are returned filtered by the user's roles
			if(MasterCacheUtil.hModuleField.containsKey(prmModuleID)){
				// A cache hit skips the query entirely but still applies the same role filter as a
				// fresh load, so callers always get a per-user view of the shared cached Vector.
				Vector prmModulefields = (Vector)MasterCacheUtil.hModuleField.get(prmModuleID);
				return UserManagement.getInstance().checkHaveFieldWithRoles(masterEntityID, masterTableID,prmModuleID, prmModulefields, prmMasterUserM);
			}

			// These lookups are keyed by MF_ID and are loaded before the connection below is
			// opened. A null map is tolerated and simply leaves the matching properties unset.
			HashMap hFieldPropCodes = loadPropertyCodes(prmModuleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes );

			HashMap hFieldValidateCodes = loadValidateCodes(prmModuleID);
			logger.debug("### hFieldValidateCodes -> " + hFieldValidateCodes );

			HashMap hFieldDependency = loadDataForDependencyField(prmModuleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency );

			// This style list is loaded and logged only. It is not attached to any field here.
			ArrayList hCustomStyle = loadDatafromCustomStyle(prmModuleID);
			logger.debug("### hCustomStyle -> " + hCustomStyle );

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
			// FIELD_ID and TABLE_ID are upper-cased in SQL, so field ids on the models are always
			// upper case, except for the label fallback below.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE, MF.SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME ,");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH , MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, ");
			sql.append(" MF.VIEW_FLAG , MF.ALIGNMENT, MF.KEEP_HISTORY, MF.FILTER_FLAG, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE ");
			sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");

			// The optional columns are selected only when their feature is on. The row mapping
			// below checks the same flags, so a column is never read unless it was selected.
			if (FT024_AccessControl.getInstance().isFeatureUse())
			{
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}

			if (FT027_HighlightRow.getInstance().isFeatureUse())
				sql.append(", MF.HIGHLIGHT_FLAG");

			if (FT031_HideCheckboxMany.getInstance().isFeatureUse())
				sql.append(", MF.HIDE_CB_FLAG");

			sql.append(" FROM ");
			sql.append(" " + schemaLocalName + "M_TABLE MT,");
			sql.append(" " + schemaLocalName + "M_MODULE MM,");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Fields needing authentication and fields with object type 'NO' are excluded.
			// Ordering by group and then sequence fixes the order of the returned Vector.
			sql.append(" AND MF.AUTHEN = 'N'  AND MF.OBJ_TYPE <> 'NO' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" ORDER BY MF.FIELD_GROUP, MF.SEQ ");

			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, prmModuleID );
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
                moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));

                // The timestamp is narrowed to java.sql.Date, which keeps the instant but is meant
                // to be used as a date. A null timestamp leaves the date unset.
                if (rs.getTimestamp("CREATE_DATE") != null)
                    moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));

                moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));

                if (rs.getTimestamp("UPDATE_DATE") != null)
                    moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));

                // Flags count as true only for "Y" in any case. Null or any other value leaves the
                // model default, except where false is set explicitly.
                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA")))
                    moduleFieldM.setSearchCriteria(true);

                if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH")))
                    moduleFieldM.setSearchShow(true);
                else
                    moduleFieldM.setSearchShow(false);

                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO")))
                    moduleFieldM.setSearchFromTo(true);
                else
                    moduleFieldM.setSearchFromTo(false);

                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE")))
                    moduleFieldM.setSearchLike(true);

				if ((null != hFieldPropCodes) && hFieldPropCodes.containsKey(rs.getString("MF_ID")))
				{
					moduleFieldM.setObjProperty((String)hFieldPropCodes.get(rs.getString("MF_ID")));
				}

				if ((null != hFieldValidateCodes) && hFieldValidateCodes.containsKey(rs.getString("MF_ID")))
				{
					moduleFieldM.setVValidateCodes((Vector)hFieldValidateCodes.get(rs.getString("MF_ID")));
				}

				if ((null != hFieldDependency) && hFieldDependency.containsKey(rs.getString("MF_ID")))
				{
					moduleFieldM.setVDependencyFields((Vector)hFieldDependency.get(rs.getString("MF_ID")));
				}

				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));

				if ("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC")))
					moduleFieldM.setUseDuplicateFunc(true);

				if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG")))
					moduleFieldM.setOnlyGUIFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG")))
					moduleFieldM.setViewFlag(true);

				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));

				if ("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY")))
					moduleFieldM.setKeepHistory(true);

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE")))
					moduleFieldM.setSearchPreLike(true);

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE")))
					moduleFieldM.setSearchIgnoreCase(true);

				if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG")))
					moduleFieldM.setMergeFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG")))
					moduleFieldM.setQuestionFlag(true);

				if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG")))
					moduleFieldM.setConditionTabFlag(true);

				if (FT024_AccessControl.getInstance().isFeatureUse())
				{
					// The stored default ACL mode also becomes the field's current mode. Both are
					// set only when ACL_FLAG is "Y".
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG")))
					{
						moduleFieldM.setAclFlag(true);

						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));

						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}

				if (FT027_HighlightRow.getInstance().isFeatureUse())
				{
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}

				if (FT031_HideCheckboxMany.getInstance().isFeatureUse())
				{
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}

				// Labels without a field id use the MF_ID and are GUI only
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType()))
				{
					if (StringUtils.isEmpty(moduleFieldM.getFieldID()))
						moduleFieldM.setFieldID(moduleFieldM.getMfID());

					moduleFieldM.setOnlyGUIFlag(true);
				}

                result.addElement(moduleFieldM);
            }

            // The unfiltered result is cached, never the role-filtered one, so one user's roles do
            // not leak into another's view. Once the map holds more than 1,000,000 modules, new
            // modules are no longer cached and are queried on every call.
            if (MasterCacheUtil.hModuleField.size() <= 1000000)
				MasterCacheUtil.hModuleField.put(prmModuleID, result);

        } catch (Exception e) {
        	logger.error("ERROR",e);
            // Only the message is kept, so the cause's stack trace is available only in the log
            // entry above.
            throw new MasterDAOException(e.getMessage());
        } finally {
            // Commit runs before the close calls, even after an error. Every cleanup step swallows
            // its own exception so that later steps still run and the original error is what
            // propagates.
            try{if (conn != null){conn.commit();}}catch(Exception ce){}
            try{if (rs != null){rs.close();}rs=null;}catch(Exception ce){}
            try{if (ps != null){ps.close();}ps=null;}catch(Exception ce){}
            try{if (conn != null){conn.close();}conn=null;}catch(Exception ce){}
        }

        try {
			// Role filtering runs after the finally block has released the connection, and its
			// failures are wrapped with the original cause rather than only the message.
			return UserManagement.getInstance().checkHaveFieldWithRoles(masterEntityID, masterTableID,prmModuleID, result, prmMasterUserM);
		} catch (Exception e) {
			throw new MasterDAOException(e);
		}
    }

    @Override
    public ArrayList loadDatafromCustomStyle(String prmModuleID) throws MasterDAOException {

    	Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        ArrayList result = new ArrayList();
        logger.info("Class --- POSTGRES --- 03 module is a "+ prmModuleID);

        try {

        	String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else
				schemaLocalName = "";

            conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CS.MF_ID, CS.PROCESS_NAME, MF.FIELD_ID, CS.WIDTH, CS.ALIGN, CS.SHOW_SEARCH_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.LABEL_WIDTH, CS.LABEL_ALIGN  ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_CUSTOM_STYLE CS WHERE MF.MF_ID = CS.MF_ID AND MF.MODULE_ID = ? " );

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, prmModuleID );
			rs = ps.executeQuery();

            while (rs.next()) {

				CustomStyleM prmCustomStyleM = new CustomStyleM();
				prmCustomStyleM.setMfID(rs.getString("MF_ID"));
                prmCustomStyleM.setProcessName(rs.getString("PROCESS_NAME"));
                prmCustomStyleM.setFieldID(rs.getString("FIELD_ID"));
                // SQL NULL widths are read as 0.
                prmCustomStyleM.setWidth(rs.getInt("WIDTH"));
                prmCustomStyleM.setAlign(rs.getString("ALIGN"));
                prmCustomStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
                prmCustomStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
                prmCustomStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
                prmCustomStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));

                result.add(prmCustomStyleM);
            }
        } catch (Exception e) {
        	logger.error("ERROR",e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try{if (conn != null){conn.commit();}}catch(Exception ce){}
            try{if (rs != null){rs.close();}rs=null;}catch(Exception ce){}
            try{if (ps != null){ps.close();}ps=null;}catch(Exception ce){}
            try{if (conn != null){conn.close();}conn=null;}catch(Exception ce){}
        }
        return result;
    }

}
