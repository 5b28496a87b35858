package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * Structure of a global symbol: 
 * 
 * typedef struct { 
 *    pointer_t  SymbolName; // Name of the symbol 
 *    char       SymbolType;  // POINTER, POINTERLIST, or XMLSTRING	 	
 *	  char       ParmsRequired;  	// 0 = Parms No, 1 = Parms Yes
 *	  pad_t 	 pad1[ 2 ] 	// Need padding to get the next field to align.
 *} glo$symbol_t;
 */

public class EStdGlobalSymbol extends EPDC_Structures {

	/**
	 * After the base constructor, reads a 4-byte offset, the name offset, a 4-byte length, the
	 * type and parms bytes, and 2 pad bytes. That is 16 bytes, matching getFixedLen.
	 */
	public EStdGlobalSymbol(byte buf[], DataInputStream dis, EPDC_EngineSession session) throws IOException {
		super(buf, dis, session);
		
		dis.skipBytes(4);		// Variable field offset = always 16 for global symbols
		
		int offset = dis.readInt();
		// An offset of 0 means no name, and getSymbolName then returns an empty string.
		if (offset != 0) {
			_symbolName = new EStdString(new OffsetDataInputStream(buf, offset), session);
		}
		
		dis.skipBytes(4);		// Variable field length (4 bytes)
		
		_symbolType = dis.readByte();
		_parmsRequired = dis.readByte();
		dis.skipBytes(2);
	}

	public byte getParmsRequired() {
		return _parmsRequired;
	}

	public String getSymbolName() {
		if (_symbolName != null) {
			return _symbolName.toString();
		} 
		else
			return "";
	}

	/**
	 * Expected to be POINTER, POINTERLIST or XMLSTRING, but other byte values pass through
	 * unchecked.
	 */
	public byte getSymbolType() {
		return _symbolType;
	}
	
	// Write the contents out to an EPDC dump file
	public void writeEPDC(DataOutputStream dos) throws IOException {
		EPDC_DumpUtils.writeVariable(dos, "SymbolName", getSymbolName());
		EPDC_DumpUtils.writeVariable(dos, "SymbolType", getSymbolType());
		EPDC_DumpUtils.writeVariable(dos, "ParmsRequired", getParmsRequired());
	}
	
	/**
	 * Must stay equal to the bytes the constructor consumes.
	 */
	int getFixedLen() {
		return 16;
	}
	
	public String getDescription() {
		return "Global symbol";
	}
	
	
	private EStdString _symbolName;
	private byte _symbolType;
	private byte _parmsRequired;
	
	// Values for the SymbolType
	public static final byte POINTER = 1;
	public static final byte POINTERLIST = 2;
	public static final byte XMLSTRING = 3;

	// Values for ParmsRequired
	public static final byte PARM_NO = 0;
	public static final byte PARM_YES = 1;
}
