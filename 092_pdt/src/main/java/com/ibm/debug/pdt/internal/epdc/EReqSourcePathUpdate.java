package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//=============================
//
//  Table of Contents
//
//      constructor(newPath, engineSession)
//      constructor(byteBuffer, dis, engineSession)
//      output
//      getFixedLen
//      getVarLen
//      writeEPDC
//      getDescription
//
//=============================

public class EReqSourcePathUpdate extends EPDC_Request
{

    //==================
    // Data Members
    //==================

    private EExtString _sourcePathString; /* EExtString */

    //==================
    // Class Data Members
    //==================

    private static final int FIXED_LENGTH = 8;            // two integers

    //==================
    // Constructors
    //==================

    /*==========================================*
     * NAME:        EReqSourcePathUpdate
     *
     * FUNCTION:    Creates a new instance of the source path update request.
     *
     *==========================================*/

    public EReqSourcePathUpdate(String newPath, EPDC_EngineSession engineSession)
    {
        super(231, engineSession);
        _sourcePathString = new EExtString(newPath, engineSession);
    }

    //==================
    // Overridden Methods
    //==================

    EReqSourcePathUpdate(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);

        // The fixed part is a 4-byte integer that is skipped, then the 4-byte offset of the path,
        // giving FIXED_LENGTH 8.
        dis.skipBytes(4);            // skip over the first (zero) integer
        int offset;
        // An offset of 0 means no path was sent, and _sourcePathString then stays null.
        if ((offset = dis.readInt()) != 0)
        {
            // The offset locates the path string within byteBuffer, apart from the main stream's
            // position.
            _sourcePathString = new EExtString(new OffsetDataInputStream(byteBuffer, offset), epdceng);
        }
    }

    void output(DataOutputStream dos) throws IOException
    {
        super.output(dos);
        // The path follows this request's fixed part and the base class's variable data, so its
        // offset is their sum.
        int offset = getFixedLen() + super.getVarLen();
        int sourcePathOffset = 0;

        // hardcode the offset
        dos.writeInt(sourcePathOffset);

        // This pairs with the reading constructor, which treats a zero offset as no path.
        writeOffsetOrZero(dos, offset, _sourcePathString);

        // now write out the actual data these offsets point to

        if (_sourcePathString != null)
        {
            _sourcePathString.output(dos);
        }

    }

    int getFixedLen()
    {
        return super.getFixedLen() + FIXED_LENGTH;
    }

    int getVarLen()
    {
        // The path's total bytes must equal what output writes after the fixed part.
        return super.getVarLen() + getTotalBytes(_sourcePathString);
    }

    public void writeEPDC(DataOutputStream dos) throws IOException
    {
        if (_sourcePathString != null)
            EPDC_DumpUtils.writeVariable(dos, "SourcePath", _sourcePathString.toString());
    }

    public String getDescription()
    {
        return "Update debug engine search paths";
    }
}
