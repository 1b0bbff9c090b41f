/*
 * Identical to EAFDAOImpl; EAFDAOFactory selects it when DATABASE is "ORACLE".
 */
package com.talvibex.dao;

import org.springframework.stereotype.Component;

@Component
public class EAFOracleDAOImpl extends EAFDAOImpl  implements EAFDAO{

}
