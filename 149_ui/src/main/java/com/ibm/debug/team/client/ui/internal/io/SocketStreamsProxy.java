/*
 * Bundles the output, error and input monitors of one remote process, each over its own socket
 * channel. Console writes go to the input monitor, and closing input is handed back to
 * RemoteProcess, which notifies the repository before closing the monitor.
 */
package com.ibm.debug.team.client.ui.internal.io;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

import java.io.IOException;
import java.nio.channels.SocketChannel;

import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.core.model.IStreamsProxy2;
import org.eclipse.debug.internal.core.InputStreamMonitor;

public class SocketStreamsProxy implements IStreamsProxy, IStreamsProxy2
{
	private SocketOutputStreamMonitor fOutMonitor;
	private SocketOutputStreamMonitor fErrMonitor;
	private InputStreamMonitor fInMonitor;
	private RemoteProcess fProcess;
	private boolean fClosed = false;

	public SocketStreamsProxy(RemoteProcess process, SocketChannel outputChannel, SocketChannel errorChannel, SocketChannel inputChannel,
			String encoding)
	{
		// An IOException is logged, and any monitor started before the failure is closed with the channels.
		try {
			fProcess = process;
			
			// Each monitor starts right after it is created, so a failure on a later channel
			// leaves earlier monitors running until the catch closes them.
			fOutMonitor = new SocketOutputStreamMonitor(outputChannel, outputChannel.socket().getInputStream(), encoding);
			fOutMonitor.startMonitoring();
			
			fErrMonitor = new SocketOutputStreamMonitor(errorChannel, errorChannel.socket().getInputStream(), encoding);
			fErrMonitor.startMonitoring();
			
			fInMonitor = new SocketChannelInputStreamMonitor(inputChannel, inputChannel.socket().getOutputStream());
			fInMonitor.startMonitoring();
		}
		catch (IOException e) {
			TeamDebugUIUtil.logError(e);
			// Marking the proxy closed keeps close() from touching monitors that were never
			// created.
			fClosed = true;
			if (fOutMonitor != null)
				fOutMonitor.close();
			if (fErrMonitor != null)
				fErrMonitor.close();
			closeChannel(outputChannel);
			closeChannel(errorChannel);
			closeChannel(inputChannel);
		}
	}

	private static void closeChannel(SocketChannel channel) {
		try {
			channel.close();
		}
		catch (IOException e) {
			TeamDebugUIUtil.logError(e);
		}
	}

	public IStreamMonitor getErrorStreamMonitor() {
		return fErrMonitor;
	}

	public IStreamMonitor getOutputStreamMonitor() {
		return fOutMonitor;
	}

	public void write(String input) throws IOException {
		// fInMonitor is null only when the constructor failed before creating it.
		if (fInMonitor == null)
			throw new IOException("Input stream is not available"); //$NON-NLS-1$
		fInMonitor.write(input);
	}

	public void closeInputStream() throws IOException {
		// The input is not closed here; RemoteProcess closes it from a background job after
		// reporting it.
		fProcess.inputStreamClosed(fInMonitor);
	}

	public void close() {
		if (!fClosed) {
			fClosed = true;
			fOutMonitor.close();
			fErrMonitor.close();
			fInMonitor.close();
		}
	}
}
