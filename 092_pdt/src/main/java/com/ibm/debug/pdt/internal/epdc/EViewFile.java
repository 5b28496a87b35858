package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One file of a part's view, as listed in the view data of a part change item.
 * <p>
 * Wire form (20 bytes, inline): the first line number (int), the last line number (int), flags
 * (byte, 0x80 when the engine has verified the file), 3 reserved bytes, the offsets of the file
 * name and of the base file name (strings, 0 when absent).
 */
public class EViewFile extends EPDC_Structures
{
	private static final int FILE_VERIFIED = 0x80;

	private int _firstLine;
	private int _lastLine;
	private byte _flags;
	private String _fileName;
	private String _baseFileName;

	EViewFile(byte[] packet, DataInputStream dis, EPDC_EngineSession engine) throws IOException
	{
		super(packet, dis, engine);
		_firstLine = dis.readInt();
		_lastLine = dis.readInt();
		_flags = dis.readByte();
		dis.skipBytes(3); // reserved
		int offset = dis.readInt();
		if (offset != 0)
			_fileName = new EStdString(new OffsetDataInputStream(packet, offset), engine).toString();
		offset = dis.readInt();
		if (offset != 0)
			_baseFileName = new EStdString(new OffsetDataInputStream(packet, offset), engine).toString();
	}

	/**
	 * @return the full name of the file, or null
	 */
	public String getFileName()
	{
		return _fileName;
	}

	/**
	 * @return the name of the file without its path, or null
	 */
	public String getBaseFileName()
	{
		return _baseFileName;
	}

	public int getFirstLineNumber()
	{
		return _firstLine;
	}

	public int getLastLineNumber()
	{
		return _lastLine;
	}

	public boolean isVerified()
	{
		return (_flags & FILE_VERIFIED) != 0;
	}

	@Override
	int getFixedLen()
	{
		return 20;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(FILE_VERIFIED, "Verified") }; //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "FileName", _fileName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "BaseFileName", _baseFileName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "FirstLine", _firstLine); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "LastLine", _lastLine); //$NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(dos, "Flags", _flags, nv); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "View file"; //$NON-NLS-1$
	}
}
