/*
 * Plain EAFDAOImpl subclass; EAFDAOFactory registers it under the "SQL2000" key.
 */
package com.talvibex.dao;

import org.springframework.stereotype.Component;

@Component
public class EAFSQL200DAOImpl extends EAFDAOImpl  implements EAFDAO{

}
