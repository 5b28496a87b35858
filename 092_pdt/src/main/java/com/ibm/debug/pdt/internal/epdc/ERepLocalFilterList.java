/*
 * Parses a local-filter list reply and dumps it as a labeled structure. The constructor reads a
 * filter count, the offset of the filter records and four further bytes from the main stream. For
 * a positive count, it then decodes that many EStdLocalFilter records back to back from a stream
 * opened at the offset. getFilterList returns the decoded array, and writeEPDC writes each record
 * under an Index[i] heading.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepLocalFilterList extends EPDC_Reply
{
    private static final EStdLocalFilter[] EMPTYFILTERS = new EStdLocalFilter[0];
    
    private int _numFilters;
    private EStdLocalFilter[] _filters = EMPTYFILTERS;
    
    public ERepLocalFilterList(byte[] replyBuf, DataInputStream replyStream, EPDC_EngineSession session) throws IOException
    {
        super(replyBuf, replyStream, session);
        
        _numFilters = replyStream.readInt();
        int filtersOffset = replyStream.readInt();
        
        // The offset and the skipped bytes are consumed before the count is checked, so the main
        // stream advances twelve bytes whatever the count is.
        replyStream.skipBytes(4);
        
        // Only a positive count is decoded. Zero or a negative count leaves the shared empty array
        // without error, while a count above the buffer length throws.
        if (_numFilters > 0)
        {
            if (_numFilters > replyBuf.length)
            {
                throw new IOException("Invalid number of filters: " + _numFilters);
            }
            
            _filters = new EStdLocalFilter[_numFilters];
            
            DataInputStream filterStream = new OffsetDataInputStream(replyBuf, filtersOffset);
            
            for (int i = 0; i < _numFilters; i++)
            {
                _filters[i] = new EStdLocalFilter(replyBuf, filterStream, session);
            }
        }
    }
    
    public EStdLocalFilter[] getFilterList()
    {
        return _filters;
    }
    
    public void writeEPDC(DataOutputStream out) throws IOException
    {        
        EStdLocalFilter aLocalFilter = null;

        if (_filters != null)
        {
            EPDC_DumpUtils.writeVariable(out, "Number_Of_Filters", _filters.length);
        
            EPDC_DumpUtils.beginStructure(out, "Filters");
            
            for (int i = 0; i < _filters.length; i++)
            {
                aLocalFilter = _filters[i];
    
                EPDC_DumpUtils.beginStructure(out, "Index[" + i + "]");
    
                aLocalFilter.writeEPDC(out);
                
                EPDC_DumpUtils.endStructure(out);
            }
        
            EPDC_DumpUtils.endStructure(out);
        }
        else
        {
            EPDC_DumpUtils.writeVariable(out, "Number_Of_Filters", 0);
            EPDC_DumpUtils.writeVariable(out, "Filters", "NULL");  
        }
    }
    
    public String getDescription()
    {
        return "Local filter list";
    }
}
