/*
 * Relays a process's standard streams between target sockets and client sockets through one NIO
 * selector. Two non-blocking server channels are bound to free ports, and their ports and a host
 * are stored in the connection attributes. Each accepted socket first sends a header naming its
 * stream and, optionally, its process. Target sockets create per-process, per-stream
 * SocketChannelConnection entries; client sockets attach to existing entries through setClientKey,
 * so a client arriving before its target is closed. A system Job runs readFromSelector, which
 * accepts, dispatches reads and calls close when the last process loses its targets or when select
 * fails.
 */
package com.ibm.debug.team.service.internal.io;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.SocketUtils;
import com.ibm.debug.team.service.internal.java.JavaDebugConnection;
import com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Used for the dissemination of process output to multiple access points in the
 * repository, which is made possible through the use of Java NIO. For each
 * process, this result pipeline opens connections to stdout, stderr, and
 * potentially stdin.
 * 
 */
public class ProcessIOConnection extends AbstractDebugConnection {

	private static final Log logger = LogFactory
			.getLog(ProcessIOConnection.class);

	/**
	 * Return codes of SocketChannelConnection.processInput, checked in readFromSelector; NO_ERROR
	 * matches no case there.
	 */
	public static final int NO_ERROR = 0;

	public static final int TARGET_ERROR = 1;

	public static final int CLIENT_ERROR = 2;

	/**
	 * Slot indexes into each process's array of NUM_CHANNELS connections.
	 */
	private static int STD_OUT_CHANNEL = 0;

	private static int STD_ERR_CHANNEL = 1;

	private static int STD_IN_CHANNEL = 2;

	private static int NUM_CHANNELS = 3;

	/**
	 * Milliseconds that getInitializationInfo waits for a header before the read throws.
	 */
	private static int HEADER_TIMEOUT = 5000;

	private Selector fSelector;

	private SelectionKey fTargetSelectKey;
	
	private SelectionKey fClientSelectKey;

	/**
	 * Target and client keys of the same stream both map to one shared SocketChannelConnection.
	 */
	private HashMap<SelectionKey, SocketChannelConnection> fKeyToConnectionMap;

