package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 *	This is used to start, stop and update playback.
 */
public class EReqPlayback extends EPDC_Request {
	/**
	 * 4+4+4+4+4+32 = 52 bytes. This must match the bytes written in output before the options and
	 * the fields read by the receiving constructor.
	 */
	private static final int FIXED_LENGTH = 4+4+4+4+4+32; // reserved_1, request_type, num options, memory, options offset, reserved
	private int fRequestType;
	private int fMemory;
	private EReqPlaybackOptions[] fOptions = new EReqPlaybackOptions[0];



//////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor Methods
//////////////////////////////////////////////////////////////////////////////////////////////////

	/*package*/ EReqPlayback(byte[] byteBuffer, DataInputStream dataInputStream, EPDC_EngineSession engineSession) throws IOException {
		super(byteBuffer, dataInputStream, engineSession);

		dataInputStream.skipBytes(4); // reserved_1
		fRequestType = dataInputStream.readInt(); // request_type

		int numOptions = dataInputStream.readInt(); // _numOptions
		fMemory = dataInputStream.readInt(); // memory to use
		// The offset is measured from the start of byteBuffer, not from the current position. Zero
		// means no options, and in that case numOptions is not used.
		int offset = dataInputStream.readInt(); // offset to Options

		if (offset != 0) { // Options are optional
			// Options are read through a separate stream at the offset, so dataInputStream stays
			// just after the offset field and goes on to the reserved bytes.
			DataInputStream dis =  new OffsetDataInputStream(byteBuffer, offset);
			List<EReqPlaybackOptions> options = new ArrayList<EReqPlaybackOptions>();
			for (int i = 0; i < numOptions; i++) {
				options.add(new EReqPlaybackOptions(byteBuffer, dis, engineSession));
			}
			fOptions = options.toArray(new EReqPlaybackOptions[options.size()]);
		}
		// These 32 reserved bytes complete the 52-byte fixed part.
		dataInputStream.skipBytes(32); // reserved_2(20), reserved_3(12)
	}

	/*package*/ EReqPlayback(EPDC_EngineSession engineSession, int requestType) {
		// No memory and no options. The query and stop subclasses use this form.
		this(engineSession, requestType, 0, null);
	}

	/*package*/ EReqPlayback(EPDC_EngineSession engineSession, int requestType, int memory, EReqPlaybackOptions[] options) {
		super(235, engineSession);

		fRequestType 	= requestType;
		fMemory 		= memory;
		// Null keeps the empty array, so fOptions is never null and output writes a count of 0.
		if (options != null)
			fOptions = options;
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

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#getVarLen
	 */
	int getVarLen() {
		int result = super.getVarLen();	// parent class var portion
		for (EReqPlaybackOptions option : fOptions) {
			result += getTotalBytes(option);
		}
		return result;
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#output
	 */
	void output(DataOutputStream dataOutputStream) throws IOException {

		super.output(dataOutputStream); // parent class fixed portion

        // Options are placed right after this request's fixed part and the parent's variable data.
        // getFixedLen already includes the parent's fixed part, so with a parent fixed part of H
        // and no parent variable data the offset is H + 52.
        int offset = getFixedLen() + super.getVarLen();			    // fixed portion of this class plus parent class var portion

		dataOutputStream.write(new byte[4]);					 	// reserved_1
		dataOutputStream.writeInt(fRequestType); 				 	// request_type

		dataOutputStream.writeInt(fOptions.length);				// num Options
		dataOutputStream.writeInt(fMemory);						// memory
		// An empty option list writes offset 0, which the receiving constructor reads as no
		// options.
		if (fOptions.length == 0) {									// Options is optional
		    dataOutputStream.writeInt(0);					// offset
		} else {
		    dataOutputStream.writeInt(offset);				// offset
		}

		dataOutputStream.write(new byte[32]);					// reserved_2, reserved_3

		// Options go in array order straight after the reserved bytes, where the offset written
		// above points, and their strings follow all of them.
		for (EReqPlaybackOptions option : fOptions) {
			offset += option.getFixedLen();
		}
		for (EReqPlaybackOptions option : fOptions) {
			option.output(dataOutputStream, offset);
			offset += option.getVarLen();
		}
		for (EReqPlaybackOptions option : fOptions) {
			option.outputString(dataOutputStream);
		}
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#writeEPDC
	 */
	public void writeEPDC(DataOutputStream dataOutputStream) throws IOException {
		// These values match those passed by the start, stop, update and query subclasses. Memory
		// and options are dumped only for start and update.
		final EPDC_DumpUtils.NameVal PLAYBACK_REQUEST_TYPES[] = {
				new EPDC_DumpUtils.NameVal(1, "Start playback"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(4, "Query playback"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(3, "Update playback"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(2, "Stop playback"), //$NON-NLS-1$
		};
		// request_type
		EPDC_DumpUtils.writeVariable(dataOutputStream, "RequestType", EPDC_DumpUtils.getAttrbuteName(PLAYBACK_REQUEST_TYPES, fRequestType)); //$NON-NLS-1$

		// start or update
		if (fRequestType == 1 || fRequestType == 3) {
			// memory
			EPDC_DumpUtils.writeVariable(dataOutputStream, "Memory", fMemory); //$NON-NLS-1$
			// Options
			EPDC_DumpUtils.beginStructure(dataOutputStream, "Playback Options"); //$NON-NLS-1$
			for (int i = 0; i < fOptions.length; i++) {
				EPDC_DumpUtils.beginStructure(dataOutputStream, "Index[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
				fOptions[i].writeEPDC(dataOutputStream);
				EPDC_DumpUtils.endStructure(dataOutputStream);
			}
			EPDC_DumpUtils.endStructure(dataOutputStream); // Options
		}
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getDescription
	 */
	public String getDescription() {
		// This must stay in step with the table in writeEPDC. Any other value gets the unknown
		// label.
		switch (fRequestType) {
			case 1: return "Start playback"; //$NON-NLS-1$
			case 4: return "Query playback"; //$NON-NLS-1$
			case 3: return "Update playback"; //$NON-NLS-1$
			case 2: return "Stop playback"; //$NON-NLS-1$
		}
		return "**unknown playback type**"; //$NON-NLS-1$
	}

}
