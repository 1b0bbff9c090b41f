/*
 * Turns a workflow mapping config, JSON with node and link arrays, into BOStructure trees and a
 * list of BoMapping path pairs. The constructor only stores the bytes, and convertToModel must run
 * before the getters return anything. convertToModel builds the node trees and then calls
 * readLink, which turns Mapping links into source and destination paths through findPath.
 * checkName renames any name containing a hyphen and remembers the new name, so every lookup of
 * the same name gives the same result.
 */
package com.talvibex.workflow.cfg.model;

import com.talvibex.exception.MissingEAFObjectException;
import com.talvibex.mapping.BOStructure;
import com.talvibex.mapping.engine.BoMapping;
import com.talvibex.mapping.engine.utils.MappingUtils;
import com.talvibex.utils.StringUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.model.ButtonModelM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProcessButtonConfig {

	private static final transient Logger logger = Logger
			.getLogger(ProcessButtonConfig.class);

	ButtonModelM buttonModelM;
	
	byte[] jsonDataIn;
	byte[] jsonDataOut;
	
	ObjectMapper objectMapper;
	
	/**
	 * Root nodes of the two sides. They are set only for parentless nodes in the groups
	 * ADMainGroup and inputMainGroup.
	 */
	BOStructure ADSideBO = null;
	BOStructure PDSideBO = null;
	List<BoMapping> boMappings;
	
	/**
	 * Maps each original hyphenated name to its renamed form, so repeated checkName calls agree.
	 */
	Map<String, String> renamedParamMap = new HashMap<String, String>();
	
	public ProcessButtonConfig(byte[] json){
		this.jsonDataIn = json;
		objectMapper = new ObjectMapper();
		boMappings = new ArrayList<BoMapping>();
	}
	
	
	
	/**
	 * Does nothing when no JSON was given. Nodes may come before their parents: a placeholder
	 * parent is created under the parent key, and the node with that key fills it in later. A
	 * child is registered under its checked name, so a later sibling with the same name may
	 * replace it, depending on addChild.
	 */
	public void convertToModel() throws Exception{
		
		if( jsonDataIn == null ){
			logger.debug("Skip convert JSON into model - no mapping config");
			return;
		}
		
		WorkflowMappingConfigM  workflowMappingConfigM = objectMapper.readValue(jsonDataIn, WorkflowMappingConfigM.class);
		List<NodeData> nodeDatas = workflowMappingConfigM.getNodeDataArray();
		Map<String, BOStructure> bOStructureMap = new HashMap<String, BOStructure>();
		BOStructure boDescribes = null;
		if( nodeDatas != null){
			for(NodeData nodeData : nodeDatas){
				boDescribes = bOStructureMap.get(nodeData.getKey());
				if( boDescribes ==null){
					boDescribes = new BOStructure();
					bOStructureMap.put(nodeData.getKey(), boDescribes);
				}
				boDescribes.setType(nodeData.getType());
				boDescribes.setName(checkName(nodeData.getLastPathName()));
				boDescribes.setList(nodeData.isList());
				if( !StringUtils.isEmpty(nodeData.getParentKey())){
					BOStructure boParent = bOStructureMap.get(nodeData.getParentKey());
					if( boParent ==null){
						boParent = new BOStructure();
						bOStructureMap.put(nodeData.getParentKey(), boParent);
					}
					boParent.addChild(checkName(boDescribes.getName()), boDescribes);
				}
				
				if("ADMainGroup".equals(nodeData.getGroup()) && StringUtils.isEmpty(nodeData.getParentKey()) ){
					ADSideBO = boDescribes;
				}else if("inputMainGroup".equals(nodeData.getGroup()) && StringUtils.isEmpty(nodeData.getParentKey()) ){
					PDSideBO = boDescribes;
				}
				
			}
		}
		
		readLink(workflowMappingConfigM, bOStructureMap);
		
		
	}
	
	void readLink(WorkflowMappingConfigM workflowMappingConfigM, Map<String, BOStructure> bOStructureMap) throws Exception{
		BOStructure srcBO; 
		BOStructure destBO;
		List<LinkData> linkDatas = workflowMappingConfigM.getLinkDataArray();
		if( linkDatas != null ){
			for( LinkData linkData : linkDatas ){
				// Only links with category Mapping are read. A missing source or destination node
				// is passed to MappingUtils.throwMappingException along with the available node
				// keys.
				if( "Mapping".equals(linkData.getCategory())){
					srcBO = bOStructureMap.get(linkData.getFrom());
					destBO = bOStructureMap.get(linkData.getTo());
					
					if( srcBO == null){
						MappingUtils.throwMappingException("Reading "+linkData+" fail, source object not found, available object => "+bOStructureMap.keySet()+"");
					}
					if( destBO == null){
						MappingUtils.throwMappingException("Reading "+linkData+" fail, destination object not found, available object => "+bOStructureMap.keySet()+"");
					}
					
					boMappings.add(new BoMapping(null, findPath(srcBO), findPath(destBO), null)); 
				}
			}
		}
	}
	
	/**
	 * Joins the checked names from the root down to this node with dots by recursing through
	 * getParrent, so a leaf c under b under root a gives a.b.c.
	 */
	String findPath( BOStructure boStructure ){
		
		String result = checkName(boStructure.getName());
		BOStructure parent = boStructure.getParrent();
		if( parent != null){
			result = findPath(parent)+"."+result;
		}
		
		if (result == null) {
			throw new MissingEAFObjectException("could not find path of business object id='"+ boStructure + "' ");
		}
		
		return result.toString();
	}
	
	/**
	 * Empty or null names give "". A name with a hyphen gets an a prefix and each hyphen replaced
	 * by $ul$, so x-y becomes ax$ul$y.
	 */
	String checkName(String name){
		if( !StringUtils.isEmpty(name) )
		if( renamedParamMap.containsKey(name) ){
			return renamedParamMap.get(name);
		}else{
			if( name.indexOf("-") != -1 ){
				String newName = "a"+name.replace("-", "$ul$");
				renamedParamMap.put(name, newName);
				return newName;
			}else{
				return name;
			}
		}
		return "";
	}



	public BOStructure getADSideBO() {
		return ADSideBO;
	}



	public BOStructure getPDSideBO() {
		return PDSideBO;
	}



	public List<BoMapping> getBoMappings() {
		return boMappings;
	}

	public ButtonModelM getButtonModelM() {
		return buttonModelM;
	}

	public void setButtonModelM(ButtonModelM buttonModelM) {
		this.buttonModelM = buttonModelM;
	}
	
}
