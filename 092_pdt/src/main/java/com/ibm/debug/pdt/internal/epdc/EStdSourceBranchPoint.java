package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One branch point of a view file, for code coverage: a source line where the flow branches and
 * the ids of its branch targets (reported hit by EStdBranchPointsHit).
 * <p>
 * Wire form: the branch point id (int), the line number (int), the number of targets (int), then
 * the target ids (int each).
 */
public class EStdSourceBranchPoint extends EPDC_Structures
{
	private int fID;
	private int fLine;
	private int[] fTargets;

	public EStdSourceBranchPoint(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(session);
		fID = dis.readInt();
		fLine = dis.readInt();
		int number = dis.readInt();
		if (number < 0 || (byteBuffer != null && number > byteBuffer.length / 4))
			throw new IOException("Invalid number of branch targets: " + number); //$NON-NLS-1$
		fTargets = new int[number];
		for (int i = 0; i < number; i++)
			fTargets[i] = dis.readInt();
	}

	public int getId()
	{
		return fID;
	}

	public int getLine()
	{
		return fLine;
	}

	public int[] getTargets()
	{
		return Arrays.copyOf(fTargets, fTargets.length);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Source Branch ID", fID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Line", fLine); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Targets", Arrays.toString(fTargets)); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Source branch point"; //$NON-NLS-1$
	}
}
