package com.ibm.debug.pdt.internal.epdc;

/**
 * One attribute of a debug object, a name and its value as text, as the properties of a thread
 * show it.
 */
public class EStdAttribute extends EStdNameValuePair
{
	public EStdAttribute(String name, String value, EPDC_EngineSession session)
	{
		super(name, value == null ? "" : value, session); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Attribute"; //$NON-NLS-1$
	}
}
