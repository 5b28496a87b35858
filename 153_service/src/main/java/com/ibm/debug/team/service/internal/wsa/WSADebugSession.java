/*
 * Extends the Java debug session with one extra connection of type com.ibm.debug.daemon, opened
 * for the session owner, and accepts daemon and XSLT connection types in addition to whatever
 * JavaDebugSession accepts.
 */
package com.ibm.debug.team.service.internal.wsa;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.java.JavaDebugSession;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.team.repository.common.TeamRepositoryException;

public class WSADebugSession extends JavaDebugSession {
    
    //daemon connection
    private IDebugConnection fDaemonConnection;

    @Override
    protected void createInitialConnections() throws TeamRepositoryException {
        super.createInitialConnections();
    	
        // Opened after the inherited connections, with the owner's user id and no attributes.
        fDaemonConnection = connectWithTarget(getOwner().getUserId(), "com.ibm.debug.daemon", new EDebugAttribute[0]);
    }

	@Override
	public void dispose() throws TeamRepositoryException {
		super.dispose();
	}

    @Override
    protected boolean supportsConnection(String connectionType) {
        // daemon and XSLT are supported in addition to Java
        if (connectionType.equals("com.ibm.debug.daemon"))
            return true;
        else if (connectionType.equals("com.ibm.debug.xslt"))
            return true;

        // Any other type is decided by JavaDebugSession.
        return super.supportsConnection(connectionType);
    }

}
