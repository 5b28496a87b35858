/*
 * Wraps one register the engine monitors and keeps its latest change packet, so the getters read
 * the current id, name, value and read-only flag. change() swaps in a new packet and fires a
 * content change event only when that packet marks the value as changed.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPRegister;

import org.eclipse.debug.core.DebugEvent;

/**
 * A register the engine monitors, with its value as of the last register change packet.
 */
public class MonitoredRegister extends DebugModelObject
{
	private final MonitoredRegisterGroup fGroup;

	private ECPRegister fRegister;

	MonitoredRegister(MonitoredRegisterGroup group, ECPRegister register, DebugEngine debugEngine)
	{
		super(debugEngine, group);
		fGroup = group;
		fRegister = register;
	}

	/**
	 * The engine changed the register.
	 */
	void change(ECPRegister register)
	{
		// A packet whose value is unchanged still replaces the old one, but no event is fired.
		boolean valueChanged = register.isValueChanged();
		fRegister = register;
		if (valueChanged)
		{
			setChanged();
			fireChangeEvent(DebugEvent.CONTENT);
		}
	}

	public MonitoredRegisterGroup getGroup()
	{
		return fGroup;
	}

	public int getRegisterID()
	{
		return fRegister.getRegisterID();
	}

	public String getName()
	{
		return fRegister.getName();
	}

	public String getValue()
	{
		return fRegister.getValue();
	}

	public boolean isReadOnly()
	{
		return fRegister.isReadOnly();
	}

	@Override
	public String getLabel()
	{
		String name = getName();
		// A null name gives an empty label rather than null.
		return name == null ? "" : name; //$NON-NLS-1$
	}

	@Override
	protected void doCleanupDetails()
	{
	}
}
