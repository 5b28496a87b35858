/*
 * Serializes field descriptions into a JavaToCOutputStream, one fixed-layout record per call, with
 * the end-of-list marker once the entries run out. Which constructor is used decides the source:
 * database fields, optionally with parallel key fields, or device file fields. writeNext checks
 * which array is set and calls the matching writer. Both writers read and advance the shared
 * cursor _currentField. When asked, the database writer merges a run of adjacent entries with the
 * same name into one record using getConcatFieldInfo. getTypeFlags turns a field's derived
 * operator and attributes into a bitmask.
 */
package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

import java.io.IOException;

public class LSFIELDStruct implements ICODECommIntegrationConstants
{
	public static final String copyright = "(c) Copyright Sample Vendor 2002, 2003."; //$NON-NLS-1$

	/**
	 * Each constant is a distinct single bit, so getTypeFlags can OR several of them into one
	 * type-flag word.
	 */
	private final static int LSTYPE_CONCATED  = 0x8000;
	private final static int LSTYPE_RENAMED   = 0x4000;
	private final static int LSTYPE_SUBSTRING = 0x2000;
	private final static int LSTYPE_TRANSLATE = 0x1000;
	private final static int LSTYPE_CCSID     = 0x0800;
	private final static int LSTYPE_ALWNUL    = 0x0400;
	private final static int LSTYPE_VARLEN    = 0x0200;
	
	/**
	 * Summary of a run of adjacent database entries that share a name; when present it replaces
	 * the first entry's name, length, digits and type in the written record.
	 */
	class ConcatFieldInfo
	{
		String name;
		/**
		 * Sum over the run of each entry's length, or of its digits when digits are nonzero and
		 * the type is not 'A'.
		 */
		int length;
		/**
		 * Plain sum of every entry's digits; the writer uses it only when the merged type is 'S'.
		 */
		int digits;
		char datatype;
		char fldtype;
		/**
		 * Number of entries merged; the writer adds it to _currentField so all merged entries are
		 * skipped.
		 */
		int concatFieldCount;
		/**
		 * True if any merged entry is variable length.
		 */
		boolean varlen;
	}
	
	/**
	 * The constructors set either _databaseFields or _devFields, and writeNext tests
	 * _databaseFields for null to choose a writer.
	 */
	protected IISeriesHostDatabaseField[] _databaseFields = null;
	/**
	 * When set, it is read at the same index as _databaseFields, so it must be at least as long.
	 */
	protected IISeriesHostKeyField[] _keyFields = null;
	protected IQSYSFileField[] _devFields = null;

	/**
	 * Index of the next entry to write; shared by both writers and by getConcatFieldInfo, and
	 * never reset.
	 */
	protected int _currentField = 0;

	protected LSFIELDStruct(IISeriesHostDatabaseField[] fields)
	{
		_databaseFields = fields;
	}

	protected LSFIELDStruct(IISeriesHostDatabaseField[] fields, IISeriesHostKeyField[] keys)
	{
		_databaseFields = fields;
		_keyFields = keys;
	}

	protected LSFIELDStruct(IQSYSFileField[] fields)
	{
		_devFields = fields;
	}
	
	// Maps the field's derived operator code to the type flag bits
	protected int getTypeFlags(IISeriesHostDatabaseField field, ConcatFieldInfo concatInfo)
	{
		// At most one operator branch matches: 10 and 13 add translate on top of concatenated or
		// renamed, and other operators add no bits. For example, operator 10 with a CCSID gives
		// 0x8000 | 0x1000 | 0x0800 = 0x9800.
		int typeFlag = 0;
		if (field.getDerivedOperator() == 1)
		{
			typeFlag |= LSTYPE_CONCATED;
		}
		else if (field.getDerivedOperator() == -1)
		{
			typeFlag |= LSTYPE_RENAMED;
		}
		else if (field.getDerivedOperator() == 2)
		{
			typeFlag |= LSTYPE_SUBSTRING;
		}
		else if (field.getDerivedOperator() == 11)
		{
			typeFlag |= LSTYPE_TRANSLATE;
		}
		else if (field.getDerivedOperator() == 10)
		{
			typeFlag |= LSTYPE_TRANSLATE;
			typeFlag |= LSTYPE_CONCATED;
		}
		else if (field.getDerivedOperator() == 13)
		{
			typeFlag |= LSTYPE_TRANSLATE;
			typeFlag |= LSTYPE_RENAMED;
		}
		
		if (field.isCCSIDSpecified()) {
			typeFlag |= LSTYPE_CCSID;
		}
		
		if (field.getNullValuesAllowed()) {
			typeFlag |= LSTYPE_ALWNUL;
		}
			
		// The merged run's varlen, which is the OR over all merged entries, replaces the single
		// field's own flag.
		if (concatInfo != null)
		{
			if (concatInfo.varlen)
				typeFlag |= LSTYPE_VARLEN;
		}
		else 
		{
			if (field.getIsVariableLength())
				typeFlag |= LSTYPE_VARLEN;
		}
		
		return typeFlag;
	}		

