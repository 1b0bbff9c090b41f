package com.talvibex.mapping.engine.impl;

import com.talvibex.mapping.engine.DestObjectCreator;
import com.talvibex.mapping.engine.classmap.ClassMap;
import com.talvibex.mapping.engine.classmap.ClassMappings;
import com.talvibex.mapping.engine.classmap.FieldMap;
import com.talvibex.mapping.engine.classmap.HintContainer;
import com.talvibex.mapping.engine.converter.PrimitiveOrWrapperConverter;
import com.talvibex.mapping.engine.utils.MappingUtils;
import com.talvibex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.IteratorUtils;
import org.apache.log4j.Logger;

/**
 * Copies source fields into a destination object by following a ClassMap, recursing into nested
 * beans and lists.
 */
public class TransformProcessor {

    private static final Logger log = Logger.getLogger(TransformProcessor.class);

     /** Class mappings to use */
    private ClassMappings classMappings;

    @SuppressWarnings("unchecked")
    public <T> T transform(Object srcObj, Object destObj, Class<T> destClass, ClassMappings classMappings) {
        // Set first because every getClassMap lookup, including those made by nested calls, reads
        // this field.
        this.classMappings = classMappings;
        // A caller-supplied destObj is filled in place; a new instance is created only when it is
        // null.
        T result = (T) destObj;
        try {

            // first create destination object
            if (result == null) {
                // use object factory
                result = (T) DestObjectCreator.create(srcObj, srcObj.getClass(), destClass);
            }

            // get class mapping for specified items
            ClassMap classMap = getClassMap(srcObj.getClass(), destClass, null);

            // transform source to dest object based on class mapping
            transform(classMap, srcObj, result);

        } catch (Throwable e) {
            // Any Throwable, including a null srcObj failing on getClass, is passed to
            // throwMappingException; the return below is reached only if that call returns.
            MappingUtils.throwMappingException(e);
        }

        return result;
    }

    private void transform(ClassMap classMap, Object srcObj, Object destObj) {
        for (FieldMap fieldMapping : classMap.getFieldMaps()) {

            // get source field value
            Object srcFieldValue = fieldMapping.getSrcFieldValue(srcObj);

            // get destination field value
            Object destFieldValue = fieldMapping.getDestValue(destObj);

            log.debug("MAP " + fieldMapping.getSrcFieldName() + " => " + fieldMapping.getDestFieldName());

            // copy or map values in deep
            Class<?> destFieldType = fieldMapping.getDestFieldType(destObj.getClass());
            // The current destination value is passed in so nested objects and lists are updated
            // rather than replaced; a null source yields null, which is still written and clears
            // the destination field.
            destFieldValue = mapOrRecurseObject(srcObj, srcFieldValue, destFieldType, fieldMapping, destObj, destFieldValue);

            // write dest field value with coverted value
            fieldMapping.writeDestValue(destObj, destFieldValue);

        }
    }

    /**
     * Branch order matters: primitive/wrapper conversion, then collection to collection,
     * collection to single value, single value to collection, and last bean mapping.
     */
    private Object mapOrRecurseObject(Object srcObj, Object srcFieldValue, Class<?> destFieldType, FieldMap fieldMap, Object destObj, Object destFieldValue) {
        if (srcFieldValue == null) {
            return null;
        }

        Class<?> srcFieldType = (srcFieldValue != null) ? srcFieldValue.getClass() : fieldMap.getSrcFieldType(srcObj.getClass());

        // primitives and wrappers
        if (PrimitiveOrWrapperConverter.accepts(srcFieldType) &&
                PrimitiveOrWrapperConverter.accepts(destFieldType)) {
            return PrimitiveOrWrapperConverter.convert(srcFieldValue, destFieldType);

            // list and array
        } else if (CollectionUtils.isSupportedCollection(srcFieldType) &&
                CollectionUtils.isSupportedCollection(destFieldType)) {
            return mapCollection(srcObj, srcFieldValue, fieldMap, destObj);

            // collection to single value: take the first element
        } else if (CollectionUtils.isSupportedCollection(srcFieldType)) {
            // An empty collection maps to null; otherwise only element 0 is used, e.g. ["a","b"]
            // into a String field gives "a".
            if (CollectionUtils.getLengthOfCollection(srcFieldValue) > 0) {
                srcFieldValue = CollectionUtils.getValueFromCollection(srcFieldValue, 0);
                return mapOrRecurseObject(srcObj, srcFieldValue, destFieldType, fieldMap, destObj, destFieldValue);
            } else {
                return null;
            }

            // single value to collection: wrap it into a one-element list
        } else if (CollectionUtils.isSupportedCollection(destFieldType)) {
            // srcValue => [ srcValue ]
            List srcCollectionValue = new ArrayList();
            // After wrapping, the recursive call reaches the collection-to-collection branch, e.g.
            // 5 becomes [5].
            srcCollectionValue.add(srcFieldValue);
            return mapOrRecurseObject(srcObj, srcCollectionValue, destFieldType, fieldMap, destObj, destFieldValue);

            // javabean's
        } else {
            return mapObject(fieldMap, destObj, destFieldType, srcFieldValue, destFieldValue);
        }
    }

