package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One line of the engine's log: a command (1), program output (2), program error output (3), a
 * command echo (5) or a hidden command (6).
 * <p>
 * Wire form: the line type (byte), flags (byte, 0x80 when the text starts with a time stamp), 2
 * reserved bytes, then the text (EStdString). Lines follow one another in a log change item.
 */
public class EStdLogLine extends EPDC_Structures
{
	private static final int HAS_TIMESTAMP = 0x80;

	/** The kind of line: 1 command, 2 program output, 3 program error, 5 echo, 6 hidden. */
	protected int _logLineType;
	private boolean _includeTimestamp;
	private EStdString _text;

	/**
	 * Reads the text of a line whose type and flags were read by createLogLine. A failed read
	 * leaves the text empty; it is logged.
	 *
	 * @param includeTimestamp whether the text starts with a time stamp
	 */
	EStdLogLine(DataInputStream dis, EPDC_EngineSession session, boolean includeTimestamp)
	{
		super(session);
		_includeTimestamp = includeTimestamp;
		try
		{
			_text = new EStdString(dis, session);
		}
		catch (IOException e)
		{
			PDTCoreUtils.logError(e);
		}
	}

	/**
	 * Builds a line of the given type.
	 */
	EStdLogLine(int type, String text, EPDC_EngineSession session, boolean includeTimestamp)
	{
		super(session);
		_logLineType = type;
		_includeTimestamp = includeTimestamp;
		_text = new EStdString(text, session);
	}

	/**
	 * Reads one line at the current position of the stream and builds the line class of its type.
	 */
	static EStdLogLine createLogLine(DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		int type = dis.readUnsignedByte();
		boolean timestamp = (dis.readUnsignedByte() & HAS_TIMESTAMP) != 0;
		dis.skipBytes(2); // reserved
		switch (type)
		{
			case 1:
				return new EStdCmdLogLine(dis, session, timestamp);
			case 5:
				return new EStdCmdEchoLine(dis, session, timestamp);
			case 6:
				return new EStdHiddenCmdLogLine(dis, session, timestamp);
			default:
			{
				EStdLogLine line = new EStdLogLine(dis, session, timestamp);
				line._logLineType = type;
				return line;
			}
		}
	}

	public int getLineType()
	{
		return _logLineType;
	}

	public boolean includesTimestamp()
	{
		return _includeTimestamp;
	}

	/**
	 * @return the text of the line, or null when it is empty
	 */
	public String getLogLineString()
	{
		return EStdString.toString(_text);
	}

	@Override
	int getFixedLen()
	{
		return 4 + getTotalBytes(_text);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		dos.writeByte(_logLineType);
		dos.writeByte(_includeTimestamp ? HAS_TIMESTAMP : 0);
		dos.writeShort(0); // reserved
		if (_text != null)
			_text.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Type", _logLineType); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Timestamp", _includeTimestamp); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Text", getLogLineString()); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		switch (_logLineType)
		{
			case 2: return "Program output line"; //$NON-NLS-1$
			case 3: return "Program error line"; //$NON-NLS-1$
			default: return "Log line"; //$NON-NLS-1$
		}
	}
}
