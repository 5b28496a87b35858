package com.ibm.debug.team.client.ui.internal.sourcetransfer;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EUser;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.EList;

/**
 * This is a runnable that handles the source transfer to the debugger.
 */
public class SourceTransferRunnable implements Runnable
{
	/**
	 * Written as the first int of every request header, before the parameter count.
	 */
	private final static int VERSION = -2;
	/**
	 * Values returned by getSourceTransferStatus. The status leaves NOT_STARTED only when run
	 * finds both streams open and a non-empty source file.
	 */
	public final static int SOURCE_TRANSFER_NOT_STARTED = 0;
	public final static int SOURCE_TRANSFER_IN_PROGRESS = 1;
	public final static int SOURCE_TRANSFER_FINISHED = 2;
	public final static int SOURCE_TRANSFER_FAILED = 3;
	
	private ITeamDebugClientLibrary fClientLibrary;
	private SourceTransferUnit fSourceUnit;
	private String fUserId;
	private String fHost;
	private int fPort = -1;
	private Socket fSocket;
	private DataOutputStream fOutputStream;
	private DataInputStream fInputStream;
	private int fTransferStatus = SOURCE_TRANSFER_NOT_STARTED;
	private final String fDebugSessionId;
	private boolean fIsCanceled = false;
	
	public SourceTransferRunnable(ITeamDebugClientLibrary clientLibrary, SourceTransferUnit sourceUnit, String userId, String debugSessionId)
	{
		fClientLibrary = clientLibrary;
		fSourceUnit = sourceUnit;
		fUserId = userId;
		fDebugSessionId = debugSessionId;
		// The connection is opened here, not in run. If the user is unknown or no host accepts,
		// the streams stay null, run does nothing and the status stays NOT_STARTED.
		init();
	}

	private void init()
	{
		try
		{
			EUser user = fClientLibrary.getUser(fUserId);
			if (user != null)
			{
				fPort = user.getDaemonPort();
				// find the host reachable to transfer the source
				fHost = findHostToConnect(user);
				// fSocket is set as a side effect of findHostToConnect and is null when every host
				// failed.
				if (fSocket != null)
				{
					fOutputStream = new DataOutputStream(fSocket.getOutputStream());
					fInputStream = new DataInputStream(fSocket.getInputStream());
				}
			}
		}
		catch (TeamRepositoryException tre)
		{
			TeamDebugUIUtil.logError(tre);
		}
		catch (IOException ioe)
		{
			TeamDebugUIUtil.logError(ioe);
		}
	}
	
	/**
	 * Tries the user's hosts in list order and keeps the first one that accepts a connection on
	 * fPort. That socket is left in fSocket. Returns null, with fSocket null, when the list is
	 * empty or no host connects.
	 */
	private String findHostToConnect(EUser user)
	{
		EList<String> hosts = user.getHosts();
		for (int i = 0; i < hosts.size(); i++)
		{
			String ahost = hosts.get(i);
			fSocket = newSocket(ahost, fPort);
			if (fSocket != null)
				return ahost;
		}
		
		return null;
	}
	
	/*
	 * @see Runnable#run()
	 */
	public void run()
	{
		try
		{
			// Exchange order: request header, key int, result code, then length and bytes if
			// accepted, then a final result code.
			if (fOutputStream != null && fInputStream != null && SourceUtils.hasSourceToTransfer(fSourceUnit))
			{
				fTransferStatus = SOURCE_TRANSFER_IN_PROGRESS;
				// send request to the user
				sendRequestToUser("requestToSendSource"); //$NON-NLS-1$
				// read the key
				readKey();
				// read the response
				int okToSend = readResultCode();
				// Code 2 means the peer accepts the source. Any other code skips the upload, but a
				// second code is still read.
				if (okToSend == 2)
				{
					long length = SourceUtils.getSourceLength(fSourceUnit);
					// write the length and transfer the source
					fOutputStream.writeLong(length);
					fOutputStream.flush();
					SourceUtils.writeSourceToStream(this, fSourceUnit, length, fOutputStream);
				}
				// read the response
				int transferDone = readResultCode();
				// Only code 3 counts as finished. Every other value, including a refusal at the
				// first step, is a failure.
				if ( transferDone == 3)
					fTransferStatus = SOURCE_TRANSFER_FINISHED;
				else
					fTransferStatus = SOURCE_TRANSFER_FAILED;
			}				
		}
		catch (IOException e)
		{
			TeamDebugUIUtil.logError(e);
			fTransferStatus = SOURCE_TRANSFER_FAILED;
		}
		catch (OperationCanceledException oce)
		{
			// Raised by writeSourceToStream on cancel, after it has already closed and deleted the
			// source file.
			fTransferStatus = SOURCE_TRANSFER_FAILED;
		}
		// The socket is closed after every run, so an instance transfers at most once.
		cleanup();
	}
	
