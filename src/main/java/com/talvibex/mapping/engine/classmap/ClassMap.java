/*
 * Pairs one source and one destination class with the field maps between them, in the order
 * addFieldMapping was called. getFieldMaps returns the live list, so anyone holding it also sees
 * maps added later.
 */
package com.talvibex.mapping.engine.classmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The field maps from one source class to one destination class.
 */
public class ClassMap {

	private DozerClass srcClass;
	private DozerClass destClass;
	private List<FieldMap> fieldMaps = new ArrayList<FieldMap>();

	public void setSrcClass(DozerClass srcClass) {
		this.srcClass = srcClass;
	}

	public void setDestClass(DozerClass destClass) {
		this.destClass = destClass;
	}

	/**
	 * Throws NullPointerException until setSrcClass has been called, and toString needs both sides
	 * set.
	 */
	public Class<?> getSrcClassToMap() {
		return srcClass.getClassToMap();
	}

	public Class<?> getDestClassToMap() {
		return destClass.getClassToMap();
	}

	public void addFieldMapping(FieldMap fieldMap) {
		fieldMaps.add(fieldMap);
	}

	public List<FieldMap> getFieldMaps() {
		return fieldMaps;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Example output: "a.Src => b.Dest [name->fullName addr.city->city ]", with a space left
		// before the closing bracket.
		sb.append(getSrcClassToMap().getName()).append(" => ").append(getDestClassToMap().getName()).append(" [");
		for (FieldMap fieldMap : fieldMaps) {
			sb.append(fieldMap.getSrcFieldName()).append("->").append(fieldMap.getDestFieldName()).append(" ");
		}
		return sb.append("]").toString();
	}
}
