package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ERepGetRegistersGroups;

/**
 * A group of registers of a thread as the engine names them (see
 * ERepRegistersDetailsGet.getRegisterGroups). The registers of the group that are monitored are in
 * its MonitoredRegisterGroup.
 */
public class RegisterGroup extends DebugModelObject
{
	private final DebuggeeThread fThread;

	private final int fGroupID;

	private final String fName;

	private MonitoredRegisterGroup fMonitoredRegisterGroup;

	RegisterGroup(DebuggeeThread thread, ERepGetRegistersGroups group, DebugEngine debugEngine)
	{
		this(thread, group.getGroupID(), group.getGroupName(), debugEngine);
	}

	RegisterGroup(DebuggeeThread thread, int groupID, String name, DebugEngine debugEngine)
	{
		super(debugEngine);
		fThread = thread;
		fGroupID = groupID;
		fName = name;
	}

	public int getGroupID()
	{
		return fGroupID;
	}

	public String getName()
	{
		return fName;
	}

	public DebuggeeThread getThread()
	{
		return fThread;
	}

	/**
	 * @return the monitored registers of this group; created on first use
	 */
	public synchronized MonitoredRegisterGroup getMonitoredRegisterGroup()
	{
		if (fMonitoredRegisterGroup == null)
		{
			fMonitoredRegisterGroup = new MonitoredRegisterGroup(this, getDebugEngine());
		}
		return fMonitoredRegisterGroup;
	}

	@Override
	public String getLabel()
	{
		return fName == null ? "" : fName; //$NON-NLS-1$
	}

	@Override
	protected synchronized void doCleanupDetails()
	{
		if (fMonitoredRegisterGroup != null)
		{
			fMonitoredRegisterGroup.doCleanup();
			fMonitoredRegisterGroup = null;
		}
	}
}
