package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//=============================
//
//  Table of Contents
//
//      constructor(threadID, groupID, engineSession)
//      constructor(byteBuffer, dis, engineSession)
//      output
//      writeEPDC
//      getFixedLen
//      getDescription
//
//=============================

public class EReqRegistersFree2 extends EPDC_Request
{

    //==================
    // Data Members
    //==================

    private int _threadID;          /* int */
    /**
     * This is written after _threadID. The reading and writing order must stay the same.
     */
    private int _groupID;

    //==================
    // Class Data Members
    //==================

    private static final int FIXED_LENGTH = 8;

    //==================
    // Constructors
    //==================


    /*==========================================*
     * NAME: EReqRegistersFree2
     *
     * DESCRIPTIVE NAME:    Register free request, setup from input parameters
     *
     * FUNCTION:    Stores copies of the "threadID" and "groupID" input parameters.
     *              Also, creates the request with the request code for
     *              stopping register monitoring.
     *
     *==========================================*/

    public EReqRegistersFree2(int threadID, int groupID, EPDC_EngineSession engineSession)
    {
        super(56,engineSession);
        _threadID = threadID;
        _groupID = groupID;
    }


    /**
     * The two ints are read in the same order output writes them: thread ID, then group ID.
     */
    EReqRegistersFree2(byte[] init_byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(init_byteBuffer, dis, epdceng);
        _threadID = dis.readInt();
        _groupID = dis.readInt();
    }

    //==================
    // Overridden Methods
    //==================

    void output(DataOutputStream dos) throws IOException
    {
        // The base header comes first, then the two 4-byte ints, which make up FIXED_LENGTH 8.
        super.output(dos);
        dos.writeInt(_threadID);
        dos.writeInt(_groupID);
    }

    public void writeEPDC(DataOutputStream dos) throws IOException
    {
        EPDC_DumpUtils.writeVariable(dos, "ThreadID", _threadID);
        EPDC_DumpUtils.writeVariable(dos, "Registers_Group_ID", _groupID);
    }

    int getFixedLen()
    {
        // This adds 8 bytes for threadID and groupID to the base fixed length.
        return FIXED_LENGTH + super.getFixedLen();
    }

    public String getDescription()
    {
        return "Stop monitoring registers";
    }



} /* end EReqRegistersFree2 */
