/*
 * Jackson binding for the mapping config JSON, holding the node and link arrays that
 * ProcessButtonConfig reads. Unknown properties are ignored, and an absent array stays null.
 */
package com.talvibex.workflow.cfg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowMappingConfigM implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JsonProperty("nodeDataArray")
	List<NodeData> nodeDataArray;
	
	@JsonProperty("linkDataArray")
	List<LinkData> linkDataArray;
	
	
	
	

	public List<NodeData> getNodeDataArray() {
		return nodeDataArray;
	}

	public List<LinkData> getLinkDataArray() {
		return linkDataArray;
	}

	

}
