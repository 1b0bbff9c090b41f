/*
 * Holds one mapping rule from a source reference to a target reference, each a dotted path whose
 * first segment names a parameter and whose rest is a property path. setSourceRef and setTargetRef
 * split that path at once; resolveClassAndFieldMap later walks it against real classes to split it
 * again at the last collection crossed. The result is a class map, which runs up to that
 * collection, and a field map for the rest. Fluent setters return this so rules can be chained.
 */
package com.talvibex.mapping.engine;

import com.talvibex.mapping.engine.converter.PrimitiveOrWrapperConverter;
import com.talvibex.utils.CollectionUtils;
import com.talvibex.utils.PropertyUtils;
import com.talvibex.utils.StringDelimiter;

import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class BoMapping {

	private final static transient Logger logger = Logger.getLogger(BoMapping.class);

	// inputs:inputs.approlyInfo.approlyName
	String ioType;
	String sourceRef;
	String targetRef;
	String sourceParam, targetParam;

	/**
	 * Stay empty unless resolveClassAndFieldMap runs and the class on that side is not a primitive
	 * or wrapper.
	 */
	String sourceClassMap = "", targetClassMap = "";
	String sourceFieldMap = "", targetFieldMap = "";

	// approlyInfo.approlyName
	String sourceFields, targetFields;

	// eg. ${DD_MM_YYYY}
	String transformExpressionText;

	public BoMapping() {

	}

	public BoMapping(String ioType, String sourceRef, String targetRef, String transformExpressionText) {
		setIoType(ioType);
		setSourceRef(sourceRef);
		setTargetRef(targetRef);
		setTransformExpressionText(transformExpressionText);
	}

	/**
	 * Example: sourceRef inputs.orders.item.name where orders is a List gives a class map of
	 * inputs and orders, then item becomes the first field map segment. The final class map is
	 * inputs.orders and the field map item.name. A collection as the last segment does not split.
	 * Each ref needs at least one segment, since the first token is read unconditionally.
	 */
	public void resolveClassAndFieldMap(Class<?> srcClazz, Class<?> destClazz) {

		if (!PrimitiveOrWrapperConverter.accepts(srcClazz)) {
			final StringTokenizer token = new StringTokenizer(getSourceRef(), ".");

			logger.error("# this.getSourceRef() " + getSourceRef());
			StringDelimiter classMapBuilder = new StringDelimiter(".").append((String) token.nextElement());
			StringDelimiter fieldMapBuilder = new StringDelimiter(".");
			StringDelimiter currentPath = new StringDelimiter(".").append(classMapBuilder.toString());

			Class<?> c = srcClazz;
			while (token.hasMoreElements()) {
				final String p = (String) token.nextElement();
				currentPath.append(p);
				fieldMapBuilder.append(p);
				final Class<?> t = PropertyUtils.getPropertyType(c, p);
				// The next segment is looked up on the element type, so paths can continue through
				// a List into its element properties.
				c = PropertyUtils.determineGenericsType(c, p);

				if (CollectionUtils.isSupportedCollection(t) && token.hasMoreElements()) {
					// currentPath keeps growing afterwards, so classMapBuilder takes a copy.
					classMapBuilder = new StringDelimiter(".").append(currentPath.toString());
					fieldMapBuilder = new StringDelimiter(".");
				}
			}
			setSourceClassMap(classMapBuilder.toString());
			setSourceFieldMap(fieldMapBuilder.toString());
		}

		if (!PrimitiveOrWrapperConverter.accepts(destClazz)) {
			final StringTokenizer token = new StringTokenizer(getTargetRef(), ".");

			StringDelimiter classMapBuilder = new StringDelimiter(".").append((String) token.nextElement());
			StringDelimiter fieldMapBuilder = new StringDelimiter(".");
			StringDelimiter currentPath = new StringDelimiter(".").append(classMapBuilder.toString());
			Class<?> c = destClazz;
			while (token.hasMoreElements()) {
				final String p = (String) token.nextElement();
				currentPath.append(p);
				fieldMapBuilder.append(p);
				final Class<?> t = PropertyUtils.getPropertyType(c, p);
				c = PropertyUtils.determineGenericsType(c, p);

				if (CollectionUtils.isSupportedCollection(t) && token.hasMoreElements()) {
					classMapBuilder = new StringDelimiter(".").append(currentPath.toString());
					fieldMapBuilder = new StringDelimiter(".");
				}
			}

			setTargetClassMap(classMapBuilder.toString());
			setTargetFieldMap(fieldMapBuilder.toString());
		}

	}

	public String getIoType() {
		return ioType;
	}

	public BoMapping setIoType(String ioType) {
		this.ioType = ioType;
		return this;
	}

	public String getSourceRef() {
		return sourceRef;
	}

	public BoMapping setSourceRef(String sourceRef) {
		this.sourceRef = sourceRef;
		// Example: inputs.approlyInfo.approlyName gives param inputs and fields
		// approlyInfo.approlyName. Without a dot the whole ref is the param and fields is null; a
		// null or empty ref passes through unchanged.
		this.sourceParam = StringUtils.isNotEmpty(sourceRef) && sourceRef.indexOf(".") != -1 ? sourceRef.substring(0, sourceRef.indexOf(".")).trim() : sourceRef;
		this.sourceFields = StringUtils.isNotEmpty(sourceRef) && sourceRef.indexOf(".") != -1 ? sourceRef.substring(sourceRef.indexOf(".") + 1).trim() : null;
		return this;
	}

	public String getTargetRef() {
		return targetRef;
	}

	public BoMapping setTargetRef(String targetRef) {
		this.targetRef = targetRef;
		this.targetParam = StringUtils.isNotEmpty(targetRef) && targetRef.indexOf(".") != -1 ? targetRef.substring(0, targetRef.indexOf(".")).trim() : targetRef;
		this.targetFields = StringUtils.isNotEmpty(targetRef) && targetRef.indexOf(".") != -1 ? targetRef.substring(targetRef.indexOf(".") + 1).trim() : null;
		return this;
	}

	public String getSourceParam() {
		return sourceParam;
	}

	public String getTargetParam() {
		return targetParam;
	}

	/**
	 * Comes from the split in setSourceRef, not from resolveClassAndFieldMap.
	 */
	public String getSourcePath() {
		return sourceFields;
	}

	public String getTargetPath() {
		return targetFields;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + ioType + ":" + sourceRef + " => " + targetRef + "]";
	}

	public String getTransformExpressionText() {
		return transformExpressionText;
	}

	public BoMapping setTransformExpressionText(String transformExpressionText) {
		this.transformExpressionText = transformExpressionText;
		return this;
	}

	// class map

	public String getSourceClassMap() {
		return sourceClassMap;
	}

	public String getTargetClassMap() {
		return targetClassMap;
	}

	public String getSourceFieldMap() {
		return sourceFieldMap;
	}

	public String getTargetFieldMap() {
		return targetFieldMap;
	}

	public void setSourceClassMap(String sourceClassMap) {
		this.sourceClassMap = sourceClassMap;
	}

	public void setTargetClassMap(String targetClassMap) {
		this.targetClassMap = targetClassMap;
	}

	public void setSourceFieldMap(String sourceFieldMap) {
		this.sourceFieldMap = sourceFieldMap;
	}

	public void setTargetFieldMap(String targetFieldMap) {
		this.targetFieldMap = targetFieldMap;
	}

}
