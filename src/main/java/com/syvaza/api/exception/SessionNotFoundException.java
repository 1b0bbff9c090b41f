/*
 * Checked exception that ModuleSession raises when no module form handler is in the session.
 */
package com.syvaza.api.exception;

public class SessionNotFoundException extends  Exception {
  public SessionNotFoundException(String message) {
    super(message);
  }
}
