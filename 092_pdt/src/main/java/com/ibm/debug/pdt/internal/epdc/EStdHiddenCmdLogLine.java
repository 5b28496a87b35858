package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;

/**
 * Class that represents a debugger command that was run but is to be hidden.
 */
public class EStdHiddenCmdLogLine extends EStdLogLine {
    
    EStdHiddenCmdLogLine(DataInputStream dis, EPDC_EngineSession session, boolean dump) {
        super(dis, session, dump);
        // Type 6 is the hidden command kind, and both constructors must use the same value.
        _logLineType = 6;	// hidden command log line
    }
    
    public EStdHiddenCmdLogLine(String text, EPDC_EngineSession session, boolean dump) {
    	super(6, text, session, dump);
    }

    
    public String getDescription() {
    	return "Hidden command log output line";
    }
}