	protected void writeNext(JavaToCOutputStream out, boolean resolveConcatFields) throws IOException
	{
		if (_databaseFields != null)
		{
			writeNextDBField(out, resolveConcatFields);
		}
		else
		{
			writeNextDeviceField(out);
		}
	}

	protected void writeNextDBField(JavaToCOutputStream out, boolean resolveConcatFields) throws IOException
	{
		// After the last entry, each further call writes only the end-of-list marker, so a caller
		// can loop until it sees that marker.
		if (_currentField >= _databaseFields.length)
		{
			out.writeLong(ADE_END_OF_LIST); // no more fields
		}
		else
		{
			out.writeLong(0);
			// 243 is the sum of the widths written below if each writeChar emits one byte:
			// 11+11+1+51, fourteen 2-byte values, 1+4 chars, 3×21, 41, 31 and 1.
			out.writeUnsignedShort(243); // length

			IISeriesHostDatabaseField field = _databaseFields[_currentField];
			ConcatFieldInfo concatInfo = null;

			// Must run before the cursor moves, because getConcatFieldInfo reads the run that
			// starts at _currentField.
			if (resolveConcatFields)
				concatInfo = getConcatFieldInfo();

			IISeriesHostKeyField keyField = null; // May be null.
			if (_keyFields != null) {
				keyField = _keyFields[_currentField];
			}
		
			if (concatInfo == null)			
				out.writeString(field.getName(), 11);
			else
				out.writeString(concatInfo.name, 11);
				
			out.writeString(field.getInternalName(), 11);

			char type = field.getDataType();
			
			// Float types get a precision marker, 'D' for double and 'E' for single; every other
			// type writes a blank.
			if (type == 'F' || type == 'f')
			{
				if (field.isDoublePrecision())
					out.writeChar('D');
				else
					out.writeChar('E');
			}
			else
			{
				out.writeChar(' ');
			}
			
			String description = field.getDescription(); // value description
			// With no description, a renamed field (operator -1) falls back to its trimmed
			// internal name, and any other field falls back to its name.
			if ((description == null) || description.equals("")) {
				if (field.getDerivedOperator() == -1) {
					String iName = field.getInternalName().trim();
					out.writeString(iName, 51);
				} else {
					out.writeString(field.getName(), 51);
				}
			} else {
				out.writeString(field.getDescription(), 51);
			}
			
			// Digits is not set for field of type A
			if (concatInfo == null)
			{
				// For type 'A' or zero digits, the length goes in the digits slot: a packed field
				// with 7 digits sends 7, and an 'A' field of length 10 sends 10.
				int digits = field.getDigits();
				if ((digits == 0) || (type == 'A'))
					out.writeShort((short)field.getLength()); // digits
				else
					out.writeShort((short)digits); // digits

				out.writeShort((short) field.getDecimalPosition()); // decpos
				out.writeShort(FDOUTStruct.getFieldType(field.getDataType()));
			}
			else 
			{
				// For a merged run, 'S' sends the summed digits and any other type sends the
				// summed length, with decimal positions fixed at 0; zoned fields of 5 and 3 digits
				// send 8.
				if (concatInfo.datatype == 'S')
					out.writeShort((short)concatInfo.digits); // digits
				else	
					out.writeShort((short)concatInfo.length); // digits

				out.writeShort((short)0); // decpos
				out.writeShort(FDOUTStruct.getFieldType(concatInfo.datatype));			
			}
			
			// A key field puts its generic key count and maximum key length into the two
			// buffer-position slots.
			if (keyField != null) {
				out.writeShort((short)keyField.getGenericKeyCount()); // inbfr
				out.writeShort((short)keyField.getMaximumKeyLength()); // outbfr
			} else {
				out.writeShort((short) field.getInputBufferPosition()); // inbfr
				out.writeShort((short) field.getOutputBufferPosition()); // outbfr
			}
			
			out.writeUnsignedShort(0); // reserved
			String editWord = field.getEditWord();
			if (editWord == null) {
				out.writeUnsignedShort(0);
			} else {
				out.writeUnsignedShort(editWord.length());
			}
			out.writeUnsignedShort(field.getSubstringStart());
			// For substring fields (operator 2), one is added so both end positions are counted:
			// start 3 and end 7 gives 4, which is sent as 5.
			int substringLength = field.getSubstringEnd()-field.getSubstringStart();
			if (field.getDerivedOperator() == 2) {
				out.writeUnsignedShort(substringLength+1);
			} else {
				out.writeUnsignedShort(substringLength);
			}
			out.writeUnsignedShort(field.getAllocatedLength());   		
			out.writeUnsignedShort(field.getDataCCSID());
			// Both branches take two bytes: the key's attribute byte goes in the second byte and
			// the first stays zero.
			if (keyField != null) {
				byte[] aigflg = new byte[2];				
				aigflg[1] = keyField.getAttributes();
				out.write(aigflg); // aigflg
			} else {
				out.writeUnsignedShort(FDOUTStruct.getIgcFlags(field));
			}
			
			out.writeUnsignedShort(getTypeFlags(field, concatInfo));
	
			out.writeUnsignedShort(FDOUTStruct.getDtFlags(field));
	
			String dateTimeFormat = field.getDateTimeFormat();
			// A null or empty format writes a blank; otherwise convertDateTimeFormat supplies a
			// single byte.
			if ((dateTimeFormat == null) || dateTimeFormat.equals("")) {
				out.writeChar(' ');
			} else {
				byte[] byteForm = new byte[]{CommBridgeStaticHelpers.convertDateTimeFormat(dateTimeFormat)};
				out.write(byteForm);
			}
			
			out.writeChar(field.getDateTimeSeparator());
			out.writeChar(' '); // dtTm
			out.writeChar(field.getReferenceShift());
			out.writeChar(field.getUse());
			out.writeString(field.getColumnHeading1(), 21);
			out.writeString(field.getColumnHeading2(), 21);
			out.writeString(field.getColumnHeading3(), 21);
			out.writeString(field.getReferencedField(), 41);
			out.writeString(field.getAlternativeName(), 31); // alnmfrm			
			
			String editcode = field.getEditCode();
			// Only the first character of the edit code is sent.
			if ((editcode == null) || editcode.equals("")) {
				out.writeChar(' ');
			} else {
				out.writeChar(editcode.charAt(0));
			}

			// A merged run of 3 entries moves the cursor by 3, so they are not written again.
			if (concatInfo == null)			
				_currentField++;
			else
				_currentField = _currentField + concatInfo.concatFieldCount;
		}
	}

