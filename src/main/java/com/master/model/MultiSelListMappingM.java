package com.master.model;

import java.io.Serializable;

/**
 * The Class MultiSelListMappingM.
 *
 * This class contains the mapping of value fields and description fields for a multivalue field(i.e. Multiselect List).
 * One field can have multiple mappings to other fields(in different tables).
 * One mapping for only one key of the multivalue list i.e. if there are address2 and address3 lines of multivalue field, then there will be two sets of
 * MultiSelListPropM and MultiSelListMappingM. Their values will be linked by the key(parentKey and multiSelectListKey.)
 */
public class MultiSelListMappingM implements MultiValueFieldMapping, Serializable {

    /**
     * Public no-argument constructor, so the bean can be built empty and filled by setters. All
     * fields stay null until set.
     */
    public MultiSelListMappingM(){}
    /** The mf id. */
    private String mfID;
    /** The table name. */
    private String tableName;
    /** The multi select list key. "value" or "field_id"*/
    private String multiSelectListKey;
    /** The parentKey. For different address values this can be 1,2,... */
    private String parentKey;
    /** The field ID. Mapped fieldID */
    private String fieldID;


    public String getMfID() {
        return mfID;
    }

    public void setMfID(String mfID) {
        this.mfID = mfID;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMultiSelectListKey() {
        return multiSelectListKey;
    }

    public void setMultiSelectListKey(String multiSelectListKey) {
        this.multiSelectListKey = multiSelectListKey;
    }


    @Override
    public String getParentKey() {
        return parentKey;
    }

    @Override
    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getFieldID() {
        return fieldID;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    /**
     * The interface's key is the same value as multiSelectListKey. Setting either one changes
     * both, because no separate field exists.
     */
    @Override
    public String getKey() {
        return getMultiSelectListKey();
    }

    @Override
    public void setKey(String key) {
        setMultiSelectListKey(key);
    }
}
