package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EDebugSessionState;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.users.UserManager;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;

/**
 * Owns one EDebugSession model and its live connections, keyed by connection id, and registers
 * itself as a listener on every connection it adds.
 */
public abstract class AbstractDebugSession implements IDebugSession, IDebugConnectionListener {

	private static final Log logger = LogFactory.getLog(AbstractDebugSession.class);
	
   
	// Member variables 
	private EDebugSession fEDebugSession;
	
	// Map containing debug session connections
	private Hashtable<Integer, IDebugConnection> fConnectionsMap = new Hashtable<Integer, IDebugConnection>();
	
	// Next candidate id for connections created by connectWithTarget
	private int fNextConnectionId = 0;
	
	private synchronized int nextConnectionId() {
		while (fConnectionsMap.containsKey(new Integer(fNextConnectionId))) {
			fNextConnectionId++;
		}
		return fNextConnectionId++;
	}
	
	/**
	 * The owner must already be known to UserManager; otherwise this throws and no model is
	 * created.
	 */
	public void init(String userId, String applicationType, 
			EDebugAttribute attrs[]) throws TeamRepositoryException {		
    	// Get the owner
    	EUser user = UserManager.USER_MGR.getUser(userId);
    	if (user != null) {    		
    		// The model must exist before createInitialConnections, because connections added
    		// there call getId() and addConnection writes into the model.
    		fEDebugSession = createEDebugSession(user, applicationType, attrs);
    		
    		// Create initial connections
    		createInitialConnections();    		
        	
        	// Set the new state
        	setState(EDebugSessionState.STARTED);
        	// The start time is recorded only after initial connections succeed; if they throw,
        	// getStartTime() returns null.
        	setStartTime();
    	} else {
    		throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.0"), userId));
    	}
    }
	
	/**
	 * Creates any initial connections. 
	 */
	protected void createInitialConnections() throws TeamRepositoryException {
	}
	
	/**
	 * Creates a debug session from its parameters.
	 */
	private EDebugSession createEDebugSession(EUser user, String applicationType, EDebugAttribute attrs[]) {
		// The owner is also entered in the users map, so canRemove, canDebug and
		// getDebugSessionByUser treat the owner as a user.
		EDebugSession eSession = ModelFactory.eINSTANCE.createEDebugSession();
    	// Set up its ID. Other values may be passed in from client but the
    	// server will always create the session ID.
    	eSession.setId(EcoreUtil.generateUUID());
    	eSession.setApplicationType(applicationType);   		
    	EMap<String, String> attr = eSession.getAttributes();
    	for (int i=0; i<attrs.length; i++) {
    		attr.put(attrs[i].getKey(),attrs[i].getValue());
    	}
    	
    	// Set the owner
    	eSession.setOwner(user);
    	eSession.getUsers().put(user.getUserId(), user);
    	return eSession;
	}
	
