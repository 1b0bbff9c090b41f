/*
 * Stores one relation record: its own ID, the entity and matrix IDs it belongs to, and a parent
 * and a child module, each with its field. Values are kept as given, with no check that the parent
 * and child parts are both set.
 */
package com.master.model;

import java.io.Serializable;

public class EntityRelationM implements Serializable {
    private String relateID;

    private String entityID;

    private String moduleParent;

    private String moduleChild;

    /**
     * fieldParent and fieldChild pair with moduleParent and moduleChild; each setter changes one
     * side alone.
     */
    private String fieldParent;

    private String fieldChild;

    private String matrixID;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getFieldChild() {
        return fieldChild;
    }

    public void setFieldChild(String fieldChild) {
        this.fieldChild = fieldChild;
    }

    public String getFieldParent() {
        return fieldParent;
    }

    public void setFieldParent(String fieldParent) {
        this.fieldParent = fieldParent;
    }

    public String getModuleChild() {
        return moduleChild;
    }

    public void setModuleChild(String moduleChild) {
        this.moduleChild = moduleChild;
    }

    public String getModuleParent() {
        return moduleParent;
    }

    public void setModuleParent(String moduleParent) {
        this.moduleParent = moduleParent;
    }

    public String getRelateID() {
        return relateID;
    }

    public void setRelateID(String relateID) {
        this.relateID = relateID;
    }

    public String getMatrixID() {
        return matrixID;
    }

    public void setMatrixID(String matrixID) {
        this.matrixID = matrixID;
    }
}
