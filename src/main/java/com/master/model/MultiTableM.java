/*
 * Pairs an mfID with a table name in a serializable bean; both fields are package-private, so
 * classes in com.master.model can also read them directly.
 */
package com.master.model;

import java.io.Serializable;

public class MultiTableM implements Serializable {

    String mfID;

    String tableName;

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

}
