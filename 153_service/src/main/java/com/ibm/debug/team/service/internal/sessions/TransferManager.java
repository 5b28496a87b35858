/*
 * Tracks in-flight debug session transfers in one shared list so that other calls can find or
 * cancel them. requestToDebug2 and transfer register a transfer object for the length of the call
 * and drop it in a finally block. transferHandshake keeps its entry after a successful handshake,
 * so a later transfer call with the same originator, user and URL finds it and finishes it with
 * doTransfer2. The methods here lock on the list itself before reading or changing it.
 */
package com.ibm.debug.team.service.internal.sessions;

import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

/**
 * A TransferManager manages and coordinates debug session transfers
 */
public class TransferManager {

	public static final TransferManager INSTANCE = new TransferManager( );

	public ArrayList<ICancellableTransfer> fTransfers = new ArrayList<ICancellableTransfer>( );

	private TransferManager( ) {
	}

	public EDebugSession requestToDebug( String originator, String debugSessionURI ) throws TeamRepositoryException
	{
		return requestToDebug2( originator, debugSessionURI, false);
	}

	public EDebugSession requestToDebug2( String originator, String debugSessionURI, boolean transferSource ) throws TeamRepositoryException {
		// A URI that does not decode to an id is rejected with an exception that names the URI.
		String debugSessionId = AbstractDebugSession.decodeDebugSessionId( debugSessionURI );
		if( debugSessionId == null ) {
			throw new TeamRepositoryException( NLS.bind( Messages.getClientString( "TeamDebugService.5" ), //$NON-NLS-1$
					debugSessionURI ) );
		}
		// If no session has this id, control falls through to the exception at the end of the
		// method.
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById( debugSessionId );
		if( session != null ) {
			RequestToDebugTransfer transfer = null;
			try {
				transfer = new RequestToDebugTransfer( originator, debugSessionURI, transferSource );
				// The transfer is registered before the request runs, so cancelTransfer can reach
				// it while doRequestToDebug is still in progress.
				addTransfer( transfer );
				IDebugSession sessionToReturn = transfer.doRequestToDebug();
				// A null session from the request is passed back as null rather than raised as an
				// error.
				if( sessionToReturn == null ) {
				    return null;
				}
				return sessionToReturn.getEDebugSession();
			}
			finally {
				if( transfer != null )
					removeTransfer( transfer );
			}
		}
		throw new TeamRepositoryException( Messages.getClientString( "TeamDebugService.9" ) ); //$NON-NLS-1$
	}
	
	public int transfer( String originator, String userId, String debugSessionURL ) throws TeamRepositoryException {
		DebugSessionTransfer transfer = null;
		try {
			// An entry left by a successful handshake is completed with doTransfer2; otherwise a
			// new transfer runs in full. Either way, finally removes the entry.
			transfer = findMatchingTransfer( originator, userId, debugSessionURL );
			if( transfer != null )
				return transfer.doTransfer2();
			transfer = new DebugSessionTransfer( originator, userId, debugSessionURL );
			addTransfer( transfer );
			return transfer.doTransfer();
		}
		finally {
			if( transfer != null )
				removeTransfer( transfer );
		}

	}

	public int transferHandshake( String originator, String userId, String debugSessionURL, boolean transferSource ) throws TeamRepositoryException {
		DebugSessionTransfer transfer = null;
		transfer = new DebugSessionTransfer( originator, userId, debugSessionURL, transferSource );
		addTransfer( transfer );
		boolean succeeded = false;
		try {
			int result = transfer.doTransferHandshake();
			succeeded = true;
			return result;
		}
		finally {
			// A failed handshake leaves nothing for the later transfer call to finish.
			if( !succeeded )
				removeTransfer( transfer );
		}
	}

	private DebugSessionTransfer findMatchingTransfer( String originator, String userId, String debugSessionURL ) {
		synchronized( fTransfers ) {
			for( int i = 0; i < fTransfers.size(); i++ ) {
				ICancellableTransfer transfer = fTransfers.get( i );
				if( transfer instanceof DebugSessionTransfer) { 
					DebugSessionTransfer dsTransfer = (DebugSessionTransfer)transfer;
					// Entries are matched on all three values, and the first match wins.
					if( dsTransfer.getOriginator().equals( originator ) && dsTransfer.getUserId().equals( userId ) && dsTransfer.getDebugSessionURL().equals(
							debugSessionURL ) ) {
					    return dsTransfer;
					}
				}
			}
			return null;
		}
	}

	private void addTransfer( ICancellableTransfer transfer ) {
		synchronized( fTransfers ) {
			fTransfers.add( transfer );
		}
	}

	private void removeTransfer( ICancellableTransfer transfer ) {
		if( transfer != null ) {
			synchronized( fTransfers ) {
				fTransfers.remove( transfer );
			}
		}
	}

	/**
	 * Matches any transfer kind on originator and session id, cancels only the first match and
	 * removes it under the lock.
	 */
	public boolean cancelTransfer( String userId, String debugSessionId ) throws TeamRepositoryException {
		synchronized( fTransfers ) {
			for( int i = 0; i < fTransfers.size(); i++ ) {
				ICancellableTransfer transfer = fTransfers.get( i );
				if( transfer.getOriginator().equals( userId ) && transfer.getSessionId().equals( debugSessionId ) ) {
					transfer.cancelTransfer();
					fTransfers.remove( transfer );
					return true;
				}
			}
			return false;
		}
	}

}
