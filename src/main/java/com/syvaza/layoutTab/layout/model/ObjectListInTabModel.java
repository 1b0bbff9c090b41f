/*
 * Mutable bean for one tab-list row, built by LoadTabModule.loadListModuleInTab from
 * M_METAB_TABLIST; every field starts as null and each setter stores its value unchanged.
 */
package com.syvaza.layoutTab.layout.model;

public class ObjectListInTabModel {
    /**
     * tabCode is the parent tab that was queried, tabListCode is the row's own code, and tabName
     * is read from M_TABLIST_NAME.
     */
    String tabCode = null;
    String tabListCode = null;
    String moduleId = null;
    String tabName = null;
    String refTabCode = null;
    String processManualName = null;
    String processManualPath = null;
    String processManualParam = null;
    /**
     * Set from the M_SUBTAB column.
     */
    String tabFlag = null;
    
    public ObjectListInTabModel() {
    }

    public String getModuleId() {
        return moduleId;
    }
    /**
     * The setter name differs from getModuleId, so bean introspection sees a write-only module_id
     * and a read-only moduleId; loadListModuleInTab calls it by this name, so a rename must update
     * that call too.
     */
    public void setModule_id(String module_id) {
        this.moduleId = module_id;
    }
    public String getTabCode() {
        return tabCode;
    }
    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }
    public String getTabName() {
        return tabName;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
    public String getProcessManualName() {
        return processManualName;
    }
    public void setProcessManualName(String processManualName) {
        this.processManualName = processManualName;
    }
    public String getProcessManualPath() {
        return processManualPath;
    }
    public void setProcessManualPath(String processManualPath) {
        this.processManualPath = processManualPath;
    }
    public String getProcessManualParam() {
        return processManualParam;
    }
    public void setProcessManualParam(String processManualParam) {
        this.processManualParam = processManualParam;
    }
    public String getRefTabCode() {
        return refTabCode;
    }
    public void setRefTabCode(String refTabCode) {
        this.refTabCode = refTabCode;
    }
    
    public String getTabFlag() {
        return tabFlag;
    }
    public void setTabFlag(String tabFlag) {
        this.tabFlag = tabFlag;
    }
    public String getTabListCode() {
        return tabListCode;
    }
    public void setTabListCode(String tabListCode) {
        this.tabListCode = tabListCode;
    }
}
