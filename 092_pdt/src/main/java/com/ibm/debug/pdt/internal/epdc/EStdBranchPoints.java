/*
 * Parses a list of branch points from an engine reply: a header of part, view and view-file ids,
 * an entry count and a further int, with the entries decoded from a second stream over the same
 * buffer. The getters expose the header values and a copy of the entries, and writeEPDC dumps the
 * whole list as one labelled structure.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EStdBranchPoints extends EPDC_Structures
{
    private int fPartId;

    private int fViewId;

    private int fViewFileId;

    private EStdSourceBranchPoint[] fBranchPoints;

    public EStdBranchPoints(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession session)
            throws IOException
    {
        super(session);

        fPartId = dis.readInt();
        fViewId = dis.readInt();
        fViewFileId = dis.readInt();

        int  numElements = dis.readInt();
        // The int read here goes with the whole buffer to open a second stream for the entries, so
        // dis advances only past the five header ints.
        DataInputStream ois = new OffsetDataInputStream(byteBuffer, dis.readInt());

        // The count sizes the array directly; a negative count throws NegativeArraySizeException.
        fBranchPoints = new EStdSourceBranchPoint[numElements];
        for (int i=0; i<numElements; i++)
        {
            fBranchPoints[i] = new EStdSourceBranchPoint(byteBuffer, ois, session);
        }

        ois.close();
    }

    public int getPartId()
    {
        return fPartId;
    }

    public int getViewId()
    {
        return fViewId;
    }

    public int getViewFileId()
    {
        return fViewFileId;
    }

    public EStdSourceBranchPoint[] getSourceBranchPoints()
    {
        // Returns a new array on each call, but the branch point objects inside it are shared with
        // this object.
        return Arrays.copyOf(fBranchPoints, fBranchPoints.length);
    }

    public void writeEPDC(DataOutputStream dos) throws IOException
    {
        // For three entries in part 4, view 2 and view file 1, the header reads "Items[3] Context
        // P:4 V:2 VF:1".
        EPDC_DumpUtils.beginStructure(dos, String.format("Items[%d] Context P:%d V:%d VF:%d",
                fBranchPoints.length, fPartId, fViewId, fViewFileId));

        for (EStdSourceBranchPoint element : fBranchPoints)
        {
            element.writeEPDC(dos);
        }

        EPDC_DumpUtils.endStructure(dos);
    }

    public String getDescription() {
        return "Branch Points";
    }
}
