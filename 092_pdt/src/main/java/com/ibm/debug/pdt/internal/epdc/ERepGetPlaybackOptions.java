package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One playback option the engine offers, as sent in the initialize reply. Program options are
 * saved with the program's profile and sent back when the program is debugged again (see
 * EReqPlaybackOptions).
 * <p>
 * Wire form (20 bytes): option id (int), flags (short), 2 reserved bytes, boolean value (int, 0 or
 * 1), offset of the label, offset of the string value.
 */
public class ERepGetPlaybackOptions extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20110101L;

	/** The option belongs to the program and is saved with its profile. */
	private static final int OPTION_PROGRAM = 0x8000;
	/** The option has a string value. */
	private static final int OPTION_STRING = 0x4000;

	private int fId;
	private short fFlags;
	private boolean fBooleanValue;
	private String fLabel;
	private String fStringValue;

	ERepGetPlaybackOptions(byte[] replyBuf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(replyBuf, dis, engineSession);
		fId = dis.readInt();
		fFlags = dis.readShort();
		dis.skipBytes(2); // reserved
		fBooleanValue = dis.readInt() != 0;
		int offset = dis.readInt();
		if (offset != 0)
			fLabel = new EStdString(new OffsetDataInputStream(replyBuf, offset), engineSession).toString();
		offset = dis.readInt();
		if (offset != 0)
			fStringValue = new EStdString(new OffsetDataInputStream(replyBuf, offset), engineSession).toString();
	}

	/**
	 * @return the options among the given ones that belong to the program; never null
	 */
	public static List<ERepGetPlaybackOptions> getProgramOptions(ERepGetPlaybackOptions[] options)
	{
		List<ERepGetPlaybackOptions> list = new ArrayList<ERepGetPlaybackOptions>();
		if (options != null)
		{
			for (ERepGetPlaybackOptions option : options)
			{
				if (option != null && option.isProgramOption())
					list.add(option);
			}
		}
		return list;
	}

	public int getId()
	{
		return fId;
	}

	public boolean isProgramOption()
	{
		return (fFlags & OPTION_PROGRAM) != 0;
	}

	public boolean hasStringValue()
	{
		return (fFlags & OPTION_STRING) != 0;
	}

	public String getLabel()
	{
		return fLabel;
	}

	public boolean getBooleanValue()
	{
		return fBooleanValue;
	}

	public void setBooleanValue(boolean value)
	{
		fBooleanValue = value;
	}

	public String getStringValue()
	{
		return fStringValue;
	}

	public void setStringValue(String value)
	{
		fStringValue = value;
	}

	@Override
	int getFixedLen()
	{
		return 20;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "ID", fId); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Flags", fFlags); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Label", fLabel); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Boolean_Value", fBooleanValue); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "String_Value", fStringValue); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Playback option"; //$NON-NLS-1$
	}
}
