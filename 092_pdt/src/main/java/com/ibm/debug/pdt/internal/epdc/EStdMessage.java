package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * Structure of the data returned when a program flow is executed containing 
 * a message structure.
 * 
 * typedef struct { 
 *    char fType;	The following are valid values for fType.
 *					0 = none 
 *					1 = info 
 *					2 = warning 
 *					3 = error 
 *    pad_t         pad1[3]
 *    pointer_t     Text 
 * } std$message_t
 *
 */

public class EStdMessage extends EPDC_Structures {

	/**
	 * Reads the type byte and 3 pad bytes, then the text inline from dis. buf is not used.
	 */
	public EStdMessage(byte buf[], DataInputStream dis, EPDC_EngineSession session) throws IOException {
		super(session);
		
		// A code of 0 and any unknown code both map to NONE.
		switch (dis.readByte())
		{
		case INFO:
			fType = TYPE.INFO;
		    break;
		case WARNING:
			fType = TYPE.WARNING;
		    break;
		case ERROR:
			fType = TYPE.ERROR;
		    break;
		default:
			fType = TYPE.NONE;
            break;
		}
		
		dis.skipBytes(3);
		
		fText = new EStdString(dis, session);
	}
	
	public String getText() {
		// Yields "!NULL!" instead of throwing when the text is null.
		return fText == null ? "!NULL!" : fText.toString();
	}
	
	public TYPE getType() {
		return fType;
	}
	
	// Write the contents out to an EPDC dump file
	public void writeEPDC(DataOutputStream dos) throws IOException {
		EPDC_DumpUtils.writeVariable(dos, "Type", fType.toString());
		EPDC_DumpUtils.writeVariable(dos, "Message", fText);
	}
	
	public String getDescription() {
		return "Message";
	}
	
	
	private static final byte INFO = 1;
	private static final byte WARNING = 2;
	private static final byte ERROR = 3;
	
	public enum TYPE{ NONE, INFO, WARNING, ERROR};
	
	private TYPE fType;
	private EStdString fText;
}
