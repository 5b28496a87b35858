package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The every/from/to clause of a breakpoint (On_When_Clause): the breakpoint stops on every n-th
 * hit, counted from the "from" hit up to the "to" hit. A value of 0 leaves that part of the clause
 * unused.
 * <p>
 * Wire form, 12 bytes inline in the request or change item: every (int), from (int), to (int).
 */
public class EEveryClause extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050124L;

	/** Length of the clause on the wire. */
	static final int FIXED_LENGTH = 12;

	private int						_everyVal;
	private int						_fromVal;
	private int						_toVal;

	/**
	 * An empty clause: the breakpoint stops on every hit.
	 */
	EEveryClause()
	{
		super();
	}

	public EEveryClause(int everyVal, int fromVal, int toVal)
	{
		super();
		_everyVal = everyVal;
		_fromVal = fromVal;
		_toVal = toVal;
	}

	/**
	 * Reads the clause at the current position of the stream.
	 */
	EEveryClause(DataInputStream dis) throws IOException
	{
		super();
		_everyVal = dis.readInt();
		_fromVal = dis.readInt();
		_toVal = dis.readInt();
	}

	public int getEveryVal()
	{
		return _everyVal;
	}

	public int getFromVal()
	{
		return _fromVal;
	}

	public int getToVal()
	{
		return _toVal;
	}

	/**
	 * @return true when any of the three values is set
	 */
	public boolean isSet()
	{
		return _everyVal != 0 || _fromVal != 0 || _toVal != 0;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		dos.writeInt(_everyVal);
		dos.writeInt(_fromVal);
		dos.writeInt(_toVal);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Every", _everyVal); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "From", _fromVal); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "To", _toVal); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Every clause"; //$NON-NLS-1$
	}
}
