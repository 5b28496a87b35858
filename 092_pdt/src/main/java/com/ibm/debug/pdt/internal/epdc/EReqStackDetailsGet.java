/*
 * A stack-details request with code 218 and no fields beyond the base request. Output and the
 * fixed length are both the base request's own.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//=============================
//
//  Table of Contents
//
//      constructor(ecb)
//      constructor(byteBuffer, dis, ecb)
//      output
//      getFixedLen
//      writeEPDC
//      getDescription
//
//=============================

public class EReqStackDetailsGet extends EPDC_Request
{

	 //==================
	 // Constructors
	 //==================

    public EReqStackDetailsGet(EPDC_EngineSession engineSession)
    {
        super(218, engineSession);
    }


    EReqStackDetailsGet(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);
    }

	 /**
	  * Only the base header is written, which matches getFixedLen adding no bytes.
	  */
	 void output(DataOutputStream dos) throws IOException
    {
        super.output(dos);
    }

	 int getFixedLen()
	 {
		  return super.getFixedLen();
	 }


    /**
     * Empty, because no request-specific fields exist to dump.
     */
    public void writeEPDC(DataOutputStream dos) throws IOException
    {
    }


    public String getDescription()
    {
        return "Get stack details";
    }

} /* end EReqStackDetailsGet */
