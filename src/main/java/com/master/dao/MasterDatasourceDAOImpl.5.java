package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.feature.FT033_JSRules;
import com.syvaza.feature.FT039_SmartImageViewer;
import com.syvaza.feature.FT045_MicroflowAR;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.RadioPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.lorbelia.j2ee.system.LoadXML;
import com.cytalor.model.MasterUserM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

    private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
    protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    @Override
    public HashMap loadDatafromRadio(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.info("loadDatafromRadio module is a " + moduleID);

        try {
            String schemaLocalName = schemaLocal;
            // A configured schema becomes a table prefix, so "ABC" gives "ABC.M_MODULE_FIELD";
            // null or empty leaves table names unqualified.
            if (schemaLocalName == null || "".equals(schemaLocalName)) {
                schemaLocalName = "";
            } else {
                schemaLocalName += ".";
            }
            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT TP.RADIO_ID, TP.MF_ID, TP.VALUE, TP.SEQ ");
            sql.append(",TP.SOURCE_TAG,TP.DEFAULT_CHECKED"
                    + ",TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.SHOW_NAME ,TP.COLUMN_COUNT");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
                    + "M_RADIO_PROP TP "
                    + "WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ORDER BY TP.SEQ ");
            String dsql = String.valueOf(sql);
            logger.debug("loadDatafromRadio sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();
            while (rs.next()) {
                logger.debug("loadDatafromRadio MF_ID " + rs.getString("MF_ID"));
                RadioPropM prmRadioPropM = new RadioPropM();
                prmRadioPropM.setRadioID(rs.getString("RADIO_ID"));
                prmRadioPropM.setMfID(rs.getString("MF_ID"));
                prmRadioPropM.setValue(rs.getString("VALUE"));
                prmRadioPropM.setSeq(rs.getInt("SEQ"));
                prmRadioPropM.setSourceTag(rs.getString("SOURCE_TAG"));
                prmRadioPropM.setShowName(rs.getString("SHOW_NAME"));
                prmRadioPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));
                // Any value other than 'Y' (case-insensitive), including null, leaves the default
                // untouched.
                if ("Y".equalsIgnoreCase(rs.getString("DEFAULT_CHECKED"))) {
                    prmRadioPropM.setDefaultChecked(true);
                }

                prmRadioPropM.setCreateBy(rs.getString("CREATE_BY"));
                // Null timestamps are skipped. The java.sql.Date built from the timestamp's
                // milliseconds keeps the time value even though it is typed as a date.
                if (rs.getTimestamp("CREATE_DATE") != null) {
                    prmRadioPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE")
                            .getTime()));
                }
                prmRadioPropM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    prmRadioPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE")
                            .getTime()));
                }
                // Group the radio properties by module field ID
                if (!result.containsKey(rs.getString("MF_ID"))) {
                    logger.debug("in loop Hashmap");
                    Vector vRadioPropM = new Vector();
                    vRadioPropM.addElement(prmRadioPropM);
                    result.put(rs.getString("MF_ID"), vRadioPropM);
                } else {
                    logger.debug("in loop Vector");
                    Vector vRadioPropM = (Vector) result.get(rs.getString("MF_ID"));
                    vRadioPropM.addElement(prmRadioPropM);
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            // Only the message is carried over, so the original exception's type and stack survive
            // only in the log line above.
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
            // Commits even after a read-only query or a failure. Each cleanup step has its own try
            // so that a failure in one still lets the connection close.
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
     * Returns the entity with its tabs filtered by the user's roles. Both the cached and freshly
     * loaded paths return a deep copy, never the shared cached instance.
     */
    @Override
    public EntityM loadEntityM(String entityID, MasterUserM prmMasterUserM)
            throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        EntityM entityM = new EntityM();
        String schemaLocalName = schemaLocal;
        // A configured schema becomes a table prefix, so "ABC" gives "ABC.M_ENTITY"; null or empty
        // leaves table names unqualified.
        if (schemaLocalName == null || "".equals(schemaLocalName)) {
            schemaLocalName = "";
        } else {
            schemaLocalName += ".";
        }
        try {
            // Serve from cache unless the entity uses conditional tabs
            if (MasterCacheUtil.hEntity.containsKey(entityID)) {
                EntityM prmEntityM = (EntityM) MasterCacheUtil.hEntity.get(entityID);
                if (!prmEntityM.isHisConditionTab()) {
                    // Callers get a deep copy filtered by the user's roles, so neither role
                    // filtering nor later edits by the caller can change the shared cached
                    // EntityM. Entities flagged with conditional tabs are never served from here
                    // and fall through to a fresh query.
                    return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance()
                            .checkHaveTabWithRoles(prmEntityM, prmMasterUserM));
                }
            }
            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
            sql.append(" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
            sql.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
            sql.append(" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
            sql.append(" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
            sql.append(" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ");
            sql.append(" ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG , ET.IS_TAB_CONDITION ");

            sql.append(",MMS.SCHEMA_NAME ");

            // Optional columns are selected only while their feature is on; the reads below must
            // be guarded by the same feature checks, or getString fails on a column that is not in
            // the result set.
            if (FT024_AccessControl.getInstance().isFeatureUse()) {
                sql.append(", ET.ACL_FLAG");
                sql.append(", ET.DF_ACL_MODE");
            }

            sql.append(", ET.RS_DATE_FORMAT");
            sql.append(", ET.RS_BUDDHIST_FLAG");

            if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
                sql.append(", ET.SAVE_PAGING_MANY ");
            }

            if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                sql.append(", ETAB.LOAD_TAB_DEFAULT ");
            }

            if (FT039_SmartImageViewer.getInstance().isFeatureUse()) {
                sql.append(", ET.IMAGEVIEWER ");
            }


            sql.append(" FROM " + schemaLocalName + "M_ENTITY ET ");

            // LEFT JOIN so an entity without a matching system still loads, with SCHEMA_NAME null.
            sql.append(" LEFT JOIN " + schemaLocalName
                    + "M_METAB_SYSTEM MMS ON ET.SYSTEM_CODE = MMS.SYSTEM_CODE ");

            sql.append(" , " + schemaLocalName + "M_ENTITY_TAB ETAB ");

            sql.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");

            // Entities without tab conditions get all their tabs; entities with IS_TAB_CONDITION =
            // 'T' get only the 'General' tab here. Any other value of IS_TAB_CONDITION matches no
            // row, so the entity comes back empty.
            sql.append(" AND (ET.IS_TAB_CONDITION is null OR ET.IS_TAB_CONDITION = '' OR "
                    + "(ETAB.TAB_CODE ='General' AND ET.IS_TAB_CONDITION = 'T' )) ");

            // The tab order here becomes the order of getEntityTabs; TAB_CODE breaks ties between
            // equal SEQ values.
            sql.append(" ORDER BY ETAB.SEQ ,ETAB.TAB_CODE ");
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, entityID);
            rs = ps.executeQuery();

            int count = 0;
            Vector vEntityTab = new Vector();
            while (rs.next()) {
                // Entity-level columns repeat on every joined row, so they are read from the first
                // row only; every row, including the first, contributes one tab. The first tab
                // does not get its SEQ set, so it keeps whatever default EntityTabM has.
                if (count == 0) {
                    entityM.setEntityID(rs.getString("ENTITY_ID"));
                    entityM.setEntityName(rs.getString("ENTITY_NAME"));

                    entityM.setCreateBy(rs.getString("ET_CREATE_BY"));
                    if (rs.getTimestamp("ET_CREATE_DATE") != null) {
                        entityM.setCreateDate(new java.sql.Date(rs.getTimestamp("ET_CREATE_DATE")
                                .getTime()));
                    }
                    entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));
                    if (rs.getTimestamp("ET_UPDATE_DATE") != null) {
                        entityM.setUpdateDate(new java.sql.Date(rs.getTimestamp("ET_UPDATE_DATE")
                                .getTime()));
                    }
                    entityM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
                    entityM.setThemeCode(rs.getString("THEME_CODE"));
                    entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
                    entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));
                    // These follow-up loads run only when at least one row was found, so an entity
                    // with no tabs also has no URLs, actions, access control or JS rules.
                    entityM.setEntityURLs(loadEntityURLM(entityID));

                    entityM.setSchema_name(rs.getString("SCHEMA_NAME"));

                    if ("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX"))) {
                        entityM.setShowCheckBox(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("REQUIRE_WF"))) {
                        entityM.setRequireWFFlag(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("WF_WQ"))) {
                        entityM.setWfWQ(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("HIDE_TAB"))) {
                        entityM.setHideTab(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) {
                        entityM.setViewModeFlag(true);
                    }

                    logger.debug("LOAD TAB" + rs.getString("LOAD_TAB"));

                    if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB"))) {
                        entityM.setLoadTab(true);
                    }

                    logger.debug("LOAD TAB 1" + entityM.isLoadTab());

                    entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));

                    if ("Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG"))) {
                        entityM.setHistoryFlag(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("UNCREATE_USER"))) {
                        entityM.setUnCreateUser(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST"))) {
                        entityM.setCopyAllList(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX"))) {
                        entityM.setShowRadio(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT"))) {
                        entityM.setUnShowMultiResult(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) {
                        entityM.setUnRsDefSearch(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG"))) {
                        entityM.setHisBuddhistFlag(true);
                    }

                    // Only 'T' marks conditional tabs, matching the SQL filter above; this flag is
                    // what keeps the entity from being served from the cache on later calls.
                    if ("T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION"))) {
                        entityM.setHisConditionTab(true);
                    }

                    if (FT024_AccessControl.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
                            entityM.setAclFlag(true);
                            entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
                            // The same DF_ACL_MODE value seeds both the default and the current
                            // ACL mode, and only when ACL_FLAG is 'Y'. The access-control map is
                            // loaded whenever the feature is on, whatever the flag.
                            entityM.setAclMode(rs.getString("DF_ACL_MODE"));
                        }

                        // AccessControl 
                        ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
                        entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
                    }

                    entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));

                    entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));

                    if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY"))) {
                            entityM.setSavePagingMany(true);
                        }
                    }

                    entityM.setEntityActions(loadDatafromModuleAction(entityID));

                    if (FT033_JSRules.getInstance().isFeatureUse()) {
                        entityM.setJsRules(getJsRules(entityID));
                    }

                    if (FT039_SmartImageViewer.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("IMAGEVIEWER"))) {
                            entityM.setImageViewerEnabled(true);
                        } else {
                            // Set explicitly both ways, unlike the other flags, which are only
                            // ever set to true.
                            entityM.setImageViewerEnabled(false);
                        }
                        logger.debug("flag IMAGEVIEWER  = " + entityM.isImageViewerEnabled());
                    }

                    EntityTabM entityTabM = new EntityTabM();
                    entityTabM.setTabID(rs.getString("TAB_ID"));
                    entityTabM.setTabCode(rs.getString("TAB_CODE"));

                    if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
                            entityTabM.setLoadTabDefault(true);
                        }
                    }

                    vEntityTab.addElement(entityTabM);
                } else {
                    EntityTabM entityTabM = new EntityTabM();
                    entityTabM.setTabID(rs.getString("TAB_ID"));
                    entityTabM.setTabCode(rs.getString("TAB_CODE"));
                    entityTabM.setSeq(rs.getInt("SEQ"));

                    if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
                            entityTabM.setLoadTabDefault(true);
                        }
                    }

                    vEntityTab.addElement(entityTabM);
                }
                count++;
            }

            // An unknown entity or one with no matching tabs is only logged, not thrown; an empty
            // EntityM with no ID is still cached under entityID and returned.
            if (count == 0) {
                logger.error("ERROR", new Exception(entityID + ": " + "Entity or entity tab not found."));
            }

            //vActionMicroFlow
            Vector vActionFlow = new Vector();
            // When the feature is off, the entity's micro-flow actions are left unset rather than
            // set to the empty Vector.
            if (FT045_MicroflowAR.getInstance().isFeatureUse()) {
                vActionFlow = loadEntityMicroFlow(entityID);
                entityM.setvActionMicroFlow(vActionFlow);

            }

            entityM.setEntityTabs(vEntityTab);
            // The cache only grows while it holds at most 1,000,000 entries; past that, entities
            // are still loaded and returned but no longer cached, so each later call for them
            // queries the database again. Nothing is ever evicted here.
            if (MasterCacheUtil.hEntity.size() <= 1000000L) {
                MasterCacheUtil.hEntity.put(entityID, entityM);
            }
            logger.debug("MasterCacheUtil.hEntity.size()>>>>>" + MasterCacheUtil.hEntity.size());

            // Same rule as the cache hit: the cached entityM stays unfiltered and shared, and the
            // caller only ever receives a role-filtered deep copy.
            return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance()
                    .checkHaveTabWithRoles(entityM, prmMasterUserM));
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
            // Commits even after a failure. Each cleanup step has its own try so that a failure in
            // one still lets the connection close.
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
}
