/*
 * Narrows what a user may see (menu entities, tabs, modules, module fields and buttons) according
 * to the user's roles and four system constants read from ConstantSystem.constantList. Each public
 * check method filters only when USE_IAS is Y and IAS_VERSION parses to 3 or more; in every other
 * case it hands its input back unchanged. Next, SECURITY_LEVEL can skip the role check, and
 * checkRoleAllByEntity, backed by the shared MasterCacheUtil.hRoleAllEntity cache, can grant the
 * whole entity. Otherwise a private static helper turns the user's role IDs into one quoted,
 * comma-separated string and asks UserDetailsDAO for the granted IDs. Items are kept when their ID
 * is in that map, or when it is absent if IAS_ROLE_EXCEPTION is Y.
 */
package com.master.util.userDetails;

import com.syvaza.feature.A2MAuthenObject;
import com.talvibex.model.MatrixPropM;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.model.ButtonModelM;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.cytalor.model.MasterRoleM;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class UserManagement {
    private final static transient Logger logger = Logger.getLogger(UserManagement.class);

    /**
     * Lazily created shared instance; the class has no instance fields, so every caller gets the
     * same behaviour from it.
     */
    private static UserManagement me;

    public static UserManagement getInstance() {
        if (me == null) me = new UserManagement();
        return me;
    }

    /**
     * Loads the entity IDs granted to the user's roles for one entity. A null user or one without
     * roles gives an empty map; any exception is logged and rethrown.
     */
    private static java.util.HashMap getAllEntityByRoles(MasterUserM masterUserM, String entityID) {
        try {
            if (masterUserM != null && !masterUserM.getRoles().isEmpty()) {
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
                ArrayList roles = masterUserM.getRoles();
                StringBuffer strBuffer = new StringBuffer();
                MasterRoleM masterRoleM = null;
                String roleID = null;
                for (int i = 0; i < roles.size(); i++) {
                    masterRoleM = (MasterRoleM) roles.get(i);
                    roleID = masterRoleM.getRoleID();
                    // Each role ID is wrapped in single quotes with any embedded quote doubled,
                    // e.g. roles A and O'K give 'A','O''K'; the comma test below keeps a trailing
                    // comma off the last entry.
                    strBuffer.append("'" + (roleID == null ? null : roleID.replace("'", "''")) + "'");
                    if ((i + 1) < roles.size()) {
                        strBuffer.append(",");
                    }
                }

                // The DAO receives the whole role list as one string together with the entity to
                // look up.
                return dao.loadEntityIDByRoles(strBuffer.toString(), entityID);
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
            throw new RuntimeException(e);
        }

        // Reached only when the user is null or has no roles, so callers see an empty grant map
        // instead of a DAO call.
        return (new HashMap());
    }

    /**
     * Same role-list building as getAllEntityByRoles, but returns the tab IDs granted for the
     * entity. Failure is logged and rethrown.
     */
    private static java.util.HashMap getAllTabByRoles(MasterUserM masterUserM, String entityID) {
        try {
            if (masterUserM != null && !masterUserM.getRoles().isEmpty()) {
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
                ArrayList roles = masterUserM.getRoles();
                StringBuffer strBuffer = new StringBuffer();
                MasterRoleM masterRoleM = null;
                String roleID = null;
                for (int i = 0; i < roles.size(); i++) {
                    masterRoleM = (MasterRoleM) roles.get(i);
                    roleID = masterRoleM.getRoleID();
                    strBuffer.append("'" + (roleID == null ? null : roleID.replace("'", "''")) + "'");
                    if ((i + 1) < roles.size()) {
                        strBuffer.append(",");
                    }
                }

                // Callers test the keys of this map against EntityTabM.getTabID.
                return dao.loadTabIDByRoles(strBuffer.toString(), entityID);
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
            throw new RuntimeException(e);
        }

        return (new HashMap());
    }

    /**
     * Returns the tab-module IDs granted to the user's roles inside one tab of one entity, built
     * from the same quoted role list; callers test the keys against getTabModuleID. A null user or
     * empty role list gives an empty map, and any failure is logged and rethrown as a
     * RuntimeException.
     */
    private static java.util.HashMap getAllModuleByRoles(MasterUserM masterUserM, String entityID, String tabID) {
        try {
            if (masterUserM != null && !masterUserM.getRoles().isEmpty()) {
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
                ArrayList roles = masterUserM.getRoles();
                StringBuffer strBuffer = new StringBuffer();
                MasterRoleM masterRoleM = null;
                String roleID = null;
                for (int i = 0; i < roles.size(); i++) {
                    masterRoleM = (MasterRoleM) roles.get(i);
                    roleID = masterRoleM.getRoleID();
                    strBuffer.append("'" + (roleID == null ? null : roleID.replace("'", "''")) + "'");
                    if ((i + 1) < roles.size()) {
                        strBuffer.append(",");
                    }
                }

                return dao.loadModuleIDByRoles(strBuffer.toString(), entityID, tabID);
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
            throw new RuntimeException(e);
        }

        return (new HashMap());
    }

    /**
     * Returns the fields granted for one module, keyed by the ID later read from getMfID. Failure
     * is logged and rethrown.
     */
    private static java.util.HashMap getAllFieldByRoles(MasterUserM masterUserM, String entityID, String tabID, String moduleID) {
        try {
            if (masterUserM != null && !masterUserM.getRoles().isEmpty()) {
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
                ArrayList roles = masterUserM.getRoles();
                StringBuffer strBuffer = new StringBuffer();
                MasterRoleM masterRoleM = null;
                String roleID = null;
                for (int i = 0; i < roles.size(); i++) {
                    masterRoleM = (MasterRoleM) roles.get(i);
                    roleID = masterRoleM.getRoleID();
                    strBuffer.append("'" + (roleID == null ? null : roleID.replace("'", "''")) + "'");
                    if ((i + 1) < roles.size()) {
                        strBuffer.append(",");
                    }
                }

				// Keys of the returned map are compared with ModuleFieldM.getMfID by the field
				// checks.
				return dao.loadFieldByRoles(strBuffer.toString(), entityID, tabID, moduleID);
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
            throw new RuntimeException(e);
        }

        return (new HashMap());
    }

    /**
     * Loads the fields the roles may view for one module. Unlike the other role helpers it does
     * not test for an empty role list, so a user with no roles sends an empty string to the DAO,
     * and it logs and swallows any failure and returns an empty map, so a failed lookup just
     * leaves every view flag unset.
     */
    private static java.util.HashMap getAllFieldForViewByRoles(MasterUserM masterUserM, String entityID, String tabID, String moduleID) {
        try {
            if (masterUserM != null) {
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
                ArrayList roles = masterUserM.getRoles();
                StringBuffer strBuffer = new StringBuffer();
                MasterRoleM masterRoleM = null;
                String roleID = null;
                for (int i = 0; i < roles.size(); i++) {
                    masterRoleM = (MasterRoleM) roles.get(i);
                    roleID = masterRoleM.getRoleID();
                    strBuffer.append("'" + (roleID == null ? null : roleID.replace("'", "''")) + "'");
                    if ((i + 1) < roles.size()) {
                        strBuffer.append(",");
                    }
                }
                return dao.loadFieldForViewByRoles(strBuffer.toString(), entityID, tabID, moduleID);
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
        }

        return (new HashMap());
    }

    private static java.util.HashMap getAllButtonByRoles(MasterUserM masterUserM, String entityID) {
        try {
            if (masterUserM != null && !masterUserM.getRoles().isEmpty()) {
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
                ArrayList roles = masterUserM.getRoles();
                StringBuffer strBuffer = new StringBuffer();
                MasterRoleM masterRoleM = null;
                String roleID = null;
                for (int i = 0; i < roles.size(); i++) {
                    masterRoleM = (MasterRoleM) roles.get(i);
                    roleID = masterRoleM.getRoleID();
                    strBuffer.append("'" + (roleID == null ? null : roleID.replace("'", "''")) + "'");
                    if ((i + 1) < roles.size()) {
                        strBuffer.append(",");
                    }
                }

                // Callers test the keys of this map against ButtonModelM.getButtonId.
                return dao.loadButtonByRoles(strBuffer.toString(), entityID);
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
            throw new RuntimeException(e);
        }

        return (new HashMap());
    }

    /**
     * Tells whether the entity is open to all roles, first from the shared cache and otherwise
     * from the DAO; any failure is logged and answered with false, so the caller goes on to the
     * per-role check.
     */
    private boolean checkRoleAllByEntity(String entityID) {
        try {
            if (MasterCacheUtil.hRoleAllEntity.containsKey(entityID)) {
                // Cached values are stored as the strings "true" or "false", so they are parsed
                // back here.
                return Boolean.parseBoolean((String) MasterCacheUtil.hRoleAllEntity.get(entityID));
            } else {
                UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
                boolean result = dao.checkRoleAllByEntity(entityID);
                logger.debug("checkRoleAllByEntity  :" + result);

                // Entries are added only while the cache holds no more than the limit, so it can
                // reach one entry over it; e.g. with a limit of 100, a cache of 100 entries still
                // takes a 101st, after which new results are returned without being cached.
                if (MasterCacheUtil.hRoleAllEntity.size() <= MasterCacheUtil.ROLE_ALL_ENTITY_LIMIT_SIZE) {
                    MasterCacheUtil.hRoleAllEntity.put(entityID, Boolean.toString(result));
                }

                return result;
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
        }

        return false;
    }

    /**
     * Decides whether the user may open the entity at all: true when filtering is off, when the
     * security level handles the check elsewhere, or when the entity is open to all roles;
     * otherwise the answer depends on whether the role grant map holds the entity ID.
     */
    @SuppressWarnings("unchecked")
	public boolean checkHaveEntityWithRoles(String entityID, MasterUserM masterUserM) {
        try {
            // A null result for any of these constants makes the reads below throw, and the
            // handler at the end turns that into false.
            ConstantSystemM constantIASM = (ConstantSystemM) ConstantSystem.constantList.get("USE_IAS");
            ConstantSystemM consIASVerM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_VERSION");
            ConstantSystemM consExceptionM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_ROLE_EXCEPTION");

            String useIAS = constantIASM.getConStantValue();
            String consIASVers = consIASVerM.getConStantValue();
            String exceptionRoleFlag = consExceptionM.getConStantValue();

            HashMap hAllEntity = new HashMap();

            // The comparison ignores case, so y also turns filtering on.
            if ("Y".equalsIgnoreCase(useIAS)) {
                double iasVersion = 0.0;

                try {
                    // An unparseable or missing version counts as 0.0 and so turns off filtering;
                    // e.g. 2.9 gives full access while 3 or 3.5 goes on to the role check.
                    iasVersion = Double.parseDouble(consIASVers);
                } catch (Exception ex) {
                    iasVersion = 0.0;
                }

                if (iasVersion >= 3) {
                    ConstantSystemM consSecurity = (ConstantSystemM) ConstantSystem.constantList.get("SECURITY_LEVEL");

                    // For this entity-level check all three named levels grant access, so role
                    // filtering here runs only under any other SECURITY_LEVEL value.
                    if (consSecurity.getConStantValue().equalsIgnoreCase("MENU") || consSecurity.getConStantValue().equalsIgnoreCase("FIELD") || consSecurity.getConStantValue().equalsIgnoreCase("BUTTON")) {
                        return true;
                    }

                    if (checkRoleAllByEntity(entityID)) {
                        return true;
                    }

                    UserManagement.getInstance();
                    hAllEntity = UserManagement.getAllEntityByRoles(masterUserM, entityID);
                    logger.debug("hAllEntity==>" + hAllEntity);

                    // With the exception flag set, the loaded roles deny access instead of granting it
                    if ("Y".equalsIgnoreCase(exceptionRoleFlag)) {
                        // If the role lookup fails it throws, and the handler below denies
                        // access in either mode.
                        if (hAllEntity.containsKey(entityID)) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        if (hAllEntity.containsKey(entityID)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
        }

        // Reached only after an exception, so a configuration or DAO failure denies the entity.
        return false;
    }

    /**
     * Returns the entity with its tabs cut down to those the user's roles allow; the caller's
     * EntityM is never edited, because filtering works on a deep copy. When no filtering applies
     * the same object is returned, and after any failure an empty new EntityM is returned.
     */
    @SuppressWarnings("unchecked")
	public EntityM checkHaveTabWithRoles(EntityM entityM, MasterUserM masterUserM) {
        try {
            // Collects the kept tabs in their original order; it becomes the copy's tab list.
            Vector result = new Vector();
            ConstantSystemM constantIASM = (ConstantSystemM) ConstantSystem.constantList.get("USE_IAS");
            ConstantSystemM consIASVerM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_VERSION");
            ConstantSystemM consExceptionM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_ROLE_EXCEPTION");

            String useIAS = constantIASM.getConStantValue();
            String consIASVers = consIASVerM.getConStantValue();
            String exceptionRoleFlag = consExceptionM.getConStantValue();

            HashMap hAllTab = new HashMap();

            if ("Y".equalsIgnoreCase(useIAS)) {
                double iasVersion = 0.0;

                try {
                    iasVersion = Double.parseDouble(consIASVers);
                } catch (Exception ex) {
                    iasVersion = 0.0;
                }

                if (iasVersion >= 3) {
                    ConstantSystemM consSecurity = (ConstantSystemM) ConstantSystem.constantList.get("SECURITY_LEVEL");

                    if (consSecurity.getConStantValue().equalsIgnoreCase("MENU") || consSecurity.getConStantValue().equalsIgnoreCase("FIELD") || consSecurity.getConStantValue().equalsIgnoreCase("BUTTON")) {
                        return entityM;
                    }

                    // This debug line already runs the lookup, so on a cache miss it may store the
                    // answer before the decision call just below reads it.
                    logger.debug("checkRoleAllByEntity(entityM.getEntityID())==>" + checkRoleAllByEntity(entityM.getEntityID()));

                    if (checkRoleAllByEntity(entityM.getEntityID())) {
                        logger.debug("test1");
                        return entityM;
                    } else {
                        logger.debug("test2");

                        // Deep copy so that replacing the tab list does not alter the caller's
                        // entity, which may be a shared or cached model.
                        EntityM prmEntityM = (EntityM) ObjectCloner.deepCopy(entityM);
                        Vector vEntityTabs = prmEntityM.getEntityTabs();

                        UserManagement.getInstance();
                        hAllTab = UserManagement.getAllTabByRoles(masterUserM, prmEntityM.getEntityID());
                        logger.debug("hAllTab==>" + hAllTab);
                        logger.debug("vEntityTabs.size()==>" + vEntityTabs.size());

                        for (int i = 0; i < vEntityTabs.size(); i++) {
                            EntityTabM entityTabM = (EntityTabM) vEntityTabs.get(i);
                            logger.debug("entityTabM.getTabID()==>" + entityTabM.getTabID());

                            // With tabs T1, T2, T3 and a grant map holding T2, normal mode keeps
                            // only T2 while exception mode keeps T1 and T3.
                            if ("Y".equalsIgnoreCase(exceptionRoleFlag)) {
                                if (!hAllTab.containsKey(entityTabM.getTabID())) {
                                    result.addElement(entityTabM);
                                }
                            } else {
                                if (hAllTab.containsKey(entityTabM.getTabID())) {
                                    result.addElement(entityTabM);
                                }
                            }
                        }

                        // The copy's tab vector is replaced wholesale by the kept tabs, so an
                        // empty grant map in normal mode leaves the entity with no tabs.
                        prmEntityM.setEntityTabs(result);

                        return prmEntityM;
                    }
                } else {
                    return entityM;
                }
            } else {
                logger.debug("entityM==>" + entityM);

                return entityM;
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
        }

        // A failure in the tab lookup is rethrown by getAllTabByRoles and lands here, so the
        // caller gets an entity with none of the original data.
        return (new EntityM());
    }

    /**
     * Same decision chain as the tab check but one level down: filters a tab's modules using the
     * module grants for that entity and tab, on a deep copy of the TabM. No filtering returns the
     * caller's object; a failure returns a new empty TabM.
     */
    @SuppressWarnings("unchecked")
	public TabM checkHaveModuleWithRoles(String entityID, TabM tabM, MasterUserM masterUserM) {
        try {
            Vector result = new Vector();
            ConstantSystemM constantIASM = (ConstantSystemM) ConstantSystem.constantList.get("USE_IAS");
            ConstantSystemM consIASVerM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_VERSION");
            ConstantSystemM consExceptionM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_ROLE_EXCEPTION");

          String useIAS = constantIASM.getConStantValue();
          String consIASVers = consIASVerM.getConStantValue();
          String exceptionRoleFlag = consExceptionM.getConStantValue();

          HashMap hAllTabModuleID = new HashMap();

            if ("Y".equalsIgnoreCase(useIAS)) {
                double iasVersion = 0.0;

                try {
                    iasVersion = Double.parseDouble(consIASVers);
                } catch (Exception ex) {
                    iasVersion = 0.0;
                }

                if (iasVersion >= 3) {
                    ConstantSystemM consSecurity = (ConstantSystemM) ConstantSystem.constantList.get("SECURITY_LEVEL");

                    if (consSecurity.getConStantValue().equalsIgnoreCase("MENU") || consSecurity.getConStantValue().equalsIgnoreCase("FIELD") || consSecurity.getConStantValue().equalsIgnoreCase("BUTTON")) {
                        return tabM;
                    }

                    if (checkRoleAllByEntity(entityID)) {
                        return tabM;
                    } else {
                        // The caller's TabM keeps its full module list; only the copy is cut down.
                        TabM prmTabM = (TabM) ObjectCloner.deepCopy(tabM);
                        Vector vTabModules = prmTabM.getTabModuleMs();

                        UserManagement.getInstance();
                        hAllTabModuleID = UserManagement.getAllModuleByRoles(masterUserM, entityID, prmTabM.getTabID());
                        logger.debug("hAllTabModuleID==>" + hAllTabModuleID);
                        logger.debug("vEntityTabs.size()==>" + vTabModules.size());

                        // Each module is kept by presence of its tab-module ID in the grant map,
                        // or by absence when the exception flag is Y.
                        for (int i = 0; i < vTabModules.size(); i++) {
                            TabMouleM tabModuleM = (TabMouleM) vTabModules.get(i);
                            logger.debug("tabModuleM.getTabModuleID()==>" + tabModuleM.getTabModuleID());

                            if ("Y".equalsIgnoreCase(exceptionRoleFlag)) {
                                if (!hAllTabModuleID.containsKey(tabModuleM.getTabModuleID())) {
                                    result.addElement(tabModuleM);
                                }
                            } else {
                                if (hAllTabModuleID.containsKey(tabModuleM.getTabModuleID())) {
                                    result.addElement(tabModuleM);
                                }
                            }
                        }
                        prmTabM.setTabModuleMs(result);

                        return prmTabM;
                    }
                } else {
                    return tabM;
                }
            } else {
                return tabM;
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
        }

        // Reached only after an exception, including a rethrown failure from getAllModuleByRoles.
        return (new TabM());
    }

    /**
     * Filters module fields and sets their view flags. Unlike the other checks it rethrows any
     * failure. In the FIELD level and role-all cases the caller's own field objects are changed in
     * place and the same vector is returned; in the role-filtered case a new vector of deep-copied
     * fields is returned.
     */
    @SuppressWarnings("unchecked")
	public Vector checkHaveFieldWithRoles(String entityID, String tabID, String moduleID, Vector aModuleFields,
                    MasterUserM masterUserM) throws Exception {
        try {

          Vector result = new Vector();
          ConstantSystemM constantIASM = (ConstantSystemM) ConstantSystem.constantList.get("USE_IAS");
          ConstantSystemM consIASVerM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_VERSION");
          ConstantSystemM consExceptionM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_ROLE_EXCEPTION");

          String useIAS = constantIASM.getConStantValue();
          String consIASVers = consIASVerM.getConStantValue();
          String exceptionRoleFlag = consExceptionM.getConStantValue();

          HashMap hAllField = new HashMap();
          HashMap hAllFieldForView = new HashMap();

          if ("Y".equalsIgnoreCase(useIAS)) {
            double iasVersion = 0.0;

            try {
              iasVersion = Double.parseDouble(consIASVers);
            } catch (Exception ex) {
              iasVersion = 0.0;
            }

            if (iasVersion >= 3) {
              ConstantSystemM consSecurity = (ConstantSystemM) ConstantSystem.constantList.get("SECURITY_LEVEL");

              // At FIELD level no field is removed; view rights come from A2MAuthenObject instead
              // of the role tables.
              if (consSecurity.getConStantValue().equalsIgnoreCase("FIELD")) {
                A2MAuthenObject a2mObj = new A2MAuthenObject();
                // The lookup is keyed by the user's ID, and its keys are matched against each
                // field's getMfID; a null user makes this line throw, and the exception is
                // rethrown.
                hAllFieldForView = a2mObj.getObjectByUserName(masterUserM.getUserID());

                for (int i = 0; i < aModuleFields.size(); i++) {
                  ModuleFieldM prmModuleFieldM = (ModuleFieldM) aModuleFields.get(i);
                  if (hAllFieldForView.containsKey(prmModuleFieldM.getMfID())) {
                    // Sets the flag on the caller's own field object; fields not in the map keep
                    // whatever flag they already had.
                    prmModuleFieldM.setViewFlag(true);
                  }
                }

                return aModuleFields;
              } else if (consSecurity.getConStantValue().equalsIgnoreCase("MENU") || consSecurity.getConStantValue().equalsIgnoreCase("BUTTON")) {
                return aModuleFields;
              }

              UserManagement.getInstance();
              // Loaded before the role-all test because both the role-all branch and the normal
              // filter below use it.
              hAllFieldForView = UserManagement.getAllFieldForViewByRoles(masterUserM, entityID, tabID, moduleID);

              // When every role may use the entity, all fields stay and only the view flags are
              // set, again on the caller's objects.
              if (checkRoleAllByEntity(entityID)) {
                for (int i = 0; i < aModuleFields.size(); i++) {
                  ModuleFieldM prmModuleFieldM = (ModuleFieldM) aModuleFields.get(i);
                  if (hAllFieldForView.containsKey(prmModuleFieldM.getMfID())) {
                    prmModuleFieldM.setViewFlag(true);
                  }
                }

                return aModuleFields;
              }

              // From here on the caller's fields are left untouched; kept fields are copies.
              Vector copyModuleFields = (Vector) ObjectCloner.deepCopy(aModuleFields);

              UserManagement.getInstance();
              hAllField = UserManagement.getAllFieldByRoles(masterUserM, entityID, tabID, moduleID);
              logger.debug("hAllField==>" + hAllField);
              logger.debug("copyModuleFields.size()==>" + copyModuleFields.size());

              for (int i = 0; i < copyModuleFields.size(); i++) {
                ModuleFieldM prmCopyModuleFieldM = (ModuleFieldM) copyModuleFields.get(i);
                logger.debug("prmCopyModuleFieldM.getFieldID()==>" + prmCopyModuleFieldM.getFieldID());

                // With fields F1, F2, F3, a grant map holding F1 and F2, and a view map holding
                // F2: normal mode returns F1 and F2 with only F2 flagged for view; exception mode
                // returns F3 without setting any view flag.
                if ("Y".equalsIgnoreCase(exceptionRoleFlag)) {
                  if (!hAllField.containsKey(prmCopyModuleFieldM.getMfID())) {
                    result.add(prmCopyModuleFieldM);
                  }
                } else {
                  if (hAllField.containsKey(prmCopyModuleFieldM.getMfID())) {

                    if (hAllFieldForView.containsKey(prmCopyModuleFieldM.getMfID())) {
                      prmCopyModuleFieldM.setViewFlag(true);
                    }
                    result.add(prmCopyModuleFieldM);
                  }
                }
              }

              return result;
            } else {
              return aModuleFields;
            }
          } else {
            return aModuleFields;
          }
        } catch (Exception e) {
          logger.error("ERROR", e);
          // Rethrown unchanged, so callers must handle failures from the constants, the lookups or
          // the deep copy.
          throw e;
        }
    }

    /**
     * Filters buttons for an entity by role on a deep copy of the vector. Buttons whose authen
     * flag is not Y always stay. No filtering returns the caller's vector; a failure returns an
     * empty vector, which hides every button.
     */
    @SuppressWarnings("unchecked")
	public Vector checkHaveButtonWithRoles(String entityID, Vector vButtons, MasterUserM masterUserM) {
        try {
            Vector result = new Vector();
            ConstantSystemM constantIASM = (ConstantSystemM) ConstantSystem.constantList.get("USE_IAS");
            ConstantSystemM consIASVerM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_VERSION");
            ConstantSystemM consExceptionM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_ROLE_EXCEPTION");

            String useIAS = constantIASM.getConStantValue();
            String consIASVers = consIASVerM.getConStantValue();
            String exceptionRoleFlag = consExceptionM.getConStantValue();

            HashMap hAllButton = new HashMap();

            if ("Y".equalsIgnoreCase(useIAS)) {
                double iasVersion = 0.0;

                try {
                    iasVersion = Double.parseDouble(consIASVers);
                } catch (Exception ex) {
                    iasVersion = 0.0;
                }

                if (iasVersion >= 3) {
                    ConstantSystemM consSecurity = (ConstantSystemM) ConstantSystem.constantList.get("SECURITY_LEVEL");

                    // BUTTON is left out of this list, so at BUTTON level the role filtering below
                    // does run.
                    if (consSecurity.getConStantValue().equalsIgnoreCase("MENU") || consSecurity.getConStantValue().equalsIgnoreCase("FIELD")) {
                        return vButtons;
                    }

                    if (checkRoleAllByEntity(entityID)) {
                        return vButtons;
                    }

                    // Deep copy so the caller's vector and button objects are not changed by the
                    // filtering.
                    Vector prmVButtons = (Vector) ObjectCloner.deepCopy(vButtons);

                    UserManagement.getInstance();
                    hAllButton = UserManagement.getAllButtonByRoles(masterUserM, entityID);
                    logger.debug("hAllButton==>" + hAllButton);
                    logger.debug("prmVButtons.size()==>" + prmVButtons.size());

                    for (int i = 0; i < prmVButtons.size(); i++) {
                        ButtonModelM prmButtonModelM = (ButtonModelM) prmVButtons.get(i);
                        logger.debug("prmButtonModelM.getButtonId()==>" + prmButtonModelM.getButtonId());

                        // Only buttons that require authentication are filtered by role
                        if ("Y".equals(prmButtonModelM.getAuthen())) {
                            // With buttons B1 and B2 needing authentication, B3 not, and a grant
                            // map holding B1: normal mode keeps B1 and B3, exception mode keeps B2
                            // and B3.
                            if ("Y".equalsIgnoreCase(exceptionRoleFlag)) {
                                if (!hAllButton.containsKey(prmButtonModelM.getButtonId())) {
                                    result.addElement(prmButtonModelM);
                                }
                            } else {
                                if (hAllButton.containsKey(prmButtonModelM.getButtonId())) {
                                    result.addElement(prmButtonModelM);
                                }
                            }
                        } else {
                            result.addElement(prmButtonModelM);
                        }
                    }

                    return result;
                } else {
                    return vButtons;
                }
            } else {
                return vButtons;
            }
		} catch (Exception e) {
            logger.error("ERROR", e);
        }

        // A failure in the button lookup is rethrown by getAllButtonByRoles and ends here, so the
        // user sees no buttons.
        return (new Vector());
    }

    /**
     * Matrix variant of checkHaveFieldWithRoles with the same decision chain and the same in-place
     * or copied results, rethrowing any failure. Only the FIELD branch reads the elements as
     * MatrixPropM; the branches after it read them as ModuleFieldM, exactly as the plain field
     * check does.
     */
    @SuppressWarnings("unchecked")
	public Vector checkHaveFieldWithRolesMatrix(String entityID, String tabID, String moduleID, Vector aModuleFields,
            MasterUserM masterUserM) throws Exception {
        try {
			Vector result = new Vector();
			ConstantSystemM constantIASM = (ConstantSystemM) ConstantSystem.constantList.get("USE_IAS");
			ConstantSystemM consIASVerM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_VERSION");
			ConstantSystemM consExceptionM = (ConstantSystemM) ConstantSystem.constantList.get("IAS_ROLE_EXCEPTION");

			String useIAS = constantIASM.getConStantValue();
			String consIASVers = consIASVerM.getConStantValue();
			String exceptionRoleFlag = consExceptionM.getConStantValue();

			HashMap hAllField = new HashMap();
			HashMap hAllFieldForView = new HashMap();

			if ("Y".equalsIgnoreCase(useIAS)) {
				double iasVersion = 0.0;

				try {
					iasVersion = Double.parseDouble(consIASVers);
				} catch (Exception ex) {
					iasVersion = 0.0;
				}

				if (iasVersion >= 3) {
					ConstantSystemM consSecurity = (ConstantSystemM) ConstantSystem.constantList
							.get("SECURITY_LEVEL");

					// At FIELD level the view rights come from A2MAuthenObject for the user's ID,
					// and nothing is removed from the vector.
					if (consSecurity.getConStantValue().equalsIgnoreCase("FIELD")) {
						A2MAuthenObject a2mObj = new A2MAuthenObject();
						hAllFieldForView = a2mObj.getObjectByUserName(masterUserM.getUserID());

						for (int i = 0; i < aModuleFields.size(); i++) {
							MatrixPropM prmModuleFieldM = (MatrixPropM) aModuleFields.get(i);
							if (hAllFieldForView.containsKey(prmModuleFieldM.getMfID())) {
								prmModuleFieldM.setViewFlag(true);
							}
						}

						return aModuleFields;
					} else if (consSecurity.getConStantValue().equalsIgnoreCase("MENU")
							|| consSecurity.getConStantValue().equalsIgnoreCase("BUTTON")) {
						return aModuleFields;
					}

					UserManagement.getInstance();
					// Fetched before the role-all test so both remaining paths can set view flags
					// from it; a failed fetch yields an empty map here.
					hAllFieldForView = UserManagement.getAllFieldForViewByRoles(masterUserM, entityID, tabID, moduleID);

					if (checkRoleAllByEntity(entityID)) {
						for (int i = 0; i < aModuleFields.size(); i++) {
							ModuleFieldM prmModuleFieldM = (ModuleFieldM) aModuleFields.get(i);
							if (hAllFieldForView.containsKey(prmModuleFieldM.getMfID())) {
								prmModuleFieldM.setViewFlag(true);
							}
						}

						return aModuleFields;
					}

					Vector copyModuleFields = (Vector) ObjectCloner.deepCopy(aModuleFields);

					UserManagement.getInstance();
					hAllField = UserManagement.getAllFieldByRoles(masterUserM, entityID, tabID, moduleID);
					logger.debug("hAllField==>" + hAllField);
					logger.debug("copyModuleFields.size()==>" + copyModuleFields.size());

					for (int i = 0; i < copyModuleFields.size(); i++) {
						ModuleFieldM prmCopyModuleFieldM = (ModuleFieldM) copyModuleFields.get(i);
						logger.debug("prmCopyModuleFieldM.getFieldID()==>" + prmCopyModuleFieldM.getFieldID());

						// Same keep rule as the plain field check: exception mode keeps fields
						// missing from the grant map without setting any view flag, and normal
						// mode keeps granted fields and sets the flag on those in the view map.
						if ("Y".equalsIgnoreCase(exceptionRoleFlag)) {
							if (!hAllField.containsKey(prmCopyModuleFieldM.getMfID())) {
								result.add(prmCopyModuleFieldM);
							}
						} else {
							if (hAllField.containsKey(prmCopyModuleFieldM.getMfID())) {

								if (hAllFieldForView.containsKey(prmCopyModuleFieldM.getMfID())) {
									prmCopyModuleFieldM.setViewFlag(true);
								}
								result.add(prmCopyModuleFieldM);
							}
						}
					}

					return result;
				} else {
					return aModuleFields;
				}
			} else {
				return aModuleFields;
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Rethrown unchanged so the caller sees the original failure.
			throw e;
		}
	}
}