	/**
	 * Keyed by process id string, "0" when the header names no process; each value has one slot
	 * per stream.
	 */
	private HashMap<String, SocketChannelConnection[]> fProcessToConnectionMap;

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection#doConnectWithTarget()
	 */
	protected void doConnectWithTarget() throws TeamRepositoryException {
		try {
			fKeyToConnectionMap = new HashMap<SelectionKey, SocketChannelConnection>();
			fProcessToConnectionMap = new HashMap<String, SocketChannelConnection[]>();
			fSelector = Selector.open();
			
			ServerSocketChannel targetSocketChannel = ServerSocketChannel.open();
			targetSocketChannel.configureBlocking(false);
			// validOps for a ServerSocketChannel is OP_ACCEPT, so these keys only signal pending
			// connections.
			fTargetSelectKey = targetSocketChannel.register(fSelector,
					targetSocketChannel.validOps());

			ServerSocketChannel clientSocketChannel = ServerSocketChannel.open();
			clientSocketChannel.configureBlocking(false);
			fClientSelectKey = clientSocketChannel.register(fSelector,
					clientSocketChannel.validOps());

			// A non-blocking accept returns null when no connection is pending, in which case
			// nothing is processed here.
			SocketChannel targetChannel = createSocketChannel(targetSocketChannel);
			SocketChannel clientChannel = createSocketChannel(clientSocketChannel);

			if(targetChannel != null){
				processTargetChannelConnection(targetChannel);
			}
			if(clientChannel != null){
				processClientChannelConnection(clientChannel);
			}
			// Blocking selection runs on this job's thread, not the caller's; setSystem marks it
			// as a system job.
			Job job = new Job("read") { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					return readFromSelector();
				}
			};
			job.setSystem(true);
			job.schedule();

			// Store host and ports in the connection
			getEDebugConnection().getAttributes().put("host", //$NON-NLS-1$
					JavaDebugConnection.getServiceDebugHost());
			getEDebugConnection().getAttributes().put("targetPort", //$NON-NLS-1$
					String.valueOf(targetSocketChannel.socket().getLocalPort()));
			getEDebugConnection().getAttributes().put("clientPort", //$NON-NLS-1$
					String.valueOf(clientSocketChannel.socket().getLocalPort()));
			
		} catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger
						.warn(
								"IOException encountered while creating IO connections", e); //$NON-NLS-1$
			}
			throw new TeamRepositoryException(e);
		}
	}

	private SocketChannel createSocketChannel(ServerSocketChannel serverSocketChannel) throws IOException, TeamRepositoryException{
		int port = SocketUtils.findFreePort();
		if (port == -1) {
			throw new TeamRepositoryException(Messages
					.getClientString("ProcessIOConnection.0")); //$NON-NLS-1$
		}
		// InetSocketAddress with only a port binds the wildcard address, so every local interface
		// accepts.
		InetSocketAddress address = new InetSocketAddress(port);
		serverSocketChannel.socket().bind(address);
		serverSocketChannel.configureBlocking(false);
		return serverSocketChannel.accept();
	}
	
	private void processTargetChannelConnection(SocketChannel channel)
			throws IOException {

		ByteBuffer info = getInitializationInfo(channel);

		if (info != null) {
			byte type = info.get();
			// Example header: 0x09 0x01 0x00 0x00 0x00 0x07 has bit 8 set, so the type is reread
			// as 0x01 (stdout) and the process becomes "7".
			String process = "0"; //$NON-NLS-1$
			if (isMultiProcessIO(type)) {
				type = info.get();
				process = Integer.toString(info.getInt());
			}
			// A channel must be non-blocking before it can be registered with a selector.
			channel.configureBlocking(false);
			SelectionKey key = channel.register(fSelector, SelectionKey.OP_READ);
			SocketChannelConnection[] connections = fProcessToConnectionMap
					.get(process);
			if (connections == null) {
				connections = new SocketChannelConnection[NUM_CHANNELS];
				fProcessToConnectionMap.put(process, connections);
			}
			// Only the first matching bit is used, in the order stdout, stderr, stdin; a type of 3
			// is treated as stdout.
			if (isStdOut(type)) {
				// The client key starts null and is filled in later by
				// processClientChannelConnection.
				connections[STD_OUT_CHANNEL] = new SocketChannelConnection(key, null,
						type, process);
				fKeyToConnectionMap.put(key, connections[STD_OUT_CHANNEL]);
				connections[STD_OUT_CHANNEL].processInput(key);
			} else if (isStdErr(type)) {
				connections[STD_ERR_CHANNEL] = new SocketChannelConnection(key, null,
						type, process);
				fKeyToConnectionMap.put(key, connections[STD_ERR_CHANNEL]);
				connections[STD_ERR_CHANNEL].processInput(key);
			} else if (isStdIn(type)) {
				connections[STD_IN_CHANNEL] = new SocketChannelConnection(key, null,
						type, process);
				fKeyToConnectionMap.put(key, connections[STD_IN_CHANNEL]);
				connections[STD_IN_CHANNEL].processInput(key);
			}
		}
	}

	private void processClientChannelConnection(SocketChannel channel) throws IOException{
		ByteBuffer info = getInitializationInfo(channel);
		if (info != null) {
			byte type = info.get();
			String process = "0"; //$NON-NLS-1$
			if (isMultiProcessIO(type)) {
				type = info.get();
				process = Integer.toString(info.getInt());
			}else{
				// Without a process in the header, the client joins the process named by the
				// "preferredProcessID" attribute, falling back to "0".
				process = getEDebugConnection().getAttributes().get("preferredProcessID"); //$NON-NLS-1$
				if(process == null){
					process = "0"; //$NON-NLS-1$
				}
			}
			SocketChannelConnection[] connections = fProcessToConnectionMap.get(process);
			// No target has connected for this process yet, so the client cannot be paired and is
			// dropped.
			if(connections == null){
				//TODO: External client error
				channel.close();
				return;
			}
			channel.configureBlocking(false);
			SelectionKey key = channel.register(fSelector, SelectionKey.OP_READ);
			if (isStdOut(type)) {
				// A client is attached only if a target for the same stream already exists.
				if(connections[STD_OUT_CHANNEL] != null){
					connections[STD_OUT_CHANNEL].setClientKey(key);
					fKeyToConnectionMap.put(key, connections[STD_OUT_CHANNEL]);
					connections[STD_OUT_CHANNEL].processInput(key);					
				}
			} else if (isStdErr(type)) {
				if(connections[STD_ERR_CHANNEL] != null){
					connections[STD_ERR_CHANNEL].setClientKey(key);
					fKeyToConnectionMap.put(key, connections[STD_ERR_CHANNEL]);
					connections[STD_ERR_CHANNEL].processInput(key);	
				}
			} else if (isStdIn(type)) {
				if(connections[STD_IN_CHANNEL] != null){
					connections[STD_IN_CHANNEL].setClientKey(key);
					fKeyToConnectionMap.put(key, connections[STD_IN_CHANNEL]);
					connections[STD_IN_CHANNEL].processInput(key);
				}
			}
		}
	}

	/**
	 * Type byte flags: 1 stdout, 2 stderr, 4 stdin, 8 a process id follows; one byte may set
	 * several.
	 */
	private boolean isStdOut(byte type) {
		if ((type & 1) == 1)
			return true;
		return false;
	}

	private boolean isStdErr(byte type) {
		if ((type & 2) == 2)
			return true;
		return false;
	}

	private boolean isStdIn(byte type) {
		if ((type & 4) == 4)
			return true;
		return false;
	}

	private boolean isMultiProcessIO(byte type) {
		if ((type & 8) == 8)
			return true;
		return false;
	}

	/**
	 * Returns a flipped buffer holding the single type byte, or for multi-process headers the
	 * first type byte plus the five bytes that follow it. It closes the channel and returns null
	 * on a short header.
	 */
	private ByteBuffer getInitializationInfo(SocketChannel socketChannel)
			throws IOException {
		if (!socketChannel.isConnected()) {
			socketChannel.finishConnect();
		}
		ByteBuffer typeBuffer = ByteBuffer.allocate(1);
		// Blocking mode lets the header read wait, bounded by the timeout set below.
		socketChannel.configureBlocking(true);
		// The header is read with a time limit, so a peer that sends none cannot stall the selector thread
		socketChannel.socket().setSoTimeout(HEADER_TIMEOUT);
		// Reads go through the socket's input stream because SO_TIMEOUT applies to stream reads
		// but not to SocketChannel.read.
		ReadableByteChannel header = Channels.newChannel(socketChannel.socket().getInputStream());
    	int numberByte = header.read(typeBuffer);
		// A read of -1 (end of stream) or 0 yields no type, so the socket is closed.
		if(numberByte < 1){
			socketChannel.close();
			return null;
		}
		if (isMultiProcessIO(typeBuffer.get(0))) {
			ByteBuffer buffer = ByteBuffer.allocate(6);
			buffer.put(typeBuffer.get(0));
			// The buffer already holds one byte, so five more fit: a second type byte and a 4-byte
			// process id. A single read returning fewer than five falls through and the socket is
			// closed.
			numberByte = header.read(buffer);
			if (numberByte >= 5) {
				buffer.flip();
				return buffer;
			}
		}else{
			typeBuffer.flip();
			return typeBuffer;
		}
		socketChannel.close();
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection#closeClientConnection(java.lang.String)
	 */
	public void closeClientConnection(String userId)
			throws TeamRepositoryException {
		// Only client sides are disconnected; target sockets and map entries remain, so clients
		// can attach again. An IOException stops the loop for the remaining streams.
		try {
			Iterator<SocketChannelConnection[]> iter = fProcessToConnectionMap.values().iterator();
			while(iter.hasNext()){
				SocketChannelConnection[] connections = iter.next();
				for(int i = 0; i < NUM_CHANNELS; i++){
					if(connections[i] != null){
						connections[i].disconnectClient();
					}
				}
			}
		} catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while closing client connections for a transfer", e); //$NON-NLS-1$
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection#connectWithClient(java.lang.String, com.ibm.debug.team.model.EDebugAttribute[])
	 */
	public EDebugAttribute[] connectWithClient(String userId,
			EDebugAttribute[] attributes) throws TeamRepositoryException {
		return new EDebugAttribute[0];
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection#isConnectedToClient()
	 */
	public boolean isConnectedToClient() {
		return false;
	}


	/**
	 * The two server channels close first, so readFromSelector sees the target server closed and
	 * stops. Each mapped socket key is then removed, closed and cancelled before the selector
	 * closes.
	 */
	public void close() throws Exception {
		fTargetSelectKey.channel().close();
		fTargetSelectKey.cancel();
		fClientSelectKey.channel().close();
		fClientSelectKey.cancel();
		Iterator<SelectionKey> iter = fKeyToConnectionMap.keySet().iterator();
		while(iter.hasNext()){
			SelectionKey selKey = iter.next();
			iter.remove();
			selKey.channel().close();
			selKey.cancel();
		}
		fSelector.close();
		super.close();
	}



	/**
	 * The process must be in the map, since its array is dereferenced. Both keys of each stream
	 * are unmapped before the stream is disconnected.
	 */
	private void closeProcessConnections(String process) throws IOException {
		
		SocketChannelConnection[] connections = fProcessToConnectionMap.get(process);
		for(int i = 0; i < NUM_CHANNELS; i++){
			if(connections[i] == null){
				continue;
			}
			fKeyToConnectionMap.remove(connections[i].getClientKey());
			fKeyToConnectionMap.remove(connections[i].getTargetKey());
			connections[i].disconnectClient();
			connections[i].disconnectTarget();
		}
		fProcessToConnectionMap.remove(process);
	}
	
	private IStatus readFromSelector(){

		while (!isDisposed()) {
			try {
				// Blocks until at least one registered key is ready.
				fSelector.select();
				if(!fTargetSelectKey.channel().isOpen()){
					return cleanExit();
				}
				Iterator<SelectionKey> iter = fSelector.selectedKeys().iterator();
				while (iter.hasNext()) {
					SelectionKey selKey = iter.next();
					// Removing the key from the selected set keeps it from being handled again on
					// the next pass.
					iter.remove();
					SocketChannel acceptedChannel = null;
					try {
						if (selKey.channel() instanceof ServerSocketChannel) {
							if(selKey == fTargetSelectKey){
								ServerSocketChannel serverChannel = (ServerSocketChannel) selKey.channel();
								serverChannel.configureBlocking(false);
								acceptedChannel = serverChannel.accept();
								if (acceptedChannel != null) {
									processTargetChannelConnection(acceptedChannel);
								}
							}else if(selKey == fClientSelectKey){
								ServerSocketChannel serverChannel = (ServerSocketChannel) selKey.channel();
								serverChannel.configureBlocking(false);
								acceptedChannel = serverChannel.accept();
								if (acceptedChannel != null) {
									processClientChannelConnection(acceptedChannel);
								}
							}
						}else if (selKey.channel() instanceof SocketChannel) {
							SocketChannelConnection connection = fKeyToConnectionMap.get(selKey);
							switch(connection.processInput(selKey)){
								case TARGET_ERROR:
									String processID = connection.getProcessID();
									// One target failing ends its process only when no stream of
									// that process still has a target key. Example: process "7"
									// with stdout and stderr targets loses stdout while stderr is
									// still set, so nothing is closed.
									if(isTargetDisconnected(processID)){
										closeProcessConnections(processID);
										if(fProcessToConnectionMap.isEmpty()){
											return cleanExit();
										}
									}
									break;
								case CLIENT_ERROR:
	             					// For stdin with pid 7, the target side is disconnected if
	             					// "inputStreamClosed_7" or the global "inputStreamClosed"
	             					// attribute parses as true; a missing attribute counts as
	             					// false.
	             					if(isStdIn(connection.getType())){
	             						StringBuffer buf = new StringBuffer();
	             						buf.append("inputStreamClosed"); //$NON-NLS-1$
	             						buf.append("_"); //$NON-NLS-1$
	             						buf.append(connection.getProcessID());
	             						boolean inputStreamClosed = Boolean.valueOf(getEDebugConnection().getAttributes().get(buf.toString()));
	             						if(inputStreamClosed){
	             							connection.disconnectTarget();
	             						}
	             						inputStreamClosed = Boolean.valueOf(getEDebugConnection().getAttributes().get("inputStreamClosed")); //$NON-NLS-1$
	             						if(inputStreamClosed){
	             							connection.disconnectTarget();
	             						}
	             					}
									break;
							}
						} 
					} catch (IOException e) {
						// A failed socket ends only its own forwarding; the other sockets go on
						if (logger.isWarnEnabled()) {
							logger.warn("IOException encountered while forwarding process IO", e); //$NON-NLS-1$
						}
						// A socket that failed before registration, such as on a header timeout,
						// would otherwise never be closed, because close() only reaches mapped
						// keys.
						if (acceptedChannel != null && !acceptedChannel.isRegistered()) {
							acceptedChannel.close();
						}
					}
				}
			} catch (IOException e) {
				if (logger.isWarnEnabled()) {
					logger.warn("IOException encountered while forwarding process IO", e); //$NON-NLS-1$
				}
				// A failure of select itself ends the job and closes the whole connection.
				return cleanExit();
			}
		}
		// Reached only when the superclass reports the connection disposed.
		return Status.OK_STATUS;
	}
	
	private boolean isTargetDisconnected(String process){
		SocketChannelConnection[] connection = fProcessToConnectionMap.get(process);
		// True when every slot is empty or has no target key. The process must be in the map.
		if((connection[STD_OUT_CHANNEL] == null || connection[STD_OUT_CHANNEL].getTargetKey() == null) && (connection[STD_ERR_CHANNEL] == null || connection[STD_ERR_CHANNEL].getTargetKey() == null) && (connection[STD_IN_CHANNEL] == null || connection[STD_IN_CHANNEL].getTargetKey() == null)){
			return true;
		}
		return false;
	}
	
	/**
	 * close() failures are only logged, and OK is returned, so the job always ends without an
	 * error status.
	 */
	private IStatus cleanExit(){
		try {
			close();
		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Exception encountered while performing IO clean-up", e); //$NON-NLS-1$
			}
		}
		return Status.OK_STATUS;
	}
}
