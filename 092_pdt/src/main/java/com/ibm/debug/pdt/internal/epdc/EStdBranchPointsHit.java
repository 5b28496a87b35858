/*
 * Reads which branch points were hit from one source branch point: the source id, a count, then
 * that many int ids from the same stream. writeEPDC dumps these as labelled values, with the ids
 * joined into one comma-separated string.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EStdBranchPointsHit extends EPDC_Structures
{
    private int[] fTargetBranchPointsHit;

    private int fID;

    public EStdBranchPointsHit(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session)
            throws IOException
    {
        super(session);

        fID = dis.readInt();
        
        int  number = dis.readInt();
        
        fTargetBranchPointsHit = new int[number];
        
        // Each pass reads one int into slot i in the update clause before i grows, so the loop
        // body is empty.
        for (int i=0; i<number; fTargetBranchPointsHit[i] = dis.readInt(), i++) {
        	;
        }
    }
    
    /**
     * Gives the same ids as getTargetBranchPointsHit, as a fresh copy on each call.
     */
    public int[] getFlowPointsHit()
    {
        return Arrays.copyOf(fTargetBranchPointsHit, fTargetBranchPointsHit.length);
    }

    public void writeEPDC(DataOutputStream dos) throws IOException
    {
        EPDC_DumpUtils.writeVariable(dos, "Source Branch ID", fID);
        EPDC_DumpUtils.writeVariable(dos, "Number of Flowpoints", fTargetBranchPointsHit.length);
        StringBuilder list = new StringBuilder();
        
        for (int id : fTargetBranchPointsHit)
        {
        	list.append(id).append(",");
        }
        
        // Drops the trailing comma, so "7,9," becomes "7,9"; with no ids the string stays empty.
        if (list.length() > 0) {
        	list.setLength(list.length() - 1);
        }

        EPDC_DumpUtils.writeVariable(dos, "Branch point ids", list.toString());
    }

    public String getDescription() {
        return "Branch points hit";
    }

	public int getSourceBranchPointID() {
		return fID;
	}

	public int[] getTargetBranchPointsHit() {
		return Arrays.copyOf(fTargetBranchPointsHit, fTargetBranchPointsHit.length);
	}
}
