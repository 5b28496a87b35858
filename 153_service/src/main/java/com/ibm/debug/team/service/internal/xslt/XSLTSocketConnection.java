/*
 * Relays debug packets one way, from a source socket to a target socket, on a background job, and
 * can pass each packet through a filter first. Each packet is read through a new fragmenting input
 * stream. Each write holds a lock on the socket's output stream, so threads writing through that
 * same stream object do not interleave. After a setup-complete request is forwarded, the owning
 * XSLT debug connection's last server event is sent back to the source. When reading stops and the
 * filter is a ClientPacketFilter, the client connection is closed.
 */
package com.ibm.debug.team.service.internal.xslt;

import com.ibm.debug.team.service.internal.daemon.AbstractSocketConnection;
import com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection;
import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.team.service.internal.xdi.FragmentingDataInputStream;
import com.ibm.debug.team.service.internal.xdi.FragmentingDataOutputStream;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class XSLTSocketConnection extends AbstractSocketConnection {

	private final static Log logger = LogFactory.getLog(XSLTSocketConnection.class);
	
	/**
	 * Optional: when null, packets are forwarded unchanged. Its runtime type also decides whether
	 * the end of the read loop triggers client cleanup.
	 */
	private IXSLTDebugPacketFilter fPacketFilter;
	
	public XSLTSocketConnection(AbstractDebugConnection connection, String name, Socket sourceSocket, Socket targetSocket, boolean log) {
		super(connection, name, sourceSocket, targetSocket, log);
	}

	public void setPacketFilter(IXSLTDebugPacketFilter filter) {
		fPacketFilter = filter;
	}
	
	@Override
	public void readFromSource() {
		// The read loop runs on a job, so this method returns at once; setSystem marks it as a
		// system job.
		Job job = new Job("ReadFromSource")  //$NON-NLS-1$
		{
			@Override
			protected IStatus run(IProgressMonitor monitor)  {
				Socket sourceSocket = getSourceSocket();
				try {
					while(!sourceSocket.isClosed())
					{
						DebugPacket packet = readDebugPacket(sourceSocket);
						// A null packet ends the loop and falls through to the cleanup below.
						if (packet == null)
							break;
				
						// write the dataPacket and process, pass the command to another connection
						Socket targetSocket = getTargetSocket();
				    	// The target is fetched again for every packet; while none is open,
				    	// incoming packets are discarded but reading goes on.
				    	if (packet == null || targetSocket == null || targetSocket.isClosed())
				    	{
				    		// no usable target socket, the packet is dropped
				    	}
				    	else
				    	{
				    		// The filter may return a different packet, or null to drop this one.
				    		if (fPacketFilter != null)
				    			packet = fPacketFilter.filterPacket(packet);
				    		
				    		if (packet != null)
				    		{
				    			writeDebugPacket(packet, targetSocket);
				    			// After forwarding request 70, send the last event received
				    			// from the server back to the source
				    			if (packet.getRequestId() == Constants.SETUP_IS_COMPLETE)
				    			{
				    				// The cast requires the owning connection to be an
				    				// XSLTDebugConnection.
				    				XSLTDebugConnection connection = (XSLTDebugConnection)getDebugConnection();
				    				DebugPacket lastEvent = connection.getLastEventPacketFromServer();
				    				// With no recorded event, nothing is sent back.
				    				if (lastEvent != null)
				    				{
						    			writeDebugPacket(lastEvent, getSourceSocket());
				    				}
				    			}
				    		}
				    	}
					}
				} catch (IOException e)
				{
					if (logger.isWarnEnabled()) {
						logger.warn("IOException encountered while handling Debug packets", e); //$NON-NLS-1$
					}
				}
				// A client that disconnects without a terminate request gets the same cleanup
				if (fPacketFilter instanceof ClientPacketFilter && getSourceSocket() == sourceSocket)
				{
					// This runs only if the source socket is still the one this job read from, so
					// a socket that was swapped in meanwhile is not closed.
					try {
						((XSLTDebugConnection)getDebugConnection()).closeClientConnection(null);
					} catch (TeamRepositoryException e) {
						if (logger.isWarnEnabled()) {
							logger.warn("TeamRepositoryException encountered while closing client connection", e); //$NON-NLS-1$
						}
					}
				}
		        // Reports OK even after an IOException; failures are only logged.
		        return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}
	
	private DebugPacket readDebugPacket(Socket sourceSocket) throws IOException
	{
		DebugPacket packet = null;
		InputStream iStream;
		// The socket lock is held only while the stream is fetched, not during the blocking read.
		synchronized(sourceSocket)
		{
			iStream = sourceSocket.getInputStream();
		}
		FragmentingDataInputStream fInStream = new FragmentingDataInputStream(iStream);
		byte[] header = new byte[8];
		packet = DebugPacket.debugPacketRead(fInStream, header);
		if (logger.isTraceEnabled()) {
			logger.trace(packet);
		}
		return packet;
	}
	
	/**
	 * IOExceptions are logged and swallowed, so callers cannot tell that a write failed.
	 */
	void writeDebugPacket(DebugPacket packet, Socket targetSocket)
	{
        try {
			byte[] header = new byte[8];
			OutputStream oStream;
			synchronized(targetSocket)
			{
				oStream = targetSocket.getOutputStream();
			}
			FragmentingDataOutputStream fOutStream = new FragmentingDataOutputStream(oStream);
			// Serializes writes through the same stream object, for example this job's echo to the
			// source alongside other writers.
			synchronized(oStream)
			{
				packet.debugPacketWrite(fOutStream, header);
				// Flushes so the whole packet goes out now rather than staying buffered.
				fOutStream.flush();
			}
		} catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while writing Debug packet", e); //$NON-NLS-1$
			}
		}
	}

	public void closeTargetSocket()
	{
		// Does nothing when no target socket is set.
		if (getTargetSocket() != null)
		{
			doCloseSocket(getTargetSocket());
		}
	}
	
	public void closeSourceSocket()
	{
		if (getSourceSocket() != null)
		{
			doCloseSocket(getSourceSocket());
		}
	}
	
	private void doCloseSocket(Socket socket)
	{
		try {
			// If either close throws, the exception is logged rather than propagated.
			socket.getInputStream().close();
			socket.close();
		} catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while closing socket", e); //$NON-NLS-1$
			}
		}
	}
}
