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
//      writeEPDC
//      getDescription
//
//=============================

///////////////////////////////////////////////////////////////////////////////
//// Class EReqStartPgm
///////////////////////////////////////////////////////////////////////////////
public class EReqStartPgm extends EPDC_Request
{
    //==================
    // Constructors
    //==================

    /*==========================================*
     * NAME: EReqStartPgm
     *
     * DESCRIPTIVE NAME:    Start program request, setup from input parameter
     *
     * FUNCTION:    Creates the request with the request code for starting
     *              the program, for the given engine session.
     *
     * NOTES:
     *      DEPENDENCIES:   See EPDC_Request
     *
     *==========================================*/

    public EReqStartPgm( EPDC_EngineSession engineSession )
    {
        // No fields beyond the base header. Output and lengths come from EPDC_Request, and the
        // dump is empty.
        super(31, engineSession);
    }


    /**
     * Only the base header is read, since there is nothing request-specific to decode.
     */
    EReqStartPgm(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);
    }

    //==================
    // Overridden Methods
    //==================


    public void writeEPDC(DataOutputStream dos) throws IOException
    {}

    public String getDescription()
    {
        return "Start program";
    }
} /* end EReqStartPgm */
