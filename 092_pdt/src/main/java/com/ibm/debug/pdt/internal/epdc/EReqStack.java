/*
 * Builds and decodes a stack-monitoring request (code 13) for one thread. The thread ID is written
 * as a single int after the base request data. The decoding constructor reads it back in that same
 * position.
 */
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

public class EReqStack extends EPDC_Request
{

    //==================
    // Data Members
    //==================

    private int _threadID;      /* int */

    //==================
    // Class Data Members
    //==================

    private static final int FIXED_LENGTH = 4;

    //==================
    // Constructors
    //==================

    public EReqStack(int inputThreadID, EPDC_EngineSession engineSession)
    {
        super(13, engineSession);
        _threadID = inputThreadID;
    }

    EReqStack(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);
        // The base constructor consumes its own fields first, so this int is the next four bytes,
        // in the same place where output writes it.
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
        // The four bytes hold the thread ID int, so the fixed length is four more than the base
        // request's fixed length.
        return FIXED_LENGTH + super.getFixedLen();
    }

    public void writeEPDC(DataOutputStream dos) throws IOException
    {
        EPDC_DumpUtils.writeVariable(dos, "Thread ID", _threadID);
    }

    public String getDescription()
    {
        return "Monitor stack";
    }

} /* end EReqStack */
