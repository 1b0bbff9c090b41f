/*
 * Inherits all EAFDAOImpl behaviour unchanged; EAFDAOFactory registers it under "DB2AS400".
 */
package com.talvibex.dao;

import org.springframework.stereotype.Component;

@Component
public class EAFDB2AS400DAOImpl extends EAFDAOImpl  implements EAFDAO{

}
