/*
 * An EPDC request that adds no fields of its own: the client builds it with request code 70, or it
 * is rebuilt from an already read header and stream.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** EReqGlobalSymbolQuery is a server request generated for querying the global symbol list.
*/

public class EReqGlobalSymbolQuery extends EPDC_Request {
	public EReqGlobalSymbolQuery(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession)
			throws IOException
	{
		super(header, dataIn, engineSession);
	}

	public EReqGlobalSymbolQuery(EPDC_EngineSession engineSession)
	{
		super(70, engineSession);
	}

	/**
	 * Dumps nothing, because this request carries no fields beyond the base request.
	 */
	public void writeEPDC(DataOutputStream out) throws IOException {
	}

	public String getDescription() {
		return "Get list of global symbols";
	}

}
