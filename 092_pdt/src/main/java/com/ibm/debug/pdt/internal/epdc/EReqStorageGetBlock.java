package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqStorageGetBlock extends EPDC_Request {
    
    private int _blockSize; // size of the storage block that is to be read.
    private EStdString _address; //address of the start of the storage block
    
    /**
     * Constructor: ReqStorageGetBlock
     *
     * @param address Address of the start of the storage block
     *
     * @param blockSize Size of the storage block that is to be read.
     */
    public EReqStorageGetBlock(String address, int blockSize, EPDC_EngineSession session) {
        super(71, session);
        
        _address = new EStdString(address, session);
        _blockSize = blockSize;
    }
    /**
     * Internal Constructor: Used for parsing
     */
    public EReqStorageGetBlock(byte[] buffer, DataInputStream datain, EPDC_EngineSession session) throws IOException {
    	super(buffer, datain, session);
		
    	int addressOff = datain.readInt();
		// The address string is read at its absolute offset in the buffer, and the stream itself
		// moves on to the block size field. The 32 reserved bytes after it are not read here.
		this._address = new EStdString(new OffsetDataInputStream(buffer, addressOff), session);
		this._blockSize = datain.readInt();
    }

	/**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#output(java.io.DataOutputStream)
     */
	void output(DataOutputStream dout) throws IOException {
		super.output(dout);
		// The address string is the only variable data and follows the fixed part and any base
		// variable data.
		int varoffset = getFixedLen() + super.getVarLen();
		this.writeOffsetOrZero(dout, varoffset, _address);
		dout.writeInt(_blockSize);
		dout.write(new byte[0x20]); // reserved
		if (this._address != null) {
			this._address.output(dout);
		}
	}

	/**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getFixedLen()
     */
    int getFixedLen() {
        int fixedLen = super.getFixedLen();
        // Must match output: a 4-byte address offset, a 4-byte size and 0x20 = 32 reserved bytes,
        // 40 in all.
        fixedLen += 4 + 4 + 0x20; // address, block size, and reserved
        return fixedLen;
    }

    int getVarLen() {
        int varLen = super.getVarLen();
        varLen += this._address.getTotalBytes();
        return varLen;
    }

    
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EReqStorageGetBlock#writeEPDC(java.io.DataOutputStream)
     */
    public void writeEPDC(DataOutputStream dout) throws IOException {
        EPDC_DumpUtils.writeVariable(dout, "Address", _address);		
        EPDC_DumpUtils.writeVariable(dout, "Block Size", _blockSize);		
    }
    
	public String getDescription() {
		return "Read storage";
	}
}
