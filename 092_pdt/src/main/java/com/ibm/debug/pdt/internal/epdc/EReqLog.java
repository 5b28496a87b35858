package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the requests that send a command line to the engine: command log (44) and hidden
 * command log (77). The engine runs the command; its output comes back in log change packets.
 * <p>
 * Request format after the header: the offset of the command text (EStdString), 4 reserved
 * bytes, then the text.
 */
public abstract class EReqLog extends EPDC_Request
{
	private static final int FIXED_LENGTH = 8;

	private EStdString _commandText;

	EReqLog(int requestCode, String commandText, EPDC_EngineSession engineSession)
	{
		super(requestCode, engineSession);
		_commandText = new EStdString(commandText, engineSession);
	}

	EReqLog(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		int offset = dis.readInt();
		if (offset != 0)
			_commandText = new EStdString(new OffsetDataInputStream(buffer, offset), engineSession);
		dis.skipBytes(4); // reserved
	}

	public String getCommandText()
	{
		return EStdString.toString(_commandText);
	}

	/**
	 * A command may run the program, so its reply may take long.
	 */
	@Override
	public boolean isImmediate()
	{
		return false;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + getTotalBytes(_commandText);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		writeOffsetOrZero(dos, getFixedLen() + super.getVarLen(), _commandText);
		dos.writeInt(0); // reserved
		if (_commandText != null)
			_commandText.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Command", _commandText); //$NON-NLS-1$
	}
}
