/*
 * Spring configuration that scans the com.talvibex packages and declares the application's shared
 * beans, including the master DataSource found through JNDI and a schema-name prefix. Both the
 * JNDI environment prefix and the schema name come from LoadXML, which uses the FrontMenuStrut
 * entry when that entry is loaded and otherwise EAFCoreMaster.
 */
package com.talvibex;

import com.syvaza.feature.FT034_ChildEntityTab;
import com.syvaza.feature.FT035_ProcessButton;
import com.belrano.core.EAFVersion;
import com.talvibex.dao.EAFDAOFactory;
import com.talvibex.mapping.engine.MappingProcessor;
import com.talvibex.mapping.engine.converter.PrimitiveOrWrapperConverter;
import com.talvibex.service.EAFServiceFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.connection.JDBCServiceLocator;
import com.lorbelia.j2ee.system.LoadXML;

import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jndi.JndiTemplate;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Configuration
@ComponentScan(basePackages = { "com.talvibex" })
public class OnewebApplication {

	Logger					log	= Logger.getLogger(OnewebApplication.class);

	EAFVersion				eafVersion;

	// Appended to the environment prefix from getJavaEnv() to form the full JNDI name of the
	// master data source.
	String					EAFMasterJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;

	// Builds, logs and returns a startup banner with version, build ID, schema name and two
	// feature-flag states; it is a second String bean beside EAFSchema, so String injection points
	// must choose by bean name.
	@Bean
	public String version() {
		StringBuilder version = new StringBuilder();
		version.append("\n------------------------------------------------");
		version.append("\nOneweb Application");

		version.append("\nVersion " + EAFVersion.VERSION);
		version.append("\nBuild ID " + EAFVersion.BUILD_ID);
		version.append("\nDB Schema " + getEAFSchemaName());
		version.append("\nFeature Process Button enabled " + FT035_ProcessButton.getInstance().isFeatureUse());
		version.append("\nFeature Child Entity Tab enabled " + FT034_ChildEntityTab.isFeatureUse());
		version.append("\n------------------------------------------------");
		log.info(version);
		return version.toString();
	}

	String getJavaEnv() {
		if (LoadXML.struts != null && LoadXML.struts.containsKey("FrontMenuStrut")) {
			return LoadXML.getLoadXML("FrontMenuStrut").getJavaENV();
		} else {
			return LoadXML.getLoadXML("EAFCoreMaster").getJavaENV();
		}
	}

	String getEAFSchemaName() {
		if (LoadXML.struts != null && LoadXML.struts.containsKey("FrontMenuStrut")) {
			return LoadXML.getLoadXML("FrontMenuStrut").getSchemaName();
		} else {
			return LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
		}
	}

	// Registering the holder as a bean makes Spring call its setApplicationContext, filling the
	// static context so later lookups do not build a new one.
	@Bean
	public ApplicationContextProvider applicationContextProvider() {
		return new ApplicationContextProvider();
	}

	@Bean
	public DataSource dataSource() {
		JndiTemplate jndiTemplate = new JndiTemplate();

		try {
			// NoInitialContextException extends NamingException, so it has to be caught first; it
			// means no JNDI environment exists, and the bean is then null.
			return (DataSource) jndiTemplate.lookup(getJavaEnv() + EAFMasterJNDIName);
		} catch (NoInitialContextException e) {

			return null;
		} catch (NamingException e) {

			e.printStackTrace();
		}

		return null;
	}

	@Bean
	public String EAFSchema() {

		// Schema "ABC" yields "ABC."; a null or empty name yields "". LoadXML is re-read on each
		// call.
		if (getEAFSchemaName() != null && !"".equals(getEAFSchemaName())) {
			return getEAFSchemaName() + ".";
		} else {
			return "";
		}

	}

	@Bean
	public ObjectMapper objectMapper() {
		return new ObjectMapper();
	}

	@Bean
	public MappingProcessor mappingProcessor() {
		return new MappingProcessor();
	}

	@Bean
	public PrimitiveOrWrapperConverter primitiveConverter() {
		return new PrimitiveOrWrapperConverter();
	}

	@Bean
	public EAFDAOFactory eafdaoFactory() {
		return new EAFDAOFactory();
	}

	@Bean
	public EAFServiceFactory eafServiceFactory() {
		return new EAFServiceFactory();
	}

	// The method name gives the bean name multipartResolver, the name Spring's dispatcher looks
	// up; UTF-8 is the default charset for parsing request parts.
	@Bean
	public MultipartResolver multipartResolver() {
		CommonsMultipartResolver commonsMultipartResolver = new CommonsMultipartResolver();
		commonsMultipartResolver.setDefaultEncoding("utf-8");
		return commonsMultipartResolver;
	}

}
