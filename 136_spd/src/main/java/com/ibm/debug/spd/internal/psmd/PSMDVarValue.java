package com.ibm.debug.spd.internal.psmd;

import java.io.UnsupportedEncodingException;

/*
 * This is a container for the <VarValue> sub-element of <PSMDReport><Variables>
 * 
*/
public class PSMDVarValue{

	private String  fVid;
	private boolean fIsNull;
	private int     fOffset;
	private int     fSize;
	private int     fBoffset;
	private int     fBSize;
	private String  fValue;
	private byte [] fBinValue;
	/**
	 * This flag caches the conversion done in getValue. setBinaryValue clears it so the next read
	 * converts again.
	 */
	private boolean fBinValueProcessed = false;
	private boolean fIsBinaryValue = false;


	public PSMDVarValue(String vid,
			   			int isNull,
			   			int offset,
			   			int size,
			   			int boffset,
			   			int bSize) {
		this.fVid = vid;
		// Only 1 marks the value as null; any other number means a value is present.
		this.fIsNull = (isNull == 1);
		this.fOffset = offset;
		this.fSize = size;
		this.fBoffset = boffset;
		this.fBSize = bSize;
	}

	public int getBoffset() {
		return (this.fBoffset);
	}

	public void setBoffset(int offset) {
		this.fBoffset = offset;
	}

	public int getBSize() {
		return fBSize;
	}

	public void setBSize(int size) {
		this.fBSize = size;
	}

	public boolean isNull() {
		return fIsNull;
	}
	
	public void setNull(boolean aNull) {
		this.fIsNull = aNull;
	}
	
	public int getOffset() {
		return (this.fOffset);
	}

	public void setOffset(int offset) {
		this.fOffset = offset;
	}
	

	public int getSize() {
		return (this.fSize);
	}

	public void setSize(int size) {
		this.fSize = size;
	}

	public String getVid() {
		return (this.fVid);
	}
	
	public void setVid(String vid) {
		this.fVid = vid;
	}
	
	// Converts the raw bytes once: hex for binary values, UTF-8 text otherwise
	public String getValue() {
		if(!fBinValueProcessed) {
			if(fIsBinaryValue) {
				fValue = ClientUtility.byteToHexString(fBinValue);
			}
			else {
				try {
					// Every Java platform must support UTF-8, so the null fallback is not expected
					// in practice.
					fValue = new String(fBinValue, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					fValue = null;
				}
			}
			fBinValueProcessed = true;
		}
		return fValue;
	}
	
	/**
	 * A string set here is replaced by the next conversion in getValue whenever the cached flag is
	 * clear.
	 */
	public void setValue(String aValue) {	
		this.fValue = aValue;
	}

	public byte[] getBinValue() {
		return fBinValue;
	}
	
	/**
	 * Replacing the bytes does not clear the cache. A value already converted stays until
	 * setBinaryValue is called.
	 */
	public void setBinValue( byte [] aValue) {
		this.fBinValue = aValue;
	}
	
	public void setBinaryValue( boolean aValue ) {
		fIsBinaryValue = aValue;
		fBinValueProcessed = false;
	}
	
}
