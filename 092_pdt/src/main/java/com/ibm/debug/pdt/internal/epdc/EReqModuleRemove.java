package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Module remove request (38): the engine stops debugging the module (program) and drops it; the
 * module change packet of the reply removes it from the process. Engines that announce
 * FCT_GENERAL_MODULEREMOVE accept it.
 * <p>
 * Request format after the header: Module_ID (int).
 */
public class EReqModuleRemove extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4;

	private int _moduleID;

	public EReqModuleRemove(int moduleID, EPDC_EngineSession engineSession)
	{
		super(38, engineSession);
		_moduleID = moduleID;
	}

	EReqModuleRemove(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_moduleID = dis.readInt();
	}

	public int getModuleID()
	{
		return _moduleID;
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
		dos.writeInt(_moduleID);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Module_ID", _moduleID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Remove a module"; //$NON-NLS-1$
	}
}
