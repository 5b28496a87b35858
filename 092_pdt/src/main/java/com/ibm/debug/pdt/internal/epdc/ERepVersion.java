package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a version request (66): the EPDC level the engine agrees to use (int) and the offset of
 * the engine's version text (0 when absent).
 */
public class ERepVersion extends EPDC_Reply
{
	private int _version;
	private String _versionText;

	ERepVersion(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		_version = dis.readInt();
		int offset = dis.readInt();
		if (offset != 0)
			_versionText = new EStdString(new OffsetDataInputStream(buff, offset), es).toString();
	}

	/**
	 * @return the EPDC level to use for the session
	 */
	public int getVersion()
	{
		return _version;
	}

	public String getVersionText()
	{
		return _versionText;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Version", _version); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Version_Text", _versionText); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Version"; //$NON-NLS-1$
	}
}
