/*
 * Turns two byte arrays of mapping JSON into business-object trees and lists of path-to-path
 * mappings. convertToModel reads the input config: it builds one BOStructure per node key, picks
 * the root ADSideBO and PDSideBO, and turns each "Mapping" link into a BoMapping between dotted
 * paths. convertToModelDataOut does the same for the output config and also collects module ids.
 * Both share renamedParamMap, so a hyphenated name gets one renamed form across them. Neither
 * method clears earlier results, so each call appends to boMappings or boMappingsOut, and the
 * getters show results only after the conversions have run.
 */
package com.talvibex.workflow.cfg.model;

import com.talvibex.exception.MissingEAFObjectException;
import com.talvibex.mapping.BOStructure;
import com.talvibex.mapping.engine.BoMapping;
import com.talvibex.mapping.engine.utils.MappingUtils;
import com.talvibex.model.ObjEventM;
import com.talvibex.utils.StringUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.util.EAFManualUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MicroflowActionConfig {

    private static final transient Logger logger=Logger.getLogger(MicroflowActionConfig.class);


    ObjEventM objEventM;

    /**
     * Raw JSON for the input and output configs. Either may be null, and then the matching
     * conversion returns without changing anything.
     */
    byte[] jsonDataIn;
    byte[] jsonDataOut;
    ObjectMapper objectMapper;
    /**
     * Root structures chosen during conversion. They stay null when no root node of the expected
     * group exists, and when several qualify, the last one in node order wins.
     */
    BOStructure ADSideBO = null;
    BOStructure PDSideBO = null;

    BOStructure ADSideBOOut = null;
    BOStructure PDSideBOOut = null;
    List<BoMapping> boMappings;
    List<BoMapping> boMappingsOut;

    /**
     * Module ids of output-side ADMainGroup nodes that are the target of a Mapping link. The
     * LinkedHashSet keeps first-seen order and drops repeats; setListModuleMapping can replace it.
     */
    Set listModuleMapping;

    /**
     * Maps an original name to its renamed form. checkName fills it, and the entries last as long
     * as this object, so both conversions reuse them.
     */
    Map<String,String> renamedParamMap = new HashMap<>();

    /**
     * Only stores the arrays; nothing is parsed until a convert method is called.
     */
    public MicroflowActionConfig(byte[] jsonIn, byte[] jsonOut) {

        this.jsonDataIn =  jsonIn;
        this.jsonDataOut = jsonOut;
        this.objectMapper = new ObjectMapper();
        this.boMappings = new ArrayList<>();
        this.boMappingsOut = new ArrayList<>();
        this.listModuleMapping = new LinkedHashSet();
    }

    public ObjEventM getObjEventM() {
        return objEventM;
    }

    public void setObjEventM(ObjEventM objEventM) {
        this.objEventM = objEventM;
    }

    public void convertToModel() throws Exception {
        if(jsonDataIn ==  null ){
            logger.debug("Skip convert JSON into model - no mapping config");
            return;
        }
        // The model returned by EAFManualUtil.replaceTypeFieldInModule replaces the freshly parsed
        // one, and all later steps read that result.
        WorkflowMappingConfigM workflowMappingConfigM  = this.objectMapper.readValue(jsonDataIn, WorkflowMappingConfigM.class);
        workflowMappingConfigM = EAFManualUtil.replaceTypeFieldInModule(workflowMappingConfigM);
        List<NodeData> nodeDatas = workflowMappingConfigM.getNodeDataArray();
        // Keyed by node key, so a child can refer to a parent that appears later in the array.
        Map<String,BOStructure> bOStructureMap = new HashMap<>();
        if(nodeDatas != null){
            for(NodeData nodeData : nodeDatas){
                BOStructure boDescribes = bOStructureMap.get(nodeData.getKey());
                // A placeholder may already exist here, created when an earlier child named this
                // key as its parent. It is reused and filled in, which keeps that child attached.
                if(boDescribes == null ){
                    boDescribes = new BOStructure();
                    bOStructureMap.put(nodeData.getKey(), boDescribes);
                }
                boDescribes.setType(nodeData.getType());
                boDescribes.setName(checkName(nodeData.getLastPathName()));
                boDescribes.setList(nodeData.isList());

                //link with parent
                if(!StringUtils.isEmpty(nodeData.getParentKey())){
                    BOStructure boParent = bOStructureMap.get(nodeData.getParentKey());
                    if(boParent == null ) {
                        boParent = new BOStructure();
                        bOStructureMap.put(nodeData.getParentKey(), boParent);
                    }
                    // The name passed here has already been through checkName once. A second pass
                    // returns it unchanged because renamed names contain no hyphen, e.g.
                    // "afirst$ul$name" stays as it is.
                    boParent.addChild( checkName( boDescribes.getName() ), boDescribes);
                }

                // Only a node with an empty parentKey can become the root; ADMainGroup nodes that
                // have a parent are just attached to the tree.
                if("ADMainGroup".equals(nodeData.getGroup()) &&  StringUtils.isEmpty(nodeData.getParentKey())){
                    logger.debug("boDescribes.setName getParamName"+nodeData.getParamName());
                    logger.debug("boDescribes.setName getPathName"+nodeData.getPathName());
                    logger.debug("boDescribes.setName getLastPathName"+nodeData.getLastPathName());
                    ADSideBO = boDescribes;
                }

                if("inputMainGroup".equals(nodeData.getGroup()) && StringUtils.isEmpty(nodeData.getParentKey())){
                    PDSideBO = boDescribes;
                }
            }
        }
        // Links are read after every node exists, so a link may name nodes in any array order.
        readLink(workflowMappingConfigM,bOStructureMap);
    }

    public void convertToModelDataOut() throws Exception {
        if(jsonDataOut ==  null ){
            logger.debug("Skip convert JSON into model - no mapping config");
            return;
        }
        // Same tree building as convertToModel, but for the output config and its own roots.
        WorkflowMappingConfigM workflowMappingConfigM  = this.objectMapper.readValue(jsonDataOut, WorkflowMappingConfigM.class);
        workflowMappingConfigM = EAFManualUtil.replaceTypeFieldInModule(workflowMappingConfigM);
        List<NodeData> nodeDatas = workflowMappingConfigM.getNodeDataArray();
        Map<String,BOStructure> bOStructureMap = new HashMap<>();
        if(nodeDatas != null){
            for(NodeData nodeData : nodeDatas){
                BOStructure boDescribes = bOStructureMap.get(nodeData.getKey());
                if(boDescribes == null ){
                    boDescribes = new BOStructure();
                    bOStructureMap.put(nodeData.getKey(), boDescribes);
                }
                boDescribes.setType(nodeData.getType());
                boDescribes.setName(checkName(nodeData.getLastPathName()));
                boDescribes.setList(nodeData.isList());

                //link with parent
                if(!StringUtils.isEmpty(nodeData.getParentKey())){
                    BOStructure boParent = bOStructureMap.get(nodeData.getParentKey());
                    if(boParent == null ) {
                        boParent = new BOStructure();
                        bOStructureMap.put(nodeData.getParentKey(), boParent);
                    }
                    boParent.addChild(checkName(boDescribes.getName()), boDescribes);
                }

                // The output side uses "outputMainGroup" where the input side uses
                // "inputMainGroup"; ADMainGroup roots go to ADSideBOOut.
                if("outputMainGroup".equals(nodeData.getGroup()) && StringUtils.isEmpty(nodeData.getParentKey())){
                    PDSideBOOut = boDescribes;
                }

                if("ADMainGroup".equals(nodeData.getGroup()) &&  StringUtils.isEmpty(nodeData.getParentKey())){
                    ADSideBOOut = boDescribes;
                }

            }
        }
        readLinkOut(workflowMappingConfigM,bOStructureMap);

        // Module ids are collected only for the output config.
        readModuleOutput(workflowMappingConfigM);
    }

    /**
     * Turns each link whose category is "Mapping" into a BoMapping from the source node's dotted
     * path to the destination's, and skips other categories. When a key is not in the map, a
     * message listing the known keys is passed to MappingUtils.throwMappingException.
     */
    void readLink( WorkflowMappingConfigM workflowMappingConfigM , final Map<String,BOStructure> bOStructureMap) throws Exception {
        List<LinkData> linkDatas = workflowMappingConfigM.getLinkDataArray();
        if(linkDatas != null){
            for(LinkData linkData : linkDatas){
                if("Mapping".equals(linkData.getCategory())) {
                    BOStructure srcBO = bOStructureMap.get(linkData.getFrom());
                    BOStructure destBO = bOStructureMap.get(linkData.getTo());

                    if(srcBO== null)
                        MappingUtils.throwMappingException("Reading "
                                + linkData
                                + " fail, source object not found, available object => " + bOStructureMap.keySet() + "");
                    if(destBO== null)
                        MappingUtils.throwMappingException("Reading "
                                + linkData
                                + " fail, destination object not found, available object => " + bOStructureMap.keySet() + "");
                    // Example: a link from key "n1" (root "req", child "id") to key "n7" (root
                    // "ctx", child "id") adds the mapping "req.id" to "ctx.id".
                    boMappings.add(new BoMapping(null,findPath(srcBO),findPath(destBO),null));
                }
            }
        }
    }

    /**
     * Mirrors readLink, but appends to boMappingsOut with trees built from the output config.
     */
    void readLinkOut( WorkflowMappingConfigM workflowMappingConfigM ,final Map<String,BOStructure> bOStructureMap) throws Exception {
        List<LinkData> linkDatas = workflowMappingConfigM.getLinkDataArray();
        if(linkDatas != null){
            for(LinkData linkData : linkDatas){
                if("Mapping".equals(linkData.getCategory())) {
                    BOStructure srcBO = bOStructureMap.get(linkData.getFrom());
                    BOStructure destBO = bOStructureMap.get(linkData.getTo());

                    if(srcBO== null)
                        MappingUtils.throwMappingException("Reading "
                                + linkData
                                + " fail, source object not found, available object => " + bOStructureMap.keySet() + "");
                    if(destBO== null)
                        MappingUtils.throwMappingException("Reading "
                                + linkData
                                + " fail, destination object not found, available object => " + bOStructureMap.keySet() + "");
                    boMappingsOut.add(new BoMapping(null,findPath(srcBO),findPath(destBO),null));
                }
            }
        }
    }


    /**
     * Gathers the destination keys of Mapping links, then adds the moduleId of every ADMainGroup
     * node whose key is one of those destinations.
     */
    void readModuleOutput( WorkflowMappingConfigM workflowMappingConfigM ) throws Exception {
        List<LinkData> linkDatas = workflowMappingConfigM.getLinkDataArray();

        ArrayList<String> linkDataTo = new ArrayList<String>();

        if(linkDatas != null){
            for(LinkData linkData : linkDatas){
                if("Mapping".equals(linkData.getCategory())) {
                    logger.debug("linkData.getTo()=" + linkData.getTo());

                    linkDataTo.add(linkData.getTo());
                }
            }
        }

        List<NodeData> nodeDatas = workflowMappingConfigM.getNodeDataArray();
            if(nodeDatas != null){
                for(NodeData nodeData : nodeDatas){
                    // Any ADMainGroup node counts here, at any depth and not only the root. A node
                    // with a null key never matches.
                    if("ADMainGroup".equals(nodeData.getGroup())){
                        String nodeKey = nodeData.getKey();
                        for(String linkKey : linkDataTo){
                            if(nodeKey != null && nodeKey.equals(linkKey)){
                                listModuleMapping.add(nodeData.getModuleId());
                                // One match is enough; if several nodes share a module id, the set
                                // keeps it once.
                                break;
                            }
                        }
                    }
                }
        }
    }




    /**
     * Builds the dotted path by recursing up getParrent to the root and joining the checked names
     * with dots. For example, price under items under order gives "order.items.price".
     */
    String findPath(BOStructure boStructure){
        String result = checkName(boStructure.getName());
        BOStructure parent = boStructure.getParrent();
        if(parent != null){
            result = findPath(parent) + "." + result;
        }

        if(result == null){
            throw new MissingEAFObjectException("could not find path of business object id='"+boStructure+"' ");
        }
        return result.toString();
    }

    /**
     * Empty names become "". A name containing a hyphen gets an "a" prefix and each hyphen
     * replaced by "$ul$", so "first-name" becomes "afirst$ul$name". That result is cached, so the
     * same input always maps to the same output, and any other name is returned unchanged.
     */
    String checkName(String name){
        if(StringUtils.isEmpty(name)){
            return "";
        }
        if(renamedParamMap.containsKey(name)){
            return renamedParamMap.get(name) ;
        }else{
            if(name.indexOf("-") != -1){
                String newName =  "a"+ name.replace("-","$ul$") ;
                renamedParamMap.put(name,newName);
                return newName;
            }else{
                return name ;
            }
        }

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

    public BOStructure getADSideBOOut() {
        return ADSideBOOut;
    }

    public BOStructure getPDSideBOOut() {
        return PDSideBOOut;
    }

    public List<BoMapping> getBoMappingsOut() {
        return boMappingsOut;
    }

    public Set getListModuleMapping() {
        return listModuleMapping;
    }

    public void setListModuleMapping(Set listModuleMapping) {
        this.listModuleMapping = listModuleMapping;
    }
}
