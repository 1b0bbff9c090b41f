/*
 * Returns session-held form objects, selected by an int type code, through the request given at
 * construction. get(type) accepts only CURRENT_ENTITY_FORM. get(type, id) reads attribute id +
 * "_session" for both codes. Unknown codes and other exceptions are logged and returned as null.
 */
package com.syvaza.apis;

import com.master.form.EntityFormHandler;
import com.master.util.EAFManualUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class EAFSession {

  private static final transient Logger logger = Logger.getLogger(EAFSession.class);


  private HttpServletRequest request;

  /**
   * Private, so an instance can only be made with a request.
   */
  private EAFSession() {
  }

  public EAFSession(HttpServletRequest request) {
    this.request = request;
  }

  public static final int
      CURRENT_ENTITY_FORM = 1, MODULE = 2;


  public Object get(int type) {

    try {
      EntityFormHandler entityForm;
      switch (type) {
        case CURRENT_ENTITY_FORM:
          entityForm = EAFManualUtil.getEntityForm(request);
          break;
        default:
          throw new Exception("Invalid type " + type);

      }
      return entityForm;
    } catch (Exception e) {
      logger.error("", e);
    }

    return null;
  }

  /**
   * Both codes read the same attribute and cast it to EntityFormHandler. A stored object of
   * another type fails the cast, which is logged and returns null.
   */
  public Object get(int type, String id) {

    try {
      EntityFormHandler attribute;
      switch (type) {
        case CURRENT_ENTITY_FORM:
          return (EntityFormHandler) request.getSession().getAttribute(id + "_session");
        case MODULE:
          attribute = (EntityFormHandler) request.getSession().getAttribute(id + "_session");
          break;
        default:
          throw new Exception("Invalid type " + type);

      }
      return attribute;
    } catch (Exception e) {
      logger.error("", e);
    }

    return null;
  }
}
