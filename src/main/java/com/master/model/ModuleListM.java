/*
 * Holds one list entry for a module as a serializable bean: ltID, moduleID, fieldID, display name,
 * sequence, flags for search criteria, SQL-derived columns and list display, a table name, and
 * created/updated audit data. Each method is a direct getter or setter over one private field with
 * no checks, so unset strings read as null, seq as 0 and the flags as false.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * All fields are strings, primitives or java.sql.Date, so default serialization works whatever
 * values an instance holds.
 */
public class ModuleListM implements Serializable
{

    private String	ltID;
    private String 	moduleID;
    private String 	fieldID;
    private String 	showFieldName;
    /**
     * seq is a primitive int, so code ordering entries by it can't tell an unset entry from one
     * set to 0.
     */
    private int 	seq;
    private boolean searchCriteria;
    private String 	createBy;
    private Date 	createDate;
    private String 	updateBy;
    private Date 	updateDate;
    /**
     * columnFromSQL and showList are independent booleans; no method here makes one depend on the
     * other or on searchCriteria.
     */
    private boolean columnFromSQL;
    private String  tableName;
    private boolean showList;

    public String getLtID ()
    {
        return ltID;
    }

    public void setLtID (String ltID)
    {
        this.ltID = ltID;
    }

    public String getModuleID ()
    {
        return moduleID;
    }

    public void setModuleID (String moduleID)
    {
        this.moduleID = moduleID;
    }

    public String getFieldID ()
    {
        return fieldID;
    }

    public void setFieldID (String fieldID)
    {
        this.fieldID = fieldID;
    }

    public String getShowFieldName ()
    {
        return showFieldName;
    }

    public void setShowFieldName (String showFieldName)
    {
        this.showFieldName = showFieldName;
    }

    public int getSeq ()
    {
        return seq;
    }

    public void setSeq (int seq)
    {
        this.seq = seq;
    }

    public boolean isSearchCriteria ()
    {
        return searchCriteria;
    }

    public void setSearchCriteria (boolean searchCriteria)
    {
        this.searchCriteria = searchCriteria;
    }

    public String getCreateBy ()
    {
        return createBy;
    }

    public void setCreateBy (String createBy)
    {
        this.createBy = createBy;
    }

    public Date getCreateDate ()
    {
        return createDate;
    }

    public void setCreateDate (Date createDate)
    {
        this.createDate = createDate;
    }

    public String getUpdateBy ()
    {
        return updateBy;
    }

    public void setUpdateBy (String updateBy)
    {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate ()
    {
        return updateDate;
    }

    public void setUpdateDate (Date updateDate)
    {
        this.updateDate = updateDate;
    }

    public boolean isColumnFromSQL ()
    {
        return columnFromSQL;
    }

    public void setColumnFromSQL (boolean columnFromSQL)
    {
        this.columnFromSQL = columnFromSQL;
    }

    public String getTableName ()
    {
        return tableName;
    }

    public void setTableName (String tableName)
    {
        this.tableName = tableName;
    }

    public boolean isShowList()
    {
        return showList;
    }

    public void setShowList(boolean showList)
    {
        this.showList = showList;
    }
}
