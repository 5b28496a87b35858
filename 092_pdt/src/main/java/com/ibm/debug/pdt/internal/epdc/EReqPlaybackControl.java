package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 *	This is used to control playback execution.
 */
public class EReqPlaybackControl extends EPDC_Request {
	/**
	 * 40 bytes: 4 reserved, the 4-byte control and 32 reserved. output and the receiving
	 * constructor must keep this order.
	 */
	private static final int FIXED_LENGTH = 4+4+32; // reserved_1, control, reserved
	/**
	 * The dump names only the values 1, 2 and 3.
	 */
	private int _control;		// move back, move forward or resume

//////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor Methods
//////////////////////////////////////////////////////////////////////////////////////////////////

	public EReqPlaybackControl(EPDC_EngineSession engineSession, int control) {
		super(236, engineSession);

		_control = control;
	}

	/*package*/ EReqPlaybackControl(byte[] byteBuffer, DataInputStream dataInputStream, EPDC_EngineSession engineSession) throws IOException {
		super(byteBuffer, dataInputStream, engineSession);

		dataInputStream.read(new byte[4]); // reserved_1
		_control = dataInputStream.readInt(); // control
		dataInputStream.read(new byte[32]); // reserved_2, reserved_3, reserved_4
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
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#output
	 */
	void output(DataOutputStream dataOutputStream) throws IOException {
		super.output(dataOutputStream); // parent class fixed portion

		// This mirrors the field order read by the receiving constructor.
		dataOutputStream.write(new byte[4]); // reserved_1
		dataOutputStream.writeInt(_control); // control
		dataOutputStream.write(new byte[32]); // reserved_2, reserved_3, reserved_4
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#writeEPDC
	 */
	public void writeEPDC(DataOutputStream dataOutputStream) throws IOException {
		// A control value outside 1 to 3 has no name in the dump.
		final EPDC_DumpUtils.NameVal CONTROL_TYPES[] = {
				new EPDC_DumpUtils.NameVal(1, "Playback Move Back"), //$NON-NLS-1$
		        new EPDC_DumpUtils.NameVal(2, "Playback Move Forward"), //$NON-NLS-1$
		        new EPDC_DumpUtils.NameVal(3, "Resume Debug"), //$NON-NLS-1$
		};

		EPDC_DumpUtils.writeVariable(dataOutputStream,
									 "Control", //$NON-NLS-1$
									 EPDC_DumpUtils.getAttrbuteName(CONTROL_TYPES, _control));
	}

	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getDescription
	 */
	public String getDescription() {
		return "Playback control"; //$NON-NLS-1$
	}

}
