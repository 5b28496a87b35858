package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a get event content request (229): the fields an engine event asks the user to fill
 * in, as name and value pairs.
 * <p>
 * Fixed part after the reply header: the event type (short), 2 reserved bytes, the number of
 * fields (int) and the offset of the first field (EStdNameValuePair); the fields follow one
 * another.
 */
public class ERepGetEventContent extends EPDC_Reply
{
	private static final EStdNameValuePair[] EMPTYFIELDS = new EStdNameValuePair[0];

	private short fEventType;
	private EStdNameValuePair[] fFields = EMPTYFIELDS;

	ERepGetEventContent(byte[] bytes, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(bytes, dis, es);
		fEventType = dis.readShort();
		dis.skipBytes(2); // reserved
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > bytes.length)
				throw new IOException("Invalid element count: " + number); //$NON-NLS-1$
			fFields = new EStdNameValuePair[number];
			for (int j = 0; j < number; ++j)
			{
				fFields[j] = new EStdNameValuePair(bytes, new OffsetDataInputStream(bytes, offset), es);
				offset += fFields[j].getTotalBytes();
			}
		}
	}

	public short getEventType()
	{
		return fEventType;
	}

	public EStdNameValuePair[] getFields()
	{
		return fFields;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Event type", fEventType); //$NON-NLS-1$
		EPDC_DumpUtils.beginStructure(dos, "Name Value pairs"); //$NON-NLS-1$
		for (EStdNameValuePair field : fFields)
			field.writeEPDC(dos);
		EPDC_DumpUtils.endStructure(dos);
	}

	@Override
	public String getDescription()
	{
		return "Get event fields"; //$NON-NLS-1$
	}
}
