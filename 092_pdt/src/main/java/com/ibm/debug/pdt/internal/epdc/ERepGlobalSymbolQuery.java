/*
 * Parses a global-symbol query reply through a table of offsets and dumps the result. After the
 * base header, the constructor reads a symbol count, the offset of an offset table and four more
 * bytes. It then reads one int per symbol from that table and decodes each nonzero entry through a
 * fresh stream at that offset, so the symbols need not lie next to each other. getSymbolArray
 * returns the array that writeEPDC also walks.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepGlobalSymbolQuery extends EPDC_Reply
{
    private static final EStdGlobalSymbol[] EMPTYGLOBALSYMS = new EStdGlobalSymbol[0];
    
    private int _numberSymbols;
    private EStdGlobalSymbol[] _symbolArray = EMPTYGLOBALSYMS;
    
    public ERepGlobalSymbolQuery(byte[] replyBuf, DataInputStream replyStream, EPDC_EngineSession session) throws IOException
    {
        super(replyBuf, replyStream, session);
        
        _numberSymbols = replyStream.readInt();
        int symbolArrayOffset = replyStream.readInt();
        replyStream.skipBytes(4);
        
        // A zero count or a zero table offset means no symbols, so the constructor returns before
        // the range check with the shared empty array still in place.
        if (_numberSymbols == 0 || symbolArrayOffset == 0)
        {
        	return;
        }
        
        if (_numberSymbols < 0 || _numberSymbols > replyBuf.length)
        {
        	throw new IOException("Invalid number of global symbols: " + _numberSymbols);
        }
        
        // Try-with-resources closes only the offset-table stream on leaving the block; each symbol
        // gets its own stream, opened inside the loop.
        try (DataInputStream symbolArrayStream = new OffsetDataInputStream(replyBuf,symbolArrayOffset))
        {
        	_symbolArray = new EStdGlobalSymbol[_numberSymbols];
        	
        	for (int i = 0; i < _numberSymbols; i++)
 	        {
        		int symbolOffset = symbolArrayStream.readInt();
 	        
 	        	// A zero entry, say the second of three offsets, leaves slot 1 null, and the dump
 	        	// then writes an empty Index[1] structure for it.
 	        	if (symbolOffset != 0)
 	        	{
 	        		_symbolArray[i] = new EStdGlobalSymbol(replyBuf, new OffsetDataInputStream(replyBuf, symbolOffset), session);
 	        	}
 	        	else
 	        	{
 	        		_symbolArray[i] = null;
 	        	}
 	        }
        }
    }

    public EStdGlobalSymbol[] getSymbolArray()
    {
    	return _symbolArray;
    }
   
    public void writeEPDC(DataOutputStream out) throws IOException
    {
    	EStdGlobalSymbol aGlobalSymbol = null;

        if (_symbolArray != null)
        {
    	    EPDC_DumpUtils.writeVariable(out, "Number_GlobalSymbols", _symbolArray.length); 
        
    	    EPDC_DumpUtils.beginStructure(out, "Globals");
    	    
    	    for (int i = 0; i < _symbolArray.length; i++)
    	    {
    		    aGlobalSymbol = _symbolArray[i];

    		    EPDC_DumpUtils.beginStructure(out, "Index[" + i + "]"); 

    		    // entries with a zero offset are stored as null
    		    if (aGlobalSymbol != null)
    		    {
    		        aGlobalSymbol.writeEPDC(out);
    		    }
    		    EPDC_DumpUtils.endStructure(out);
    	    }

    	    EPDC_DumpUtils.endStructure(out);
        }
        else
        {
    	    EPDC_DumpUtils.writeVariable(out, "Number_GlobalSymbols", 0);
    	    
    	    EPDC_DumpUtils.writeVariable(out, "Globals", "NULL");  
        }
    } 
    
    public String getDescription()
    { 
        return "Get global symbol list"; 
    }
}
