/*
 * Decodes the engine's initialization reply and stores every decoded value on the shared
 * EPDC_EngineSession rather than on the reply. The constructor reads fixed fields and offsets from
 * the main stream in strict order. When an offset is nonzero, it opens a second stream into the
 * same buffer to read a string or a record list. Some fields are decoded only for newer protocol
 * versions, and older replies are mapped to defaults. Once everything is stored,
 * session.initialize is called, and writeEPDC reads the values back from the session.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepInitializeDE extends EPDC_Reply
{
	ERepInitializeDE(byte[] replyBuf, DataInputStream replyStream, EPDC_EngineSession session) throws IOException
	{
		super(replyBuf, replyStream, session);
	
		// The label offset is always read so the stream stays in step, but it is followed only
		// when the EPDC version exceeds 308.
		int engineLabelOffset = replyStream.readInt();
		
		if (getEPDCVersion() > 308)
		{
			if (engineLabelOffset != 0)
			{
				session._engineLabel = new EStdString(new OffsetDataInputStream(replyBuf, engineLabelOffset), session).toString();
			}
		}
		
		// Read Engine ID
        
		session._engineID = replyStream.readUnsignedShort();
		
	    // From version 309 on, hardware and OS arrive as one byte each. Older replies hold a
	    // two-byte OS value narrowed to its low byte, with hardware set to 0.
	    if (getEPDCVersion() > 308)
	    {
	 	    // Read hardware and OS

	    	session._engineHardware = replyStream.readByte();  
	    	session._engineOS = replyStream.readByte();       
	    }
	    else
	    {	
	    	// Older EPDC version
	    	    
		    session._engineOS = (byte)replyStream.readShort();
		    session._engineHardware = 0;
		    // In older replies the engine ID can override both values: ID 9 gives OS 11 and
		    // hardware 3, ID 11 gives OS 12 and hardware 4, and any other ID keeps the narrowed
		    // OS.
		    switch (session._engineID)
		    {
		    	case 9:
		    		session._engineOS = 11;
		    		session._engineHardware = 3;
		    		break;
		    	case 11:
		    		session._engineOS = 12;
		    		session._engineHardware = 4;	    
		    		break;
		        default:
		        	break;    		
		    }    		
	    }	
		
		// Read default settings
		
	    session._defaultSettings = replyStream.readInt();
		
	    // The extension ID, engine version and OS version offsets are read from every reply but
	    // decoded only above version 307, so a version-308 reply yields these strings but no
	    // label.
	    int engineExtIDOffset = replyStream.readInt();
	
	    if (getEPDCVersion() > 307)
	    {
	    	if (engineExtIDOffset != 0)
	    	{
	    		session.setEngineExtensionID(new EStdString(new OffsetDataInputStream(replyBuf, engineExtIDOffset), session).toString());
	    	}
	    }
	    	
	    int engineVersionStringOffset = replyStream.readInt();
        
	    if (getEPDCVersion() > 307)
		{
	    	if (engineVersionStringOffset != 0)
	    	{
	    		session._engineVersionString = new EStdString(new OffsetDataInputStream(replyBuf, engineVersionStringOffset), session).toString();
	    	}
		}
	    	
	    int osVersionStringOffset = replyStream.readInt();
		
	    if (getEPDCVersion() > 307)
	    {
	    	if (osVersionStringOffset != 0)
	    	{
	    		session._OSVersionString = new EStdString(new OffsetDataInputStream(replyBuf, osVersionStringOffset), session).toString();
	    	}
	    }

	    replyStream.skipBytes(4);
		
	    // Read the number of views
	    session.fNumberViews = replyStream.readUnsignedShort();
	        
	    // Read the number of Rep Names
	    int numRepNames = replyStream.readUnsignedShort();
	        
	    // Read the number of languages
	    int numLanguageInfo = replyStream.readInt();
	        
	    // Read the number of exceptions
	    int numExceptions = replyStream.readInt();
	    
	    replyStream.skipBytes(4);

	    // readByte is signed, so a stored byte of 0x80 or above becomes negative and is later
	    // rejected by checkCount.
	    int numPlaybackOptions = replyStream.readByte();
	    	
	    // Skips the three bytes after the one-byte playback count so the view offset is read from
	    // the next four-byte field.
	    replyStream.skipBytes(3);

	    // Read pointer to view info
	    int viewOffset = replyStream.readInt();
	
	    if (viewOffset != 0)
	    {
	        // Views are indexed from 1. With three views the array has length 4: slot 0 stays
	        // null, slots 1 to 3 are read back to back from one stream, and the dump skips the
	        // null slot.
	        session._viewInfo = new ERepGetViews[session.fNumberViews + 1];
	        DataInputStream viewStream = new OffsetDataInputStream(replyBuf, viewOffset);
	        
	        session._viewInfo[0] = null;
	        
	        for (int v = 1; v <= session.fNumberViews; v++)
	        {
	        	session._viewInfo[v] = new ERepGetViews(replyBuf, viewStream, session);
	        }
	    }
	    	
	    int repNameOffset = replyStream.readInt();

	    if (repNameOffset != 0)
	    {
	    	// Rep names use the same 1-based layout, so writeEPDC starts its loop at index 1.
	    	session._repNames = new String[numRepNames + 1];
	
	        DataInputStream repNameStream = new OffsetDataInputStream(replyBuf, repNameOffset);
	    
	        for (int r = 1; r < session._repNames.length; r++)
	        {
        		session._repNames[r] = new EStdString(repNameStream, session).toString();
	        }
	    }
	    
	    int languageOffset = replyStream.readInt();
	        
	    if (languageOffset != 0)
	    {
	    	// The language, exception and playback counts pass through checkCount before sizing an
	    	// array. The view and rep-name counts come from unsigned shorts and cannot be
	    	// negative.
	    	session._languageInfo = new ERepGetLanguages[checkCount(numLanguageInfo, replyBuf)];
	    	
	        DataInputStream languageStream = new OffsetDataInputStream(replyBuf, languageOffset);
	        
	        for (int l = 0; l < numLanguageInfo; l++)
	        {
	        	session._languageInfo[l] = new ERepGetLanguages(replyBuf, languageStream, session);
	        }
	    }

	    int exceptionOffset = replyStream.readInt();
	        
	    if (exceptionOffset != 0)
	    {
	    	session._exceptionsInfo = new ERepGetExceptions[checkCount(numExceptions, replyBuf)];
	        
	        DataInputStream exceptionStream = new OffsetDataInputStream(replyBuf, exceptionOffset);
	        
	        for (int l = 0; l < numExceptions; l++)
	        {
	        	session._exceptionsInfo[l] = new ERepGetExceptions(replyBuf, exceptionStream, session);
	        }
	    }

	    int macroOffset = replyStream.readInt();

	    if (macroOffset != 0)
		{
	        DataInputStream macroStream = new OffsetDataInputStream(replyBuf, macroOffset);
	        
	        // Macro groups are a single record rather than a list, so no count is read for them.
	        session._macroGroups = new ERepGetMacroGroups(replyBuf, macroStream, session);
		}

	    int playbackOffset = replyStream.readInt();

	    if (playbackOffset != 0)
	    {
	    	session.fPlaybackOptions = new ERepGetPlaybackOptions[checkCount(numPlaybackOptions, replyBuf)];
	    	
	    	DataInputStream playbackStream = new OffsetDataInputStream(replyBuf, playbackOffset);
	        
	        for (int l = 0; l < numPlaybackOptions; l++)
	        {
	        	session.fPlaybackOptions[l] = new ERepGetPlaybackOptions(replyBuf, playbackStream, session);
	        }
	    }

	    replyStream.skipBytes(8);
	        
	    session.initialize();
	}

	/**
	 * Returns the count unchanged if it lies between 0 and the buffer length; otherwise it throws,
	 * so a corrupt count fails as an IOException instead of sizing a huge or negative array.
	 */
	private static int checkCount(int count, byte[] replyBuf) throws IOException
	{
		if (count < 0 || count > replyBuf.length)
		{
			throw new IOException("Invalid element count in reply: " + count);
		}
		return count;
	}

	public void writeEPDC(DataOutputStream out) throws IOException
	{
		// Dumps from the session rather than from this reply, so it shows whatever the session
		// holds when called.
		EPDC_EngineSession session = getEPDCEngineSession();

		EPDC_DumpUtils.writeVariable(out, "Debug_Engine_ID", session.getEngineIDString() + " [" + session.getEngineID() + "]");
		EPDC_DumpUtils.writeVariable(out, "Engine label", session.getEngineLabel());
		EPDC_DumpUtils.writeVariable(out, "Engine Hardware", session.getEngineHardwareString() + " [" + session._engineHardware + "]");
		EPDC_DumpUtils.writeVariable(out, "Engine OS", session.getEngineOSString() + " [" + session._engineOS + "]");
		EPDC_DumpUtils.writeVariable(out, "Default_Setting", session._defaultSettings);
		EPDC_DumpUtils.writeVariable(out, "Engine extension id", session.getEngineExtensionID());
		EPDC_DumpUtils.writeVariable(out, "Engine Version", session.getEngineVersionString());
		EPDC_DumpUtils.writeVariable(out, "OS version", session.getOSVersionString());
	        
		EPDC_DumpUtils.beginStructure(out, "View_Information");
	        
		ERepGetViews[] viewInfo = session.getViewInformation();
	        
		for (int i = 0; i < viewInfo.length; i++)
		{
			if (viewInfo[i] != null)
	        {
	        	EPDC_DumpUtils.beginStructure(out, "Index[" + i + "]");
	        	viewInfo[i].writeEPDC(out);
	        	EPDC_DumpUtils.endStructure(out);
	        }
	    }
	    EPDC_DumpUtils.endStructure(out);
	        		
	    String[] repNames = session.getRepNames();
	    
	    EPDC_DumpUtils.beginStructure(out, "Rep_Name");

	    for (int i = 1; i < repNames.length; i++)
	    {
	    	EPDC_DumpUtils.writeVariable(out, "Index[" + i + "]", repNames[i]); 
	    }
	    
	    EPDC_DumpUtils.endStructure(out);

	    ERepGetLanguages[] langs = session.getLanguageInfo();
	    
	    EPDC_DumpUtils.beginStructure(out, "Language_Info");

	    for (int i = 0; i < langs.length; i++)
	    {
	    	EPDC_DumpUtils.beginStructure(out, "Index[" + i + "]");
	    	
	    	langs[i].writeEPDC(out);
	    	
    		EPDC_DumpUtils.endStructure(out);
	    }
	    EPDC_DumpUtils.endStructure(out);			
		    
	    ERepGetExceptions[] excps = session.getExceptionInfo();
	    
	    EPDC_DumpUtils.beginStructure(out, "Exceptions_Information");
	    
	    // Exception entries are written without an Index[i] wrapper, unlike views and languages.
	    for (int i = 0; i < excps.length; i++)
	    {
		    excps[i].writeEPDC(out);
	    }
	    EPDC_DumpUtils.endStructure(out);			
	    
	    ERepGetMacroGroups macroGroups = session._macroGroups;

	    if (macroGroups != null)
	    {
	    	EPDC_DumpUtils.beginStructure(out, macroGroups.getDescription());
	    	macroGroups.writeEPDC(out);
	    	EPDC_DumpUtils.endStructure(out); 			    
	    }
	}
    
    public String getDescription()
    { 
        return "Initialize debug engine";
    }
}
