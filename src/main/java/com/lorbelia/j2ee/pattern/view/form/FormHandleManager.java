/*
 * Keeps, inside an HTTP session, the session attribute name of the current FormHandler, and on
 * each request decides whether that form is reset, skipped, filled from the request or validated.
 * The three process methods follow the same steps. With no name set they return true. A
 * refreshCurrentForm value of Yes removes the stored form and returns true. With no handleForm
 * parameter, or a value of N, they return true. Otherwise the form's properties are copied from
 * the request and the form's own result (or true) is returned. The static helpers act only when a
 * manager is stored under the session key "formHandlerManager".
 */
package com.lorbelia.j2ee.pattern.view.form;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Serializable, like the FormHandler objects it looks up, so both can sit in an HTTP session that
 * a container may serialize.
 */
public class FormHandleManager implements Serializable {

	/**
	 * 
	 * used for form chaining purpose
	 * 
	 */

	String currentFormHandler;

	private static final transient Logger logger = Logger
			.getLogger(FormHandleManager.class);

	public FormHandleManager() {
	}

	/**
	 * Returns false only when the form's own processForm fails validation; every skip, reset or
	 * missing-form path returns true.
	 */
	public boolean processForm(HttpServletRequest request) {
		logger.debug("FormHandlerManager>> start process form");
		if (this.currentFormHandler != null) {

			String handleForm = request.getParameter("handleForm");
			String action = request.getParameter("action");

			String refreshCurrentForm = request
					.getParameter("refreshCurrentForm");
			logger.debug("FormHandlerManager>> handleForm =" + handleForm);
			logger.debug("FormHandlerManager>> action =" + action);
			logger.debug("FormHandlerManager>> refreshCurrentForm ="
					+ refreshCurrentForm);
			logger.debug("FormHandlerManager>> CurrentFormHandler ="
					+ this.currentFormHandler);

			// getSession(true) creates a session if there is none, so this lookup never fails; a
			// missing attribute simply yields null.
			FormHandler currentForm = (FormHandler) request
					.getSession(true).getAttribute(this.currentFormHandler);

			// A case-insensitive "Yes" drops the stored form, and the null then falls through to
			// the final return true, so a refresh request never validates.
			if ((refreshCurrentForm != null)
					&& (refreshCurrentForm.equalsIgnoreCase("Yes"))) {
				if (currentForm != null) {

					request.getSession().removeAttribute(
							getCurrentFormHandler());
				}
				currentForm = null;
			}
			if (currentForm != null) {
				logger.debug("FormHandlerManager>> current Form != null"
						+ currentForm);

				// The form is touched only when handleForm is present; without it the stored form
				// is left unchanged and true is returned at the end of this block.
				if (handleForm != null) {
					if (handleForm.equalsIgnoreCase("N")) {
						logger.debug("FormHandlerManager>> handleForm = N Skipping form validation");
						return true;
					}
					// Properties are copied before processing so that validation and
					// post-processing act on this request's values; FormHandler.processForm itself
					// only clears errors, validates and post-processes.
					currentForm.setProperties(request);

					logger.debug("FormHandlerManager>> handleForm = Y Calling currentForm.processForm(request)");

					// Example: handleForm=Y with a stored form whose validateForm returns false
					// gives false here, and the form's error collections hold the messages.
					return currentForm.processForm(request);
				}

				return true;
			}

			logger.debug("FormHandlerManager>> current Form = null");

			return true;
		}

		logger.debug("FormHandlerManager>> no current form set in FormHandlerManager");

		return true;
	}

	/**
	 * Makes the same decisions as processForm but stops after setProperties, so it never validates
	 * and always returns true.
	 */
	public boolean processFormOnlySetProp(HttpServletRequest request) {
		logger.debug("FormHandlerManager>> start process form");
		if (this.currentFormHandler != null) {

			String handleForm = request.getParameter("handleForm");
			String action = request.getParameter("action");

			String refreshCurrentForm = request
					.getParameter("refreshCurrentForm");
			logger.debug("FormHandlerManager>> handleForm =" + handleForm);
			logger.debug("FormHandlerManager>> action =" + action);
			logger.debug("FormHandlerManager>> refreshCurrentForm ="
					+ refreshCurrentForm);
			logger.debug("FormHandlerManager>> CurrentFormHandler ="
					+ this.currentFormHandler);

			FormHandler currentForm = (FormHandler) request
					.getSession(true).getAttribute(this.currentFormHandler);

			if ((refreshCurrentForm != null)
					&& (refreshCurrentForm.equalsIgnoreCase("Yes"))) {
				if (currentForm != null) {

					request.getSession().removeAttribute(
							getCurrentFormHandler());
				}
				currentForm = null;
			}
			if (currentForm != null) {
				logger.debug("FormHandlerManager>> current Form != null"
						+ currentForm);

				if (handleForm != null) {
					if (handleForm.equalsIgnoreCase("N")) {
						logger.debug("FormHandlerManager>> handleForm = N Skipping form validation");
						return true;
					}
					currentForm.setProperties(request);

					logger.debug("FormHandlerManager>> handleForm = Y Calling currentForm.processForm(request)");

					// Returns without calling clearAllErrors, so any errors left on the form from
					// an earlier validation are still there.
					return true;
				}

				return true;
			}

			logger.debug("FormHandlerManager>> current Form = null");

			return true;
		}

		logger.debug("FormHandlerManager>> no current form set in FormHandlerManager");

		return true;
	}

