/*
 * Decodes a name and value pair from a reply packet. The fixed part holds two 4-byte offsets into
 * the packet, each pointing at a string. A zero offset leaves that string null, and the getters
 * then return null.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ETraceProperty extends EPDC_Structures
{
    private EStdString fName,fValue;

    ETraceProperty(byte [] packet, DataInputStream dis, EPDC_EngineSession engine) throws IOException
    {
        super(packet,dis,engine);

        // The offset counts from the start of the whole packet, so the string is read through a
        // new stream over packet, while dis only moves past the 4 bytes.
        int nameOffset = dis.readInt();
        if (nameOffset != 0)
        {
            OffsetDataInputStream noff = new OffsetDataInputStream(packet,nameOffset);
            fName = new EStdString(noff,engine);
        }

        int valueOffsset = dis.readInt();
        if (valueOffsset != 0)
        {
            OffsetDataInputStream voff = new OffsetDataInputStream(packet,valueOffsset);
            fValue = new EStdString(voff,engine);
        }
    }
        
	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException 
	{
		EPDC_DumpUtils.writeVariable(dos,"Name",fName); 
		EPDC_DumpUtils.writeVariable(dos,"Value",fValue); 
	}
	
	public String getNameString() 
	{
		return fName != null ? fName.toString() : null;
	}
	
	public String getValueString() 
	{
		return fValue != null ? fValue.toString() : null;
	}

	@Override
	int getFixedLen() 
	{
		// The 8 bytes are the two 4-byte offsets read in the constructor.
		return super.getFixedLen() + 8;
	}

	@Override
	int getVarLen() 
	{
		return super.getVarLen() + getTotalBytes(fName) + getTotalBytes(fValue);
	}

	@Override
	public String getDescription() 
	{
		return "Trace Property";
	}
}
