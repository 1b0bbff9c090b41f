/*
 * Describes a business-object field tree in which each node holds a name, a type name resolved
 * through BOTypes, a list flag, a parent link and ordered named children. addChild sets the
 * child's parent, which isRoot and toString use to tell depth. get walks dotted paths down through
 * the children, and getJavaType caches the resolved Java class.
 */
package com.talvibex.mapping;

import com.talvibex.utils.StringUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class BOStructure implements Serializable{
	
	private static final transient Logger logger = Logger.getLogger(BOStructure.class);
	
	private String type;
	private Class<?> javaType;
	private String  name;
	private boolean isList;
	private BOStructure parrent;
	private Map<String, BOStructure> childs;
	
	public BOStructure() {}
	
	public BOStructure(String name,String type) {
		setType(type);
		setName(name);
	}
	
	public String getType() {
		return type;
	}
	public BOStructure setType(String type) {
		this.type = type;
		return this;
	}
	public Class<?> getJavaType() {
		// The type name is resolved once and cached. An unknown or null type leaves javaType null,
		// so this throws, and each later call repeats the lookup.
		if(javaType==null){
			BOTypes.BOType boType = BOTypes.get(type);
			javaType = boType!=null?boType.getJavaType():null;
		}
		
		if(javaType==null){
			throw new RuntimeException("Invalid business object type for field '"+name+"' type '"+type+"'.");
		}
		
		return javaType;
		
	}
	
	public String getName() {
		return name;
	}
	public BOStructure setName(String name) {
		this.name = name;
		return this;
	}
	
	public boolean isList() {
		return isList;
	}

	public BOStructure setList(boolean isList) {
		this.isList = isList;
		return this;
	}

	public Map<String, BOStructure> getChilds() {
		return childs;
	}
	
	/**
	 * The children map is created on first add and keeps insertion order. A duplicate name
	 * replaces the earlier child in the map.
	 */
	public BOStructure addChild(String name,BOStructure child) {
		if(childs==null){
			childs = new LinkedHashMap<String, BOStructure>();
		}
		
		child.setParrent(this);
		childs.put(name, child);
		return this;
	}
	
	/**
	 * Splits at the first dot and recurses, so "A.B.C" looks up A here and then "B.C" in A. Every
	 * segment must exist, and the node must have children, because childs stays null until the
	 * first addChild.
	 */
	public BOStructure get(String path) {
		if(path.contains(".")){
			int idx = path.indexOf(".");
			String parent = path.substring(0, idx);
			String child  = path.substring(idx+1,path.length());
			return childs.get(parent).get(child);
		}
		
		return childs.get(path);
	}
	
	public BOStructure getParrent() {
		return parrent;
	}

	public BOStructure setParrent(BOStructure parrent) {
		this.parrent = parrent;
		return this;
	}
	
	public boolean isRoot() {
		return parrent==null;
	}
	
	@Override
	public String toString() {
		
		
		// A leaf prints just its name. A parent appends each child's string after a dot, and a
		// node directly under the root starts on a new line. A child of such a node also prefixes
		// the accumulated text with a newline, so in main O1 prints
		// "\nO1.O1_F1.O1_F2.\n\nO1_F3.O2_F1".
		if(childs!=null&&childs.size()>0){
			
			String s = name;
			if(getParrent()==null||getParrent().isRoot()){
				s = "\n"+name;
			}
			for(Map.Entry<String, BOStructure> entry : childs.entrySet()) {
				// A child whose string trims to empty makes this throw, with its name, type,
				// resolved Java type and parent in the message.
				if(StringUtils.isEmpty(entry.getValue().toString().trim())){
					throw new RuntimeException(entry.getValue().getName()+","+entry.getValue().getType()+","+entry.getValue().getJavaType()+","+entry.getValue().getParrent());
				}
				
				if(getParrent()!=null&&getParrent().isRoot()){
					s = "\n"+s+"."+entry.getValue().toString();
				}else{
					s = s+"."+entry.getValue().toString();
				}
			}
			return s;
		}
		
		return name;
	}
	
	/**
	 * Builds a sample tree: O1 holds two String fields and an Object field O1_F3, which holds
	 * O2_F1. It then logs the tree's toString at debug level.
	 */
	public static void main(String[] args) {
		BOStructure boStructure = new BOStructure();
		boStructure.setType(BOTypes.OBJECT.getTypeName());
		boStructure.setName("O1");
		
		BOStructure boStructure2 = new BOStructure();
		boStructure2.setType(BOTypes.STRING.getTypeName());
		boStructure2.setName("O1_F1");
		boStructure.addChild("O1_F1", boStructure2);
		
		boStructure2 = new BOStructure();
		boStructure2.setType(BOTypes.STRING.getTypeName());
		boStructure2.setName("O1_F2");
		boStructure.addChild("O1_F2", boStructure2);
		
		boStructure2 = new BOStructure();
		boStructure2.setType(BOTypes.OBJECT.getTypeName());
		boStructure2.setName("O1_F3");
		
		BOStructure boStructure3 = new BOStructure();
		boStructure3.setType(BOTypes.STRING.getTypeName());
		boStructure3.setName("O2_F1");
		boStructure2.addChild("O2_F1", boStructure3);
		boStructure.addChild("O1_F3", boStructure2);
		
		logger.debug(boStructure);
		
	}
}
