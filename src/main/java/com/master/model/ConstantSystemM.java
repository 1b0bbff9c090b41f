/*
 * Holds a named constant as its name, value and system, with plain accessors.
 */
package com.master.model;

import java.io.Serializable;

public class ConstantSystemM  implements Serializable {
	/**
	 * The fields are public, so they can be read or set directly as well as through the accessors;
	 * all three start null.
	 */
	public String conStantName = null;
	public String conStantValue = null;
	public String conStantSystem = null;

    public String getConStantName() {
        return conStantName;
    }

    public void setConStantName(String newconStantName) {
        conStantName = newconStantName;
    }

    public String getConStantSystem() {
        return conStantSystem;
    }

    public void setConStantSystem(String newconStantSystem) {
        conStantSystem = newconStantSystem;
    }

    public String getConStantValue() {
        return conStantValue;
    }

    public void setConStantValue(String newconStantValue) {
        conStantValue = newconStantValue;
    }
	
	
}
