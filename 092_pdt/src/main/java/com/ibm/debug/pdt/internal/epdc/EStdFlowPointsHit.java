/*
 * Reads the ids of the flow points an engine reply reports as hit, and dumps them as a count plus
 * one comma-separated line.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdFlowPointsHit extends EPDC_Structures
{
    private int[] fFlowPointsHit;

    public EStdFlowPointsHit(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
    {
        super(engineSession);

        // The first four bytes are skipped; the count follows them.
        dis.skipBytes(4);
        int number = dis.readInt();
        // Each id takes four bytes, so a count above byteBuffer.length / 4 cannot fit; a 40-byte
        // buffer allows at most 10, and rejecting larger or negative counts avoids allocating an
        // array for them.
        if (number < 0 || (byteBuffer != null && number > byteBuffer.length / 4))
        {
            throw new IOException("Invalid number of flow points: " + number);
        }
        
        fFlowPointsHit = new int[number];
        for (int i = 0; i < number; i += 1)
        {
            fFlowPointsHit[i] = dis.readInt();
        }
    }
    
    /**
     * The stored array itself is returned, so callers share it with this object.
     */
    public int[] getFlowPointsHit()
    {
        return fFlowPointsHit;
    }
    
    @Override
    public void writeEPDC(DataOutputStream writer) throws IOException
    {
        EPDC_DumpUtils.writeVariable(writer, "Number of Flowpoints", this.fFlowPointsHit.length);
        StringBuilder list = new StringBuilder();
        for (int id : fFlowPointsHit)
        {
            list.append(id).append(",");
        }
        // Removes the trailing comma, so ids 3 and 5 print as "3,5"; an empty list stays an empty
        // string.
        if (list.length() > 0)
        {
            list.setLength(list.length() - 1);
        }
        EPDC_DumpUtils.writeVariable(writer, "Flow point ids", list.toString());

    }
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Structures#getDescription()
     */
    @Override
    public String getDescription()
    {
        return "Flow points hit"; 
    }
}
