/*
 * Relays debug packets between a debug engine socket and a client socket through two
 * XSLTSocketConnection readers, one per direction, each filtering what it reads. Both sockets must
 * be set before startConnection, which creates the readers that every later call uses. The client
 * side can be dropped and replaced while the engine side stays open: closeClientConnection
 * detaches the client socket from both readers, and connectWithClient opens a new one from host
 * and port attributes and attaches it to both.
 */
package com.ibm.debug.team.service.internal.xslt;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.SocketUtils;
import com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class XSLTDebugConnection extends AbstractDebugConnection{
		
	private Socket fServerSocket = null;
	private Socket fClientSocket = null;
    
	/*
	 * Represents the connection of the xddebug server.
	 */
	private XSLTSocketConnection fReadFromServerConnection = null;
	
	/*
	 * Represents the connection of the client.
	 */
	private XSLTSocketConnection fReadFromClientConnection = null;
	
	/*
	 * Stores the last debug event received from the server.
	 */
	private ServerPacketFilter fServerPacketFilter = new ServerPacketFilter();
	
	/*
	 * Tracks breakpoint requests and removes them when the client disconnects.
	 */
	private XSLTBreakpointManager fBreakpointManager;
	
	public XSLTDebugConnection() {
		this.fBreakpointManager = new XSLTBreakpointManager(this);
	}
	
	public void setServerSocket(Socket socket){
		if (socket == null){
			// Null is rejected here, so startConnection's own null checks only fire when a setter
			// was never called.
			throw new IllegalArgumentException(Messages.getClientString("XSLTDebugConnection.0")); //$NON-NLS-1$
		}
		this.fServerSocket = socket;
	}
	
	public void setClientSocket(Socket clientSocket){
		if (clientSocket == null){
			throw new IllegalArgumentException(Messages.getClientString("XSLTDebugConnection.1")); //$NON-NLS-1$
		}
		this.fClientSocket = clientSocket;
	}
	
	public void startConnection() throws TeamRepositoryException{
        if (fServerSocket == null) {
            throw new TeamRepositoryException("Server socket is not set."); //$NON-NLS-1$
        }
        if (fClientSocket == null) {
            throw new TeamRepositoryException("Client socket is not set."); //$NON-NLS-1$
        }

		// Each reader gets a source and a target socket; the server reader reads the engine and
		// writes to the client, the client reader the reverse, so the client socket appears in
		// both.
		fReadFromServerConnection =  new XSLTSocketConnection(this, "From XDI to UI", fServerSocket, fClientSocket, false);//$NON-NLS-1$
		fReadFromClientConnection =  new XSLTSocketConnection(this, "From UI to XDI", fClientSocket, fServerSocket, true);//$NON-NLS-1$
		// The server reader shares fServerPacketFilter, so getLastEventPacketFromServer sees
		// whatever that filter cached.
		fReadFromClientConnection.setPacketFilter(new ClientPacketFilter(this));
		fReadFromServerConnection.setPacketFilter(fServerPacketFilter);
		
		fReadFromServerConnection.readFromSource();
		fReadFromClientConnection.readFromSource();
	}
	
	/**
	 * Needs startConnection to have run, or the readers are null; afterwards isConnectedToClient
	 * reports false until connectWithClient attaches a new socket.
	 */
	public void closeClientConnection(String userId) throws TeamRepositoryException{
		fReadFromServerConnection.closeTargetSocket();
		fReadFromServerConnection.setTargetSocket(null);
		
		fReadFromClientConnection.closeSourceSocket();
		fReadFromClientConnection.setSourceSocket(null);
		
		fBreakpointManager.clearBreakpointsInTarget();
	}
	
	public EDebugAttribute[] connectWithClient(String userId, EDebugAttribute[] attributes) throws TeamRepositoryException{
		String host = null, port = null;
		
		// Keys other than host and port are ignored, and a repeated key keeps its last value.
		for (int i = 0; i < attributes.length; i++){
			if (attributes[i].getKey().equals("com.ibm.debug.xslt.host")){ //$NON-NLS-1$
				host = attributes[i].getValue();
			}
			else if (attributes[i].getKey().equals("com.ibm.debug.xslt.port")){ //$NON-NLS-1$
				port = attributes[i].getValue();
			}
		}
		if (host == null || port == null){
			throw new TeamRepositoryException(
					new IllegalArgumentException(Messages.getClientString("XSLTDebugConnection.4")));  //$NON-NLS-1$
		}
		else{
			try {
				// A non-numeric port raises NumberFormatException, which is wrapped like the
				// socket errors below.
				Socket clientSocket = SocketUtils.newSocket(host, Integer.valueOf(port));
				if (clientSocket == null){
					throw new UnknownHostException();
				}
				// The new socket becomes the client reader's source and the server reader's
				// target, mirroring what closeClientConnection cleared; then only the client
				// reader is started again.
				fReadFromClientConnection.setSourceSocket(clientSocket);
				fReadFromServerConnection.setTargetSocket(clientSocket);
				
				fReadFromClientConnection.readFromSource();
			} catch (NumberFormatException e) {
				throw new TeamRepositoryException(e);
			} catch (UnknownHostException e) {
				throw new TeamRepositoryException(e);
			} catch (IOException e) {
				throw new TeamRepositoryException(e);
			}
		}
		// No attributes are returned on success.
		return new EDebugAttribute[0];
	}
    
    @Override
    protected void doConnectWithTarget() throws TeamRepositoryException{
    	// No need to do anything here
    }

	public DebugPacket getLastEventPacketFromServer() {
		return fServerPacketFilter.getLastEventPaket();
	}
	
	//for cleanup
	@Override
	public void close() throws Exception{
		fReadFromServerConnection.close();
		fReadFromClientConnection.close();
	
		super.close();
	}
	
    public boolean isConnectedToClient(){
    	if (fReadFromClientConnection.getSourceSocket() != null){
    		return true;
    	}
    	else return false;
    }

	void writeToServer(DebugPacket packet) {
		// The client reader's target is the engine socket, so its writer is reused to send toward
		// the engine; writeToClient does the mirror with the server reader.
		fReadFromClientConnection.writeDebugPacket(packet, fReadFromClientConnection.getTargetSocket());
	}
	
	void writeToClient(DebugPacket packet) {
		fReadFromServerConnection.writeDebugPacket(packet, fReadFromServerConnection.getTargetSocket());
	}
	
	
	public XSLTBreakpointManager getBreakpointManager(){
		return fBreakpointManager;
	}

}
