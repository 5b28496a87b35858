/*
 * A register-details request with code 216 that carries no data of its own. Building, decoding,
 * sizing and writing go entirely through the base request.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqRegistersDetailsGet extends EPDC_Request
{

    //==================
    // Constructors
    //==================

    public EReqRegistersDetailsGet(EPDC_EngineSession engineSession)
    {
        super(216, engineSession);
    }

    void output(DataOutputStream dos) throws IOException
    {
        super.output(dos);
    }

    int getFixedLen()
    {
        return super.getFixedLen();
    }

    EReqRegistersDetailsGet(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);
    }

    /**
     * Nothing is dumped because this request adds no fields beyond the base header.
     */
    public void writeEPDC(DataOutputStream dos) throws IOException
    {
    }

    public String getDescription()
    {
        return "Get register details";
    }
}
