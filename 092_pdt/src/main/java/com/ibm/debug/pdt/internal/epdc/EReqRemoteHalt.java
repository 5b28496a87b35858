package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//=============================
//
//  Table of Contents
//
//      constructor(threadID, engineSession)
//      constructor(byteBuffer, dis, engineSession)
//      output
//      getFixedLen
//      getThreadID
//      writeEPDC
//      getDescription
//
//=============================

public class EReqRemoteHalt extends EPDC_Request
{

	//==================
	// Constructors
	//==================

	/*==========================================*
	 * NAME:        EReqRemoteHalt
	 *
	 * FUNCTION:    Creates a new instance of the remote halt request class.
	 *
	 *==========================================*/

    private int fThreadID = 0;

	 public EReqRemoteHalt(int threadID, EPDC_EngineSession engineSession )
	 {
								super( 204, engineSession );
								fThreadID = threadID;
	 }


	 /**
	  * The thread ID is read only when the EPDC version is above 310. At 310 or below, fThreadID
	  * stays 0.
	  */
	 EReqRemoteHalt(byte[] init_byteBuffer, DataInputStream init_dis, EPDC_EngineSession init_epdceng ) throws IOException
	 {
								super( init_byteBuffer, init_dis, init_epdceng );
            		if( getEPDCVersion() > 310 )
							    fThreadID = init_dis.readInt();

	 }

    //==================
    // Overridden Methods
    //==================

    // Allow the base class to output the base information first, then output
    // the information that is for this derived class type.
    @Override
	void output(DataOutputStream dos) throws IOException
    {
        super.output(dos);
        // This must use the same version test as getFixedLen and the reading constructor, or the
        // declared length will not match the bytes written.
        if( getEPDCVersion() > 310 )
          dos.writeInt(fThreadID);
    }

	 // The thread ID is only part of the request after EPDC version 310.
    @Override
	int getFixedLen()
    {
        int l = 0;

        if( getEPDCVersion() > 310 )
            l += (4 /* Threadid */ );

        // For example, version 311 gives base plus 4 bytes, and version 310 gives base plus 0.
        return l + super.getFixedLen();
    }

    public int getThreadID()
    {
        return fThreadID;
    }

    @Override
	public void writeEPDC(DataOutputStream dos) throws IOException
    {
        // The dump shows fThreadID even at versions where it is not sent.
        EPDC_DumpUtils.writeVariable(dos, "Thread ID", fThreadID);
    }


    @Override
	public String getDescription()
    {
        return "Halt program";
    }
} /* end EReqRemoteHalt */
