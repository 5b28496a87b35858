package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.epdc.EReqRegistersFree2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugEvent;

/**
 * The registers of a register group that the engine monitors; register change packets add,
 * change and delete them (see EPDCReplyProcessor.processMonRegChg).
 */
public class MonitoredRegisterGroup extends DebugModelObject
{
	private final RegisterGroup fGroup;

	/** The registers by register id, in the order the engine sent them */
	private final Map<Integer, MonitoredRegister> fRegisters = new LinkedHashMap<Integer, MonitoredRegister>();

	MonitoredRegisterGroup(RegisterGroup group, DebugEngine debugEngine)
	{
		super(debugEngine, group);
		fGroup = group;
	}

	public RegisterGroup getRegisterGroup()
	{
		return fGroup;
	}

	void add(MonitoredRegister register)
	{
		synchronized (fRegisters)
		{
			fRegisters.put(register.getRegisterID(), register);
		}
		addChild(register, true);
	}

	void remove(MonitoredRegister register)
	{
		if (register == null)
		{
			return;
		}
		synchronized (fRegisters)
		{
			fRegisters.remove(register.getRegisterID());
		}
		removeChild(register, true);
		fireChangeEvent(DebugEvent.CONTENT);
	}

	/**
	 * @return the register with the given id, or null if it is not monitored
	 */
	public MonitoredRegister getRegister(int registerID)
	{
		synchronized (fRegisters)
		{
			return fRegisters.get(registerID);
		}
	}

	public MonitoredRegister[] getRegisters()
	{
		synchronized (fRegisters)
		{
			return fRegisters.values().toArray(new MonitoredRegister[fRegisters.size()]);
		}
	}

	/**
	 * Stops monitoring the registers of the group; the engine deletes them in register change
	 * packets.
	 */
	public void remove() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqRegistersFree2(fGroup.getThread().getId(), fGroup.getGroupID(), getEngineSession()));
	}

	@Override
	public PDTDebugElement[] getChildren()
	{
		return getRegisters();
	}

	@Override
	public String getLabel()
	{
		return fGroup.getLabel();
	}

	@Override
	protected void doCleanupDetails()
	{
		synchronized (fRegisters)
		{
			fRegisters.clear();
		}
	}
}
