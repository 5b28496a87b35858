package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One line of a source (view) file, as sent in a part get reply.
 * <p>
 * Wire form: flags (byte), 1 reserved byte, then the text (EStdString). Flag 0x80 marks a line
 * on which a breakpoint can be set (an executable line).
 */
public class EStdSourceLine extends EPDC_Structures
{
	public static final byte LINE_EXECUTABLE = (byte) 0x80;

	private byte _flags;
	private EStdString _text;

	EStdSourceLine(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_flags = dis.readByte();
		dis.skipBytes(1); // reserved
		_text = new EStdString(dis, engineSession);
	}

	public byte getFlags()
	{
		return _flags;
	}

	public boolean isExecutable()
	{
		return (_flags & LINE_EXECUTABLE) != 0;
	}

	/**
	 * @return the text of the line, or an empty string when it is empty
	 */
	public String getLineText()
	{
		String text = EStdString.toString(_text);
		return text == null ? "" : text; //$NON-NLS-1$
	}

	@Override
	int getFixedLen()
	{
		return 2 + getTotalBytes(_text);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Flags", _flags); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Text", getLineText()); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Source line"; //$NON-NLS-1$
	}
}
