package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * 	This describes the start/update playback data.
 */
public class EReqPlaybackOptions extends EPDC_Structures {
	/**
	 * 44 bytes: id, value, string offset and 32 reserved bytes.
	 */
	private static final int FIXED_LENGTH = 4+4+4+32;	// id, value, string offset, reserved
	private int fId;
	private int fBoolValue;	// int because EPDC defines this as an integer
	private EStdString fStringValue;

	/**
	 * Joins the items with LIST_ITEM_SEPERATOR, so {"a","b","c"} gives "a,b,c". A null list gives
	 * null and no string is attached. An empty list gives an empty string, which is still
	 * attached.
	 */
	private static String getStringFromList(String[] list) {
		if (list != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.length; i++) {
				if (i > 0)
					sb.append(LIST_ITEM_SEPERATOR);
				sb.append(list[i]);
			}
			return sb.toString();
		}
		return null;
	}


//////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor Methods
//////////////////////////////////////////////////////////////////////////////////////////////////

    public EReqPlaybackOptions(byte[] byteBuffer, DataInputStream dataInputStream, EPDC_EngineSession engineSession) throws IOException {
		super(byteBuffer, dataInputStream, engineSession);

		fId = dataInputStream.readInt();	// id
		fBoolValue = dataInputStream.readInt(); // value (boolean)
		int offset = dataInputStream.readInt(); // offset for string value
		// The offset is from the start of byteBuffer, and a value of 0 or less means no string.
		// The string is read from its own stream, so dataInputStream goes on to the reserved
		// bytes.
		if (offset > 0) {
			fStringValue = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession); // string value
		}
		dataInputStream.read(new byte[32]); // reserved_1, reserved_2, reserved_3
	}

	public static final char LIST_ITEM_SEPERATOR = ',';

	/**
	 * Construct EPDC playback options
	 * @param engineSession	owning session
	 * @param id 			id of option
	 * @param value 		boolean value of option
	 */
	public EReqPlaybackOptions(EPDC_EngineSession engineSession, int id, boolean value) {
		this(engineSession, id, value, (String)null);
	}

	/**
	 * Construct EPDC playback options
	 * @param engineSession	owning session
	 * @param id			id of option
	 */
	public EReqPlaybackOptions(EPDC_EngineSession engineSession, int id, boolean value, String stringValue) {
		super(engineSession);
		fId = id;
		// Stored as 1 or 0. isSet treats only 1 as true, so a received value such as 2 reads as
		// false.
		fBoolValue = value ? 1 : 0;
		fStringValue = (stringValue == null ? null : new EStdString(stringValue, engineSession));
	}

	/**
	 * Construct EPDC playback options
	 * @param engineSession	owning session
	 * @param id			id of option
	 */
	public EReqPlaybackOptions(EPDC_EngineSession engineSession, int id, boolean value, String[] list) {
		// A null list leaves the string value unset.
		this(engineSession, id, value, getStringFromList(list));
	}

//////////////////////////////////////////////////////////////////////////////////////////////////
// EPDC_Type Methods
//////////////////////////////////////////////////////////////////////////////////////////////////

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#getFixedLen
	 */
	int getFixedLen() {
		return super.getFixedLen() + FIXED_LENGTH;
	}

	private String getString() {
		return (fStringValue != null ? fStringValue.toString() : null);
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#getVarLen
	 */
	int getVarLen() {
		int result = super.getVarLen();	// parent class var portion
		// The string's bytes count toward the variable length only when a string is present.
		result += getTotalBytes(fStringValue);
		return result;
	}

	// boolean equivalent
	public boolean isSet() {
		if (fBoolValue == 1)
			return true;
		else
			return false;
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#output
	 */
	void output(DataOutputStream dataOutputStream, int offset) throws IOException {

		// There is no parent output call here. Only id, value, string offset and 32 reserved bytes
		// are written, 44 in all.
		dataOutputStream.writeInt(fId);	// id
		dataOutputStream.writeInt(fBoolValue); // value (boolean)
		// The string goes at the given packet offset, after the fixed parts of all the options
		// (see outputString).
		writeOffsetOrZero(dataOutputStream, offset, fStringValue); // string value offset
		dataOutputStream.write(new byte[32]); // reserved_1, reserved_2, reserved_3
	}

	/**
	 * Writes the string value, if there is one, where the offset given to output points.
	 */
	void outputString(DataOutputStream dataOutputStream) throws IOException {
		if (fStringValue != null)
			fStringValue.output(dataOutputStream);
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#writeEPDC
	 */
	public void writeEPDC(DataOutputStream dataOutputStream) throws IOException {
		EPDC_DumpUtils.writeVariable(dataOutputStream, "Playback_Option_Id", fId); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dataOutputStream, "Playback_Option_boolean", isSet()); //$NON-NLS-1$
		if (fStringValue != null)
			EPDC_DumpUtils.writeVariable(dataOutputStream, "Playback_Option_string", getString()); //$NON-NLS-1$
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getDescription
	 */
	public String getDescription() {
		return "Playback options"; //$NON-NLS-1$
	}
}
