/*
 * Builds a command echo log line of type 5, from a stream or from text. Both constructors pass
 * false to EStdLogLine and ignore their own boolean.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;

public class EStdCmdEchoLine extends EStdLogLine
{
    EStdCmdEchoLine(DataInputStream dataInputStream, EPDC_EngineSession session, boolean incName)
    {
        super(dataInputStream, session, false);
        // Set after the superclass has read the stream.
        _logLineType = 5;
    }

    public EStdCmdEchoLine(String txt, EPDC_EngineSession session, boolean includeLineTimestamp)
    {
        super(5, txt, session, false);
    }

    public String getDescription() {
        return "Command echo line";
    }
}
