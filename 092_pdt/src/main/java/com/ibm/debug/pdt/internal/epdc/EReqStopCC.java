/*
 * Request 238 asks the engine to stop CC capture; it carries nothing beyond the base request, so
 * its dump writes no fields.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqStopCC extends EPDC_Request {
    
	public EReqStopCC(EPDC_EngineSession session) {
        super(238, session); 
    }
    
    EReqStopCC(byte[] buffer, DataInputStream dataInputStream, EPDC_EngineSession session) throws IOException {
        super(buffer, dataInputStream, session);
    }

	public void writeEPDC(DataOutputStream dout) throws IOException {
	}

	public String getDescription() {
		return "Stop CC capture";
	}
}