	//  Device files
	protected void writeNextDeviceField(JavaToCOutputStream out) throws IOException
	{
		// Same framing and cursor rules as the database writer, but with no merging and no key
		// fields.
		if (_currentField >= _devFields.length)
		{
			out.writeLong(ADE_END_OF_LIST); // no more fields
		}
		else
		{
			out.writeLong(0);
			out.writeUnsignedShort(243); // length
						
			IQSYSFileField field = _devFields[_currentField];
			
			out.writeString(field.getName(), 11);						
			out.writeString(field.getInternalName(), 11);
		
			char type = field.getDataType();
			
			if (type == 'F' || type == 'f')
			{
				if (field.isDoublePrecision())
					out.writeChar('D');
				else
					out.writeChar('E');
			}
			else
			{
				out.writeChar(' ');
			}
			
			out.writeString(field.getDescription(), 51); // value description

			// For type 'G', the digits slot carries the DBCS character count instead.
			if (type == 'G') 
			{
				out.writeShort((short)field.getNbrDBCSCharacters());				
			}
			else 
			{
				int digits = field.getDigits();
				if (digits == 0) 
				{
					out.writeShort((short) field.getLength());
				}
				else
				{
					out.writeShort((short) digits);
				}			
			}
			
			out.writeShort((short) field.getDecimalPosition()); // decpos
			out.writeShort(FDOUTStruct.getFieldType(field.getDataType()));
			// Device buffer positions are sent one lower than reported, while database positions
			// are sent unchanged.
			out.writeShort((short)(field.getInputBufferPosition()-1)); // inbfr
			out.writeShort((short)(field.getOutputBufferPosition()-1)); // outbfr			
			out.writeUnsignedShort(0); // reserved
			String editWord = field.getEditWord();
			if (editWord == null) {
				out.writeUnsignedShort(0);
			} else {
				out.writeUnsignedShort(editWord.length());
			}
			// The slots that the database writer fills with substring start, substring length and
			// allocated length are zero here.
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0);   		
			out.writeUnsignedShort(field.getDataCCSID());
			// The IGC, type and date-time flag slots are zero for device fields.
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0); // dtFlags
			
