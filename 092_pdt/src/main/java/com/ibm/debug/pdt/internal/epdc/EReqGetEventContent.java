package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * EPDC Request for the XML content of an engine event.
 */
public class EReqGetEventContent extends EPDC_Request {

	/** The event type. */
	private short fEventType;
	
	/**
	 * Constructs EPDC request to get XML information on an event.
	 * @param eventType The event type.
	 * @param session The engine session with which to associate the request.
	 */

	public EReqGetEventContent(short eventType, EPDC_EngineSession session) {
		super(229, session);
		this.fEventType = eventType;
	}

	/**
	 * NOTE: Inherits engine session from EPDC_Request
	 */
	EReqGetEventContent(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession) throws IOException {
		super(header, dataIn, engineSession);
		// The event type is followed by 10 padding bytes, which are skipped so the stream ends at
		// the end of the fixed part.
		this.fEventType = dataIn.readShort();
		dataIn.skipBytes(10);
	}

	void output(DataOutputStream dataOut) throws IOException {
		super.output(dataOut);
		dataOut.writeShort(fEventType);
		// A new byte array is zero-filled, so the 10 padding bytes are always zero.
		byte[] pad = new byte[10];
		dataOut.write(pad);
	}

	int getFixedLen() {
		// 12 = 2-byte event type + 10 padding bytes, matching output.
		return super.getFixedLen() + 12;
	}
	
	public void writeEPDC(DataOutputStream out) throws IOException {
		EPDC_DumpUtils.writeVariable(out, "Event type", fEventType); //$NON-NLS-1$
	}

	public String getDescription() {
		return "Request XML for an event";
	}

}
