/*
 * Builds and decodes a request (code 15) that asks for the view of one stack frame on a thread. A
 * request built for sending holds a stack entry and takes the frame number from it. A decoded
 * request has no entry and keeps the frame ID read from the stream. Output writes the thread ID
 * and then the frame number, which gives the eight fixed bytes after the base data.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//=============================
//
//  Table of Contents
//
//      constructor(threadID, stkentry, ecb)
//      output
//      constructor(byteBuffer, dis, ecb)
//      getStackFrameID
//      getFixedLen
//      writeEPDC
//      getDescription
//
//=============================

public class EReqStackBuildView extends EPDC_Request
{

    //==================
    // Data Members
    //==================
    private int _threadID;                         // int

    /**
     * Set only by the public constructor; when it is null, output and the dump fall back to the
     * decoded frame ID.
     */
    private ERepGetNextStackEntry _stackEntry = null;
    /**
     * Filled only by the decoding constructor.
     */
    private int _stackFrameID;                         // int


	 //==================
	 // Class Data Members
	 //==================

	private static final int FIXED_LENGTH = 8;

	 //==================
	 // Constructors
	 //==================

	 /*==========================================*
	  * NAME: EReqStackBuildView
	  *
	  * FUNCTION: Set up the build stack view request
	  *
	  *==========================================*/



    public EReqStackBuildView( int threadID, ERepGetNextStackEntry stackEntry, EPDC_EngineSession engineSession)
    {
        super(15, engineSession);
        _threadID = threadID;
        _stackEntry = stackEntry;
    }

    void output(DataOutputStream dos) throws IOException
    {
        super.output(dos);
        dos.writeInt(_threadID);
        int id = 0;
        // When a stack entry is present, the number sent is its ID, unless the entry's session
        // selects an index instead.
        if( _stackEntry == null)
        {   id = _stackFrameID;
        }
        else
        {   id = _stackEntry.getId();

            // When this is true the entry's index replaces its ID. The dump below still reports
            // getId.
            if( _stackEntry.getEPDCEngineSession().useStackEntryIndex() )
                id = _stackEntry.getIndex();
        }

        dos.writeInt( id );
    }

    EReqStackBuildView(byte[] init_byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(init_byteBuffer, dis, epdceng);
        _threadID = dis.readInt();
        // Read in the same order that output writes: thread ID, then frame number.
        _stackFrameID = dis.readInt();

    }


    //==================
    // Overridden Methods
    //==================

    private int getStackFrameID()
    {
        if( _stackEntry == null )
            return _stackFrameID;

        return _stackEntry.getId();
    }

    int getFixedLen()
    {
        // The eight bytes are two ints: the thread ID and the frame number.
        return FIXED_LENGTH + super.getFixedLen();
    }

    public void writeEPDC(DataOutputStream dos) throws IOException
    {
        EPDC_DumpUtils.writeVariable(dos, "Thread ID", _threadID);
        EPDC_DumpUtils.writeVariable(dos, "Stack_Frame_ID", getStackFrameID());
    }


    public String getDescription()
    {
        return "Get stack information";
    }

} /* end EReqStackBuildView */
