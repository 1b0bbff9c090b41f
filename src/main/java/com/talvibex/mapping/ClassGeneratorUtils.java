package com.talvibex.mapping;

import com.master.util.MasterCacheUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;
import javassist.NotFoundException;
import javassist.bytecode.AnnotationsAttribute;
import javassist.bytecode.ConstPool;
import javassist.bytecode.Descriptor;
import javassist.bytecode.SignatureAttribute;
import javassist.bytecode.annotation.Annotation;
import javassist.bytecode.annotation.EnumMemberValue;

import org.apache.log4j.Logger;

/**
 * javassist helpers that build the bean classes of business object structures. Generated classes
 * are defined by their own VirtualBeanClassLoader and cached by name in
 * MasterCacheUtil.BO_CLASS_MAP, which MasterCacheUtil clears together with the property
 * descriptor cache.
 */
public class ClassGeneratorUtils {

	private static final Logger logger = Logger.getLogger(ClassGeneratorUtils.class);

	/**
	 * true appends the system class path.
	 */
	public static ClassPool classPool = new ClassPool(true);

	static {
		// Also searches the loader that loaded this class, so application classes that only that
		// loader can see are found when interfaces are resolved.
		classPool.appendClassPath(new LoaderClassPath(ClassGeneratorUtils.class.getClassLoader()));
	}

	/**
	 * The bean class of a structure, named after it. With useCache the class already generated
	 * under that name is returned; else (or when there is none) it is generated.
	 */
	public static synchronized Class<?> findClass(BOStructure boStructure, boolean useCache) throws Exception {
		// With useCache false a new class is always generated, even if one is cached.
		Class<?> clazz = useCache ? MasterCacheUtil.BO_CLASS_MAP.get(boStructure.getName()) : null;
		if (clazz == null) {
			clazz = new VirtualBeanGenerator(boStructure)._createClass();
		}
		return clazz;
	}

	public static CtClass getCtClass(String name) throws NotFoundException {
		return classPool.get(name);
	}

	public static void removeGeneratedClass(String name) throws NotFoundException {
		// Removes the class from the pool so a class of the same name can be made again. Throws
		// NotFoundException if the pool does not hold it.
		classPool.get(name).detach();
	}

	public static CtClass createCtClass(String name, String[] interfaceNames) throws NotFoundException {
		CtClass cc = classPool.makeClass(name);
		for (String interfaceName : interfaceNames) {
			cc.addInterface(classPool.get(interfaceName));
		}
		return cc;
	}

	public static CtField addField(CtClass type, String name, CtClass declaring, int modifiers) throws CannotCompileException {
		CtField ctField = new CtField(type, name, declaring);
		ctField.setModifiers(modifiers);
		declaring.addField(ctField);
		return ctField;
	}

	/** Gives a List field the element type, e.g. java.util.List<Foo>. */
	public static void setGenericSignature(CtField ctField, CtClass elementType) {
		String descriptor = ctField.getFieldInfo2().getDescriptor();
		// The trailing ';' of the field descriptor is cut and the element type is added:
		// "Ljava/util/List;" with Foo gives "Ljava/util/List<Lcom/x/Foo;>;". This expects an
		// object descriptor, which ends in ';'.
		String signature = descriptor.substring(0, descriptor.length() - 1) + "<" + Descriptor.of(elementType) + ">;";
		ctField.getFieldInfo().addAttribute(new SignatureAttribute(ctField.getFieldInfo().getConstPool(), signature));
	}

	/**
	 * Adds getX/setX for field x to the declaring class (or to the given class), carrying over a
	 * generic field signature so the element type of a List can be read by reflection.
	 */
	public static void generateGetterAndSetter(CtField ctField, CtClass declaring) throws CannotCompileException {
		CtClass cc = declaring != null ? declaring : ctField.getDeclaringClass();
		String name = ctField.getName();
		// Only the first character is upper-cased: field "name" gives getName/setName, and field
		// "aB" gives getAB.
		String suffix = name.substring(0, 1).toUpperCase() + name.substring(1);
		CtMethod getter = CtNewMethod.getter("get" + suffix, ctField);
		CtMethod setter = CtNewMethod.setter("set" + suffix, ctField);
		SignatureAttribute signature = (SignatureAttribute) ctField.getFieldInfo().getAttribute(SignatureAttribute.tag);
		if (signature != null) {
			// The getter signature becomes e.g. "()Ljava/util/List<Lcom/x/Foo;>;" and the setter's
			// "(Ljava/util/List<Lcom/x/Foo;>;)V".
			getter.getMethodInfo().addAttribute(new SignatureAttribute(getter.getMethodInfo().getConstPool(), "()" + signature.getSignature()));
			setter.getMethodInfo().addAttribute(new SignatureAttribute(setter.getMethodInfo().getConstPool(), "(" + signature.getSignature() + ")V"));
		}
		cc.addMethod(getter);
		cc.addMethod(setter);
	}

	/** Adds a runtime annotation whose members are all enum values. */
	public static void addAnnotation(String annotationClassName, LinkedHashMap<String, ? extends Enum<?>> memberValues, CtClass cc) {
		ConstPool constPool = cc.getClassFile().getConstPool();
		// visibleTag means the annotation is kept at runtime and can be read by reflection.
		AnnotationsAttribute attribute = new AnnotationsAttribute(constPool, AnnotationsAttribute.visibleTag);
		Annotation annotation = new Annotation(annotationClassName, constPool);
		for (Map.Entry<String, ? extends Enum<?>> entry : memberValues.entrySet()) {
			EnumMemberValue value = new EnumMemberValue(constPool);
			// Each member is written as the enum's class name plus the constant name.
			value.setType(entry.getValue().getDeclaringClass().getName());
			value.setValue(entry.getValue().name());
			annotation.addMemberValue(entry.getKey(), value);
		}
		attribute.addAnnotation(annotation);
		// This replaces an annotations attribute the class already has, so a second call keeps
		// only the last annotation.
		cc.getClassFile().addAttribute(attribute);
	}

	/**
	 * Defines the class in a loader of its own, so a class of the same name can be defined again
	 * after the structure changed; the property descriptors cached for the old class are dropped.
	 */
	public static Class<?> defindClass(String name, byte[] bytes) {
		logger.debug("define class '" + name + "'");
		// Dropped before defining, so the descriptors of the replaced class are never served for
		// the new one.
		MasterCacheUtil.hPropertyDescriptor.remove(name);
		// A new loader for every call; one loader cannot define the same class name twice.
		return new VirtualBeanClassLoader(ClassGeneratorUtils.class.getClassLoader()).defindClass(name, bytes);
	}

	/** Defines the pooled class of that name (generated before with createCtClass). */
	public static Class<?> loadClass(String name) throws Exception {
		// toBytecode freezes the pooled class, so it cannot be modified after this call.
		return defindClass(name, classPool.get(name).toBytecode());
	}
}
