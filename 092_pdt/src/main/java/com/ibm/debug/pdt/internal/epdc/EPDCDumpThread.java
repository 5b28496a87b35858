package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.core.IEPDCFormatter2;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * Takes the packets queued by {@link EPDC_Base#dumpEPDC} off the session's dump list, decodes
 * them and writes them in readable form to the stream of each active formatter. An empty buffer
 * ends the dump: the formatters are told the session has ended and the thread stops.
 */
class EPDCDumpThread extends Thread
{
	private final EPDC_EngineSession fSession;
	private final IPDTDebugTarget fDebugTarget;

	EPDCDumpThread(ThreadGroup group, EPDC_EngineSession session, IPDTDebugTarget debugTarget)
	{
		super(group, "EPDC dump"); //$NON-NLS-1$
		fSession = session;
		fDebugTarget = debugTarget;
		setDaemon(true);
	}

	@Override
	public void run()
	{
		LinkedList<byte[]> list = fSession.getDumpList();
		while (true)
		{
			byte[] buffer;
			synchronized (list)
			{
				while (list.isEmpty())
				{
					try
					{
						list.wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				buffer = list.removeFirst();
			}
			if (buffer.length == 0)
			{
				endSession();
				return;
			}
			dump(buffer);
		}
	}

	private void dump(byte[] buffer)
	{
		byte kind = buffer[0];
		byte[] packet = new byte[buffer.length - 1];
		System.arraycopy(buffer, 1, packet, 0, packet.length);

		EPDC_Base decoded = null;
		try
		{
			switch (kind)
			{
				case 0:
					decoded = EPDC_Request.decodeRequestStream(new ByteArrayInputStream(packet), packet.length, fSession);
					break;
				case 1:
					decoded = EPDC_Reply.decodeReplyStream(new ByteArrayInputStream(packet), packet.length, fSession, false, false);
					break;
				case 2:
					decoded = EPDC_ChangePacket.decodeChangePacketStream(new ByteArrayInputStream(packet), 0, null, fSession);
					break;
			}
		}
		catch (IOException | RuntimeException e)
		{
			// a packet that decodes only with its reply (a function customization change) is dumped undecoded
			decoded = null;
		}

		OutputStream[] streams = fSession.getDumpOutputStreams();
		long now = System.currentTimeMillis();
		long last = fSession.getDumpLastTimeStamp();
		fSession.setDumpLastTimeStamp(now);
		for (OutputStream stream : streams)
		{
			if (stream == null)
				continue;
			try
			{
				DataOutputStream dos = new DataOutputStream(stream);
				EPDC_DumpUtils.writeVariable(dos, "Time", now); //$NON-NLS-1$
				if (last != 0L)
					EPDC_DumpUtils.writeVariable(dos, "Milliseconds since last packet", now - last); //$NON-NLS-1$
				if (decoded != null)
					decoded.writeFormattedEPDC(dos, true);
				else
					EPDC_DumpUtils.writeBytes(dos, "Undecoded packet", packet, 0); //$NON-NLS-1$
				dos.flush();
			}
			catch (IOException e)
			{
				PDTCoreUtils.logError(e);
			}
		}
	}

	private void endSession()
	{
		IEPDCFormatter2[] formatters = fSession.getEPDCFormatters();
		for (IEPDCFormatter2 formatter : formatters)
		{
			try
			{
				formatter.endSession(fDebugTarget);
			}
			catch (Exception e)
			{
				PDTCoreUtils.logError(e);
			}
		}
	}
}
