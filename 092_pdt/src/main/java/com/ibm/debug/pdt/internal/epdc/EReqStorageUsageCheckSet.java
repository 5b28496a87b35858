/*
 * Request 214 sets storage usage check attributes as a single 4-byte bit field, written and read
 * as one int after the base request. The dump shows each known bit by name.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqStorageUsageCheckSet extends EPDC_Request {
    
    private int _storageUsageCheckAttribute;
    
    /**
     * This must stay in step with the single readInt in the parsing constructor and the writeInt
     * in output.
     */
    private static final int FIXED_LENGTH = 4;
    
    /**
     * Constructor: ReqStorageUsageCheckSet
     * 
     * @param attribute Storage usage check attributes
     */
    public EReqStorageUsageCheckSet(int attribute, EPDC_EngineSession session) {
        super(214, session);
        _storageUsageCheckAttribute = attribute;
    }
    
    /**
     * Internal Constructor: Used for parsing
     */
    public EReqStorageUsageCheckSet(byte[] buffer,
                         DataInputStream dataInputStream,
                         EPDC_EngineSession session) throws IOException {
        super(buffer, dataInputStream, session);
        
        _storageUsageCheckAttribute = dataInputStream.readInt();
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
		dout.writeInt(_storageUsageCheckAttribute);
	}
	
	/**
     * @see com.ibm.debug.pdt.internal.epdc.EReqStorageUsageCheckSet#writeEPDC(java.io.DataOutputStream)
     */
	public void writeEPDC(DataOutputStream dout) throws IOException {
		// Each constant is one bit in the high byte. For example, an attribute of 0xC0000000 has
		// both StorageUsageCheckEnable and DebuggerBusyBoxEnable set, and 0x80000000 is a negative
		// int in Java.
		EPDC_DumpUtils.NameVal constants[] = { new EPDC_DumpUtils.NameVal(0x80000000,"StorageUsageCheckEnable"),
				  							   new EPDC_DumpUtils.NameVal(0x40000000,"DebuggerBusyBoxEnable"),
				  							   new EPDC_DumpUtils.NameVal(0x20000000,"AutoSetEntryBkpEnable"),
				  							   new EPDC_DumpUtils.NameVal(0x10000000,"RunMinimizedEnable"),
				  							   new EPDC_DumpUtils.NameVal(0x08000000,"DateBkpEnable")
			  							      };

		// The whole attribute value is passed with the name table, so bits outside the five listed
		// have no name in the dump.
		EPDC_DumpUtils.writeFlagDetails(dout, "Storage_Usage_CheckAttr", _storageUsageCheckAttribute, constants);		
	}
	
	public String getDescription() {
		return "Set storage usage check";
	}
}
