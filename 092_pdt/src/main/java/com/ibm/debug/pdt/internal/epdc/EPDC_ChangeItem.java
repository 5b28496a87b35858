package com.ibm.debug.pdt.internal.epdc;

/**
 * One item of a change packet: the new state of one part, breakpoint, thread, monitor, ...
 * Offsets found in an item are resolved against the bytes of its change packet.
 */
public abstract class EPDC_ChangeItem extends EPDC_Structures
{
	EPDC_ChangeItem(EPDC_EngineSession engineSession)
	{
		super(engineSession);
	}

	EPDC_ChangeItem(byte[] changeItemBytes, EPDC_EngineSession engineSession)
	{
		super(changeItemBytes, engineSession);
	}

	/**
	 * @return the id of the kind of change packet the item comes in; the reply files the item
	 *         under this id
	 */
	abstract int getPacketID();

	@Override
	public String getPacketType()
	{
		return "Change item"; //$NON-NLS-1$
	}
}
