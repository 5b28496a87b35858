package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Context qualifier request (211): asks which entries (functions) a context may stand for, for
 * example the instances of an ambiguous line (see ERepContextQualGet).
 * <p>
 * Request format after the header: the context (EStdView, 12 bytes).
 */
public class EReqContextQualGet extends EPDC_Request
{
	private EStdView _context;

	public EReqContextQualGet(EStdView context, EPDC_EngineSession engineSession)
	{
		super(211, engineSession);
		_context = (context == null) ? EStdView.EMPTY_VIEW : context;
	}

	EReqContextQualGet(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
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
		return "Get context qualifiers"; //$NON-NLS-1$
	}
}
