/*
 * Decodes one locals-filter record from an EPDC reply and exposes its id, default flag, language
 * and name. The constructor reads the fixed part in order: an unsigned two-byte id, a default-flag
 * byte, a language byte, and a four-byte name offset, then skips four more bytes.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdLocalFilter extends EPDC_Structures {

	public EStdLocalFilter(byte buf[], DataInputStream dis, EPDC_EngineSession session) throws IOException {
		super(buf, dis, session);
			
		_filterID = dis.readUnsignedShort();

		// Only the byte value 1 marks the default filter; any other value, such as 0 or 2, gives
		// false.
		if (dis.readByte() == DEFAULT) 
			_DefaultState = true;
		else
			_DefaultState = false;
		
		_languageId = dis.readByte();
		// The name is read from buf at the offset in the next int, while dis only moves past those
		// four bytes.
		_filterName = new EStdString(new OffsetDataInputStream(buf, dis.readInt()), session);
		
		dis.skipBytes(4);   // skip field without alignment
	}

	public String getLabel() {
		if( _filterName != null ){
			return _filterName.toString();
		} else
			return "";
	}

	public int getId() {
		return _filterID;
	}
	
	public byte getLanguageID(){
		return _languageId;
	}
	
	public boolean isDefault() {
		return _DefaultState;
	}
	
	// Write the contents out to an EPDC dump file
	public void writeEPDC(DataOutputStream dos) throws IOException {
		EPDC_DumpUtils.writeVariable(dos, "Filter ID", _filterID);
		EPDC_DumpUtils.writeVariable(dos, "Filter Name", _filterName);
		EPDC_DumpUtils.writeVariable(dos, "Filter Default?", _DefaultState);
		EPDC_DumpUtils.writeVariable(dos, "Language ID", _languageId);
	}

	public String getDescription() {
		return "Locals filter";
	}
	
	private int _filterID;
	private EStdString _filterName;
	private boolean _DefaultState;
	private byte _languageId = 0;

	// Values for DefaultState
	private static final byte DEFAULT = (byte) 1;

}
