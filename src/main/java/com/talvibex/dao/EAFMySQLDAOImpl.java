/*
 * Uses EAFDAOImpl behaviour as is; EAFDAOFactory's "MYSQL" key selects it.
 */
package com.talvibex.dao;

import org.springframework.stereotype.Component;

@Component
public class EAFMySQLDAOImpl extends EAFDAOImpl  implements EAFDAO{
	
}
