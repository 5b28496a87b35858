/*
 * Parses a global-variable list reply from an engine buffer and dumps it as a labeled structure.
 * After the base reply header, the constructor reads a count, an offset and four further bytes
 * from the main stream. It then decodes that many EStdGlobalVariable records back to back from a
 * second stream opened at the offset. getGlobalList hands out the decoded array, and writeEPDC
 * walks the same array to write each record under an Index[i] heading.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepGlobalList extends EPDC_Reply
{
    private static final EStdGlobalVariable[] EMPTYGLOBALVARS = new EStdGlobalVariable[0];
    
    private int _numGlobals;
    private EStdGlobalVariable[] _globals = EMPTYGLOBALVARS;
    
    public ERepGlobalList(byte[] replyBuf, DataInputStream replyStream, EPDC_EngineSession session) throws IOException
    {
        super(replyBuf, replyStream, session);
        
        _numGlobals = replyStream.readInt();
        // Rejects a negative count, or one above the buffer's byte length that no well-formed
        // reply could hold, before the array is sized from it.
        if (_numGlobals < 0 || _numGlobals > replyBuf.length)
        {
            throw new IOException("Invalid number of globals: " + _numGlobals);
        }
        _globals = new EStdGlobalVariable[_numGlobals];
        int globalsOffset = replyStream.readInt();
        
        replyStream.skipBytes(4);
        
        DataInputStream globalsStream = new OffsetDataInputStream(replyBuf, globalsOffset);
        
        for (int i = 0; i < _numGlobals; i++)
        {
            _globals[i] = new EStdGlobalVariable(replyBuf, globalsStream, session);
        }
    }
    
    public EStdGlobalVariable[] getGlobalList()
    {
        return _globals;
    }
    
    public void writeEPDC(DataOutputStream out) throws IOException
    {
        EStdGlobalVariable aGlobalVariable = null;
        
        if (_globals != null)
        {
            EPDC_DumpUtils.writeVariable(out, "Number_Of_Globals", _globals.length);
        
            EPDC_DumpUtils.beginStructure(out, "Globals");
            
            for (int i = 0; i < _globals.length; i++)
            {
                aGlobalVariable = _globals[i];
    
                EPDC_DumpUtils.beginStructure(out, "Index[" + i + "]");
    
                aGlobalVariable.writeEPDC(out);
                
                EPDC_DumpUtils.endStructure(out);
            }
        
            EPDC_DumpUtils.endStructure(out);
        }
        else
        {
            EPDC_DumpUtils.writeVariable(out, "Number_Of_Globals", 0);
            EPDC_DumpUtils.writeVariable(out, "Globals", "NULL");  
        }
    }

    public String getDescription()
    {
        return "Global list";
    }
}
