package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * An expression with the context it is evaluated in: the conditional expression of a breakpoint,
 * the expression of a monitor or the expression to convert to an address.
 * <p>
 * Wire form: the context (EStdView, 12 bytes), the offset of the expression string (int), the
 * thread id (int) and the entry id (int), followed by the string. The offset counts from the start
 * of the packet the structure is part of.
 */
public class EStdExpression2 extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	/** Context, string offset, thread id and entry id. */
	private static final int FIXED_LENGTH = EStdView.FIXED_LENGTH + 12;

	private EStdView					_context			= null;
	private EStdString					_exprString			= null;
	private int							_threadID;
	private int							_entryID;

	/**
	 * Builds an expression to be sent to the engine.
	 *
	 * @param context the context to evaluate the expression in; null sends an empty context
	 * @param exprString the expression text
	 * @param threadID the thread to evaluate in, 0 for any
	 * @param entryID the entry (function) to evaluate in, 0 for any
	 */
	public EStdExpression2(EStdView context, String exprString, int threadID, int entryID, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		_context = context;
		if (exprString != null)
			_exprString = new EStdString(exprString, engineSession);
		_threadID = threadID;
		_entryID = entryID;
	}

	/**
	 * Builds an expression for any thread and entry.
	 */
	public EStdExpression2(EStdView context, String exprString, EPDC_EngineSession engineSession)
	{
		this(context, exprString, 0, 0, engineSession);
	}

	/**
	 * Reads an expression at the current position of the stream; the string offset is resolved
	 * against the packet bytes.
	 */
	EStdExpression2(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(packetBuffer, dis, engineSession);
		_context = new EStdView(dis);
		int offset = dis.readInt();
		if (offset != 0)
			_exprString = new EStdString(new OffsetDataInputStream(packetBuffer, offset), engineSession);
		_threadID = dis.readInt();
		_entryID = dis.readInt();
	}

	public EStdView getContext()
	{
		return _context;
	}

	/**
	 * Returns null for a missing, empty or special-format string.
	 */
	public String getExpressionString()
	{
		if (_exprString == null)
			return null;
		else
			return _exprString.toString();
	}

	public int getThreadID()
	{
		return _threadID;
	}

	public int getEntryID()
	{
		return _entryID;
	}

	/**
	 * Sets the entry to evaluate in; used to retry an ambiguous expression once for each
	 * candidate entry.
	 */
	public void setEntryID(int entryID)
	{
		_entryID = entryID;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH;
	}

	@Override
	int getVarLen()
	{
		return getTotalBytes(_exprString);
	}

	/**
	 * Writes the expression when it starts at the given packet offset; the string follows the
	 * fixed part.
	 */
	@Override
	void output(DataOutputStream dos, int offset) throws IOException
	{
		if (_context == null)
			EStdView.EMPTY_VIEW.output(dos);
		else
			_context.output(dos);
		writeOffsetOrZero(dos, offset + FIXED_LENGTH, _exprString);
		dos.writeInt(_threadID);
		dos.writeInt(_entryID);
		if (_exprString != null)
			_exprString.output(dos);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		output(dos, 0);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Expression", getExpressionString()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Thread_ID", _threadID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Entry_ID", _entryID); //$NON-NLS-1$
		if (_context != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _context.getDescription());
			_context.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Expression"; //$NON-NLS-1$
	}
}
