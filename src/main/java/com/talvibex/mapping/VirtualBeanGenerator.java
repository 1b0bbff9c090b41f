/*
 * Generates a Java bean class with Javassist from a BOStructure tree. _createClass drops any
 * earlier generated class of the same name, then adds a public field with getter and setter for
 * each child. It recurses for Object children so nested classes are defined first. Finally it adds
 * a method returning a cache timestamp and a JsonAutoDetect annotation, and defines the class
 * through ClassGeneratorUtils. Class and field names pass through the NamingStrategy, which by
 * default leaves them unchanged.
 */
package com.talvibex.mapping;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.master.util.MasterCacheUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.Modifier;
import javassist.NotFoundException;
import javassist.bytecode.SignatureAttribute;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class VirtualBeanGenerator {
	
	private static final transient Logger logger = Logger.getLogger(VirtualBeanGenerator.class);
	
	BOStructure boDescribes;
	List<Class<?>> classes;
	/**
	 * The class being built by the latest _createClass call.
	 */
	CtClass cc;
	String className = ""; 
	NamingStrategy namingsStrategy;
	
	/**
	 * Name of the generated no-argument method that returns MasterCacheUtil.time as a string
	 * literal fixed at generation.
	 */
	String createdTimeMethod = "_createdTime";
	
	public VirtualBeanGenerator(BOStructure boDescribes) throws Exception {
		
		// The default strategy is an inner instance of this generator and must exist before
		// className is derived from it.
		this.namingsStrategy = new DefaultNamingsStrategy();
		this.boDescribes = boDescribes;
		classes = new ArrayList<Class<?>>();
		
		className = this.namingsStrategy.getClassName(this.boDescribes.getName());
	}
	
	public VirtualBeanGenerator(BOStructure boDescribes,NamingStrategy namingsStrategy) throws Exception {
		// Runs the default constructor first, then swaps the strategy and recomputes className
		// with it.
		this(boDescribes);
		this.namingsStrategy = namingsStrategy;
		className = this.namingsStrategy.getClassName(this.boDescribes.getName());
	}
	
	public Class<?> _createClass() throws Exception {
		logger.debug("create new class '"+className+"' by javasist.");
		// A class generated earlier under the same name is removed first. A NotFoundException from
		// the lookup means there is none and is ignored.
		try{
			if(ClassGeneratorUtils.getCtClass(className)!=null)
				ClassGeneratorUtils.removeGeneratedClass(className);
		}catch(NotFoundException nf) {}
		
		cc = ClassGeneratorUtils.createCtClass(className,new String[]{Serializable.class.getName(),Cloneable.class.getName()});
		
		// Children are visited in insertion order. The described node must have children, since
		// getChilds returns null until one is added.
		for(Map.Entry<String, BOStructure> entry : boDescribes.getChilds().entrySet()) {
			BOStructure child = entry.getValue();
			String childName = entry.getKey();
			
			// BOTypes.OBJECT.equals(String) compares by type name, so only children typed "Object"
			// take this branch.
			if(BOTypes.OBJECT.equals(child.getType())) {
				// The nested class is generated and defined before any field refers to it. It uses
				// the default naming strategy, not this generator's.
				Class<?> childClass = new VirtualBeanGenerator(child)._createClass();
				
				// A list child becomes a java.util.List field whose generic element type is the
				// nested class. Otherwise the field takes the nested class's type directly.
				if(child.isList()){
					CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(List.class) , namingsStrategy.getFieldName(childName), cc,Modifier.PUBLIC);
					ClassGeneratorUtils.setGenericSignature(ctField, resolveCtClass(childClass));
					ClassGeneratorUtils.generateGetterAndSetter(ctField,null);
				}else{
					CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(childClass) , namingsStrategy.getFieldName(childName), cc,Modifier.PUBLIC);
					ClassGeneratorUtils.generateGetterAndSetter(ctField,null);
				}
				
				continue;
			}
			
			//List is get type as java.util.List and add generic signature
			if(child.isList()){
				CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(List.class) , namingsStrategy.getFieldName(childName), cc,Modifier.PUBLIC);
				// getJavaType throws for an unknown type name, which aborts generation of the
				// whole class.
				ClassGeneratorUtils.setGenericSignature(ctField, resolveCtClass(child.getJavaType()));
				ClassGeneratorUtils.generateGetterAndSetter(ctField,null);
				continue;
			}
			
			CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(child.getJavaType()) , namingsStrategy.getFieldName(childName), cc,Modifier.PUBLIC);
			ClassGeneratorUtils.generateGetterAndSetter(ctField,null);
		}
		
		//add create time as method
		StringBuffer sb = new StringBuffer();
		sb.append("public ").append(String.class.getName()).append(" ").append(createdTimeMethod).append("() { return \""+MasterCacheUtil.time+"\"; }");
		CtMethod ctMethod = CtMethod.make(sb.toString(), cc);
		cc.addMethod(ctMethod);
		
		// Makes Jackson serialize generated objects through fields of any visibility and ignore
		// getters, setters and creators.
		LinkedHashMap memberValues = new LinkedHashMap();
		memberValues.put("fieldVisibility", JsonAutoDetect.Visibility.ANY);
		memberValues.put("getterVisibility", JsonAutoDetect.Visibility.NONE);
		memberValues.put("setterVisibility", JsonAutoDetect.Visibility.NONE);
		memberValues.put("creatorVisibility", JsonAutoDetect.Visibility.NONE);
		ClassGeneratorUtils.addAnnotation(JsonAutoDetect.class.getName(),memberValues, cc);
		
		// In Javassist toBytecode freezes cc, so no members can be added to it after this point.
		byte[] bytes = cc.toBytecode();
		return ClassGeneratorUtils.defindClass(className,bytes);
	}
	
	/**
	 * Builds the setter name by upper-casing the field name's first letter, so field "name" gives
	 * setName. If the field carries a generic signature such as Ljava/util/List<LFoo;>;, the
	 * setter gets (Ljava/util/List<LFoo;>;)V so its parameter keeps the type argument.
	 */
	private CtMethod generateSetter(CtField ctField) throws Exception {
		String setterName = "set"+(ctField.getName().substring(0, 1).toUpperCase())+ctField.getName().substring(1);
		StringBuffer sb = new StringBuffer();
		sb.append("public void ").append(setterName).append("(").append(ctField.getType().getName()).append(" ").append(ctField.getName()).append(")").append("{").append("this.").append(ctField.getName()).append("=").append(ctField.getName()).append(";").append("}");
		CtMethod ctMethod = CtMethod.make(sb.toString(), cc);
		
		SignatureAttribute sa = (SignatureAttribute) ctField.getFieldInfo().getAttribute(SignatureAttribute.tag);
		String genericSignature = sa==null?null:sa.getSignature();
		
		 if(!StringUtils.isEmpty(genericSignature)){
			 setGenericSignature(ctMethod,"("+genericSignature+")V");
		 }
		
		return ctMethod;
	}

	void setGenericSignature(CtMethod ctMethod,String sig) { 
		ctMethod.getMethodInfo().addAttribute(new SignatureAttribute(ctMethod.getMethodInfo().getConstPool(), sig));
	}
	
	private CtClass resolveCtClass(Class<?> clazz) throws Exception {
		return ClassGeneratorUtils.getCtClass(clazz.getName());
	}
	
	/**
	 * Strategies are inner classes, so each instance needs an enclosing generator. The varargs
	 * constructor ignores its arguments.
	 */
	public abstract class NamingStrategy{
		
		public NamingStrategy(Object... objects) {}
		
		public abstract String getClassName(String className);
		public abstract String getFieldName(String fieldName);
	}
	
	/**
	 * Uses BO names unchanged as class and field names.
	 */
	public class DefaultNamingsStrategy extends NamingStrategy{
		
		@Override
		public String getClassName(String className) {
			return className;
		}

		@Override
		public String getFieldName(String fieldName) {
			return fieldName;
		}
		
	}
	
}
