/*
 * Represents a program on a remote host as an Eclipse debug process whose standard output, error
 * and input travel over three socket connections. createStreamMonitor opens one connection per
 * stream, each announced by a header, and wraps them in a SocketStreamsProxy for the console.
 * After setDebugTarget, a TERMINATE event from that target terminates this process, which closes
 * the streams and fires its own TERMINATE event. Closing console input is reported to the team
 * repository from a background job before the input monitor is closed.
 */
package com.ibm.debug.team.client.ui.internal.io;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.internal.core.InputStreamMonitor;

public class RemoteProcess extends PlatformObject implements IProcess 
{
	// header bytes sent to the remote side to identify a stream channel
	private static final byte STDOUT = 1;
	private static final byte STDERR = 2;
	private static final byte STDIN = 4;
	private static final byte SPECIFIC_PROCESSID_LISTENER = 8;

	/**
	 * Never null: the constructor substitutes an empty map.
	 */
	private Map fAttributes;
	private String fName;
	/**
	 * Written into each channel header and into the input-closed attribute name, but only when
	 * multi-process I/O is supported.
	 */
	private int fProcessID;
	private ILaunch fLaunch;
	private IDebugTarget fDebugTarget;
	private boolean fTerminated = false;
	private SocketStreamsProxy fStreamProxy;
	private boolean fMultiProcessIOSupported;
	private String fRepositoryURI;
	private String fDebugSessionId;
	/**
	 * Set by createStreamMonitor; inputStreamClosed reads its connection id, so that method must
	 * have run first.
	 */
	private EDebugConnection fEDebugConnection;

	public RemoteProcess(ILaunch launch, String name, int processID, Map attributes, String repositoryURI, String debugSessionId,
			boolean multiProcessIOSupported)
	{
		fAttributes = attributes;
		if (fAttributes == null) {
			fAttributes = new HashMap();
		}
		fName = name;
		fProcessID = processID;
		fLaunch = launch;
		fMultiProcessIOSupported = multiProcessIOSupported;
		fRepositoryURI = repositoryURI;
		fDebugSessionId = debugSessionId;
	}

	public void setName(String name)
	{
		fName = name;
	}

	public void setDebugTarget(IDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
		// The listener is registered while a target is set and removed when the target is cleared.
		if (fDebugTarget != null) {
			DebugPlugin.getDefault().addDebugEventListener(fListener);
		}
		else {
			DebugPlugin.getDefault().removeDebugEventListener(fListener);
		}
	}

	public void createStreamMonitor(EDebugConnection connection)
	{
		fEDebugConnection = connection;
		String host = fEDebugConnection.getAttributes().get("host");
		String port = fEDebugConnection.getAttributes().get("clientPort");
		String encoding = getEncoding(fEDebugConnection);
		// Without both host and clientPort no channel opens, and getStreamsProxy returns null.
		if (host != null && port != null) {
			SocketChannel stdOutChannel = null;
			SocketChannel stdErrChannel = null;
			try {
				stdOutChannel = createChannel(host, port, STDOUT);
				stdErrChannel = createChannel(host, port, STDERR);
				SocketChannel stdInChannel = createChannel(host, port, STDIN);
				fStreamProxy = new SocketStreamsProxy(this, stdOutChannel, stdErrChannel, stdInChannel, encoding);
			}
			catch (NumberFormatException e) {
				TeamDebugUIUtil.logError(e);
			}
			catch (IOException e) {
				closeChannel(stdOutChannel);
				closeChannel(stdErrChannel);
				TeamDebugUIUtil.logError(e);
			}
		}
	}

	private void closeChannel(SocketChannel channel)
	{
		if (channel != null) {
			try {
				channel.close();
			}
			catch (IOException e) {}
		}
	}

