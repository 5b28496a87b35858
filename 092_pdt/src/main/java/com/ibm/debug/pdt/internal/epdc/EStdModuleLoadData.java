/*
 * Holds the module name for a module-load breakpoint, plus a run-to-entry flag that the caller
 * supplies rather than reading it from the stream. Sizing and output all delegate to the module
 * name, so the name is the only thing written out; the flag appears only in the dump.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents the data of a module load breakpoint
 */

public class EStdModuleLoadData extends EStdEventBPData {

	public EStdModuleLoadData(String moduleName, EPDC_EngineSession session, boolean runToEntry) {
		super(session);
		fModuleName = new EStdString(moduleName, session);	
		fRunToEntry = runToEntry;
	}
	
	/**
	 * The name is read straight from the current position of dis, not through an offset into buf.
	 */
	EStdModuleLoadData(byte buf[], DataInputStream dis, EPDC_EngineSession session, boolean runToEntry) throws IOException {
		super(buf, dis, session);
		fModuleName = new EStdString(dis, session);
		fRunToEntry = runToEntry;
	}
	
	public EStdString getModuleName() {
    	return fModuleName;
    }
	
    int getTotalBytes() {
    	return fModuleName.getTotalBytes();
    }
    
    int getFixedLen() {
    	return fModuleName.getFixedLen();
    }
    
    int getVarLen() {
    	return fModuleName.getVarLen();
    }
    
    /**
     * Writes only the module name; fRunToEntry is not part of the output.
     */
    void output(DataOutputStream dos, int offset) throws IOException {
        fModuleName.output(dos);
    }
    
	// Write the contents out to an EPDC dump file
	public void writeEPDC(DataOutputStream dos) throws IOException {
		fModuleName.writeEPDC(dos);
		EPDC_DumpUtils.writeVariable(dos, "runToEntry", fRunToEntry);
	}
	
	public String getDescription() {
		return "Module Load BP data";
	}
	
	private static final long serialVersionUID = 20090720L;

	private EStdString fModuleName;
	private boolean fRunToEntry;
}
