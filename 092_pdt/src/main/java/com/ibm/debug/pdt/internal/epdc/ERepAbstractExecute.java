package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the replies that report where and why the program stopped after it ran: execute, halt,
 * notify, command log, put event content and playback replies.
 * <p>
 * Fixed part after the reply header: the stopping thread id (int), the reason (short), 2 reserved
 * bytes, the offset of the exception message (0 for none), the number of breakpoints hit (int) and
 * the offset of their list (EBPList, back to back). Subclasses read their own fields after these.
 */
public abstract class ERepAbstractExecute extends ERepProcessStop
{
	ERepAbstractExecute(byte[] buffer, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buffer, dis, es);
		_threadID = dis.readInt();
		_whyStop = dis.readShort();
		dis.skipBytes(2); // reserved
		int offset = dis.readInt();
		if (offset != 0)
			_exceptionMsg = new EStdString(new OffsetDataInputStream(buffer, offset), es);
		int numBreakpoints = dis.readInt();
		offset = dis.readInt();
		if (numBreakpoints > 0 && offset != 0)
		{
			if (numBreakpoints > buffer.length / 8)
				throw new IOException("Invalid number of breakpoints hit: " + numBreakpoints); //$NON-NLS-1$
			DataInputStream bkpStream = new OffsetDataInputStream(buffer, offset);
			_breakpoints = new EBPList[numBreakpoints];
			for (int i = 0; i < numBreakpoints; i++)
				_breakpoints[i] = new EBPList(bkpStream, es);
		}
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Thread ID", getThreadID()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "WhyStop", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Why_.*", getWhyStop())); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Exception_Message", getExceptionMsg()); //$NON-NLS-1$
		EBPList[] breakpoints = getBreakpoints();
		for (int i = 0; i < breakpoints.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "Breakpoint[" + i + "]", breakpoints[i].getBkpID()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
