/*
 * Builds a command log output line of type 1, from a stream or from text. Unlike the echo line,
 * both constructors forward their boolean to EStdLogLine.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;

public class EStdCmdLogLine extends EStdLogLine
{
    EStdCmdLogLine(DataInputStream dataInputStream, EPDC_EngineSession session, boolean incName)
    {
        super(dataInputStream, session, incName);
        // Set after the superclass has read the stream, so both constructors give type 1.
        _logLineType = 1;
    }

    public EStdCmdLogLine(String txt, EPDC_EngineSession session, boolean includeLineTimestamp)
    {
        super(1, txt, session, includeLineTimestamp);
    }

    public String getDescription() {
        return "Command log output line";
    }
}