	private SocketChannel createChannel(String host, String port, byte type) throws IOException
	{
		SocketChannel stdOutChannel = SocketChannel.open(new InetSocketAddress(host, Integer.valueOf(port).intValue()));
		boolean connected = stdOutChannel.finishConnect();
		if (connected) {
			byte[] bytes;
			// With multi-process support the header is six bytes: the listener flag, the stream
			// type, then the process id big-endian. For example, id 258 on STDERR gives 8, 2, 0,
			// 0, 1, 2. Otherwise only the type byte is sent.
			if (fMultiProcessIOSupported) {
				bytes = new byte[6];
				bytes[0] = SPECIFIC_PROCESSID_LISTENER;
				bytes[1] = type;
				bytes[2] = (byte)(fProcessID >>> 24);
				bytes[3] = (byte)(fProcessID >>> 16);
				bytes[4] = (byte)(fProcessID >>> 8);
				bytes[5] = (byte)(fProcessID >>> 0);
			}
			else {
				bytes = new byte[1];
				bytes[0] = type;
			}
			stdOutChannel.write(ByteBuffer.wrap(bytes));
		}
		return stdOutChannel;
	}

	private String getEncoding(EDebugConnection connection)
	{
		String encoding = connection.getAttributes().get("encoding");
		if (encoding != null) {
			try {
				// Encoding a sample throws UnsupportedEncodingException for an unknown charset
				// name, which selects the workspace encoding instead.
				new String("a").getBytes(encoding);
			}
			catch (UnsupportedEncodingException e) {
				// use default encoding
				encoding = ResourcesPlugin.getEncoding();
			}
		}
		else {
			// use default encoding
			encoding = ResourcesPlugin.getEncoding();
		}
		return encoding;
	}

	public void terminate() throws DebugException
	{
		// Setting the flag first makes a repeated call do nothing, such as one from the listener
		// after an explicit terminate.
		if (!fTerminated) {
			fTerminated = true;
			if (fStreamProxy != null) {
				fStreamProxy.close();
			}
			DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] {new DebugEvent(this, DebugEvent.TERMINATE)} );
		}
	}

	public String getAttribute(String key)
	{
		return (String)fAttributes.get(key);
	}

	public int getExitValue() throws DebugException
	{
		// No exit code is obtained from the remote side.
		return 0;
	}

	public String getLabel()
	{
		return fName;
	}

	public ILaunch getLaunch()
	{
		return fLaunch;
	}

	public IStreamsProxy getStreamsProxy()
	{
		return fStreamProxy;
	}

	public void setAttribute(String key, String value)
	{
		fAttributes.put(key, value);
	}

	public boolean canTerminate()
	{
		// The user is never offered termination of this process; it ends through terminate(),
		// which the listener calls when the debug target ends.
		return false;
	}

	public boolean isTerminated()
	{
		return fTerminated;
	}

	/**
	 * Acts only on TERMINATE events whose source is the current debug target, then unregisters
	 * itself so later events are ignored.
	 */
	private IDebugEventSetListener fListener = new IDebugEventSetListener()
	{
		public void handleDebugEvents(DebugEvent[] events)
		{
			for (int i = 0; i < events.length; i++) {
				if (events[i].getKind() == DebugEvent.TERMINATE) {
					if (events[i].getSource() == fDebugTarget) {
						try {
							terminate();
							DebugPlugin.getDefault().removeDebugEventListener(fListener);
						}
						catch (DebugException e) {}
					}
				}
			}
		}
	};

	/**
	 * Called through SocketStreamsProxy.closeInputStream; a system job keeps the repository call
	 * off the caller's thread.
	 */
	public void inputStreamClosed(final InputStreamMonitor monitor)
	{
		Job job = new Job("close target") {
			protected IStatus run(IProgressMonitor progressMonitor)
			{
				// The attribute name is inputStreamClosed, or, with multi-process I/O, a name such
				// as inputStreamClosed_258 that identifies the process whose input ended.
				StringBuffer buf = new StringBuffer("inputStreamClosed");
				if (fMultiProcessIOSupported) {
					buf.append("_");
					buf.append(fProcessID);
				}
				ITeamDebugClientLibrary lib = TeamDebugUIUtil.getTeamDebugClientLibrary(fRepositoryURI);
				EDebugAttribute attribute = TeamDebugUIUtil.createAttribute(buf.toString(), Boolean.toString(true));
				try {
					// A repository failure is ignored so the local input stream is still closed.
					lib.setAttribute(fDebugSessionId, fEDebugConnection.getConnectionId(), attribute);
				}
				catch (TeamRepositoryException e) {}
				try {
					monitor.closeInputStream();
				}
				catch (IOException e) {}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}
}
