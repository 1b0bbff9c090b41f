/*
 * Looks up EJB home objects through JNDI and casts them to a given class, wrapping lookup and cast
 * failures in checked exceptions. One overload uses the default initial context and derives the
 * JNDI name from the class name. The other two build a context from the factory named in
 * WS_INITIAL_CONTEXT and the PROVIDER_URL system constant, then close it after the lookup. A
 * single shared instance is created eagerly and returned by getInstance.
 */
package com.syvaza.service;

import com.syvaza.service.exception.ServiceLocatorException;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class EJBServiceLocator {
	private static final String EJB_ENV ="";
	private final static String WS_INITIAL_CONTEXT = "com.ibm.websphere.naming.WsnInitialContextFactory";
	private final static String LOOK_UP_PATH =EJB_ENV ;
	private static EJBServiceLocator me=new EJBServiceLocator();
	private final static transient Logger logger = Logger.getLogger ( EJBServiceLocator.class );
	private EJBServiceLocator(){
	}
	
	public static EJBServiceLocator getInstance(){
		return me;
	}
	
	public EJBHome getHome(String ejbName) throws ServiceLocatorException{

		EJBHome home = null;
		try{
			InitialContext initialContext = new InitialContext();
			// The JNDI name is LOOK_UP_PATH followed by the part of ejbName after its last dot, so
			// com.example.OrderHome looks up OrderHome; a name without a dot is used whole, since
			// lastIndexOf gives -1.
			Object objref = initialContext.lookup(LOOK_UP_PATH+ejbName.substring(ejbName.lastIndexOf(".")+1) );
			// Class.forName fails if the class cannot be loaded, and cast throws
			// ClassCastException if the bound object is not of that class; either way the general
			// catch turns the error into a ServiceLocatorException.
			Object obj = Class.forName(ejbName).cast(objref);
			home = (EJBHome) obj;
		}catch(NamingException ex){
			ex.printStackTrace();
			throw new ServiceLocatorException("Exception in getHome : "+ex.getMessage());
		}catch(Exception ex){
			ex.printStackTrace();
		throw new ServiceLocatorException("Exception in getHome : "+ex.getMessage());
		}
		
		return home;
	}
	
	public EJBHome getHome(String jndiName,String className) throws Exception{

		EJBHome home = null;
		InitialContext initialContext = null;
		try{
		
			//Setup the JNDI environment.
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, WS_INITIAL_CONTEXT);
			// If no PROVIDER_URL constant is loaded, the null entry causes a NullPointerException
			// that the catch below turns into a plain Exception.
			ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("PROVIDER_URL");
			env.put(Context.PROVIDER_URL, constantSystemM.getConStantValue());
			
			logger.debug("PROVIDER_URL: "+constantSystemM.getConStantValue());
			
			
			//Create the initial context and make the JNDI available to the
			///classes methods
			initialContext = new InitialContext(env);
			logger.debug(">>>>>"+initialContext.getNameInNamespace());
			
			logger.debug("initial context success");
			Object objref = initialContext.lookup(LOOK_UP_PATH+jndiName );
			logger.debug("lookup success");
			Object obj = Class.forName(className).cast(objref);
			home = (EJBHome) obj;
		}catch(NamingException ex){
			ex.printStackTrace();
			throw new Exception("Exception in getHome : "+ex.getMessage());
		}catch(Exception ex){
			ex.printStackTrace();
		throw new Exception("Exception in getHome : "+ex.getMessage());
		}finally{
			// Closing runs after success or failure. An exception from close is rethrown and
			// replaces the returned home or any exception already in flight.
			try{
				if (initialContext != null) {
					initialContext.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
				throw new Exception(ex.getMessage());
			}
		}
		
		return home;
	}
	
	/**
	 * Works like the String overload but casts with the given Class object, so no class is loaded
	 * by name.
	 */
	public EJBHome getHome(String jndiName,Class className) throws Exception{

		EJBHome home = null;
		InitialContext initialContext = null;
		try{
		
			//Setup the JNDI environment.
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, WS_INITIAL_CONTEXT);
			ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("PROVIDER_URL");
			env.put(Context.PROVIDER_URL, constantSystemM.getConStantValue());
			logger.debug("PROVIDER_URL: "+constantSystemM.getConStantValue());
			
			
			//Create the initial context and make the JNDI available to the
			//classes methods
			initialContext = new InitialContext(env);
			logger.debug(">>>>>"+initialContext.getNameInNamespace());
			
			
			logger.debug("initial context success");
			Object objref = initialContext.lookup(LOOK_UP_PATH+jndiName );
			logger.debug("lookup success");
			Object obj = className.cast(objref);
			home = (EJBHome) obj;
		}catch(NamingException ex){
			ex.printStackTrace();
			throw new Exception("Exception in getHome : "+ex.getMessage());
		}catch(Exception ex){
			ex.printStackTrace();
		throw new Exception("Exception in getHome : "+ex.getMessage());
		}finally{
			try{
				if (initialContext != null) {
					initialContext.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
				throw new Exception(ex.getMessage());
			}
		}
		
		return home;
	}
}
