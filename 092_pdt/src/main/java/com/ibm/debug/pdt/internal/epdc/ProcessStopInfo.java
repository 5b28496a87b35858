package com.ibm.debug.pdt.internal.epdc;

/**
 * Why and where the debuggee stopped: taken from a process stop reply or, when the reply lacks
 * it, from the thread change item of the thread that stopped. The reasons are the IEPDCConstants
 * Why_* codes; 200 to 299 are events defined by the engine.
 */
public class ProcessStopInfo
{
	private static final int[] EMPTYIDS = new int[0];

	private final short fReason;
	private final int fStoppingThreadId;
	private final String fExceptionMsg;
	private final int[] fBreakpointIds;
	private volatile boolean fEventProcessed = false;

	/**
	 * Stop information of a process stop reply.
	 */
	public ProcessStopInfo(ERepProcessStop reply)
	{
		fReason = reply.getWhyStop();
		fStoppingThreadId = reply.getThreadID();
		fExceptionMsg = reply.getExceptionMsg();
		EBPList[] breakpoints = reply.getBreakpoints();
		if (breakpoints == null || breakpoints.length == 0)
			fBreakpointIds = EMPTYIDS;
		else
		{
			fBreakpointIds = new int[breakpoints.length];
			for (int i = 0; i < breakpoints.length; i++)
				fBreakpointIds[i] = breakpoints[i].getBkpID();
		}
	}

	/**
	 * Stop information of the thread that stopped, for a reply that did not carry it.
	 */
	public ProcessStopInfo(ECPThread thread)
	{
		fReason = thread.getWhyStop();
		fStoppingThreadId = thread.getId();
		fExceptionMsg = thread.getExceptionMsg();
		fBreakpointIds = EMPTYIDS;
	}

	/**
	 * @return the reason of the stop (IEPDCConstants.Why_*)
	 */
	public short getReason()
	{
		return fReason;
	}

	public int getStoppingThreadId()
	{
		return fStoppingThreadId;
	}

	public int getStoppingThreadID()
	{
		return fStoppingThreadId;
	}

	public String getExceptionMsg()
	{
		return fExceptionMsg;
	}

	/**
	 * @return the ids of the breakpoints that were hit
	 */
	public int[] getBreakpointIds()
	{
		return fBreakpointIds;
	}

	public boolean isEnded()
	{
		return fReason == IEPDCConstants.Why_Done;
	}

	/**
	 * @return true while the engine is still stopping the program (an unsolicited halt in
	 *         progress); the final stop follows
	 */
	public boolean isStillProcessing()
	{
		return fReason == IEPDCConstants.Why_StillProcessing;
	}

	public boolean isStoppedByBreakpoint()
	{
		return fReason == IEPDCConstants.Why_Bkp || fReason == IEPDCConstants.Why_Watch
				|| fReason == IEPDCConstants.Why_Load || fBreakpointIds.length > 0;
	}

	public boolean isStoppedByException()
	{
		return fReason == IEPDCConstants.Why_Exception;
	}

	public boolean isStoppedByFork()
	{
		return fReason == IEPDCConstants.Why_Fork;
	}

	public boolean isStoppedByExec()
	{
		return fReason == IEPDCConstants.Why_Exec;
	}

	/**
	 * @return true once the stop has been shown to the user (see setEventProcessed)
	 */
	public boolean isEventProcessed()
	{
		return fEventProcessed;
	}

	public void setEventProcessed()
	{
		fEventProcessed = true;
	}

	@Override
	public String toString()
	{
		return "ProcessStopInfo(reason " + fReason + ", thread " + fStoppingThreadId + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
