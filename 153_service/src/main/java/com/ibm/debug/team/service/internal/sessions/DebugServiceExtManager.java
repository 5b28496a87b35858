/*
 * Maps extension-registry declarations of debug session types and connection types to proxies, and
 * creates sessions and connections by looking those proxies up by type id. The single INSTANCE
 * reads the extension point once, in its constructor, and fills one table per element kind, keyed
 * by each element's id attribute. A create call finds the proxy for the requested type; the proxy
 * instantiates the declared factory class and delegates to it. An unknown type yields null rather
 * than an exception, and callers such as AbstractDebugSession.connectWithTarget and
 * DebugSessionManager.addDebugSession turn that null into a TeamRepositoryException.
 */
package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Responsible for creating debug sessions and debug connections based on the
 * type of create request
 */

public class DebugServiceExtManager implements IDebugServiceExtManager{

	// Extension point definitions
	public static final DebugServiceExtManager INSTANCE = new DebugServiceExtManager();
	/**
	 * Simple id of the extension point; init qualifies it with the plug-in namespace
	 * com.ibm.debug.team.service.
	 */
	private static final String EXT_POINT = "debugServiceExtension";
	private static final String ATTR_ID = "id";
	private static final String ATTR_FACTORY = "factory";
	/**
	 * Element names that init accepts; configuration elements with any other name are skipped.
	 */
	private static final String SESSION_TYPE= "sessionType";
	private static final String CONNECTION_TYPE = "connectionType";
		
		
	// Connection type proxy
	private class ConnectionTypeProxy implements IDebugConnectionType {

		/**
		 * Registry element describing one connection type; its id and factory attributes are read
		 * only when asked for, so the factory class is not loaded until a connection is requested.
		 */
		IConfigurationElement fElement;
		
		/**
		 * 
		 * @param element
		 */
		private ConnectionTypeProxy(IConfigurationElement element) {
			fElement = element;
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnectionType#createDebugConnection(java.lang.String, com.ibm.debug.team.service.internal.sessions.IDebugSession, java.lang.String, com.ibm.debug.team.model.EDebugAttribute[], int)
		 */
		public IDebugConnection createDebugConnection(String userId, IDebugSession session, String connectionType, EDebugAttribute[] attrs, int connectionId) throws TeamRepositoryException {
			try {
				// Each call instantiates a fresh factory through createExecutableExtension, so no
				// factory state carries over from one connection to the next.
				IDebugConnectionFactory factory = getFactory();
				return factory.createConnection(userId, session, connectionType, attrs, connectionId);
			} catch (CoreException e) {
				if(logger.isWarnEnabled())
					logger.warn("CoreException encountered while creating debug connection", e);
				// Registry failures are logged and rethrown wrapped, so callers only have to
				// handle TeamRepositoryException.
				throw new TeamRepositoryException(e);
			}
		}

		public String getId() {
			return fElement.getAttribute(ATTR_ID);
		}
		
		private IDebugConnectionFactory getFactory() throws CoreException {
			// Loads and instantiates the class named by the factory attribute; an object that does
			// not implement IDebugConnectionFactory yields null.
			Object obj = fElement.createExecutableExtension(ATTR_FACTORY);
			if (obj instanceof IDebugConnectionFactory) {
				return (IDebugConnectionFactory)obj;
			} 
			return null;
		}
		
	}
	
	// Debug session type proxy
	private class SessionTypeProxy implements IDebugSessionType {

		private IConfigurationElement fElement;
		
		private SessionTypeProxy(IConfigurationElement element) {
			fElement = element;
		}
		/**
		 * @see com.ibm.debug.team.service.internal.sessions.IDebugSessionType#createDebugSession(java.lang.String, java.lang.String, com.ibm.debug.team.model.EDebugAttribute[])
		 */
		public IDebugSession createDebugSession(String userId, String applicationType, EDebugAttribute[] attrs) throws TeamRepositoryException{
			IDebugSessionFactory factory;
			try {
				factory = getFactory();
			} catch(CoreException e) {
				if(logger.isWarnEnabled())
					logger.warn("CoreException encountered while creating debug session", e);
				throw new TeamRepositoryException(e);
			}
			return factory.createDebugSession(userId, applicationType, attrs);
		}

