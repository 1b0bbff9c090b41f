/*
 * Reads the parent-to-child field relations of an entity from M_ENTITY_RELATE_FIELD and uses them
 * to copy a field value from a parent module's data into its child modules' data. That data is a
 * HashMap from module id to a Vector of action maps. Each action map maps "INSERT" or "UPDATE" to
 * a map of table name to a map of field name to value. assignFieldParentToChild drives the flow:
 * it loads the relations keyed by sequence and reads each parent value with
 * getValueFieldInPatternVector. It then writes that value into the child maps in place and
 * flattens every module's action maps into one Vector. Connections come from
 * ControllerServiceLocator and are released in finally blocks through the inherited
 * closeConnection.
 */
package com.syvaza.layoutTab.relationship;

import com.syvaza.layoutTab.layout.tab.LoadTabModule;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.syvaza.layoutTab.services.ControllerCloseDatabase;
import com.syvaza.layoutTab.services.ControllerServiceLocator;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RelationArchitectEntity extends ControllerCloseDatabase {

    private static final transient Logger logger = Logger.getLogger(LoadTabModule.class);
    /**
     * Holds the Vector last returned by assignFieldParentToChild and is shared by all calls on the
     * same instance.
     */
    Vector collectionMerchData = null;

    /**
     * Returns the relations keyed by the trimmed M_RELATE_SEQ text, and an entity with no rows
     * yields an empty map. Any exception during the query or the loop turns the result into null
     * rather than a partial map.
     */
    public HashMap loadRelationArchitectEntity(String entityCode) {
        HashMap relateModel = null;
        String checkNewModule = null;
        java.sql.Connection conn = null;
        java.sql.ResultSet rs = null;
        java.sql.PreparedStatement ps = null;
        java.util.Vector listFileInModule = null;

        try {
            logger.debug("In Method LoadRelationArchitectEntity : 0");
            conn = getConnection(0);
            logger.error("GetConnection Conn " + conn);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT RLTFIELD.M_MODULE_ID_MAIN ");
            sql.append(",RLTFIELD.M_FIELDREQ_MAIN ");
            sql.append(",RLTFIELD.M_TABLEREQ_MAIN ");
            sql.append(",RLTFIELD.M_MODULE_ID_CHILD ");
            sql.append(",RLTFIELD.M_TABLEREQ_CHILD ");
            sql.append(",RLTFIELD.M_FIELDREQ_CHILD ");
            sql.append(",RLTFIELD.M_RELATE_SEQ ");
            sql.append(",RLTFIELD.M_RELATE_LEVEL ");
            sql.append(",RLTFIELD.ENTITY_ID ");
            sql.append("FROM M_ENTITY_RELATE_FIELD RLTFIELD ");
            sql.append("WHERE RLTFIELD.ENTITY_ID = ? ");
            sql.append("ORDER BY RLTFIELD.M_RELATE_SEQ,RLTFIELD.M_MODULE_ID_MAIN ");

            String dsql = String.valueOf(sql);
            logger.debug("Class : RelationArchitectEntity " + "Mehod LoadRelationArchitectEntity SQL >>>>>>>>>>>>  " + dsql + " entity code :" + entityCode);
            ps = conn.prepareStatement(dsql, java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
            ps.setString(1, entityCode);
            rs = ps.executeQuery();

            relateModel = new HashMap();
            listFileInModule = new Vector();

            while (rs.next()) {
                logger.debug("Class :in loop" + " SQL >>>>>>>>>>>>  " + dsql);
                RelationEntityModelM relateEntityM = new RelationEntityModelM();
                // trim() on a NULL column throws. The catch then discards the partly filled map
                // and null is returned.
                relateEntityM.setEntityId(rs.getString("ENTITY_ID").trim());
                relateEntityM.setModuleMainId(rs.getString("M_MODULE_ID_MAIN").trim());
                relateEntityM.setModuleTableMain(rs.getString("M_TABLEREQ_MAIN").trim());
                relateEntityM.setModuleFieldMain(rs.getString("M_FIELDREQ_MAIN").trim());
                relateEntityM.setModuleChildId(rs.getString("M_MODULE_ID_CHILD").trim());
                relateEntityM.setModuleTableChild(rs.getString("M_TABLEREQ_CHILD").trim());
                relateEntityM.setModuleFieldChild(rs.getString("M_FIELDREQ_CHILD").trim());
                relateEntityM.setModuleSeq(rs.getString("M_RELATE_SEQ").trim());
                relateEntityM.setModuleLevel(rs.getString("M_RELATE_LEVEL").trim());

                // Rows that share a sequence value overwrite each other, so the last row in ORDER
                // BY order remains. For sequence 1 with main modules A and B, only B's row is
                // kept.
                relateModel.put(relateEntityM.getModuleSeq(), relateEntityM);
            }
            logger.debug("First Step 15");
        } catch (Exception e) {
            logger.error("Class : RelationArchitectEntity Mehod LoadRelationArchitectEntity in process >>>>>>" + e);
            relateModel = null;
        } finally {
            try {
                this.closeConnection(conn, ps, rs);
            } catch (Exception exp) {
                logger.debug("Class : RelationArchitectEntity Mehod LoadRelationArchitectEntity " + "closeConnection >>>>>>" + exp);
            }
        }
        return relateModel;
    }

    /**
     * Returns the relations whose child module is moduleName, keyed "0", "1", and so on in the
     * order rows are read, so no row overwrites another. M_MODULE_ID_CHILD is only the filter and
     * is not selected, so the child id stays unset in these models.
     */
    public HashMap LoadMainRelationInChild(String entityCode, String moduleName) {
        HashMap relateModel = null;
        String checkNewModule = null;
        java.sql.Connection conn = null;
        java.sql.ResultSet rs = null;
        java.sql.PreparedStatement ps = null;
        java.util.Vector listFileInModule = null;
        int loopNum = 0;
        try {
            logger.debug("In Method LoadRelationArchitectEntity : 0");
            conn = getConnection(0);
            logger.error("GetConnection Conn " + conn);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT RLTFIELD.M_MODULE_ID_MAIN ");
            sql.append(",RLTFIELD.M_FIELDREQ_MAIN ");
            sql.append(",RLTFIELD.M_TABLEREQ_MAIN ");
            sql.append(",RLTFIELD.M_FIELDREQ_CHILD ");
            sql.append(",RLTFIELD.M_TABLEREQ_CHILD ");
            sql.append(",RLTFIELD.ENTITY_ID ");
            sql.append(",RLTFIELD.M_RELATE_SEQ ");
            sql.append(",RLTFIELD.M_RELATE_LEVEL ");
            sql.append("FROM M_ENTITY_RELATE_FIELD RLTFIELD ");
            sql.append("WHERE RLTFIELD.ENTITY_ID = ? ");
            sql.append("AND RLTFIELD.M_MODULE_ID_CHILD = ? ");

            String dsql = String.valueOf(sql);
            logger.debug("Class : RelationArchitectEntity " + "Mehod LoadMainRelationInChild SQL >>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql, java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
            ps.setString(1, entityCode);
            ps.setString(2, moduleName);
            rs = ps.executeQuery();

            relateModel = new HashMap();
            listFileInModule = new Vector();

            while (rs.next()) {
                RelationEntityModelM relateEntityM = new RelationEntityModelM();
                relateEntityM.setEntityId(rs.getString("ENTITY_ID").trim());
                relateEntityM.setModuleMainId(rs.getString("M_MODULE_ID_MAIN").trim());
                relateEntityM.setModuleTableMain(rs.getString("M_TABLEREQ_MAIN").trim());
                relateEntityM.setModuleFieldMain(rs.getString("M_FIELDREQ_MAIN").trim());
                relateEntityM.setModuleTableChild(rs.getString("M_TABLEREQ_CHILD").trim());
                relateEntityM.setModuleFieldChild(rs.getString("M_FIELDREQ_CHILD").trim());
                relateEntityM.setModuleSeq(rs.getString("M_RELATE_SEQ").trim());
                relateEntityM.setModuleLevel(rs.getString("M_RELATE_LEVEL").trim());

                relateModel.put(String.valueOf(loopNum++), relateEntityM);
            }
            logger.debug("First Step 15");
        } catch (Exception e) {
            logger.debug("Class : RelationArchitectEntity Mehod LoadRelationArchitectEntity in process >>>>>>" + e);
        } finally {
            try {
                this.closeConnection(conn, ps, rs);
            } catch (Exception exp) {
                logger.debug("Class : RelationArchitectEntity Mehod LoadRelationArchitectEntity " + "closeConnection >>>>>>" + exp);
            }
        }
        return relateModel;
    }

    public Vector assignFieldParentToChild(String entityName, HashMap CollectionData) {
        HashMap relateModule = loadRelationArchitectEntity(entityName);
        RelationEntityModelM relateEntityM = null;
        logger.debug("Method >>> assignFieldParentToChild ..... LoadRelationArchitectEntity" + ">>>>>>>>> VALUE >>" + relateModule);
        logger.debug("Method >>> assignFieldParentToChild ..... CollectionData" + ">>>>>>>>> VALUE >>" + CollectionData);

        collectionMerchData = new Vector();
        // Relations are fetched by the keys "1" up to the map size, so the stored sequence values
        // must be exactly those numbers without padding. For sequences 1, 2 and 3, the loop reads
        // keys "1", "2" and "3".
        for (int aRelate = 0; aRelate < relateModule.size(); aRelate++) {
            relateEntityM = (RelationEntityModelM) relateModule.get(String.valueOf(aRelate + 1));
            logger.debug("Method >>> assignFieldParentToChild ..... relateEntityM.getModuleMainId() " + ">>>>>>>>>" + relateEntityM.getModuleMainId());
            Vector collectionDataMain = (Vector) CollectionData.get(relateEntityM.getModuleMainId());
            logger.debug("Method >>> assignFieldParentToChild ..... CollectionDataMain " + ">>>>>>>>>" + collectionDataMain);
            Vector collectionDataChild = (Vector) CollectionData.get(relateEntityM.getModuleChildId());
            logger.debug("Method >>> assignFieldParentToChild ..... collectionDataChild " + ">>>>>>>>>" + collectionDataChild);
            // A relation whose main or child module has no data in CollectionData assigns nothing.
            if (collectionDataMain != null && collectionDataChild != null) {
                assignFiledTypeOneToMany(relateEntityM, collectionDataMain, collectionDataChild);
            }
            // The flattened Vector is rebuilt on each pass and only the last one is kept. With no
            // relations, the empty Vector created above is returned.
            collectionMerchData = transformToPattern(CollectionData);
        }
        return collectionMerchData;
    }

    /**
     * Copies one parent field into every child entry of a relation by changing the child's nested
     * maps in place, so the caller's CollectionData sees the change. Example: main table ORDER
     * with field ID, and child table LINE with field ORDER_ID. A parent INSERT value of "42" for
     * ID makes each child's LINE map hold ORDER_ID "42". Children without a LINE map are left
     * unchanged.
     */
    void assignFiledTypeOneToMany(RelationEntityModelM relateEmtityM, Vector collectDataMain, Vector collectDataChild) {
        String tableMain = "";
        String fieldMain = "";
        String tableChild = "";
        String fieldChild = "";

        tableMain = relateEmtityM.getModuleTableMain();
        fieldMain = relateEmtityM.getModuleFieldMain();
        tableChild = relateEmtityM.getModuleTableChild();
        fieldChild = relateEmtityM.getModuleFieldChild();
        String fieldAssign = "";

        HashMap actionChildHash = null;
        HashMap tableChildHash = null;
        HashMap fieldChildHash = null;
        logger.debug("Field for Assign tableMain :" + tableMain);
        logger.debug("Field for Assign fieldMain :" + fieldMain);
        logger.debug("collectDataMain :" + collectDataMain);
        // The value comes from the last parent entry that has an INSERT map. It is "" if no entry
        // has one, and null if that map lacks the field.
        fieldAssign = getValueFieldInPatternVector(collectDataMain, tableMain, fieldMain);

        for (int aCollectChild = 0; aCollectChild < collectDataChild.size(); aCollectChild++) {
            actionChildHash = (HashMap) collectDataChild.get(aCollectChild);

            // An entry with a non-empty INSERT map is handled as an insert only. Its UPDATE map is
            // consulted only when INSERT is missing or empty, and entries with neither are left
            // untouched.
            tableChildHash = (HashMap) actionChildHash.get("INSERT");
            logger.debug("Class assignFiledTypeOneToMany : tableChildHash :" + tableChildHash);
            if (tableChildHash != null && tableChildHash.size() > 0) {
                logger.debug("If Not Null Class assignFiledTypeOneToMany : tableChild   :" + tableChild);
                fieldChildHash = (HashMap) tableChildHash.get(tableChild);
                logger.debug("fieldChildHash :" + fieldChildHash);
                logger.debug(" Field for Child :" + fieldChild);
                logger.debug(" Field for Assign :" + fieldAssign);
                try {
                    // Removing before put does not change the result of put. A missing table map
                    // is null here, and the put below is then skipped.
                    fieldChildHash.remove(fieldChild);
                } catch (NullPointerException e) {
                }
                if (fieldChildHash != null) {
                    fieldChildHash.put(fieldChild, fieldAssign);
                }
            } else {
                tableChildHash = (HashMap) actionChildHash.get("UPDATE");
                if (tableChildHash != null && tableChildHash.size() > 0) {
                    fieldChildHash = (HashMap) tableChildHash.get(tableChild);
                    if (fieldChildHash != null) {
                        fieldChildHash.remove(fieldChild);
                        fieldChildHash.put(fieldChild, fieldAssign);
                    }
                }
            }
        }
        logger.debug("Collecttion Data has adjust >>>>>" + collectDataChild);
    }

    /**
     * Appends every module's action maps into one Vector in HashMap key order, which is
     * unspecified, so modules may come out in any order. Within a module the original order is
     * kept, and modules mapped to null add nothing.
     */
    Vector transformToPattern(HashMap collectionData) {
        logger.debug("Method IN transformToPattern ");
        Vector transformVector = new Vector();
        Vector listModule = null;
        Iterator iterator = collectionData.keySet().iterator();
        int checkLoop = 0;
        while (iterator.hasNext()) {
            checkLoop++;
            String keyListModule = (String) iterator.next();
            listModule = (Vector) collectionData.get(keyListModule);
            for (int aModule = 0; listModule != null && aModule < listModule.size(); aModule++) {
                transformVector.add(listModule.get(aModule));
            }
        }
        logger.debug("Method transformToPattern  Loop >>>>>" + checkLoop + "<<<<Value>>>>" + transformVector.size());
        logger.debug("Method transformToPattern  >>>>>" + transformVector);
        return transformVector;
    }

    /**
     * Wraps any failure from the service locator in an SQLException that carries only the message,
     * so callers handle a single exception type. vpdID is passed through unchanged.
     */
    public Connection getConnection(int vpdID) throws Exception {
        try {
            ControllerServiceLocator geService = ControllerServiceLocator.getInstance();
            return geService.getConnection(vpdID);
        } catch (Exception e) {

            logger.error("ERROR >>>>>>>>>>>>>>>>>>>>" + e);

            throw new java.sql.SQLException(e.getMessage());
        }
    }

    /**
     * Scans every entry and overwrites the result at each one that has an INSERT map, so the last
     * such entry wins. An INSERT map without the requested table makes the field lookup throw
     * NullPointerException.
     */
    public String getValueFieldInPatternVector(Vector collectionData, String table, String field) {
        String fieldAssign = "";
        logger.debug("Start getValueFieldInPatternVector");
        for (int aCollection = 0; aCollection < collectionData.size(); aCollection++) {
            HashMap actionListHash = (HashMap) collectionData.get(aCollection);

            HashMap tableListHash = (HashMap) actionListHash.get("INSERT");
            if (tableListHash != null) {
                HashMap fieldListHash = (HashMap) tableListHash.get(table);
                logger.debug("Class assignFiledTypeOneToMany : Field fieldListHash for Assign :" + fieldListHash);
                fieldAssign = (String) fieldListHash.get(field);
                logger.debug("Class assignFiledTypeOneToMany : Field for Assign :" + fieldAssign);
            }
        }
        return fieldAssign;
    }

    /**
     * Does the same lookup on a single table-to-field map that has no action level. A missing
     * table throws NullPointerException, and a missing field returns null.
     */
    public String getValueFieldInPatternHashMap(HashMap collectDataMain, String table, String field) {
        String fieldAssign = "";
        HashMap tableListHash = null;
        HashMap fieldListHash = null;
        fieldListHash = (HashMap) collectDataMain.get(table);
        logger.debug("Class getValueFieldInPatternHashMap : fieldListHash :" + fieldListHash);
        fieldAssign = (String) fieldListHash.get(field);
        logger.debug("Class getValueFieldInPatternHashMap : fieldAssign :" + fieldAssign);
        return fieldAssign;
    }
}
