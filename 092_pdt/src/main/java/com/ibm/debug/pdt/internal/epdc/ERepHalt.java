/*
 * Parses a halt reply entirely through the ERepAbstractExecute constructor, adding only its own
 * description text.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

public class ERepHalt extends ERepAbstractExecute
{
    public ERepHalt(byte[] replyBuf, DataInputStream replyStream, EPDC_EngineSession session) throws IOException
    {
        super(replyBuf, replyStream, session);
    }
    
    public String getDescription()
    { 
        return "Halt process/thread"; 
    }
}
