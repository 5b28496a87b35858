package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A list of line numbers of one view file, for code coverage: the executable lines or the lines
 * hit. The lines are given as text, numbers and ranges separated by commas ("1,4-9,12").
 * <p>
 * Wire form: part id (int), view id (int), view file id (int), the offset of the lines text.
 */
public class EStdNumberList extends EPDC_Structures
{
	private int fPartId;
	private int fViewId;
	private int fViewFileId;
	private String fLinesAttribute;

	public EStdNumberList(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(session);
		fPartId = dis.readInt();
		fViewId = dis.readInt();
		fViewFileId = dis.readInt();
		int offset = dis.readInt();
		if (offset != 0)
			fLinesAttribute = new EExtString(new OffsetDataInputStream(byteBuffer, offset), session).toString();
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

	/**
	 * @return the lines, as numbers and ranges separated by commas; empty when there are none
	 */
	public String getLinesAttribute()
	{
		return fLinesAttribute == null ? "" : fLinesAttribute; //$NON-NLS-1$
	}

	@Override
	int getFixedLen()
	{
		return 16;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Part", fPartId); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "View", fViewId); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "ViewFile", fViewFileId); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Lines", getLinesAttribute()); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Line list"; //$NON-NLS-1$
	}
}
