package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Thread change item (packet id 3): the state of one thread of the debuggee.
 * <p>
 * Wire form: thread id (DU, int), flags (short), debug state (short), priority (int), the offsets
 * of the system thread id, the thread name, the system state and the exception message strings
 * (0 when absent), the reason the thread stopped (short), 2 reserved bytes, the number of views
 * (int) and the offset of the where-stopped locations (one EStdView per view, back to back).
 */
public class ECPThread extends EPDC_ChangeItem
{
	/**
	 * Shared zero-length array for replies with no thread changes.
	 */
	public static final ECPThread[] EMPTY = new ECPThread[0];

	private static final EStdView[] EMPTYVIEWS = new EStdView[0];

	// thread flags
	private static final int THD_NEW = 0x8000;
	private static final int THD_TERMINATED = 0x4000;
	private static final int THD_STATE_CHANGED = 0x2000;
	private static final int THD_FROZEN = 0x1000;
	private static final int THD_LOCATION_CHANGED = 0x0800;
	private static final int THD_STOPPING = 0x0400;

	/** Debug states, see IEPDCConstants.StdThd* */
	public static final short THREAD_RUNNING = 1;
	public static final short THREAD_STOPPED = 2;
	public static final short THREAD_TERMINATED = 3;
	public static final short THREAD_STOPPOINT = 4;

	private int _DU;
	private short _flags;
	private short _debugState;
	private int _priority;
	private EStdString _systemID;
	private EStdString _name;
	private EStdString _systemState;
	private EStdString _exceptionMsg;
	private short _whyStop;
	private EStdView[] _whereStopped = EMPTYVIEWS;

	ECPThread(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(packetBuffer, engineSession);
		_DU = dis.readInt();
		_flags = dis.readShort();
		_debugState = dis.readShort();
		_priority = dis.readInt();
		_systemID = readString(packetBuffer, dis.readInt());
		_name = readString(packetBuffer, dis.readInt());
		_systemState = readString(packetBuffer, dis.readInt());
		_exceptionMsg = readString(packetBuffer, dis.readInt());
		_whyStop = dis.readShort();
		dis.skipBytes(2); // reserved
		int numViews = dis.readInt();
		int viewOffset = dis.readInt();
		if (numViews > 0 && viewOffset != 0)
		{
			if (numViews > packetBuffer.length / EStdView.FIXED_LENGTH)
				throw new IOException("Invalid number of thread views: " + numViews); //$NON-NLS-1$
			// views are indexed from 1, like the views of the engine
			_whereStopped = new EStdView[numViews + 1];
			DataInputStream viewStream = new OffsetDataInputStream(packetBuffer, viewOffset);
			for (int i = 1; i <= numViews; i++)
				_whereStopped[i] = new EStdView(viewStream);
		}
	}

	private EStdString readString(byte[] packetBuffer, int offset) throws IOException
	{
		if (offset == 0)
			return null;
		return new EStdString(new OffsetDataInputStream(packetBuffer, offset), getEPDCEngineSession());
	}

	public int getId()
	{
		return _DU;
	}

	/**
	 * @return 1 running, 2 stopped, 3 terminated, 4 stopped at the stop point (the thread that
	 *         caused the stop)
	 */
	public short getDebugState()
	{
		return _debugState;
	}

	public int getPriority()
	{
		return _priority;
	}

	/**
	 * @return the operating system's id of the thread
	 */
	public String getSystemID()
	{
		return EStdString.toString(_systemID);
	}

	public String getName()
	{
		return EStdString.toString(_name);
	}

	/**
	 * @return the operating system's state of the thread, as text
	 */
	public String getSystemState()
	{
		return EStdString.toString(_systemState);
	}

	public String getExceptionMsg()
	{
		return EStdString.toString(_exceptionMsg);
	}

	/**
	 * @return why the thread stopped (see IEPDCConstants.Why_*)
	 */
	public short getWhyStop()
	{
		return _whyStop;
	}

	/**
	 * @return the location the thread stopped at, one view per engine view; index 0 is unused
	 */
	public EStdView[] getWhereStopped()
	{
		return _whereStopped;
	}

	/**
	 * @return the location in the given view (1-based), or null
	 */
	public EStdView getWhereStopped(int view)
	{
		if (view <= 0 || view >= _whereStopped.length)
			return null;
		return _whereStopped[view];
	}

	public boolean isNew()
	{
		return (_flags & THD_NEW) != 0;
	}

	public boolean isTerminated()
	{
		return (_flags & THD_TERMINATED) != 0 || _debugState == THREAD_TERMINATED;
	}

	public boolean isStateChanged()
	{
		return (_flags & THD_STATE_CHANGED) != 0;
	}

	public boolean isFrozen()
	{
		return (_flags & THD_FROZEN) != 0;
	}

	public boolean isLocationChanged()
	{
		return (_flags & THD_LOCATION_CHANGED) != 0;
	}

	/**
	 * @return true for the thread that caused the process to stop
	 */
	public boolean isStoppingThread()
	{
		return (_flags & THD_STOPPING) != 0 || _debugState == THREAD_STOPPOINT;
	}

	public boolean isStopped()
	{
		return _debugState == THREAD_STOPPED || _debugState == THREAD_STOPPOINT;
	}

	public boolean isRunning()
	{
		return _debugState == THREAD_RUNNING;
	}

	@Override
	int getPacketID()
	{
		return 3;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(THD_NEW, "ThdNew"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(THD_TERMINATED, "ThdTerminated"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(THD_STATE_CHANGED, "ThdStateChanged"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(THD_FROZEN, "ThdFrozen"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(THD_LOCATION_CHANGED, "ThdLocationChanged"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(THD_STOPPING, "ThdStopping") }; //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "DU", _DU); //$NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(dos, "Flags", _flags, nv); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "DebugState", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "StdThd.*", _debugState)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Priority", _priority); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "SystemID", getSystemID()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Name", getName()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "SystemState", getSystemState()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "WhyStop", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Why_.*", _whyStop)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "ExceptionMsg", getExceptionMsg()); //$NON-NLS-1$
		for (int i = 1; i < _whereStopped.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "WhereStopped[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_whereStopped[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Thread change item"; //$NON-NLS-1$
	}
}
