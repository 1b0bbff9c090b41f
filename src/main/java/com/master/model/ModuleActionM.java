/*
 * Stores the settings tied to a module ID and process name: a class name, an SQL command, script
 * files, a file path and a search file path, a result template with a per-row count, an include
 * flag and audit data. It holds no logic: each setter replaces one field as given and each getter
 * returns it, so null and empty values pass through.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class ModuleActionM implements Serializable {

    private String moduleID;

    private String processName;

    private String filePath;

    /**
     * Kept as a String; nothing here loads or checks the class it names.
     */
    private String classAction;

    private String sqlCommand;

    private String scriptFile;

    private String createBy;

    /**
     * A java.sql.Date, as in EntityM and DynaListPropM.
     */
    private Date createDate;

    private String updateBy;

    private Date updateDate;

    /**
     * scriptFile and manyScriptFile are separate fields; setting one does not change the other.
     */
    private String manyScriptFile;


    /**
     * Defaults to false on a new instance.
     */
    private boolean innerIncludeFlag;

    /**
     * Separate from filePath; each is set on its own.
     */
    private String searchFilePath;
    
    private String resultTemplate;
    
    /**
     * An int, so an unset count reads as 0.
     */
    private int resultPerRow;

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getClassAction() {
        return classAction;
    }

    public void setClassAction(String classAction) {
        this.classAction = classAction;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getSqlCommand() {
        return sqlCommand;
    }

    public void setSqlCommand(String sqlCommand) {
        this.sqlCommand = sqlCommand;
    }

    public String getScriptFile() {
        return scriptFile;
    }

    public void setScriptFile(String scriptFile) {
        this.scriptFile = scriptFile;
    }


    public String getManyScriptFile() {
        return manyScriptFile;
    }

    public void setManyScriptFile(String manyScriptFile) {
        this.manyScriptFile = manyScriptFile;
    }

    public boolean isInnerIncludeFlag() {
        return innerIncludeFlag;
    }

    public void setInnerIncludeFlag(boolean innerIncludeFlag) {
        this.innerIncludeFlag = innerIncludeFlag;
    }

    public String getSearchFilePath() {
        return searchFilePath;
    }

    public void setSearchFilePath(String searchFilePath) {
        this.searchFilePath = searchFilePath;
    }

    public void setResultTemplate(String resultTemplate) {
        this.resultTemplate = resultTemplate;
    }

    public String getResultTemplate() {
        return resultTemplate;
    }

    /**
     * Any int is accepted, including 0 and negative values.
     */
    public void setResultPerRow(int resultPerRow) {
        this.resultPerRow = resultPerRow;
    }

    public int getResultPerRow() {
        return resultPerRow;
    }

}
