package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * Structure of a global variable: 
 * 
 * typedef struct { 
 *	  pad_t		pad1[ 4 ];		// Need padding to get the next field to align.
 *    pointer_t  GlobalName; 	// Name to associate to the Global Expression 
 *    pointer_t  GlobalExpression; // The global expression  	
 *} glo$variable_t;
 */

public class EStdGlobalVariable extends EPDC_Structures {

	/**
	 * Consumes 12 bytes: a skipped 4-byte field and two 4-byte offsets into buf. This matches
	 * getFixedLen.
	 */
	public EStdGlobalVariable(byte buf[], DataInputStream dis, EPDC_EngineSession session) throws IOException {
		super(buf, dis, session);
		
		dis.skipBytes(4);		// Variable field offset = always 12 for global variables
		
		// Both strings are always built from their offsets, so the null branches in the getters
		// are not taken for parsed objects.
		int offset = dis.readInt();
		_globalName = new EStdString(new OffsetDataInputStream(buf, offset), session);
		offset = dis.readInt();
		_globalExpression = new EStdString(new OffsetDataInputStream(buf, offset), session);
	}

	public String getGlobalName() {
		if (_globalName != null) {
			return _globalName.toString();
		} 
		else
			return "";
	}

	public String getGlobalExpression() {
		if (_globalExpression != null) {
			return _globalExpression.toString();
		} 
		else
			return "";
	}
	
	// Write the contents out to an EPDC dump file
	public void writeEPDC(DataOutputStream dos) throws IOException {
		EPDC_DumpUtils.writeVariable(dos, "Global_Name", getGlobalName());
		EPDC_DumpUtils.writeVariable(dos, "Global_Expression", getGlobalExpression());
	}
	
	/**
	 * Must stay equal to the 12 bytes the constructor reads.
	 */
	int getFixedLen() {
		return 12;
	}
	
	public String getDescription() {
		return "Global variable";
	}
	
	private EStdString _globalName;
	private EStdString _globalExpression;
}
