/*
 * Generates, with Javassist, a Serializable and Cloneable bean class for a BOStructure: one field
 * with getter and setter per child, where OBJECT children first get their own generated class by
 * recursion. createClass looks the class name up in the shared class pool and reuses the loaded
 * class when its _createdTime method returns the current MasterCacheUtil.time; otherwise it
 * regenerates the class. Each generated class gets that timestamp method and a JsonAutoDetect
 * annotation so Jackson reads fields directly. The naming strategy turns BOStructure names into
 * the class and field names used throughout.
 */
package com.talvibex.mapping;

import com.talvibex.utils.PropertyUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.master.util.MasterCacheUtil;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.Loader;
import javassist.NotFoundException;
import javassist.bytecode.SignatureAttribute;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class VirtualBeanGenerator_BAK {

	private final static transient Logger logger = Logger.getLogger(VirtualBeanGenerator_BAK.class);

	BOStructure boDescribes;
	List<Class<?>> classes;

	CtClass cc;
	String className = "";

	NamingStrategy namingsStrategy = new DefaultNamingsStrategy();
	String createdTimeMethod = "_createdTime";

	/**
	 * The class name is fixed here from the structure name using the identity
	 * DefaultNamingsStrategy.
	 */
	public VirtualBeanGenerator_BAK(BOStructure boDescribes) throws Exception {

		this.boDescribes = boDescribes;
		classes = new ArrayList<Class<?>>();
		className = namingsStrategy.getClassName(boDescribes.getName());
	}

	/**
	 * this(boDescribes) computes the name with the default strategy first, so the name is computed
	 * again with the given strategy. Nested OBJECT children are built with the one-argument
	 * constructor and so always use the default strategy.
	 */
	public VirtualBeanGenerator_BAK(BOStructure boDescribes, NamingStrategy namingsStrategy) throws Exception {
		this(boDescribes);
		this.namingsStrategy = namingsStrategy;
		className = this.namingsStrategy.getClassName(boDescribes.getName());
	}

	@SuppressWarnings("unchecked")
	public Class<?> createClass() throws Exception {

		// A fresh Loader over the shared pool for each call, used only to load and probe an
		// already pooled class.
		final Loader cl = new Loader(ClassGeneratorUtils.classPool);

		boolean needRebiuld = true;
		Class<?> clazz = null;

		try {

			// A NotFoundException here is caught below and means nothing is pooled, so control
			// falls through to generation.
			cc = ClassGeneratorUtils.getCtClass(className);

			if (cc != null) {

				clazz = cl.loadClass(className);

				String timestamp = null;
				if (clazz != null) {
					try {
						// Invoking the method needs a public no-argument constructor; a class
						// without _createdTime leaves timestamp null, which never matches the
						// cache time and forces a rebuild.
						final Method method = clazz.getDeclaredMethod(createdTimeMethod);
						timestamp = (String) method.invoke(clazz.newInstance());
					} catch (NoSuchMethodError | NoSuchMethodException e) {
					}
				}

				// reuse the pooled class only if it was generated for the current cache time
				if (String.valueOf(MasterCacheUtil.time).equals(timestamp)) {
					logger.debug("return '" + className + "' from pool.");
					return clazz;
				}

				// Unfreezes the pooled CtClass so that it can be changed again after being turned
				// into a class.
				cc.defrost();

			}

		} catch (NotFoundException e) {
		}

		logger.debug("needRebiuld " + needRebiuld);

		if (needRebiuld) {

			logger.debug("create new class '" + className + "' by javasist.");

			cc = ClassGeneratorUtils.createCtClass(className, new String[] { Serializable.class.getName(), Cloneable.class.getName() });

			// fields

			for (Map.Entry<String, BOStructure> entry : boDescribes.getChilds().entrySet()) {

				final BOStructure child = entry.getValue();
				final String childName = entry.getKey();

				logger.debug("childName " + childName);

				// OBJECT/LIST
				if (BOTypes.OBJECT.equals(child.getType())) {

					// The child's class must exist before its CtClass can be resolved as a field
					// type; each nested level recurses once.
					final Class<?> childClass = new VirtualBeanGenerator_BAK(child).createClass();

					if (child.isList()) {

						// The field is a raw List; setGenericSignature records the element type so
						// that reflection sees List of the child class.
						final CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(List.class), namingsStrategy.getFieldName(childName), cc,
								1);
						ClassGeneratorUtils.setGenericSignature(ctField, resolveCtClass(childClass));
						ClassGeneratorUtils.generateGetterAndSetter(ctField, null);

					} else {
						final CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(childClass), namingsStrategy.getFieldName(childName), cc,
								1);
						ClassGeneratorUtils.generateGetterAndSetter(ctField, null);

					}

				} else {

					if (child.isList()) {

						final CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(List.class), namingsStrategy.getFieldName(childName), cc,
								1);
						ClassGeneratorUtils.setGenericSignature(ctField, resolveCtClass(child.getJavaType()));
						ClassGeneratorUtils.generateGetterAndSetter(ctField, null);

					} else {

						final CtField ctField = ClassGeneratorUtils.addField(resolveCtClass(child.getJavaType()), namingsStrategy.getFieldName(childName), cc,
								1);
						ClassGeneratorUtils.generateGetterAndSetter(ctField, null);
					}
				}
			}

			final StringBuffer sb = new StringBuffer();

			// With MasterCacheUtil.time equal to 42 this yields a method public java.lang.String
			// _createdTime() { return "42"; }, which the pool check above compares against.
			sb.append("public ").append(String.class.getName()).append(" ").append(createdTimeMethod).append("() { return \""
					+ MasterCacheUtil.time + "\"; }");

			final CtMethod ctMethod = CtMethod.make(sb.toString(), cc);
			cc.addMethod(ctMethod);

			// Jackson then detects fields of any visibility and ignores getters, setters and
			// creators.
			final LinkedHashMap memberValues = new LinkedHashMap();
			memberValues.put("fieldVisibility", JsonAutoDetect.Visibility.ANY);
			memberValues.put("getterVisibility", JsonAutoDetect.Visibility.NONE);
			memberValues.put("setterVisibility", JsonAutoDetect.Visibility.NONE);
			memberValues.put("creatorVisibility", JsonAutoDetect.Visibility.NONE);
			ClassGeneratorUtils.addAnnotation(JsonAutoDetect.class.getName(), memberValues, cc);

			// For each declared field, the property descriptor found for it is renamed to the
			// exact field name.
			clazz = ClassGeneratorUtils.loadClass(className);
			final Field[] fields = clazz.getDeclaredFields();

			for (Field field : fields) {
				logger.debug("=> " + clazz.getName() + "." + field.getName());

				final PropertyDescriptor propertyDescriptor = PropertyUtils.findPropertyDescriptor(field.getDeclaringClass(), field.getName());
				propertyDescriptor.setName(field.getName());
			}
		}

		// If cc.toClass() throws, the error is logged and the class loaded above is returned
		// instead.
		logger.warn("# returning class using 'this.cc.toClass()'");
		try {
			return cc.toClass();
		} catch (Exception e) {
			logger.error("", e);
		}
		return clazz;
	}

	/**
	 * Builds source for a plain setter, e.g. field age of type int gives public void setAge(int
	 * age){this.age=age;}. A generic field signature sig is copied onto the setter as (sig)V.
	 */
	private CtMethod generateSetter(CtField ctField) throws Exception {
		final String setterName = "set" + ctField.getName().substring(0, 1).toUpperCase() + ctField.getName().substring(1);
		final StringBuffer sb = new StringBuffer();
		sb.append("public void ").append(setterName).append("(").append(ctField.getType().getName()).append(" ").append(ctField.getName()).append(")")
				.append("{").append("this.").append(ctField.getName()).append("=").append(ctField.getName()).append(";").append("}");
		final CtMethod ctMethod = CtMethod.make(sb.toString(), cc);

		// setgenericsignature
		final SignatureAttribute sa = (SignatureAttribute) ctField.getFieldInfo().getAttribute("Signature");
		final String genericSignature = sa == null ? null : sa.getSignature();
		if (!StringUtils.isEmpty(genericSignature)) {
			setGenericSignature(ctMethod, "(" + genericSignature + ")V");
		}
		return ctMethod;
	}

	void setGenericSignature(CtMethod ctMethod, String sig) {
		ctMethod.getMethodInfo().addAttribute(new SignatureAttribute(ctMethod.getMethodInfo().getConstPool(), sig));
	}

	/**
	 * Resolves through the shared class pool by binary name, so generated classes resolve like
	 * library ones.
	 */
	private CtClass resolveCtClass(Class<?> clazz) throws Exception {
		return ClassGeneratorUtils.getCtClass(clazz.getName());
	}

	/**
	 * Inner, non-static class, so instances need an enclosing generator; the constructor ignores
	 * its arguments.
	 */
	public abstract class NamingStrategy {

		public NamingStrategy(Object... objects) {
		}

		public abstract String getClassName(String className);

		public abstract String getFieldName(String fieldName);
	}

	public class DefaultNamingsStrategy extends NamingStrategy {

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
