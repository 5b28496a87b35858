/*
 * Builds and parses request 242, which starts trace recording with a save-source flag and an
 * optional line separator string. The fixed part follows the base request: one flag byte, three
 * reserved bytes, a 4-byte offset to the separator, and four reserved ints. The separator string
 * goes into the variable area after all fixed data. The parsing constructor reads this layout
 * back, and output writes it, using getFixedLen and the base variable length to work out where the
 * separator begins.
 */
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;

public class EReqStartTrace2 extends EPDC_Request {
	private byte fFlags;
	private int fLineSeparatorOffset;
	private EStdString fLineSeparator;
	
	private final static byte SAVE_SOURCE_FLAG = 0x01;
	
	/**
	 * When saveSource is false, fFlags keeps its default of 0.
	 */
	public EReqStartTrace2(boolean saveSource, String lineSeparator, EPDC_EngineSession session) {
		super(242, session);
		if (saveSource) {
			fFlags = SAVE_SOURCE_FLAG;
		}
		fLineSeparator = new EStdString(lineSeparator, session);
	}
	
    EReqStartTrace2(byte[] datain, DataInputStream din, EPDC_EngineSession session) throws IOException {
        super(datain, din, session);
        fFlags = din.readByte();
        
        // skipBytes can skip fewer bytes near the end of the stream; a short skip is only logged
        // as a warning and parsing continues.
        int count = din.skipBytes(3); // reserved
        if (count != 3) {
        	PDTCoreUtils.logString(this, "Error reading reserved bits in EReqStartTrace2.", IStatus.WARNING);
        }
        
        // An offset of zero means no separator was sent, so fLineSeparator stays null; otherwise
        // the string is read from its own stream at that offset.
        if ((fLineSeparatorOffset = din.readInt()) != 0) {
        	fLineSeparator = new EStdString(new OffsetDataInputStream(datain, fLineSeparatorOffset), session);
        }
        
        count = din.skipBytes(4 * 4); // reserved 4 int
        if (count != 16) {
        	PDTCoreUtils.logString(this, "Error reading reserved bits in EReqStartTrace2.", IStatus.WARNING);
        }
    }
    
    @Override
    void output(DataOutputStream dout) throws IOException {
        super.output(dout);
        dout.writeByte(fFlags);
        dout.writeByte(0); // reserved
        dout.writeByte(0);
        dout.writeByte(0);
        
        // The separator starts after the whole fixed part plus the base class's variable data.
        int varOffset = getFixedLen() + super.getVarLen();
        
        writeOffsetOrZero(dout, varOffset, fLineSeparator);
        dout.writeInt(0); // reserved
        dout.writeInt(0);
        dout.writeInt(0);
        dout.writeInt(0);
        // The field is null only after parsing a zero offset; the public constructor always
        // creates it.
        if (fLineSeparator != null) {
        	fLineSeparator.output(dout);
        }
    }

    @Override
    int getFixedLen() {
        int fixedLen = super.getFixedLen();
        fixedLen += 1; // flag byte			
        fixedLen += 3; // reserved 3 byte
        fixedLen += 4; // offset to linseparator string
        // The subclass adds 1 + 3 + 4 + 16 = 24 bytes to the base fixed length.
        fixedLen += 4 * 4; // reserved 4 integers 
        return fixedLen;
    }
    
    @Override
    int getVarLen() {
        int varLen = super.getVarLen();
        varLen += getTotalBytes(fLineSeparator);
        return varLen;
    }
	
    @Override
    public void writeEPDC(DataOutputStream dout) throws IOException {
		// The dump prints the flag by name through this table.
		EPDC_DumpUtils.NameVal[] FLAGS = {
			new EPDC_DumpUtils.NameVal(SAVE_SOURCE_FLAG, "Save Source")	};	

		EPDC_DumpUtils.writeVariable(dout, "Flags", EPDC_DumpUtils.getAttrbuteName(FLAGS, fFlags));
		EPDC_DumpUtils.writeVariable(dout, "LineSeperator", fLineSeparator);
    }
    
	public String getDescription() {
		return "Start Trace Recording";
	}
}
