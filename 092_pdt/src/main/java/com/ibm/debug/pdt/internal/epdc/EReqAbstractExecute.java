package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the execution requests (request code 2): run, step, run to or jump to a location, and
 * the exception and fork choices. The subclasses differ only in the execute type and the view
 * they send.
 * <p>
 * Fixed part after the header: the thread (DU) id (int), the execute type (byte), 3 reserved
 * bytes, then the view (EStdView, 12 bytes).
 */
public abstract class EReqAbstractExecute extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4 + 1 + 3 + 12;

	private int _DU;
	private byte _executeType;
	private EStdView _view;

	/**
	 * Execution requests run the program and normally wait for a long time for their reply.
	 * Subclasses whose reply comes back at once set this.
	 */
	protected boolean _immediate = false;

	EReqAbstractExecute(int DU, byte executeType, EStdView view, EPDC_EngineSession session)
	{
		super(2, session);
		_DU = DU;
		_executeType = executeType;
		_view = (view == null) ? EStdView.EMPTY_VIEW : view;
	}

	EReqAbstractExecute(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(byteBuffer, dis, session);
		_DU = dis.readInt();
		_executeType = dis.readByte();
		dis.skipBytes(3);
		_view = new EStdView(dis);
	}

	public int getDU()
	{
		return _DU;
	}

	public byte getExecuteType()
	{
		return _executeType;
	}

	public EStdView getView()
	{
		return _view;
	}

	@Override
	public boolean isImmediate()
	{
		return _immediate;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_DU);
		dos.writeByte(_executeType);
		dos.write(new byte[3]); // reserved
		_view.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "DU", _DU); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Execute_Type", _executeType); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "View", _view); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		switch (_executeType)
		{
			case 1: return "Step debug"; //$NON-NLS-1$
			case 2: return "Step over"; //$NON-NLS-1$
			case 3: return "Step into"; //$NON-NLS-1$
			case 4: return "Step return"; //$NON-NLS-1$
			case 5: return "Go"; //$NON-NLS-1$
			case 6: return "Examine exception"; //$NON-NLS-1$
			case 7: return "Jump to location"; //$NON-NLS-1$
			case 8: return "Run to location"; //$NON-NLS-1$
			case 10: return "Step exception"; //$NON-NLS-1$
			case 11: return "Run exception"; //$NON-NLS-1$
			case 12: return "Fork: follow child"; //$NON-NLS-1$
			case 13: return "Fork: follow parent"; //$NON-NLS-1$
			case 14: return "Fork: follow both"; //$NON-NLS-1$
			case 15: return "Skip next"; //$NON-NLS-1$
			default: return "Execute"; //$NON-NLS-1$
		}
	}
}
