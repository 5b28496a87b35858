package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//=============================
//
//  Table of Contents
//
//      constructor(threadID)
//      constructor(byteBuffer, dis)
//      output
//      getFixedLen
//      writeEPDC
//      getDescription
//
//=============================

public class EReqStackFree extends EPDC_Request
{

    //==================
    // Data Members
    //==================

    private int _threadID;         /* int */

    //==================
    // Class Data Members
    //==================

    private static final int FIXED_LENGTH = 4;

    //==================
    // Constructors
    //==================

    /*==========================================*
     * NAME: EReqStackFree
     *
     * DESCRIPTIVE NAME:    Stack free request, setup from input parameter
     *
     * FUNCTION:    Stores a copy of the "inputThreadID" input parameter.  Also,
     *              creates the request with the request code for stopping
     *              stack monitoring.
     *
     *==========================================*/

    public EReqStackFree(int inputThreadID, EPDC_EngineSession engineSession)
    {
        // The thread ID is the only field after the base header.
        super(14, engineSession);
        _threadID = inputThreadID;
    }


    EReqStackFree(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);
    // Reads the thread ID in the position output writes it.
    _threadID = dis.readInt();
    }

    //==================
    // Overridden Methods
    //==================

    void output(DataOutputStream dos) throws IOException
    {
        super.output(dos);

        dos.writeInt(_threadID);
    }

    int getFixedLen()
    {
        // This adds 4 bytes for the thread ID int.
        return FIXED_LENGTH + super.getFixedLen();
    }

    /**
     * The thread ID is sent but not shown in the dump.
     */
    public void writeEPDC(DataOutputStream dos) throws IOException
    {
    }

    public String getDescription()
    {
        return "Stop monitoring stack";
    }

} /* end EReqStackFree */