	/**
	 * List variant of processForm: it copies values with setPropertiesList and returns the form's
	 * processFormList result, which runs validateFormList.
	 */
	public boolean processFormList(HttpServletRequest request) {
		logger.debug("FormHandlerManager>> start process form");
		if (this.currentFormHandler != null) {

			String handleForm = request.getParameter("handleForm");
			String action = request.getParameter("action");

			String refreshCurrentForm = request
					.getParameter("refreshCurrentForm");
			logger.debug("FormHandlerManager>> handleForm =" + handleForm);
			logger.debug("FormHandlerManager>> action =" + action);
			logger.debug("FormHandlerManager>> refreshCurrentForm ="
					+ refreshCurrentForm);
			logger.debug("FormHandlerManager>> CurrentFormHandler ="
					+ this.currentFormHandler);

			FormHandler currentForm = (FormHandler) request
					.getSession(true).getAttribute(this.currentFormHandler);

			if ((refreshCurrentForm != null)
					&& (refreshCurrentForm.equalsIgnoreCase("Yes"))) {
				if (currentForm != null) {

					request.getSession().removeAttribute(
							getCurrentFormHandler());
				}
				currentForm = null;
			}
			if (currentForm != null) {
				logger.debug("FormHandlerManager>> current Form != null"
						+ currentForm);

				if (handleForm != null) {
					if (handleForm.equalsIgnoreCase("N")) {
						logger.debug("FormHandlerManager>> handleForm = N Skipping form validation");
						return true;
					}
					currentForm.setPropertiesList(request);

					logger.debug("FormHandlerManager>> handleForm = Y Calling currentForm.processForm(request)");

					return currentForm.processFormList(request);
				}

				return true;
			}

			logger.debug("FormHandlerManager>> current Form = null");

			return true;
		}

		logger.debug("FormHandlerManager>> no current form set in FormHandlerManager");

		return true;
	}

	/**
	 * if the current form is already in session , then need to check the
	 * lifespan of the form as compare with the spec such as request, session
	 * and mission scope etc
	 * 
	 */

	public void removeCurrentFormInSession(HttpServletRequest request) {
		if (this.currentFormHandler == null) {
			return;
		}

		FormHandler form = (FormHandler) request.getSession(true)
				.getAttribute(this.currentFormHandler);
		// The form is dropped only when it reports it is no longer valid in session scope. For
		// example, a form returning false from validInSessionScope is removed, while one returning
		// true stays for the next request.
		if ((form != null) && (!form.validInSessionScope())) {

			request.getSession().removeAttribute(getCurrentFormHandler());
		}
	}

	/**
	 * used to perform the form handler need to check whether current form is
	 * stored in the session , if yes, clear the dummy current form from the
	 * session
	 * 
	 */
	public static void removeCurrentForm(HttpServletRequest request) {

		logger.debug("FormHandlerManager>>removeCurrentForm()>>start");

		// The manager is found under the fixed key "formHandlerManager"; if it is absent or has no
		// current name, nothing is removed.
		FormHandleManager formMgr = (FormHandleManager) request.getSession()
				.getAttribute("formHandlerManager");

		if ((formMgr != null) && (formMgr.currentFormHandler != null)) {
			FormHandler form = (FormHandler) request.getSession(
					true).getAttribute(formMgr.currentFormHandler);
			// Unlike removeCurrentFormInSession, this removes the form whatever
			// validInSessionScope would say.
			if (form != null) {

				logger.debug("FormHandlerManager>>removeCurrentForm()>>Form to be removed is "
						+ formMgr.getCurrentFormHandler());
				request.getSession().removeAttribute(
						formMgr.getCurrentFormHandler());
			}
		}
	}

	public static void setCurrentFormHandlerInSession(
			HttpServletRequest request, String form) {

		logger.debug("FormHandlerManager>>setCurrentFormHandlerInSession("
				+ form + ")");

		FormHandleManager formMgr = (FormHandleManager) request.getSession()
				.getAttribute("formHandlerManager");

		// When no manager is stored in the session, the name is silently discarded.
		if (formMgr != null)
			formMgr.setCurrentFormHandler(form);
	}

	public String getCurrentFormHandler() {
		return this.currentFormHandler;
	}

	public void setCurrentFormHandler(String currentFormHandler) {
		this.currentFormHandler = currentFormHandler;
	}
}
