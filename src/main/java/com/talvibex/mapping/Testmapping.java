/*
 * Standalone driver that boots the Spring context and reads a JSON process-button config from a
 * fixed file path. It builds the AD-side and PD-side business-object trees and generates a bean
 * class for each. It then fills a sample source object and maps it to the target class with the
 * MappingProcessor bean. It ends by throwing a RuntimeException whose message is the mapped
 * object's JSON.
 */
package com.talvibex.mapping;

import com.talvibex.OnewebApplication;
import com.talvibex.mapping.engine.MappingProcessor;
import com.talvibex.utils.PropertyUtils;
import com.talvibex.workflow.cfg.model.ProcessButtonConfig;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Testmapping {
private static final transient Logger logger = Logger.getLogger(Testmapping.class);
	
	public static void main(String[] args) throws Exception {
		ApplicationContext context= new AnnotationConfigApplicationContext(OnewebApplication.class);
		
		byte[] jsonData = Files.readAllBytes(Paths.get("D:/Projects/ONEWEB/2016event/MasterWeb/src/com/talvibex/mapping/testmapping.json"));
		logger.debug("# jsonData: "+jsonData);
		ObjectMapper objectMapper = new ObjectMapper();
		ProcessButtonConfig cfgReader = new ProcessButtonConfig(jsonData);
		cfgReader.convertToModel();
		
		logger.debug("# ADSideBO: "+cfgReader.getADSideBO().getChilds());
		logger.debug("# PDSideBO: "+cfgReader.getPDSideBO().getChilds());
		
		Class<?> c1 = ClassGeneratorUtils.findClass(cfgReader.getADSideBO(), true);
		Class<?> c2 = ClassGeneratorUtils.findClass(cfgReader.getPDSideBO(), true);
		
		logger.debug("# c1: "+c1);

		// The generated class must have a no-argument constructor. The nested MD00001 bean is
		// created from the property's type and set first, so the dotted setters below have an
		// object to write into.
		Object o1 = c1.newInstance();
		
		PropertyUtils.setProperty(o1, "MD00001",PropertyUtils.getPropertyType(c1, "MD00001").newInstance());
		logger.debug("# o1: "+objectMapper.writeValueAsString(o1));
		
		PropertyUtils.setProperty(o1, "MD00001.APPLICATION_ID","R1");
		PropertyUtils.setProperty(o1, "MD00001.ORGANIZE_ID","busClass01");
		
		
		logger.debug("# getBoMappings: "+cfgReader.getBoMappings());
		MappingProcessor mappingProcessor = context.getBean(MappingProcessor.class);
		// Passes the source object and class, null, the target class and the config's BO mappings.
		// The result is logged as JSON next to the source.
		Object o2 = mappingProcessor.map(o1, c1, null,c2, cfgReader.getBoMappings());
		
		logger.debug("# o1 : "+objectMapper.writeValueAsString(o1));
		logger.debug("# o2 : "+objectMapper.writeValueAsString(o2));
		
		// Throwing here shows the result JSON as the exception message and ends the program
		// abnormally.
		throw new RuntimeException(objectMapper.writeValueAsString(o2));
	}
}
