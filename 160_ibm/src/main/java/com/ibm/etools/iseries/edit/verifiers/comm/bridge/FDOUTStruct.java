/*
 * Maps a DDS data type letter, in either case, to a numeric field-type code and to the DBCS (IGC)
 * and date/time flag bits the C side reads. getFieldType covers every letter in its table.
 * getIgcFlags sets a bit only for J, E, O and G, and getDtFlags only for L, T and Z; both return 0
 * otherwise, so a field gets at most one bit from each.
 */
package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;

/**
 * Codes of the field description (FDOUT) that the C side reads: the field type and the DBCS (IGC)
 * and date/time flag words.
 */
public class FDOUTStruct
{
	/** Field types, by DDS data type letter. */
	public static final short FDTYPE_UNKNOWN   = -1;
	/**
	 * Codes run from 0 to 13 in table order, and FDTYPE_UNKNOWN (-1) marks a letter not listed.
	 */
	public static final short FDTYPE_CHARACTER = 0;  // A
	public static final short FDTYPE_ZONED     = 1;  // S
	public static final short FDTYPE_PACKED    = 2;  // P
	public static final short FDTYPE_BINARY    = 3;  // B
	public static final short FDTYPE_FLOAT     = 4;  // F
	public static final short FDTYPE_HEX       = 5;  // H
	public static final short FDTYPE_DATE      = 6;  // L
	public static final short FDTYPE_TIME      = 7;  // T
	public static final short FDTYPE_TIMESTAMP = 8;  // Z
	public static final short FDTYPE_GRAPHIC   = 9;  // G
	public static final short FDTYPE_DBCS_ONLY = 10; // J
	public static final short FDTYPE_DBCS_EITHER = 11; // E
	public static final short FDTYPE_DBCS_OPEN = 12; // O
	public static final short FDTYPE_BINARY_CHARACTER = 13; // 5

	/** IGC (DBCS) flags. */
	public static final int IGC_ONLY    = 0x8000;
	public static final int IGC_EITHER  = 0x4000;
	public static final int IGC_OPEN    = 0x2000;
	public static final int IGC_GRAPHIC = 0x1000;

	/** Date/time flags. */
	public static final int DT_DATE      = 0x8000;
	public static final int DT_TIME      = 0x4000;
	public static final int DT_TIMESTAMP = 0x2000;

	public static short getFieldType(char dataType)
	{
		// Upper-casing first lets 'p' and 'P' both give FDTYPE_PACKED (2); the digit '5' is
		// unaffected.
		switch (Character.toUpperCase(dataType))
		{
			case 'A': return FDTYPE_CHARACTER;
			case 'S': return FDTYPE_ZONED;
			case 'P': return FDTYPE_PACKED;
			case 'B': return FDTYPE_BINARY;
			case 'F': return FDTYPE_FLOAT;
			case 'H': return FDTYPE_HEX;
			case 'L': return FDTYPE_DATE;
			case 'T': return FDTYPE_TIME;
			case 'Z': return FDTYPE_TIMESTAMP;
			case 'G': return FDTYPE_GRAPHIC;
			case 'J': return FDTYPE_DBCS_ONLY;
			case 'E': return FDTYPE_DBCS_EITHER;
			case 'O': return FDTYPE_DBCS_OPEN;
			case '5': return FDTYPE_BINARY_CHARACTER;
			// Any other character, a blank included, gives -1 rather than an exception.
			default:  return FDTYPE_UNKNOWN;
		}
	}

	public static int getIgcFlags(IISeriesHostDatabaseField field)
	{
		// A 'G' field gets IGC_GRAPHIC (0x1000) here and FDTYPE_GRAPHIC (9) from getFieldType.
		switch (Character.toUpperCase(field.getDataType()))
		{
			case 'J': return IGC_ONLY;
			case 'E': return IGC_EITHER;
			case 'O': return IGC_OPEN;
			case 'G': return IGC_GRAPHIC;
			default:  return 0;
		}
	}

	/**
	 * These flags reuse the IGC bit values 0x8000, 0x4000 and 0x2000, so the two results can be
	 * told apart only by the word each is stored in.
	 */
	public static int getDtFlags(IISeriesHostDatabaseField field)
	{
		switch (Character.toUpperCase(field.getDataType()))
		{
			case 'L': return DT_DATE;
			case 'T': return DT_TIME;
			case 'Z': return DT_TIMESTAMP;
			default:  return 0;
		}
	}
}
