package com.lorbelia.j2ee.pattern.view.form;

import java.util.HashMap;
import java.util.Vector;

/**
 * Base class for form validators. Field errors are kept in a map and form-level errors in a
 * vector; hasErrors reports either kind.
 */
public abstract class ObjectValidation {
	private HashMap errors = new HashMap();
	Vector formErrors = new Vector(); //Error for form validation error.

	public abstract HashMap validateObject(Object form);
		
	/**
	 * By default this reports no errors for a single field; subclasses override it to check fields
	 * one at a time.
	 */
	public HashMap validateObject(Object form,String fieldName){
			return new HashMap();
	}
		/**
		 * @return Returns the errors.
		 */
		public HashMap getErrors() {
			return errors;
		}
		/**
		 * @param errors The errors to set.
		 */
		public void setErrors(HashMap errors) {
			this.errors = errors;
		}
		
		/**
		 * A null map or a null vector counts as having no errors.
		 */
		public boolean hasErrors(){
			if (getErrors() !=null && getErrors().values() !=null && getErrors().values().size()>0)
			{
				return true;
			}
			if (getFormErrors() !=null && getFormErrors().size()>0)
			{
				return true;
			}
			return false;
		}
		
		/**
		 * clear hash map and vector
		 */
    	public void clearAllErrors(){
    		if(getErrors()!=null){
    			getErrors().clear();
    		}
    		if(getFormErrors()!=null&&getFormErrors().size()>0){
    			getFormErrors().removeAllElements();
    		}
    		
    	}
		
		
		/**
		 * @return Returns the formErrors.
		 */
		public Vector getFormErrors()
		{
			return formErrors;
		}
		/**
		 * @param formErrors The formErrors to set.
		 */
		public void setFormErrors(Vector formErrors)
		{
			this.formErrors = formErrors;
		}
}