			String dateTimeFormat = field.getDateTimeFormat();
			if ((dateTimeFormat == null) || dateTimeFormat.equals("")) {
				out.writeChar(' ');
			} else {
				// The raw first character of the format is sent, with no call to
				// convertDateTimeFormat.
				out.writeChar(dateTimeFormat.charAt(0));
			}
			
			out.writeChar(field.getDateTimeSeparator());
			out.writeChar(' '); // dtTm
			out.writeChar(' ');
			out.writeChar(field.getUse());
			out.writeString(field.getColumnHeading1(), 21);
			out.writeString(field.getColumnHeading2(), 21);
			out.writeString(field.getColumnHeading3(), 21);
			// Device fields have no referenced field, so this slot is blank-filled.
			out.writeString(" ", 41); // no refFld
			out.writeString(field.getAlternativeName(), 31); // alnmfrm
			String editcode = field.getEditCode();
			if ((editcode == null) || editcode.equals("")) {
				out.writeChar(' ');
			} else {
				out.writeChar(editcode.charAt(0));
			}
			_currentField++;
		}
	}
	
	/**
	 * Returns null unless the entry after the cursor has the same name as the current one.
	 * Otherwise it extends the run while each entry's name equals the previous one and merges
	 * lengths, digits, variable-length flags and types. It does not move the cursor. It requires
	 * _databaseFields to be set and _currentField to be in range.
	 */
	protected ConcatFieldInfo getConcatFieldInfo() 
	{
		if (
			// Check we have room to concatenate the next field
			(_currentField + 1 >= _databaseFields.length)
			||
			// check that this field is concatenated to the next field
			!_databaseFields[_currentField].getName().equals(_databaseFields[_currentField + 1].getName())
		) 
		{
			return null;
		}
		
		ConcatFieldInfo concatInfo = new ConcatFieldInfo();
		concatInfo.concatFieldCount = 1;
		IISeriesHostDatabaseField field = _databaseFields[_currentField];
		int digits = field.getDigits();
		char datatype = field.getDataType();
		// Same length rule the writer uses for a single field.
		if ((digits == 0) || (datatype == 'A'))
			concatInfo.length = field.getLength();
		else
			concatInfo.length = digits;
		concatInfo.name = field.getName();
		concatInfo.digits = digits;
		concatInfo.datatype = datatype;				
		concatInfo.varlen = field.getIsVariableLength();
		
		for (int i = 1;
			(
				(_currentField + i < _databaseFields.length)
				&&
				_databaseFields[_currentField + i -1].getName().equals(_databaseFields[_currentField + i].getName())
			);
			i++
		) 
		{
			field = _databaseFields[_currentField + i];
			datatype = field.getDataType();
			digits = field.getDigits();
			if ((digits == 0) || (datatype == 'A'))
				concatInfo.length = concatInfo.length + field.getLength();
			else
				concatInfo.length = concatInfo.length + digits;
			
			concatInfo.digits = concatInfo.digits + digits ;
			concatInfo.varlen = concatInfo.varlen || field.getIsVariableLength();

			// Check data types to see which datatype we will use
			switch (concatInfo.datatype)
			{
				case 'B':
				case 'P':
				case 'S':
					if (datatype == 'H') {
						concatInfo.datatype = 'H';
					}
					else if (datatype == 'P' || datatype == 'S' || datatype == 'B') {
						concatInfo.datatype = 'S';
					}
					else {
						concatInfo.datatype = 'A';
					}
					break;
					
				case 'G':
				case 'H':
					break;
					
				default:
					if (datatype == 'H') {
						concatInfo.datatype = 'H';
					}
					else {
						concatInfo.datatype =  'A';
					} 
					break;
				}
			concatInfo.concatFieldCount++;
		}		
		return concatInfo;
	}		
}
