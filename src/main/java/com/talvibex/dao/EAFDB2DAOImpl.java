/*
 * Adds nothing to EAFDAOImpl; EAFDAOFactory maps the database key "DB2" here.
 */
package com.talvibex.dao;

import org.springframework.stereotype.Component;

@Component
public class EAFDB2DAOImpl extends EAFDAOImpl  implements EAFDAO{

}
