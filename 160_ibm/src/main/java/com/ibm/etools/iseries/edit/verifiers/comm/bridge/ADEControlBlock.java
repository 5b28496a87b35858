package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import java.io.IOException;

/**
 * What a bridge request hands back to the C side for reading on: the lines of an opened
 * member or file, or the field list of a record. The C side reads one entry per next call
 * until it gets the end-of-list status.
 */
public class ADEControlBlock implements ICODECommIntegrationConstants
{
	private final int _type;
	private String[] _fileContents;
	private int _nextLine = 0;
	private LSFIELDStruct _lsfield;
	private boolean _resolveConcatFields = true;

	/**
	 * @param type  ADE_CB_MEMBER, ADE_CB_FIELD_LIST or ADE_CB_IFS_FILE
	 */
	public ADEControlBlock(int type)
	{
		_type = type;
	}

	public int getType()
	{
		return _type;
	}

	public void setFileContents(String[] fileContents)
	{
		_fileContents = fileContents;
		_nextLine = 0;
	}

	public String[] getFileContents()
	{
		return _fileContents;
	}

	public void setLSFIELDStruct(LSFIELDStruct lsfield)
	{
		_lsfield = lsfield;
	}

	public LSFIELDStruct getLSFIELDStruct()
	{
		return _lsfield;
	}

	public void setResolveConcatFields(boolean resolve)
	{
		_resolveConcatFields = resolve;
	}

	/**
	 * Writes the control block header: its type.
	 */
	protected void write(JavaToCOutputStream out) throws IOException
	{
		out.writeLong(_type);
	}

	/**
	 * Writes the next entry: a zero status, then the line (its byte length and its zero-ended
	 * text) or the field record; the end-of-list status once all are read.
	 */
	protected void writeNext(JavaToCOutputStream out) throws IOException
	{
		if (_lsfield != null)
		{
			_lsfield.writeNext(out, _resolveConcatFields);
		}
		else if (_fileContents == null || _nextLine >= _fileContents.length)
		{
			out.writeLong(ADE_END_OF_LIST);
		}
		else
		{
			String line = _fileContents[_nextLine++];
			if (line == null)
				line = ""; //$NON-NLS-1$
			int length = (out.getEncoding() == null) ? line.getBytes().length : line.getBytes(out.getEncoding()).length;
			out.writeLong(0);
			out.writeUnsignedLong(length);
			out.writeString(line, length + 1);
		}
	}
}
