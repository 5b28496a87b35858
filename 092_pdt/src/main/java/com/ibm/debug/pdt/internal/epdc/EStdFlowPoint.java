/*
 * Decodes one flow point record from an engine reply into a type, id, line range, signature and
 * optional message, and writeEPDC dumps it as text. The constructor reads the fixed fields from
 * dis in a set order, then follows two offsets into byteBuffer for the variable-length signature
 * and message.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdFlowPoint extends EPDC_Structures
{
    public enum TYPE
    {
        UNKNOWN,
        ENTRY,
        PARAGRAPH,
        SECTION,
        PROGRAM
    }
    
    private static final byte ENTRY = 1;
    private static final byte PARAGRAPH = 2;
    private static final byte SECTION = 3;
    private static final byte PROGRAM = 4;
    
    private TYPE fType;
    private int fId;
    private int fFirstLine;
    private int fLastLine;
    private EStdString fSignature;
    private EStdMessage fMessage;

    public EStdFlowPoint(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
    {
        super(engineSession);
     
        // A type byte outside 1 to 4 becomes UNKNOWN instead of failing, so records of an
        // unrecognised kind still parse.
        switch (dis.readByte())
        {
        case ENTRY:
            fType = TYPE.ENTRY;
            break;
        case PARAGRAPH:
            fType = TYPE.PARAGRAPH;
            break;
        case SECTION:
            fType = TYPE.SECTION;
            break;
        case PROGRAM:
            fType = TYPE.PROGRAM;
            break;
        default:
            fType = TYPE.UNKNOWN;
            break;        
        }
        // Three bytes after the type byte are skipped so the following ints are read at their
        // place in the record; the read order must match the record layout exactly.
        dis.skipBytes(3);
        fId = dis.readInt();
        fFirstLine = dis.readInt();
        fLastLine = dis.readInt();
        // Offsets point into byteBuffer rather than dis, so the signature is read through a
        // separate stream and dis stays positioned at the next fixed field.
        int offset = dis.readInt();
        
        fSignature = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession);

        offset = dis.readInt();
        // A zero message offset means no message; fMessage then stays null, which getMessage
        // passes on and writeEPDC checks for.
        if (offset != 0)
        {
            fMessage = new EStdMessage(byteBuffer, new OffsetDataInputStream(byteBuffer, offset), engineSession);
        }
    }
    
    public int getId()
    {
        return fId;
    }
    
    public String getSignature()
    {
        return fSignature.toString();
    }

    public int getFirstLine()
    {
        return fFirstLine;
    }

    public int getLastLine()
    {
        return fLastLine;
    }
        
    public EStdMessage getMessage()
    {
        return fMessage;
    }

    public TYPE getType()
    {
        return fType;
    }

    public boolean isEntry()
    {
        if (fType == TYPE.ENTRY)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    @Override
    public void writeEPDC(DataOutputStream writer) throws IOException
    {
        // The name is built from the fixed fields, for example "PARAGRAPH ID=7 First/Last=12/30",
        // with the signature as its value.
        EPDC_DumpUtils.writeVariable(writer, String.format("%s ID=%d First/Last=%d/%d", 
            fType.toString(), fId, fFirstLine, fLastLine), fSignature);
        if (fMessage != null)
            fMessage.writeEPDC(writer);
    }
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#getDescription()
     */    
    @Override
    public String getDescription()
    {
        return "Flow Point";
    }    
}
