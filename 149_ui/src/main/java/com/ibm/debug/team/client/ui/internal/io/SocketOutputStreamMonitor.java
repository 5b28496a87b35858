/*
 * Feeds a remote stream read from a socket channel into a console stream monitor, decoding with
 * the named charset or with the platform default when the name is null.
 */
package com.ibm.debug.team.client.ui.internal.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

import org.eclipse.debug.internal.core.OutputStreamMonitor;

public class SocketOutputStreamMonitor extends OutputStreamMonitor
{
	private SocketChannel fChannel;

	public SocketOutputStreamMonitor(SocketChannel channel, InputStream stream, String encoding)
	{
		super(stream, encoding == null ? Charset.defaultCharset() : Charset.forName(encoding));
		fChannel = channel;
	}

	protected void startMonitoring()
	{
		super.startMonitoring("Socket output stream monitor"); //$NON-NLS-1$
	}

	@Override
	public void close()
	{
		try {
			// kill() and the channel close share one try, so an IOException is ignored and
			// super.close() still runs.
			kill();
			fChannel.close();
		}
		catch (IOException e) {}
		super.close();
	}
}
