package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The flow points (entries, exits, calls) of one view file, for code coverage.
 * <p>
 * Wire form: part id (int), view id (int), view file id (int), the number of flow points (int)
 * and the offset of the flow points (EStdFlowPoint, back to back).
 */
public class EStdFileFlowPoints extends EPDC_Structures
{
	private static final EStdFlowPoint[] EMPTYFLOWPOINTS = new EStdFlowPoint[0];

	private int fPartId;
	private int fViewId;
	private int fViewFileId;
	private EStdFlowPoint[] fFlowPoints = EMPTYFLOWPOINTS;

	public EStdFileFlowPoints(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(session);
		fPartId = dis.readInt();
		fViewId = dis.readInt();
		fViewFileId = dis.readInt();
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > byteBuffer.length / 4)
				throw new IOException("Invalid number of flow points: " + number); //$NON-NLS-1$
			DataInputStream ois = new OffsetDataInputStream(byteBuffer, offset);
			fFlowPoints = new EStdFlowPoint[number];
			for (int i = 0; i < number; i++)
				fFlowPoints[i] = new EStdFlowPoint(byteBuffer, ois, session);
		}
	}

	public int getPartId()
	{
		return fPartId;
	}

	public int getViewId()
	{
		return fViewId;
	}

	public int getViewFileId()
	{
		return fViewFileId;
	}

	public EStdFlowPoint[] getFlowPoints()
	{
		return fFlowPoints;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Part", fPartId); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "View", fViewId); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "ViewFile", fViewFileId); //$NON-NLS-1$
		for (EStdFlowPoint flowPoint : fFlowPoints)
		{
			EPDC_DumpUtils.beginStructure(dos, flowPoint.getDescription());
			flowPoint.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "File flow points"; //$NON-NLS-1$
	}
}
