/*
 * Deprecated request 20 tells the engine to free a storage allocation by its identifier. Apart
 * from the base request, it carries only a 2-byte id.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@Deprecated
public class EReqStorageFree extends EPDC_Request {
    
    private int _id;
    
    
    private static final int FIXED_LENGTH = 2;
    
    /**
     * Constructor: ReqStorageFree (<310)
     * 
     * @param id Identifier from this storage allocation
     */
    public EReqStorageFree(int id, EPDC_EngineSession session) {
        super(20, session);
        _id = id;
    }
    
    /**
     * Internal Constructor: Used for parsing
     */
    EReqStorageFree(byte[] buffer,
                    DataInputStream dataInputStream,
                    EPDC_EngineSession session) throws IOException {
        super(buffer, dataInputStream, session);
        
        // The value is read as unsigned, so it ranges from 0 to 65535.
        _id = dataInputStream.readUnsignedShort();
    }
    
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getFixedLen()
     */
    int getFixedLen() {
        int fixedLen = super.getFixedLen();
        fixedLen += FIXED_LENGTH;
        return fixedLen;
    }

    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#output(java.io.DataOutputStream)
     */
	void output(DataOutputStream dout) throws IOException {
		super.output(dout);
		
		// writeShort keeps only the low 16 bits: an id of 70000 is sent as 4464 and is parsed back
		// as 4464.
		dout.writeShort(_id);
	}
	
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EReqStorageFree#writeEPDC(java.io.DataOutputStream)
     */
	public void writeEPDC(DataOutputStream dout) throws IOException {
        EPDC_DumpUtils.writeVariable(dout, "Monitor_Storage_ID", _id);				
	}
	
	public String getDescription() {
		return "(Deprecated) Free storage (<310)";
	}
}
