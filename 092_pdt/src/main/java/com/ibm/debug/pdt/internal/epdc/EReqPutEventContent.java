package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Put event content request (230): sends the fields of an engine event (see
 * EReqGetEventContent) as the user filled them in; the engine goes on with the event and answers
 * with ERepPutEventContent.
 * <p>
 * Request format after the header: the event type (short), 2 reserved bytes, the number of fields
 * (int) and the offset of the first field (EStdNameValuePair); the fields follow one another, as
 * in the reply.
 */
public class EReqPutEventContent extends EPDC_Request
{
	private static final int FIXED_LENGTH = 12;
	private static final EStdNameValuePair[] EMPTYFIELDS = new EStdNameValuePair[0];

	private short fEventType;
	private EStdNameValuePair[] fFields = EMPTYFIELDS;

	/**
	 * @param eventType the event type
	 * @param fields the names and values of the fields
	 * @param session the engine session
	 */
	public EReqPutEventContent(short eventType, Map<String, String> fields, EPDC_EngineSession session)
	{
		super(230, session);
		fEventType = eventType;
		if (fields != null && !fields.isEmpty())
		{
			fFields = new EStdNameValuePair[fields.size()];
			int i = 0;
			for (Map.Entry<String, String> field : fields.entrySet())
				fFields[i++] = new EStdNameValuePair(field.getKey(), field.getValue(), session);
		}
	}

	EReqPutEventContent(byte[] buffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(buffer, dis, session);
		fEventType = dis.readShort();
		dis.skipBytes(2); // reserved
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > buffer.length)
				throw new IOException("Invalid element count: " + number); //$NON-NLS-1$
			fFields = new EStdNameValuePair[number];
			for (int j = 0; j < number; ++j)
			{
				fFields[j] = new EStdNameValuePair(buffer, new OffsetDataInputStream(buffer, offset), session);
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
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		int length = super.getVarLen();
		for (EStdNameValuePair field : fFields)
			length += field.getTotalBytes();
		return length;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeShort(fEventType);
		dos.writeShort(0); // reserved
		dos.writeInt(fFields.length);
		dos.writeInt(fFields.length == 0 ? 0 : getFixedLen() + super.getVarLen());
		for (EStdNameValuePair field : fFields)
			field.output(dos);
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
		return "Send event fields"; //$NON-NLS-1$
	}
}
