package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * String find request (24): searches a view file for a text, from a line and column on, over a
 * number of lines (see ERepStringFind).
 * <p>
 * Request format after the header: the starting location (EStdView, 12 bytes), the number of
 * lines to search (int), the starting column (int), flags (short, 0x8000 case sensitive), 2
 * reserved bytes, the offset of the text, then the text.
 */
public class EReqStringFind extends EPDC_Request
{
	private static final int FIXED_LENGTH = EStdView.FIXED_LENGTH + 16;
	private static final short CASE_SENSITIVE = (short) 0x8000;

	private EStdView _context;
	private int _numLines;
	private int _startColumn;
	private short _flags;
	private EStdString _text;

	public EReqStringFind(EStdView context, String text, int numLines, int startColumn, boolean caseSensitive, EPDC_EngineSession engineSession)
	{
		super(24, engineSession);
		_context = (context == null) ? EStdView.EMPTY_VIEW : context;
		_text = new EStdString(text, engineSession);
		_numLines = numLines;
		_startColumn = startColumn;
		_flags = caseSensitive ? CASE_SENSITIVE : 0;
	}

	EReqStringFind(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_context = new EStdView(dis);
		_numLines = dis.readInt();
		_startColumn = dis.readInt();
		_flags = dis.readShort();
		dis.skipBytes(2); // reserved
		int offset = dis.readInt();
		if (offset != 0)
			_text = new EStdString(new OffsetDataInputStream(buffer, offset), engineSession);
	}

	public String getText()
	{
		return EStdString.toString(_text);
	}

	public boolean isCaseSensitive()
	{
		return (_flags & CASE_SENSITIVE) != 0;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + getTotalBytes(_text);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		_context.output(dos);
		dos.writeInt(_numLines);
		dos.writeInt(_startColumn);
		dos.writeShort(_flags);
		dos.writeShort(0); // reserved
		writeOffsetOrZero(dos, getFixedLen() + super.getVarLen(), _text);
		if (_text != null)
			_text.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.beginStructure(dos, _context.getDescription());
		_context.writeEPDC(dos);
		EPDC_DumpUtils.endStructure(dos);
		EPDC_DumpUtils.writeVariable(dos, "Lines", _numLines); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Start_Column", _startColumn); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Case_Sensitive", isCaseSensitive()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Text", _text); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Find string"; //$NON-NLS-1$
	}
}
