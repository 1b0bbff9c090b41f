/*
 * Holds an entity ID, a tab ID and a field key map to return to, and only stores and returns these
 * values without checks.
 */
package com.master.model;

import java.io.Serializable;
import java.util.HashMap;

public class EntityRedirectM implements Serializable {

    private String backEntityID;

    private String backTabID;

    /**
     * A raw HashMap that starts null and is returned as the same instance that was set.
     */
    private HashMap backFieldKey;

    public String getBackEntityID() {
        return backEntityID;
    }

    public void setBackEntityID(String backEntityID) {
        this.backEntityID = backEntityID;
    }

    public HashMap getBackFieldKey() {
        return backFieldKey;
    }

    public void setBackFieldKey(HashMap backFieldKey) {
        this.backFieldKey = backFieldKey;
    }

    public String getBackTabID() {
        return backTabID;
    }

    public void setBackTabID(String backTabID) {
        this.backTabID = backTabID;
    }

}
