package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqStoragePutBlock extends EPDC_Request {
    
    private byte[] _storage; // the equivalent of a C char* array.
    private EStdString _address; //the address of the start of the storage block
    
    /**
     * Constructor: ReqStoragePutBlock
     * 
     * @param address Address of the start of the storage block
     * 
     * @param storage Array of the storage to be written to memory
     */
    public EReqStoragePutBlock(String address, byte[] storage, EPDC_EngineSession session) {
        super(72, session);
        
        _address = new EStdString(address, session);
        _storage = storage;
    }
    
    /**
     * Internal Constructor: Used for parsing
     */
    public EReqStoragePutBlock(byte[] buffer, DataInputStream datain, EPDC_EngineSession session) throws IOException{
        super(buffer, datain, session);
		// Fields follow in this order: address offset, storage length, storage offset. The address
		// and the storage are read at absolute offsets in the buffer.
		this._address = new EStdString(new OffsetDataInputStream(buffer, datain.readInt()), session);
		int len = datain.readInt();
		int storageOffset = datain.readInt();
		// Rejects negative values and ranges that run past the buffer. Comparing len with
		// buffer.length - storageOffset avoids the int overflow that storageOffset + len could
		// hit.
		if (len < 0 || storageOffset < 0 || storageOffset > buffer.length || len > buffer.length - storageOffset) {
			throw new IOException("Invalid storage length in EReqStoragePutBlock: " + len);
		}
		OffsetDataInputStream str = new OffsetDataInputStream(buffer, storageOffset);
		this._storage = new byte[len];
		str.read(_storage);
		str.close();
    }

    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#output(java.io.DataOutputStream)
     */
	void output(DataOutputStream dout) throws IOException {
		super.output(dout);

		int varoffset = getFixedLen() + super.getVarLen();
		// The storage bytes are written right after the address string, so the storage offset is
		// the address offset advanced by the value writeOffsetOrZero returns.
		varoffset += this.writeOffsetOrZero(dout, varoffset, _address);
		dout.writeInt(_storage.length);
		dout.writeInt(varoffset);
		dout.write(new byte[0x14]); // reserved.
		
		_address.output(dout);
		dout.write(_storage);
	}

    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getFixedLen()
     */
    int getFixedLen() {
        int fixedLen = super.getFixedLen();
        // Must match output: address offset, length and storage offset at 4 bytes each, plus 0x14
        // = 20 reserved bytes, 32 in all.
        fixedLen += 4 + 4 + 4 + 0x14; // address, block size, storage offset, and reserved						  
        return fixedLen;
    }

    int getVarLen() {
        int varLen = super.getVarLen();
        varLen += this._address.getTotalBytes();
        // The raw bytes are counted as they are, with no length prefix in the variable part.
        varLen += _storage.length;
        return varLen;
    }
    
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EReqStoragePutBlock#writeEPDC(java.io.DataOutputStream)
     */
    public void writeEPDC(DataOutputStream dout) throws IOException {
    	 EPDC_DumpUtils.writeVariable(dout, "address", _address);
         EPDC_DumpUtils.writeVariable(dout, "# of bytes", _storage.length);
         EPDC_DumpUtils.writeBytes(dout, "content", _storage, 0);
    }
    
	public String getDescription() {
		return "Write storage";
	}
}