	/**
	 * Sets the start time for this session. Since this may be changed at any 
	 * time, if we hold onto a timestamp, then we will be referencing the wrong
	 * thing. 
	 */
	private void setStartTime() {
		// Stored as decimal milliseconds in a string attribute; a time of 1500 ms is stored as
		// "1500" and read back by getStartTime with Long.valueOf.
		fEDebugSession.getAttributes().put("debugSession.startTime", String.valueOf(System.currentTimeMillis()));
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#getEDebugSession()
	 */
	public EDebugSession getEDebugSession() {
		return fEDebugSession;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#setState(com.ibm.debug.team.model.EDebugSessionState)
	 */
	public void setState(EDebugSessionState state) {
		fEDebugSession.setState(state);
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#setAttribute(com.ibm.debug.team.model.EDebugAttribute)
	 */
	public void setAttribute(EDebugAttribute attribute) {
		
		/*
    	 * This is an HACK for Rational Developer for System i.  Do NOT remove
		 * otherwise stuff will be broken!  (aka breakpoints won't show up).
    	 */
    	if(attribute.getKey().equals("team.breakpoints"))
    	{
    		// For the team.breakpoints key, the key of the first users entry, a user id, is also
    		// stored under team.breakpointSetName. The users map must not be empty here, or get(0)
    		// throws.
    		Map.Entry entry = (Map.Entry)getUsers().get(0);
    		String workingsetName = (String)entry.getKey();
    		if (workingsetName != null)
    			fEDebugSession.getAttributes().put("team.breakpointSetName", workingsetName);
    	}
		
		fEDebugSession.getAttributes().put(attribute.getKey(), attribute.getValue());
	}

	/**
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#isDebugged()
	 */
	public boolean isDebugged() {
		return fEDebugSession.getState().equals(EDebugSessionState.DEBUGGED);
	}

	public boolean isTransferring() {
		return fEDebugSession.getState().equals(EDebugSessionState.TRANSFERRING);
	}
	
	/**
	 * True for the owner, for any user in the session, or for anyone once the users map holds the
	 * park key. userId must not be null.
	 */
	public boolean canRemove(String userId) {
		// The owner, any user of the session, or a parked session may be removed
		EUser owner = getOwner();
		EMap<String, EUser> users = getEDebugSession().getUsers();
		if (userId.equals(owner.getUserId())) {
			return true;
		} else if (users.containsKey(userId)) {
			return true;
		} else if (users.containsKey("com.ibm.debug.team.park")) {
			return true;
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#dispose()
	 */
	public void dispose() throws TeamRepositoryException {
		// The state becomes STOPPED before connections close. A failing close is logged and the
		// remaining connections are still closed.
		setState(EDebugSessionState.STOPPED);

		// Free up any earmarked resources. Get hold of all connections
		// and close them.
		IDebugConnection[] aConns = getConnections();
		for (int i=0; i<aConns.length; i++) {
			try {
				aConns[i].close();
			} catch (Exception e) {
				if(logger.isWarnEnabled())
					logger.warn("Exception encountered while closing connections", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#getStartTime()
	 */
	public Date getStartTime() {
		Date date = null;
		String value = fEDebugSession.getAttributes().get("debugSession.startTime");		
		if (value != null) {
			// Null until setStartTime has run. A non-numeric value makes Long.valueOf throw
			// NumberFormatException.
			date = new Date(Long.valueOf(value).longValue());
		}
		return date;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#connectWithTarget(java.lang.String, java.lang.String,com.ibm.debug.team.model.EDebugAttribute[])
	 */
	public IDebugConnection connectWithTarget(String userId, String connectionType, EDebugAttribute[] attrs) throws TeamRepositoryException {
		// Make sure we support the connection
		if (!supportsConnection(connectionType)) {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("AbstractDebugSession.0"), connectionType));
		}
		
		// Let's create our connection object
		int connectionId = nextConnectionId();
		// A null result means no connection type is registered under connectionType.
		IDebugConnection connection = DebugServiceExtManager.INSTANCE.createConnection(userId, this, connectionType, attrs, connectionId);
		
		if (connection != null) {
			addConnection(connection);
			return connection;
		} else {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("AbstractDebugSession.1"), connectionType));
		}
	}
	
	/**
	 * Adds the connection including any book-keeping
	 */
	protected void addConnection(IDebugConnection connection) {
		// Kept in both the model's connection list and the id map, and this session listens for
		// the connection's events.
		fEDebugSession.getConnections().add(connection.getEDebugConnection());
		fConnectionsMap.put(new Integer(connection.getId()), connection);
		connection.addConnectionListener(this);
	}

	/**
	 * Removes the connection including any book-keeping
	 */
	protected void removeConnection(IDebugConnection connection) {
		fEDebugSession.getConnections().remove(connection.getEDebugConnection());
		fConnectionsMap.remove(new Integer(connection.getId()));
		connection.removeConnectionListener(this);
	}

	/**
	 * Returns true if the specified connection type is supported, false otherwise
	 */
	protected abstract boolean supportsConnection(String connectionType);
		
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#getConnections()
	 */
	public IDebugConnection[] getConnections() {
		return fConnectionsMap.values().toArray(new IDebugConnection[0]);
	}

	/**
	 * Returns the connection with the specified id
	 */
	protected IDebugConnection getConnection(int connectionId) {
		// The int is boxed to match the Integer keys used by addConnection.
		return fConnectionsMap.get(connectionId);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#getOwner()
	 */
	public EUser getOwner() {
		return fEDebugSession.getOwner();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#getUsers()
	 */
	public EMap<String, EUser> getUsers() {
		return fEDebugSession.getUsers();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#getId()
	 */
	public String getId() {
		return fEDebugSession.getId();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#transfer(java.lang.String, java.lang.String)
	 */
	public void transfer(String originator, String userId) throws TeamRepositoryException {
		// Update the state of the session. 
		setState(EDebugSessionState.TRANSFERRING);
		
		// First retrieve the originating user. It must be in the session
		// already. If it's not already present, we have a problem. 
		EUser oUser = UserManager.USER_MGR.getUser(originator);
		
		// Then retrieve the new user from the Registry. If that fails, then this means
		// that the user hasn't used the service yet. We have to create one therefore.
		EUser nUser = UserManager.USER_MGR.getUser(userId);
				
		// The TRANSFERRING state is set before this check, so it stays set when the originator is
		// unknown and this throws.
		if (oUser == null) {
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("AbstractDebugSession.2"), originator));
		} else {
			if (nUser == null) {
				// An unknown target user is registered first and then read back, so nUser refers
				// to the instance held by UserManager.
				UserManager.USER_MGR.addUser(userId, new String[0], -1);
				nUser = UserManager.USER_MGR.getUser(userId);
			}
			
			// Update the session. Remove the original user and add the new one
			removeUser(oUser);
			addUser(nUser);
		}

		// Perform the necessary work for the specific session type
		doTransfer(originator, userId);		
	}
	
    public IDebugConnection connectWithClient(String userId, int connectionId, EDebugAttribute[] attributes) throws TeamRepositoryException {
    	// Get hold of the user that's making the call. Get hold of the user id
    	EUser user = UserManager.USER_MGR.getUser(userId);

    	// If the user isn't there, then this is a problem
    	if (user != null) {
        	// Update session state
        	setState(EDebugSessionState.DEBUGGED);
    		// DEBUGGED is set before delegating, so it remains even if doConnectWithClient throws.
    		return doConnectWithClient(userId, connectionId, attributes);
    	} else {
    		throw new TeamRepositoryException(NLS.bind(Messages.getClientString("TeamDebugService.0"), userId));
    	}
    }

    /**
     * Returns the connection.
     * 
     * @throws TeamRepositoryException
     */
    protected abstract IDebugConnection doConnectWithClient(String userId, int connectionId, EDebugAttribute[] attributes) throws TeamRepositoryException;
    
	/**
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#addUser(com.ibm.debug.team.model.EUser)
	 */
	public void addUser(EUser user) {
		fEDebugSession.getUsers().put(user.getUserId(), user);
	}

	/**
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#removeUser(com.ibm.debug.team.model.EUser)
	 */
	public void removeUser(EUser user) {
		fEDebugSession.getUsers().remove(user.getUserId());
	}
	
	/**
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#canDebug(java.lang.String)
	 */
	public boolean canDebug(String userId) {
		// Members may always debug; while the session is TRANSFERRING, any user may.
		EUser user = fEDebugSession.getUsers().get(userId);
		if (user != null) {
			return true;
		}
		// If this session is already in tranferring state, all users can connect with client. 
		else if (isTransferring()) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugSession#containsAttribute(com.ibm.debug.team.model.EDebugAttribute)
	 */
	public boolean containsAttribute(EDebugAttribute attribute) {
		String value= fEDebugSession.getAttributes().get(attribute.getKey());
		if (value != null) {
			if (value.equals(attribute.getValue())) {
				return true;
			}
		}		
		return false;
	}

	/**
	 * Returns an array of all connections that are of the specified type
	 */
	public IDebugConnection[] getConnections(String connectionType) {
		ArrayList<IDebugConnection> matches = new ArrayList<IDebugConnection>();
		// Works on an array copy of the map values, so connections added or removed meanwhile do
		// not affect this loop.
		IDebugConnection[] connections = fConnectionsMap.values().toArray(new IDebugConnection[0]);
		for (int i=0; i<connections.length; i++) {
			if (connections[i].getEDebugConnection().getConnectionType().equals(connectionType)) {
				matches.add(connections[i]);
			}
		}
		return matches.toArray(new IDebugConnection[0]);
	}

	/**
	 * Perform the specific transfer functionality for this debug session
	 */
	protected abstract void doTransfer(String originator, String userId) throws TeamRepositoryException;
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnectionListener#connectionCreated(com.ibm.debug.team.service.internal.sessions.IDebugConnection)
	 */
	public void connectionCreated(IDebugConnection connection) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.IDebugConnectionListener#connectionClosed(com.ibm.debug.team.service.internal.sessions.IDebugConnection)
	 */
	public void connectionClosed(IDebugConnection connection) {
	}

	/**
	 * Decodes the specific debug session id from the URI
	 */
	public static String decodeDebugSessionId(String uri) {
		try {
			URI nuri = new URI(uri);
			String path = nuri.getPath();
			int indx = path.lastIndexOf("/");
			if (indx < 0) return null;
			return path.substring(indx + 1);
		} catch (URISyntaxException e) {
			return null;
		}
		
	}
	
	/**
	 * @param userId the new owner name
	 */	
	public void setOwner (String userId)
	{
		// An unknown user leaves the owner unchanged without error. The users map is not touched
		// either way.
		EUser user = UserManager.USER_MGR.getUser(userId);
    	if (user != null)
    	{
    		fEDebugSession.setOwner(user);		
    	}
	}
}
