package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A named value, as the fields of an engine event's content: the name (EStdString) followed by
 * the value (EExtString). Pairs follow one another; getTotalBytes() tells where the next one
 * starts.
 */
public class EStdNameValuePair extends EPDC_Structures
{
	private EStdString fName;
	private EExtString fValue;

	public EStdNameValuePair(String name, String value, EPDC_EngineSession session)
	{
		super(session);
		fName = new EStdString(name, session);
		fValue = new EExtString(value, session);
	}

	EStdNameValuePair(byte[] buffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(buffer, dis, session);
		fName = new EStdString(dis, session);
		fValue = new EExtString(dis, session);
	}

	public String getName()
	{
		return EStdString.toString(fName);
	}

	public String getValue()
	{
		return fValue.toString();
	}

	@Override
	int getFixedLen()
	{
		return fName.getTotalBytes() + fValue.getTotalBytes();
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		fName.output(dos);
		fValue.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, getName(), getValue());
	}

	@Override
	public String getDescription()
	{
		return "Name value pair"; //$NON-NLS-1$
	}
}
