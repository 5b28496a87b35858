/*
 * Console input monitor that writes to a socket channel's stream and also closes that channel when
 * closed; a failed channel close is ignored so super.close() still runs.
 */
package com.ibm.debug.team.client.ui.internal.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.SocketChannel;

import org.eclipse.debug.internal.core.InputStreamMonitor;

public class SocketChannelInputStreamMonitor extends InputStreamMonitor
{
	private SocketChannel fChannel;

	public SocketChannelInputStreamMonitor(SocketChannel channel, OutputStream stream)
	{
		super(stream);
		fChannel = channel;
	}

	public void close()
	{
		try {
			fChannel.close();
		}
		catch (IOException e) {}
		super.close();
	}
}
