package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The base class for a function-customization-table change item.
 */
public class ECPFCT extends EPDC_ChangeItem
{
    /**
     * An empty array of ECPFCT objects
     */
    public final static ECPFCT[] EMPTY = new ECPFCT[0];

    /**
     * Set once in the constructor and never replaced, so the getter always returns the same table.
     */
    private EFunctCustTable _functCustTable;

    /*
     * Create an instance of this class.
     *
     * @param changeItemBytes
     *            - the byte array received from the EPDC Engine
     * @param dis
     *            - the data input stream containing the received data
     * @param engineSession
     *            - the session that created this object
     */
    ECPFCT(byte[] changeItemBytes, DataInputStream dis,
        EPDC_EngineSession engineSession) throws IOException
    {
        super(changeItemBytes, engineSession);
        // No count or offset header is read here. The table reads straight from dis at its current
        // position.
        _functCustTable = new EFunctCustTable(dis, engineSession);
    }

    /**
     * @return the description of this Function Customization Table change item
     */
    public String getDescription()
    {
        return "FCT change item"; //$NON-NLS-1$
    }

    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDCHashable#getPacketID()
     */
    int getPacketID()
    {
        return 17;
    }

    /**
     * Return the Function Customizing Table.
     *
     * @return the EFunctCustTable object.
     */
    public EFunctCustTable getFunctionCustomizationTable()
    {
        return _functCustTable;
    }

    /**
     * Print this Change Item in a comprehensible form as a series of name/value pairs.
     */
    public void writeEPDC(DataOutputStream theDOS)
        throws IOException
    {
        // The dump holds only the table's own output; nothing else about this change item is
        // written.
        _functCustTable.writeEPDC(theDOS);
    }
}
