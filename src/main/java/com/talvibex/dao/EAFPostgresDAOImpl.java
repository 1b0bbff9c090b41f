/*
 * Plain EAFDAOImpl subclass that EAFDAOFactory returns for the "POSTGRESQL" key.
 */
package com.talvibex.dao;

import org.springframework.stereotype.Component;

@Component
public class EAFPostgresDAOImpl extends EAFDAOImpl implements EAFDAO {
	
}
