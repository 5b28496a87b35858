/*
 * Writes the same per-field records as LSFIELDStruct, except that the fixed 31-byte
 * alternative-name slot is replaced by a 2-byte byte count after the buffer positions and the
 * name's bytes appended at the record's end. The declared record length therefore varies with the
 * name. The cursor, merging of same-named runs, key-field handling and end-of-list behaviour are
 * the same as in the base class.
 */
package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

import java.io.IOException;

public class LSFIELDStruct2 extends LSFIELDStruct {
	/**
	 * The constructors pass the arrays through; which one is set decides which writer runs.
	 */
	public LSFIELDStruct2(IISeriesHostDatabaseField[] fields, IISeriesHostKeyField[] keys) {
		super(fields, keys);
	}

	public LSFIELDStruct2(IQSYSFileField[] fields) {
		super(fields);
	}

	protected LSFIELDStruct2(IISeriesHostDatabaseField[] fields) {
		super(fields);
	}

	@Override
	protected void writeNextDBField(JavaToCOutputStream out, boolean resolveConcatFields) throws IOException {
		String altname;
		int altnamLen;
		
		if (_currentField >= _databaseFields.length)
		{
			out.writeLong(ADE_END_OF_LIST); // no more fields
		}
		else
		{			
			IISeriesHostDatabaseField field = _databaseFields[_currentField];
				
			// The alternative name is read before the header because its byte count is part of the
			// declared length; getAlternativeName must return non-null here.
			altname = field.getAlternativeName();
			altnamLen = altname.getBytes().length;
			
			out.writeLong(0);
			// 214 is the base 243 minus the 31-byte name slot plus the 2-byte count; a 6-byte name
			// gives 220.
			out.writeUnsignedShort(214+altnamLen); // length

			ConcatFieldInfo concatInfo = null;

			// Must run before the cursor moves, as in the base writer.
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
				if (concatInfo.datatype == 'S')
					out.writeShort((short)concatInfo.digits); // digits
				else	
					out.writeShort((short)concatInfo.length); // digits

				out.writeShort((short)0); // decpos
				out.writeShort(FDOUTStruct.getFieldType(concatInfo.datatype));			
			}
			
			if (keyField != null) {
				out.writeShort((short)keyField.getGenericKeyCount()); // inbfr
				out.writeShort((short)keyField.getMaximumKeyLength()); // outbfr
			} else {
				out.writeShort((short) field.getInputBufferPosition()); // inbfr
				out.writeShort((short) field.getOutputBufferPosition()); // outbfr
			}

			// Byte length of the alternative field name appended at the end
			out.writeShort((short)altnamLen);
			
			// From here the layout matches the base database record up to the referenced field.
			out.writeUnsignedShort(0); // reserved
			String editWord = field.getEditWord();
			if (editWord == null) {
				out.writeUnsignedShort(0);
			} else {
				out.writeUnsignedShort(editWord.length());
			}
			out.writeUnsignedShort(field.getSubstringStart());
			int substringLength = field.getSubstringEnd()-field.getSubstringStart();
			if (field.getDerivedOperator() == 2) {
				out.writeUnsignedShort(substringLength+1);
			} else {
				out.writeUnsignedShort(substringLength);
			}
			out.writeUnsignedShort(field.getAllocatedLength());   		
			out.writeUnsignedShort(field.getDataCCSID());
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
			// No fixed alternative-name slot follows; the edit code comes next and the name bytes
			// come last.
			out.writeString(field.getReferencedField(), 41);
			
			String editcode = field.getEditCode();
			if ((editcode == null) || editcode.equals("")) {
				out.writeChar(' ');
			} else {
				out.writeChar(editcode.charAt(0));
			}

			// An empty name adds no bytes, which keeps the record at the declared 214.
			if (altnamLen > 0)
				out.write(altname.getBytes());
			
			// Skips every merged entry, as in the base writer.
			if (concatInfo == null)			
				_currentField++;
			else
				_currentField = _currentField + concatInfo.concatFieldCount;			
		}
	}

	@Override
	protected void writeNextDeviceField(JavaToCOutputStream out) throws IOException {
		String altname;
		int altnamLen;

		if (_currentField >= _devFields.length)
		{
			out.writeLong(ADE_END_OF_LIST); // no more fields
		}
		else
		{	
			IQSYSFileField field = _devFields[_currentField];
			
			// Same length rule as the database variant: the header counts the byte length given by
			// getBytes, and the same conversion supplies the bytes written at the end.
			altname = field.getAlternativeName();
			altnamLen = altname.getBytes().length;
			
			out.writeLong(0);
			out.writeUnsignedShort(214+altnamLen); // length
						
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
			// Device positions are sent one lower than reported, as in the base device writer.
			out.writeShort((short)(field.getInputBufferPosition()-1)); // inbfr
			out.writeShort((short)(field.getOutputBufferPosition()-1)); // outbfr			

			// Byte length of the alternative field name appended at the end
			out.writeShort((short)altnamLen);
			out.writeUnsignedShort(0); // reserved
			String editWord = field.getEditWord();
			if (editWord == null) {
				out.writeUnsignedShort(0);
			} else {
				out.writeUnsignedShort(editWord.length());
			}
			// Substring, allocated-length and flag slots stay zero for device fields, as in the
			// base layout.
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0);   		
			out.writeUnsignedShort(field.getDataCCSID());
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0); // dtFlags

			String dateTimeFormat = field.getDateTimeFormat();
			if ((dateTimeFormat == null) || dateTimeFormat.equals("")) {
				out.writeChar(' ');
			} else {
				out.writeChar(dateTimeFormat.charAt(0));
			}
			
			out.writeChar(field.getDateTimeSeparator());
			out.writeChar(' '); // dtTm
			out.writeChar(' ');
			out.writeChar(field.getUse());
			out.writeString(field.getColumnHeading1(), 21);
			out.writeString(field.getColumnHeading2(), 21);
			out.writeString(field.getColumnHeading3(), 21);
			// No referenced field for device records; the alternative name comes after the edit
			// code instead.
			out.writeString(" ", 41); // no refFld
			String editcode = field.getEditCode();
			if ((editcode == null) || editcode.equals("")) {
				out.writeChar(' ');
			} else {
				out.writeChar(editcode.charAt(0));
			}
			
			// The variable tail must match the count written after the buffer positions.
			if (altnamLen > 0)
				out.write(altname.getBytes());
			_currentField++;
		}
	}
}
