package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Context convert request (50): asks for the location in each view of the engine that matches
 * a location in one view (see ERepContextConvert).
 * <p>
 * Request format after the header: the location (EStdView, 12 bytes).
 */
public class EReqContextConvert extends EPDC_Request
{
	private EStdView _context;

	public EReqContextConvert(EStdView context, EPDC_EngineSession engineSession)
	{
		super(50, engineSession);
		_context = (context == null) ? EStdView.EMPTY_VIEW : context;
	}

	EReqContextConvert(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_context = new EStdView(dis);
	}

	public EStdView getContext()
	{
		return _context;
	}

	@Override
	int getFixedLen()
	{
		return EStdView.FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		_context.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.beginStructure(dos, _context.getDescription());
		_context.writeEPDC(dos);
		EPDC_DumpUtils.endStructure(dos);
	}

	@Override
	public String getDescription()
	{
		return "Convert context"; //$NON-NLS-1$
	}
}