	/**
	 * Sends the request to the user to transfer the source.
	 * @param requestType
	 * @throws IOException
	 */
	private void sendRequestToUser(String requestType) throws IOException
	{
		// send the version number
		fOutputStream.writeInt(VERSION);
		// send the number of parms
		if (fDebugSessionId != null)
			fOutputStream.writeInt(3);
		else
			fOutputStream.writeInt(2);
		// send the type id
		fOutputStream.writeInt("com.ibm.debug.team.transfer.type".length()); //$NON-NLS-1$
		// The count written above is the number of key/value pairs: type, launch config type and,
		// optionally, session id. Each string is sent as a char count followed by writeBytes,
		// which keeps only the low byte of each char. The count and the bytes therefore agree only
		// for single-byte text.
		fOutputStream.writeBytes("com.ibm.debug.team.transfer.type"); //$NON-NLS-1$
		// send the request type
		fOutputStream.writeInt(requestType.length());
		fOutputStream.writeBytes(requestType);
		// send the launch config type id key
		fOutputStream.writeInt("LaunchConfigTypeID".length()); //$NON-NLS-1$
		fOutputStream.writeBytes("LaunchConfigTypeID"); //$NON-NLS-1$
		// send the launch config type id value
		fOutputStream.writeInt("com.ibm.debug.team.client.ui.launchConfigType".length()); //$NON-NLS-1$
		fOutputStream.writeBytes("com.ibm.debug.team.client.ui.launchConfigType"); //$NON-NLS-1$
		// send the session id
		if (fDebugSessionId != null)
		{
			fOutputStream.writeInt("com.ibm.debug.team.session.id".length()); //$NON-NLS-1$
			fOutputStream.writeBytes("com.ibm.debug.team.session.id"); //$NON-NLS-1$
			// send the session id value 
			fOutputStream.writeInt(fDebugSessionId.length());
			fOutputStream.writeBytes(fDebugSessionId);
		}
		// Flushed so the whole header reaches the peer before readKey blocks waiting for its
		// reply.
		fOutputStream.flush();
	}
	
	private void cleanup()
	{
		try
		{
			if (fSocket != null && !fSocket.isClosed())
				fSocket.close();
		}
		catch (IOException e)
		{
			TeamDebugUIUtil.logError(e);
		}
	}
		
	private void readKey() throws IOException
	{
		// The key is read to keep the stream in step; its value is not used.
		fInputStream.readInt();
	}

	private int readResultCode() throws IOException
	{
		return fInputStream.readInt();
	}

	/**
	 * @return the status of the transfer
	 */
	public int getSourceTransferStatus()
	{
		return fTransferStatus;
	}

	/**
	 * Uses the host and port to create a new socket connection.  Returns the created
	 * connection, or null if no connection could be created.
	 * @param host
	 * @param port
	 * @return the connected socket or null
	 */
	private Socket newSocket(String host,  int port)
	{
		// Create a socket connection on host and port
		
		Socket socket = null;
		InetAddress[] addresses = new InetAddress[0];
		try
		{
			addresses = InetAddress.getAllByName(host);
		}
		catch (UnknownHostException e)
		{
			// if there is no such host
			return null;
		}
		int i = 0;
		// Each resolved address is tried in turn. A failure is logged and the next one tried, and
		// the first success is returned with Nagle's algorithm turned off.
		while (i < addresses.length)
		{
			try
			{
				socket = new Socket(addresses[i].getHostAddress(),  port);
				socket.setTcpNoDelay(true);
				return socket;
			}
			catch (Exception e)
			{
				TeamDebugUIUtil.logError(e);
			}
			i++;
		}
		return null;
	}
	
	/**
	 * Cancel the source transfer.
	 */
	public synchronized void cancel()
	{
		// Takes effect only between chunks in writeSourceToStream, never in the middle of a write.
		fIsCanceled = true;
	}
	
	/**
	 * @return true if the source transfer was canceled
	 */
	public boolean isCanceled()
	{
		return fIsCanceled;
	}
}