		public String getId() {
			return fElement.getAttribute(ATTR_ID);
		}
		
		/**
		 * Same lookup as the connection proxy, but the created object must implement
		 * IDebugSessionFactory.
		 */
		private IDebugSessionFactory getFactory() throws CoreException {
			Object obj = fElement.createExecutableExtension(ATTR_FACTORY);
			if (obj instanceof IDebugSessionFactory) {
				return (IDebugSessionFactory)obj;
			} 
			return null;
		}
	}
	
	// Member variables 
	private Hashtable<String, IDebugConnectionType> fConnectionTypes = new Hashtable<String, IDebugConnectionType>();
	private Hashtable<String, IDebugSessionType> fSessionTypes = new Hashtable<String, IDebugSessionType>();
	
	/**
	 * Static fields initialize in textual order, so this is still null while INSTANCE's
	 * constructor runs init; init must not log. The proxies use it only later, at create time.
	 */
	private static final Log logger = LogFactory.getLog(DebugServiceExtManager.class);
	
	// Private constructor
	private DebugServiceExtManager() {
		init();
	}
	
	// Reads connection type extension and adds them to the connection type table
	private void init() {
		// Initialize the hash table
		fConnectionTypes = new Hashtable<String, IDebugConnectionType>();
		
		// Get hold of the extensions point
		IExtensionPoint ePoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.team.service", EXT_POINT);
		// With no such extension point registered, both tables stay empty and every create call
		// returns null.
		if (ePoint != null) {
			IConfigurationElement[] elements = ePoint.getConfigurationElements();
			for (int i=0; i<elements.length; i++) {
				IConfigurationElement element = elements[i];
				// Check to see if this element is a debug session type
				if (element.getName().equals(SESSION_TYPE)) {
					String id = getId(element);
					// Hashtable rejects null keys, so elements without an id are dropped; a
					// duplicate id replaces the proxy stored earlier, so the last element read
					// wins.
					if (id != null) {
						fSessionTypes.put(id, new SessionTypeProxy(element));
					}
				} else  {
					// Check to see if this element is a connection type
					if (element.getName().equals(CONNECTION_TYPE)) {
						String id = getId(element);
						if (id != null) {
							fConnectionTypes.put(id, new ConnectionTypeProxy(element));
						}
					}
				}
			}
		}			
	}

	// Returns the ID of the configuration element
	private String getId(IConfigurationElement element) {
		return element.getAttribute(ATTR_ID);
	}
	
	/**
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugServiceExtManager#createConnection(java.lang.String, com.ibm.debug.team.service.internal.sessions.IDebugSession, java.lang.String, com.ibm.debug.team.model.EDebugAttribute[], int)
	 */
	public IDebugConnection createConnection(String userId, IDebugSession session, String connectionType, EDebugAttribute[] attrs, int connectionId) throws TeamRepositoryException {
		// Example: a request for a connection type with no connectionType element of that id
		// returns null here, and connectWithTarget then reports it with message
		// AbstractDebugSession.1.
		IDebugConnectionType ct = fConnectionTypes.get(connectionType);
		if (ct != null) {
			return ct.createDebugConnection(userId, session, connectionType, attrs, connectionId);
		}		
		return null;
	}

	/**
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugServiceExtManager#createDebugSession(java.lang.String, java.lang.String, com.ibm.debug.team.model.EDebugAttribute[])
	 */
	public IDebugSession createDebugSession(String userId, String applicationType, EDebugAttribute[] attrs) throws TeamRepositoryException {
		// The application type of the session doubles as the lookup key among the sessionType ids.
		IDebugSessionType dst = fSessionTypes.get(applicationType);
		if (dst != null) {
			return dst.createDebugSession(userId, applicationType, attrs);
		}
		return null;
	}	

}
