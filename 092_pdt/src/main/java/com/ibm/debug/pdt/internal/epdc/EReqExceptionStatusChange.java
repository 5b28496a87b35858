package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Exception status change request: sets which exceptions the engine stops on. It carries one
 * state for each exception of the engine's list (EPDC_EngineSession.getExceptionInfo), in that
 * order; the engine answers with a plain reply.
 * <p>
 * Request format after the header: the number of states (int) and the offset of the states, then
 * the states (int each).
 * <p>
 * The program names no code for this request; REQUEST_CODE is taken from the codes no other
 * request uses.
 */
public class EReqExceptionStatusChange extends EPDC_Request
{
	static final int REQUEST_CODE = 212;
	private static final int FIXED_LENGTH = 8;

	private int[] _states;

	public EReqExceptionStatusChange(int[] states, EPDC_EngineSession engineSession)
	{
		super(REQUEST_CODE, engineSession);
		_states = (states == null) ? new int[0] : states;
	}

	EReqExceptionStatusChange(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number < 0 || number > buffer.length / 4)
			throw new IOException("Invalid number of exception states: " + number); //$NON-NLS-1$
		_states = new int[number];
		if (number > 0 && offset != 0)
		{
			DataInputStream stateStream = new OffsetDataInputStream(buffer, offset);
			for (int i = 0; i < number; i++)
				_states[i] = stateStream.readInt();
		}
	}

	/**
	 * @return the states, one for each exception of the engine's list
	 */
	public int[] getStates()
	{
		return _states;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + 4 * _states.length;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_states.length);
		dos.writeInt(_states.length == 0 ? 0 : getFixedLen() + super.getVarLen());
		for (int state : _states)
			dos.writeInt(state);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 0; i < _states.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "State[" + i + "]", _states[i]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Change exception status"; //$NON-NLS-1$
	}
}