    private Object mapObject(FieldMap fieldMap, Object destObj, Class<?> destFieldType, Object srcFieldValue, Object destFieldValue) {


        // No map id, so the lookup uses the class pair alone.
        String mapId = null;
        Class<?> targetClass = destFieldType;

        // get class mapping for specified items
        ClassMap classMap = getClassMap(srcFieldValue.getClass(), targetClass, mapId);

        // use existing destFieldValue as destObject if exists
        Object result = destFieldValue;
        // An existing destination object is reused; a new one is built from the ClassMap's classes
        // only when it is null.
        if (result == null) {
            // use object factory
            result = DestObjectCreator.create(srcFieldValue, classMap.getSrcClassToMap(), classMap.getDestClassToMap());
        }

        // transform source to dest object based on class mapping
        transform(classMap, srcFieldValue, result);

        // return result object
        return result;
    }

    /**
     * Only List to List is actually mapped; every other pairing goes to NOT_SUPPORTED_FEATURE and
     * the result stays null.
     */
    private Object mapCollection(Object srcObj, Object srcCollectionValue, FieldMap fieldMap, Object destObj) {
        // no destination hints - try to get generic type from dest field declaration
        if (fieldMap.getDestHintContainer() == null) {
            // Without hints, the element type comes from the destination field's generic
            // declaration, e.g. List<Address> gives an Address hint.
            Class<?> genericType = fieldMap.getGenericType(destObj.getClass());
            if (genericType != null) {
                HintContainer destHintContainer = new HintContainer();
                destHintContainer.setHintName(genericType.getName());

                // The clone keeps this hint local to this call rather than altering the shared
                // FieldMap.
                FieldMap cloneFieldMap = (FieldMap)fieldMap.clone();
                cloneFieldMap.setDestHintContainer(destHintContainer);
                fieldMap = cloneFieldMap;
            }
        }

        // iterator as loop source
        if (srcCollectionValue instanceof Iterator) {
            // An Iterator is turned into a List so it takes the list branch below.
            srcCollectionValue = IteratorUtils.toList((Iterator) srcCollectionValue);
        }

        // get destination field type
        Class<?> destCollectionType = fieldMap.getDestFieldType(destObj.getClass());
        Class<?> srcFieldType = srcCollectionValue.getClass();

        Object result = null;
        // A field declared as plain Collection is treated as List.
        if (destCollectionType.getName().equals(Collection.class.getName())) {
            destCollectionType = List.class;
        }

        if (CollectionUtils.isArray(srcFieldType) && CollectionUtils.isArray(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("mapArrayToArray");

        } else if (CollectionUtils.isArray(srcFieldType) && CollectionUtils.isList(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("mapArrayToList");

        } else if (CollectionUtils.isList(srcFieldType) && CollectionUtils.isArray(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("mapListToArray");

        } else if (CollectionUtils.isList(srcFieldType) && CollectionUtils.isList(destCollectionType)) {
            result = mapListToList(srcObj, (List<?>) srcCollectionValue, fieldMap, destObj);

        } else if (CollectionUtils.isSet(srcFieldType) && CollectionUtils.isArray(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("mapSetToArray");

        } else if (CollectionUtils.isArray(srcFieldType) && CollectionUtils.isSet(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("Array to Set");

        } else if (CollectionUtils.isSet(srcFieldType) && CollectionUtils.isList(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("Set to List");

        } else if (CollectionUtils.isCollection(srcFieldType) && CollectionUtils.isSet(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("Collection to Set");

        } else if (CollectionUtils.isCollection(srcFieldType) && CollectionUtils.isSupportedMap(destCollectionType)) {
            MappingUtils.NOT_SUPPORTED_FEATURE("List to Map value");
        }

        return result;
    }

    private List<?> mapListToList(Object srcObj, Collection<?> srcCollectionValue, FieldMap fieldMap, Object destObj) {
        return addOrUpdateToList(srcObj, fieldMap, srcCollectionValue, destObj);
    }

    /**
     * Adds values to specific list, if list already exists, its values is only updated
     *
     * @param destObj destination object holding the list field
     * @param srcCollectionValue values to add or update
     * @param fieldMap source and destination field map
     * @return list of add added values to list
     **/
    private List<?> addOrUpdateToList(Object srcObj, FieldMap fieldMap, Collection<?> srcCollectionValue, Object destObj) {
        return addOrUpdateToList(srcObj, fieldMap, srcCollectionValue, destObj, null);
    }

    /**
     * Adds values to specific list, if list already exists, its values is only updated
     *
     * @param destObj destination object holding the list field
     * @param srcCollectionValue values to add or update
     * @param fieldMap source and destination field map
     * @param destEntryType destination or hint type (if null, it will be use from fieldMap)
     * @return list of add added values to list
     **/
    private List<?> addOrUpdateToList(Object srcObj, FieldMap fieldMap, Collection<?> srcCollectionValue, Object destObj, Class<?> destEntryType) {
        List<Object> mappedElements = new ArrayList<Object>();

        // destination field value can be null, collection or array
        Object destFieldValue = fieldMap.getDestValue(destObj);
        // An existing destination List is reused and updated by index; an array is copied into a
        // new list.
        List result = prepareDestinationList(srcCollectionValue, destFieldValue);

        int i = 0;
        Class<?> prevDestEntryType = null;
        for (Object srcValue : srcCollectionValue) {

            // use destination hint type or define it from source
            if (destEntryType == null || (fieldMap.getDestHintContainer() != null && fieldMap.getDestHintContainer().hasMoreThanOneHint())) {
                // A null element reuses the previous element's type, so a leading null gets a null
                // type.
                if (srcValue == null) {
                    // null source items reuse the previous entry type
                    destEntryType = prevDestEntryType;
                } else {
                    destEntryType = fieldMap.getDestHintType(srcValue.getClass());
                }
            }

            Object destValue = null;
            // The existing element at the same index is passed in as the object to update.
            if (result.size() > i) {
                destValue = result.get(i);
            }

            // map or update existing value
            destValue = mapOrRecurseObject(srcObj, srcValue, destEntryType, fieldMap, destObj, destValue);

            // remember for null values
            prevDestEntryType = destEntryType;

            // Overwrite at index i or append; when the destination list is longer than the source,
            // its extra elements stay, e.g. 3 existing and 2 source elements keep element 2.
            if (result.size() > i) {
                result.set(i, destValue);
            } else {
                result.add(destValue);
            }

            mappedElements.add(destValue);
            i++;
        }

        return result;
    }

    /**
     * This method returns an instance of a List based on passed objects.
     *
     * @param srcCollectionValue
     *            The Collection that should be used to get the size of the Array or List
     * @param field
     *            Value of the destination field.
     * @return instance of List. If field is of type array, a list will be returned containing the values from the
     *         array. If field is of Type List, field is just being casted and returned. If field is neither a
     *         Array or a List, an empty List with the size of srcCollectionValue is being returned.
     */
    static List<?> prepareDestinationList(Collection<?> srcCollectionValue, Object field) {
        // Initial capacity only; the returned list is empty.
        if (field == null) {
            return new ArrayList(srcCollectionValue.size());
        }

        // if list
        if (CollectionUtils.isList(field.getClass())) {
            return (List) field;
        }

        if (CollectionUtils.isArray(field.getClass())) {
            // The returned list is a copy, independent of the array.
            return new ArrayList(Arrays.asList((Object[]) field));
        }

        return new ArrayList(srcCollectionValue.size());
    }


    private ClassMap getClassMap(Class<?> srcClass, Class<?> destClass, String mapId) {
        ClassMap classMap = classMappings.find(srcClass, destClass);

        if (classMap == null) {
            // The message carries both classes and the whole mapping set to show which pair is
            // missing.
            MappingUtils.throwMappingException("could not find class mapping '" + srcClass + "' => '" + destClass + "' classMappings:" + classMappings);
        }

        return classMap;
    }



}
