/*
 * Mutable bean holding one row of an entity's tab or module mapping. Every field starts as null,
 * and each getter returns exactly what its setter last stored, with no validation or copying.
 * LoadTabModule fills different subsets of the fields. Its tab queries set the entity, template,
 * mapping type, tab code and tab name. Its module query sets the module and process-manual fields
 * instead. Fields a query does not set stay null.
 */
package com.syvaza.layoutTab.layout.model;

public class ObjectListInEntityModel {
    String entityId = null;
    String entityName = null;
    String templatePage = null;
    String moduleId = null;
    /**
     * Set from MODULE_TYPE only by the module query; entityMappingType holds 'TB' or 'MD' whenever
     * a loader sets it, because each query filters on one of those values.
     */
    String moduleType = null;
    String entityMappingType = null;
    /**
     * The accessors are getMTabCode and setMTabCode, so bean introspection sees a property named
     * MTabCode, not mTabCode.
     */
    String mTabCode = null;
    String tabName = null;
    String tabFlag = null;

    /**
     * The three process-manual fields and moduleAction come from the M_PCMANUAL_* and
     * M_MODULE_ACTION columns, read only by the module query.
     */
    String processManualName = null;
    String processManualPath = null;
    String processManualParam = null;
    String moduleAction = null;

    public ObjectListInEntityModel() {
    }

    public String getEntityId() {
        return entityId;
    }
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
    public String getEntityMappingType() {
        return entityMappingType;
    }
    public void setEntityMappingType(String entityMappingType) {
        this.entityMappingType = entityMappingType;
    }
    public String getEntityName() {
        return entityName;
    }
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
    public String getModuleId() {
        return moduleId;
    }
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getMTabCode() {
        return mTabCode;
    }
    public void setMTabCode(String tabCode) {
        mTabCode = tabCode;
    }
    public String getTemplatePage() {
        return templatePage;
    }
    public void setTemplatePage(String templatePage) {
        this.templatePage = templatePage;
    }
    public String getTabName() {
        return tabName;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
    public String getTabFlag() {
        return tabFlag;
    }
    public void setTabFlag(String tabFlag) {
        this.tabFlag = tabFlag;
    }
    public String getProcessManualName() {
        return processManualName;
    }
    public void setProcessManualName(String processManualName) {
        this.processManualName = processManualName;
    }
    public String getProcessManualParam() {
        return processManualParam;
    }
    public void setProcessManualParam(String processManualParam) {
        this.processManualParam = processManualParam;
    }
    public String getProcessManualPath() {
        return processManualPath;
    }
    public void setProcessManualPath(String processManualPath) {
        this.processManualPath = processManualPath;
    }
    public String getModuleAction() {
        return moduleAction;
    }
    public void setModuleAction(String moduleAction) {
        this.moduleAction = moduleAction;
    }
    public String getModuleType() {
        return moduleType;
    }
    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }
}
