/*
 * Decodes one trace record as eight 32-bit fields read in order, followed by a 32-bit offset to
 * optional text. A nonzero offset makes the constructor read that text from the whole message
 * buffer and then advance the sequential stream past it. The getters expose the fields, and
 * writeEPDC dumps them as one labelled line.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdTraceEntry extends EPDC_Structures
{

	private int fType;
	private int fModuleId;
	private int fPartId;
	private int fEntryId;
	private int fViewFileId;
	private int fLineNumber;
	private int fElapsedTime;
	private int fCPUTime;

	private EStdString fAdditionalInformation;

	public EStdTraceEntry(byte[] buf, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(es);

		int bytesSkipped;

		fType = dis.readInt();
		fModuleId = dis.readInt();
		fPartId = dis.readInt();
		fEntryId = dis.readInt();
		fViewFileId = dis.readInt();
		fLineNumber = dis.readInt();
		fElapsedTime = dis.readInt();
		fCPUTime = dis.readInt();

		int offsetToInfo = 0;
		if ((offsetToInfo = dis.readInt()) != 0)
		{
			fAdditionalInformation = new EStdString(new OffsetDataInputStream(buf, offsetToInfo), es);
			// Advances the main stream by 2 plus the string's length(), so a length() of 5 skips 7
			// bytes and later reads on dis resume after the text.
			bytesSkipped = 2 + fAdditionalInformation.length();
			bytesSkipped = dis.skipBytes(bytesSkipped);
		}

	}

	public int getType()
	{
		return fType;
	}

	public int getModuleId()
	{
		return fModuleId;
	}

	public int getPartId()
	{
		return fPartId;
	}

	public int getEntryId()
	{
		return fEntryId;
	}

	public int getViewFileId()
	{
		return fViewFileId;
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}

	public int getElapsedTime()
	{
		return fElapsedTime;
	}

	public int getCPUTime()
	{
		return fCPUTime;
	}

	public String getAdditionalInformation()
	{
		// Returns null when no nonzero info offset was read.
		return fAdditionalInformation == null ? null : fAdditionalInformation.toString();
	}

	@Override
	public void writeEPDC(DataOutputStream os) throws IOException
	{
		String value = String.valueOf(fLineNumber) + ", " + String.valueOf(fElapsedTime) + ", " + String.valueOf(fCPUTime); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		EPDC_DumpUtils.writeVariable(os, String.format("T:%d M:%d P:%d E:%d VF:%d", fType, fModuleId, fPartId, fEntryId, fViewFileId), value); //$NON-NLS-1$

	}

	@Override
	public String getDescription()
	{
		return "Trace entry"; //$NON-NLS-1$
	}

}
