/*
 * Request 73 asks the engine to turn an expression into an address. The fixed part adds a 4-byte
 * offset to the expression and 12 reserved bytes, and the expression itself follows in the
 * variable area.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqStorageConvertToAddress extends EPDC_Request {
	private EStdExpression2 _expression; // the EStdExpression2 to convert to an address.
    
    /**
     * Constructor: ReqStorageConvertToAddress
     * 
     * @param expression The EStdExpression2 to convert to an address.
     */
    public EReqStorageConvertToAddress(EStdExpression2 expression, EPDC_EngineSession session) {
        super(73, session);
        _expression = expression;
    }
 
    /**
     * Internal Constructor: Used for parsing
     */
    public EReqStorageConvertToAddress(byte[] buffer,
                                     DataInputStream dataInputStream,
                                     EPDC_EngineSession session) throws IOException {
        super(buffer, dataInputStream, session);
        
        int offsetToExpression = dataInputStream.readInt();
        // The offset counts from the start of the data, so the stream moves forward past the base
        // data and the 4-byte offset just read. When the offset equals what output writes (base
        // fixed + 16 + base variable), the skip comes to exactly 12, the reserved bytes.
        dataInputStream.skip(offsetToExpression - super.getFixedLen() - super.getVarLen() - 4);
        _expression = new EStdExpression2(buffer, dataInputStream, session);
    }
    
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#output(java.io.DataOutputStream)
     */
	void output(DataOutputStream dout) throws IOException {
		super.output(dout);
		
		int varDataOffset = getFixedLen( ) + super.getVarLen();
		this.writeOffsetOrZero(dout, varDataOffset, _expression); // offset to EStdExpression2
		dout.write(new byte[12]); // reserved

		// The expression is written right after the reserved bytes and gets the same start offset
		// that was written in front of it.
		_expression.output(dout, varDataOffset);
	}

    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getFixedLen()
     */
	int getFixedLen() {		
		return super.getFixedLen() + 4 + 12; // EStdExpression2 sub-structure Offset, reserved
	}
	
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getVarLen()
     */
	int getVarLen() {
		int varLen = super.getVarLen();
		// _expression must not be null, because both this method and output call into it.
		varLen += _expression.getTotalBytes(); // EStdExpression2 variable length
		return varLen;
	}
	
    /**
     * @see com.ibm.debug.pdt.internal.epdc.EReqStorageConvertToAddress#writeEPDC(java.io.DataOutputStream)
     */
	public void writeEPDC(DataOutputStream dout) throws IOException {
		_expression.writeEPDC(dout);
	}

	public String getDescription() {
		return "Convert expression to address";
	}
}
