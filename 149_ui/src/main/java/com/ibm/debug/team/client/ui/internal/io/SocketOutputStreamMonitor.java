package com.ibm.debug.team.client.ui.internal.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.SocketChannel;

import org.eclipse.debug.internal.core.OutputStreamMonitor;

/**
 * An output monitor fed from a socket. close stops the reader, then closes the channel.
 */
public class SocketOutputStreamMonitor extends OutputStreamMonitor
{
	private SocketChannel fChannel;

	public SocketOutputStreamMonitor(SocketChannel channel, InputStream stream, String encoding)
	{
		super(stream, encoding);
		fChannel = channel;
	}

	protected void startMonitoring()
	{
		super.startMonitoring();
	}

	@Override
	public void close()
	{
		try {
			// kill comes before closing the channel. super.close still runs if closing throws.
			kill();
			fChannel.close();
		}
		catch (IOException e) {}
		super.close();
	}
}
