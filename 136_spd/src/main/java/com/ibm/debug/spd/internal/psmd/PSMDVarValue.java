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
	/*
	 * Version 4 reports: the row and field of a collection element, the full data size, the
	 * element's name, type, size, scale and updatability, and its index ("2,5" is field or row 5
	 * of element 2). The matching index is the part of the index still to be resolved while the
	 * value is passed down nested collections.
	 */
	private int     fRow;
	private int     fField;
	private int     fDataSize;
	private String  fEName;
	private int     fEType;
	private int     fESize;
	private int     fEScale;
	private int     fEUpdatable;
	private String  fIndex;
	private String  fMatchingIndex;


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

	public PSMDVarValue(String vid, int row, int field, int isNull, int offset, int size, int dataSize,
						int boffset, int bSize, String ename, int etype, int esize, int escale,
						int eupdatable, String index) {
		this(vid, isNull, offset, size, boffset, bSize);
		this.fRow = row;
		this.fField = field;
		this.fDataSize = dataSize;
		this.fEName = ename;
		this.fEType = etype;
		this.fESize = esize;
		this.fEScale = escale;
		this.fEUpdatable = eupdatable;
		this.fIndex = index;
		this.fMatchingIndex = index;
	}

	public int getRow() {
		return fRow;
	}

	public int getField() {
		return fField;
	}

	public int getDataSize() {
		return fDataSize;
	}

	public String getEName() {
		return fEName;
	}

	public int getEType() {
		return fEType;
	}

	public int getESize() {
		return fESize;
	}

	public int getEScale() {
		return fEScale;
	}

	public int getEUpdatable() {
		return fEUpdatable;
	}

	public String getIndex() {
		return fIndex;
	}

	public String getMatchingIndex() {
		return fMatchingIndex;
	}

	public void setMatchingIndex(String matchingIndex) {
		this.fMatchingIndex = matchingIndex;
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
