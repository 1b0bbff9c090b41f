/*
 * Builds a ModuleSession for the given module id from the current HTTP request.
 */
package com.syvaza.api;

import javax.servlet.http.HttpServletRequest;

public class EAFSessionManager {






    public static ModuleSession getModule(String id, HttpServletRequest request) {
        return new ModuleSession(id, request);
    }

}
