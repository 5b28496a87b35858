/*
 * Carries one request and reply over a TCP socket: the constructor connects to the host and port,
 * then an ask method writes a version int, a property count and length-prefixed name/value
 * strings, and reads back two ints, discarding the first and returning the second as the result
 * code. Any failure while connecting or asking closes the socket before the exception is rethrown.
 * The socket and both streams are held in fields and shared by the methods.
 */
package com.ibm.debug.team.service.internal.users;

import com.ibm.debug.team.service.internal.SocketUtils;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DaemonConversation {
	
	private final static Log logger = LogFactory.getLog(DaemonConversation.class);
	private Socket fSocket;
	private DataInputStream fInputStream;
	private DataOutputStream fOutputStream;
	private String fOriginatorUserId;
	
	/**
	 * Written as the first int of every request, ahead of the property count.
	 */
	private static final int VERSION =-2; 

	public DaemonConversation(String originatorUserId, String host, int port)
			throws UnknownHostException, IOException {
		try {
			fOriginatorUserId = originatorUserId;
			fSocket = SocketUtils.newSocket(host, port);
			// A null socket from SocketUtils.newSocket is reported as UnknownHostException;
			// closeSocket then does nothing, as there is no socket to close.
			if (fSocket == null)
				throw new UnknownHostException();
			// Turn off Nagles algorithm
			//
			fSocket.setTcpNoDelay(true);

			// Get the I/O streams of the connection
			//
			fInputStream = new DataInputStream(fSocket.getInputStream());
			fOutputStream = new DataOutputStream(fSocket.getOutputStream());

		} catch (UnknownHostException e) {
			closeSocket();
			throw e;
		} catch (IOException e) {
			closeSocket();
			throw e;
		}
	}

	/**
	 * Same exchange as the four-argument form with transferSource false, so only five properties
	 * are sent.
	 */
	public int askUserToAcceptDebugSession(IDebugSession info,
			String requestType, String debugSessionURL) throws Exception {
		try {
			sendRequestToUser(info, requestType, debugSessionURL, false);
			// The leading key int must be consumed first; otherwise the key would be returned as
			// the result code.
			readKey();
			return readResultCode();
		} catch (Exception e) {
			closeSocket();
			throw e;
		}
	}

	public int askUserToAcceptDebugSession(IDebugSession info,
			String requestType, String debugSessionURL, boolean transferSource)
			throws Exception {
		try {
			sendRequestToUser(info, requestType, debugSessionURL, transferSource);
			readKey();
			return readResultCode();
		} catch (Exception e) {
			closeSocket();
			throw e;
		}
	}

    public int askUserToAllowToDebug(IDebugSession info, String debugSessionURL, boolean transferSource)
			 throws Exception {
		try {
			sendRequestToUser(info, "requestToDebug", debugSessionURL, transferSource);
			readKey();
			return readResultCode();
		} catch (Exception e) {
			closeSocket();
			throw e;
		}
	}
	
    public Socket getSocket() {
        return fSocket;
    }
	
	/**
	 * Only closes a socket that exists and is still open, so repeated calls do nothing; a close
	 * failure is logged at warn level rather than thrown.
	 */
	public void closeSocket() {
		if (fSocket != null && !fSocket.isClosed()) {
			try {
				fSocket.close();
			} catch (IOException exc) {
			    if(logger.isWarnEnabled()) {
			    	logger.warn("IOException encountered while closing socket", exc);
			    }
			}
		}
	}

	/**
	 * Each string is framed as a four-byte big-endian char count followed by one byte per char,
	 * since writeBytes keeps only the low eight bits of each char. With transferSource true the
	 * sixth pair is "transferSource" (14) and "true" (4).
	 */
	private void sendRequestToUser(IDebugSession info, String requestType,
			String debugSessionURL, boolean transferSource) throws Exception {
		
		fOutputStream.writeInt(VERSION);
        // This count must equal the number of name/value pairs written below; adding a property
        // means changing both.
        int numProperties = transferSource ? 6 : 5;
        fOutputStream.writeInt(numProperties);

		fOutputStream.writeInt("com.ibm.debug.team.transfer.type".length());
		fOutputStream.writeBytes("com.ibm.debug.team.transfer.type");
		fOutputStream.writeInt(requestType.length());
		fOutputStream.writeBytes(requestType);

		fOutputStream.writeInt("LaunchConfigTypeID".length());
		fOutputStream.writeBytes("LaunchConfigTypeID");
		fOutputStream.writeInt("com.ibm.debug.team.client.ui.launchConfigType".length());
		fOutputStream.writeBytes("com.ibm.debug.team.client.ui.launchConfigType");
		
		fOutputStream.writeInt("com.ibm.debug.team.session.id".length());
		fOutputStream.writeBytes("com.ibm.debug.team.session.id");
		String id = String.valueOf(info.getId());
		fOutputStream.writeInt(id.length());
		fOutputStream.writeBytes(id);

		fOutputStream.writeInt("com.ibm.debug.team.transfer.originator".length());
		fOutputStream.writeBytes("com.ibm.debug.team.transfer.originator");
		fOutputStream.writeInt(fOriginatorUserId.length());
		fOutputStream.writeBytes(fOriginatorUserId);

		fOutputStream.writeInt("com.ibm.debug.team.debugsession.uri"
				.length());
		fOutputStream.writeBytes("com.ibm.debug.team.debugsession.uri");
		fOutputStream.writeInt(debugSessionURL.length());
		fOutputStream.writeBytes(debugSessionURL);
		
		if (transferSource) {
		    fOutputStream.writeInt("transferSource".length());
		    fOutputStream.writeBytes("transferSource");
		    String transferSourceStr = String.valueOf(transferSource);
		    fOutputStream.writeInt(transferSourceStr.length());
		    fOutputStream.writeBytes(transferSourceStr);
		}

		// Pushes the whole request out before the caller blocks in readKey waiting for the reply.
		fOutputStream.flush();
	}

	// The key sent back by the user is read and ignored
	private void readKey() throws Exception {
		fInputStream.readInt();

	}

	private int readResultCode() throws Exception {
		return fInputStream.readInt();
	}

    public void writeIntToSocket(int value) throws IOException {
        fOutputStream.writeInt(value);
        fOutputStream.flush();
    }

}
