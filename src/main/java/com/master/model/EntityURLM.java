/*
 * A bean of one URL entry for an entity and action, with seq kept as a String. Only action and url
 * can be read back. The entityID and seq can only be written.
 */
package com.master.model;

import java.io.Serializable;

/**
 * A URL called after an action on an entity (M_ENTITY_URL).
 */
public class EntityURLM implements Serializable {

	private String entityID;
	private String seq;
	private String action;
	private String url;

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
