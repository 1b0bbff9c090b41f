/*
 * Builds a ClassMappings of class-to-class field maps from dotted property paths. createClassMap()
 * walks the source class's bean properties recursively from a "ROOT" prefix. It records a
 * BoMapping for each primitive or wrapper leaf it reaches, descending into collection element
 * types, and passes the list to createClassMap(List). That method splits each source and target
 * path into segments that end at collection properties, records a FieldMap per segment pair, and
 * moves both sides on to the next class. The classMappings field accumulates across calls, and
 * srcClass and destClass must be set before building.
 */
package com.talvibex.mapping.engine.classmap;

import com.talvibex.mapping.engine.BoMapping;
import com.talvibex.mapping.engine.converter.PrimitiveOrWrapperConverter;
import com.talvibex.mapping.engine.utils.MappingUtils;
import com.talvibex.mapping.engine.utils.StringDotDelimiter;
import com.talvibex.utils.CollectionUtils;
import com.talvibex.utils.PropertyUtils;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class ClassMapBuilder {
	
    private static final Logger log = Logger.getLogger(ClassMapBuilder.class);
	
	/**
	 * srcClass and destClass are the roots from which every path walk in createClassMap(List)
	 * starts.
	 */
	Class<?> srcClass;
	Class<?> destClass;

	public ClassMapBuilder() {}

	/**
	 * Holds ClassMap entries keyed by source and destination class pair; every createClassMap call
	 * on this builder adds to it.
	 */
	private ClassMappings classMappings = new ClassMappings();
	
	@Autowired
	PrimitiveOrWrapperConverter primitiveConverter;

	public ClassMapBuilder(Class<?> srcClass, Class<?> destClass) {
		this.srcClass = srcClass;
		this.destClass = destClass;
	}
	
	public ClassMappings createClassMap() {
		List<BoMapping> BoMappings = new ArrayList<BoMapping>();
		createBoMappings(srcClass, new StringDotDelimiter("ROOT"), BoMappings);
		return createClassMap(BoMappings);
	}
	
	/**
	 * Finds all properties from source object and create mappings
	 * @param srcClass
	 * @param parrent
	 * @param boMappings
	 */
	void createBoMappings(Class<?> srcClass, StringDotDelimiter parrent, List<BoMapping> boMappings) {
		PropertyDescriptor[] propertyDescriptors = null;
		try {
			propertyDescriptors = PropertyUtils.getPropertyDescriptors(srcClass);
		} catch (Exception e) {
		}
		// A primitive or wrapper type ends the recursion, and the accumulated path becomes both
		// source and target ref, so the mapping copies the leaf onto the same path.
		if(PrimitiveOrWrapperConverter.accepts(srcClass)) {
			BoMapping mapping = new BoMapping();
			mapping.setSourceRef(parrent.toString());
			mapping.setTargetRef(parrent.toString());
			boMappings.add(mapping);
		} else {
			for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
				// For a supported collection, recursion continues into the element type resolved
				// from generics, while the path gains only the property name.
				if(CollectionUtils.isSupportedCollection(propertyDescriptor.getPropertyType())) {
					Class<?> genericType = PropertyUtils.determineGenericsType(propertyDescriptor);
					createBoMappings(genericType, new StringDotDelimiter(parrent.toString(), propertyDescriptor.getName()), boMappings);
				} else {
					createBoMappings(propertyDescriptor.getPropertyType(), new StringDotDelimiter(parrent.toString(), propertyDescriptor.getName()), boMappings);
				}
			}
		}
	}
	
	
	/**
	 * Creates ClassMap from BoMappings
	 * @param boMappings
	 * @return the collected class mappings
	 */
	public ClassMappings createClassMap(List<BoMapping> boMappings) {
		for (BoMapping boMapping : boMappings) {
			// Mappings with an empty source path are skipped.
			if(StringUtils.isEmpty(boMapping.getSourcePath())) {
				continue;
			}
			StringTokenizer srcStringTokenizer = new StringTokenizer(boMapping.getSourcePath(), ".");
			StringTokenizer destStringTokenizer = new StringTokenizer(boMapping.getTargetPath(), ".");
			Class<?> lastSrcClass = this.srcClass;
			Class<?> lastDestClass = this.destClass;
			StringDotDelimiter  currentSrcPath = new StringDotDelimiter();
			StringDotDelimiter  currentDestPath = new StringDotDelimiter();
			// Each round takes one segment from the source and, while any remain, one from the
			// destination, pairing them in order. Example: source "orders.id" and target
			// "items.code", where orders and items are Lists. The first round pairs "orders" with
			// "items" between srcClass and destClass. Both sides then move to their element types,
			// and the second round pairs "id" with "code".
			while(srcStringTokenizer.hasMoreElements()){
				String srcPath = getField(srcStringTokenizer, lastSrcClass);
				if(destStringTokenizer.hasMoreElements()){
					String destPath = getField(destStringTokenizer, lastDestClass);
					currentDestPath.append(destPath);
					HintContainer hintContainer = null;
					PropertyDescriptor propertyDescriptor = PropertyUtils.findPropertyDescriptor(lastDestClass, destPath);
					// A destination collection gets a hint naming its element class. If that class
					// cannot be resolved, a mapping exception is raised.
					if(CollectionUtils.isSupportedCollection(propertyDescriptor.getPropertyType())) {
						hintContainer = new HintContainer();
						Class<?> genericType = determineGenericsType(destClass, lastDestClass, destPath, currentDestPath.toString());
						if(genericType == null) {
							MappingUtils.throwMappingException("could not define generic type for path '" + destPath + "' in class '" + destClass + "'");
						}
						hintContainer.setHintName(genericType.getName());
					}
					createClassMap(lastSrcClass, lastDestClass, srcPath, destPath, hintContainer);
					// The destination class advances to the segment's property type, or to the
					// element type for a collection, so the next segment is looked up on it.
					lastDestClass = determineGenericsType(destClass, lastDestClass, destPath, currentDestPath.toString());
				}
				currentSrcPath.append(srcPath);
				// The source advances even after the destination tokens run out, so later source
				// segments produce no field maps.
				lastSrcClass = determineGenericsType(srcClass, lastSrcClass, srcPath, currentSrcPath.toString());
			}
		}
		return classMappings;
	}
	
	void createClassMap(Class<?> sourceObjectClass, Class<?> descObjectClass, String srcFieldName, String descFieldName, HintContainer hintContainer) {
		// The existing ClassMap for this class pair is reused, so all field maps between the same
		// two classes collect in one ClassMap.
		ClassMap classMap = classMappings.find(sourceObjectClass, descObjectClass);
		if(classMap == null) { 
			classMap = new ClassMap();
			classMap.setSrcClass(new DozerClass(sourceObjectClass.getName(), sourceObjectClass, null, null, null, null));
			classMap.setDestClass(new DozerClass(descObjectClass.getName(), descObjectClass, null, null, null, null));
			classMappings.add(sourceObjectClass, descObjectClass, classMap);
		}
		PropertyUtils.findPropertyDescriptor(sourceObjectClass, srcFieldName);
		PropertyUtils.findPropertyDescriptor(descObjectClass, descFieldName);
		// Field names may be dotted paths such as "address.street", as returned by getField.
		FieldMap fieldMap = new FieldMap(classMap);
		fieldMap.setSrcField(new DozerField(srcFieldName, null));
		fieldMap.setDestField(new DozerField(descFieldName, null));
		fieldMap.setDestHintContainer(hintContainer);
		classMap.addFieldMapping(fieldMap);
	}
	
	// Consumes tokens until a collection property is reached or the tokens run out
	String getField(StringTokenizer stringTokenizer, Class<?> clazz) {
		// Each lookup uses the whole dotted path from clazz, and an unknown property throws a
		// mapping exception. Example: with tokens "customer", "orders", "id", where orders is a
		// collection, the method returns "customer.orders" and leaves "id" in the tokenizer.
		String lastPath = "";
		while(stringTokenizer.hasMoreElements()){
			String field = (String)stringTokenizer.nextElement();
			lastPath += (!"".equals(lastPath) ? "." : "") + field;
			PropertyDescriptor propertyDescriptor = PropertyUtils.findPropertyDescriptor(clazz, lastPath);
			if(propertyDescriptor == null) {
				MappingUtils.throwMappingException("propertyDescriptor not found for field '" + lastPath + "' in class name '" + clazz.getName() + "'");
			}
			if(CollectionUtils.isSupportedCollection(propertyDescriptor.getPropertyType())) {
				return lastPath;
			}
		}
		return lastPath;
	}
	
	/**
	 * Returns the property's own type, or the generic element type for a supported collection.
	 */
	Class<?> determineGenericsType(Class<?> topClass, Class<?> lastesClass, String lastesPath, String currentPath) {
		PropertyDescriptor propertyDescriptor = PropertyUtils.findPropertyDescriptor(lastesClass, lastesPath);
		if(!CollectionUtils.isSupportedCollection(propertyDescriptor.getPropertyType())) {
			return propertyDescriptor.getPropertyType();
		}
		return PropertyUtils.determineGenericsType(propertyDescriptor);
	}

	public ClassMappings getClassMappings() {
		return classMappings;
	}

	/**
	 * Replacing the mappings lets later builds start from a fresh or shared ClassMappings.
	 */
	public void setClassMappings(ClassMappings classMappings) {
		this.classMappings = classMappings;
	}

	public Class<?> getSrcClass() {
		return srcClass;
	}

	public void setSrcClass(Class<?> srcClass) {
		this.srcClass = srcClass;
	}

	public Class<?> getDestClass() {
		return destClass;
	}

	public void setDestClass(Class<?> destClass) {
		this.destClass = destClass;
	}
	
}
