/*
 * Collects the attributes of one record format through setters and writes them as a single fixed
 * block. The block holds a length, the padded name and type, ten bytes of flags and record length,
 * and the text. The type defaults to RECORD and the text to empty.
 */
package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import java.io.IOException;

public class LSRECStruct
{
	public static final String copyright = "(c) Copyright Sample Vendor 2002, 2003."; //$NON-NLS-1$

	private String _recordName;
	private String _recordType = "RECORD"; //$NON-NLS-1$
	private String _text = ""; //$NON-NLS-1$
	private boolean _slno;
	private boolean _indara;
	private short _recordLength;
	
	protected LSRECStruct()
	{
	}
	
	protected void setIndicatorAreaPresent(boolean indara)
	{
		_indara = indara; 
	}
	
	protected void setRecordLength(short recordLength)
	{
		_recordLength = recordLength;
	}
	
	protected void setRecordName(String recordName)
	{
		_recordName = recordName;
	}
	
	protected void setRecordType(String recordType)
	{
		// A NORMAL record keeps the default type
		if (!recordType.equals("NORMAL")) //$NON-NLS-1$
			_recordType = recordType;
	}
	
	protected void setStartingLineNumber(boolean slno)
	{
		_slno = slno;
		
	}
	
	protected void setText(String text)
	{
		_text = text;
	}
	
	protected void write(JavaToCOutputStream out) throws IOException
	{
		// 83 is 11 + 11 + 10 + 51, the widths written after it.
		out.writeUnsignedShort(83);
		out.writeString(_recordName, 11, ' ', true);
		out.writeString(_recordType, 11, ' ', true);
		
		// Bytes 0 and 1 hold 1 or 0 for the starting-line-number and indicator-area flags, and
		// bytes 2–3 hold the length as converted by javaShortToCShort. The last six bytes stay
		// zero.
		byte[] buffer = new byte[10];
		
		if (_slno)
		{
			buffer[0] = 1;
		}
		else 
		{
			buffer[0] = 0;
		}
		
		if (_indara)
		{
			buffer[1] = 1;
		}
		else
		{
			buffer[1] = 0;
		}
		
		byte[] recLen = DataConversionStaticHelpers.javaShortToCShort(_recordLength);
		buffer[2] = recLen[0];
		buffer[3] = recLen[1];

		out.write(buffer);
		
		out.writeString(_text, 51, ' ', true);
	}
}
