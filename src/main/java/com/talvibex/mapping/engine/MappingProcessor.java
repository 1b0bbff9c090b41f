/*
 * Maps a source object onto a destination object. ClassMapBuilder turns the BoMapping rules into
 * class mappings for the two root classes, and a new TransformProcessor applies them.
 */
package com.talvibex.mapping.engine;

import com.talvibex.mapping.engine.classmap.ClassMapBuilder;
import com.talvibex.mapping.engine.classmap.ClassMappings;
import com.talvibex.mapping.engine.impl.TransformProcessor;
import com.talvibex.utils.CollectionUtils;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class MappingProcessor {

	private final static transient Logger logger = Logger.getLogger(MappingProcessor.class);


	public Object map(Object srcObj, Class<?> srcClazz, Object destObj, Class<?> destClazz, List<BoMapping> mappingMs) {

		// A RuntimeException is thrown when either root class is a supported collection, so only
		// single-object roots are mapped.
		if (CollectionUtils.isSupportedCollection(srcClazz) || CollectionUtils.isSupportedCollection(destClazz)) {

			throw new RuntimeException("NOT SUPPORT ===============================");

		} else {

			final ClassMapBuilder classMapBuilder = new ClassMapBuilder(srcClazz, destClazz);
			final ClassMappings classMappings = classMapBuilder.createClassMap(mappingMs);

			logger.debug("classMappings : " + classMappings);
			// map returns whatever transform returns, not necessarily the destObj passed in.
			destObj = new TransformProcessor().transform(srcObj, destObj, destClazz, classMappings);
		}

		return destObj;

	}
}
