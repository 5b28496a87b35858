package com.ibm.debug.spd.oracle.internal.psmd;

import com.ibm.debug.spd.oracle.internal.core.SPDUtils;

import java.io.UnsupportedEncodingException;

/**
 * Class to represent values of a PSMD variable.
 */
public class PSMDVarValue {
	/**
	 * Holds one chunk of a variable's value. For a collection, it holds one element, placed by row
	 * and field.
	 */
	private String fVid;
	private int fRow;
	private int fField;
	private boolean fIsNull;
	private int fOffset;
	private int fSize;
	/**
	 * boffset and bsize are kept apart from offset and size, and the stored values are never
	 * converted between the two.
	 */
	private int fBoffset;		
	private int fBSize;	
	private String fValue;
	private byte[] fBinValue; // Array of bytes to store binary data of a variable
	private String fEName; 
	private int fEType;
	private int fESize;
	private int fEScale;
	private int fEUpdatable;
	/**
	 * Set once getValue has converted fBinValue. It is cleared only by setBinaryValue.
	 */
	private boolean fBinValueProcessed = false;
	private boolean fIsBinaryValue = false;
	
	/**
	 * PSMDVarValue constructor.
	 * Creates a new variable value
	 */
	/**
	 * A value reported without the element's updatable flag: the element counts as updatable.
	 */
	public PSMDVarValue(String vid, int row, int field, int isnull, int offset, int size, int boffset, int bsize,
			String ename, int etype, int esize, int escale) {
		this(vid, row, field, isnull, offset, size, boffset, bsize, ename, etype, esize, escale, 1);
	}

	public PSMDVarValue(String vid, int row, int field, int isnull, int offset, int size, int boffset, int bsize,
			String ename, int etype, int esize, int escale, int eupdatable) {
		fVid = vid;
		fRow = row;
		fField = field;
		// Only 1 marks the value as null.
		fIsNull = (isnull == 1) ? true : false;		
		fOffset = offset;
		fSize = size;
		fBoffset = boffset;
		fBSize = bsize;			
		fEName = ename; 
		fEType = etype;
		fESize = esize;
		fEScale = escale;
		fEUpdatable = eupdatable;
	}
	
	/**
	 * Return the bufferoffset
	 * @return the boffset
	 */
	public int getBoffset() {
		return fBoffset;
	}
	
	/**
	 * Set the bufferoffset
	 * @param boffset is the bufferoffset
	 */
	public void setBoffset(int boffset) {
		fBoffset = boffset;
	}
	
	/**
	 * Return the bufferSize
	 * @return the bufSize
	 */
	public int getBSize() {
		return fBSize;
	}
	
	/**
	 * Set the bufferSize
	 * @param size is the bufferSize
	 */
	public void setBSize(int size) {
		fBSize = size;
	}
	
	/**
	 * Return the Null
	 * @return the Null
	 */
	public boolean isNull() {
		return fIsNull;
	}
	
	/**
	 * Set the Null
	 * @param isNull is the null
	 */
	public void setNull(boolean isNull) {
		fIsNull = isNull;
	}
	
	/**
	 * Return the Offset
	 * @return the Offset
	 */
	public int getOffset() {
		return fOffset;
	}
	
	/**
	 * Set the Offset
	 * @param offset is the Offset
	 */
	public void setOffset(int offset) {
		fOffset = offset;
	}
	
	/**
	 * Return the Size
	 * @return the Size
	 */
	public int getSize() {
		return fSize;
	}
	
	/**
	 * Set the Size
	 * @param size is the Size
	 */
	public void setSize(int size) {
		fSize = size;
	}
	
	/**
	 * Return the row
	 * @return the row
	 */
	public int getRow() {
		return fRow;
	}
	
	/**
	 * Set row
	 * @param row is the row
	 */
	public void setRow(int row) {
		fRow = row;
	}
	
	/**
	 * Return the field
	 * @return the field
	 */
	public int getField() {
		return fField;
	}
	
	/**
	 * Set field
	 * @param field is the field
	 */
	public void setField(int field) {
		fField = field;
	}
	
	/**
	 * Return the vid
	 * @return the vid
	 */
	public String getVid() {
		return fVid;
	}
	
	/**
	 * Set vid
	 * @param vid is the vid
	 */
	public void setVid(String vid) {
		fVid = vid;
	}
	
	/**
	 * Return the value of variable as String.
	 * The first call after the binary data or binary flag changed converts
	 * the binary data to a string, based on whether the variable holds
	 * binary data.
	 * 
	 * @return the value
	 */	
	public String getValue() {
		// check if binary value has been processed/converted to string
		if (fBinValueProcessed == false) {
			// if binary value processing needed					
			if (fIsBinaryValue == true) {
				// convert binary data to hex string
				fValue = ClientUtility.byteToHexString(fBinValue);
			} else {
				try {
				    // Non-binary data is decoded as UTF-8. The platform must always support UTF-8,
				    // so the catch branch is not expected to run.
				    fValue = new String(fBinValue,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					SPDUtils.logError(e);
					fValue = null;
				}
			}
			
			// indicate binary value processing/conversion has been completed
			fBinValueProcessed = true;
		}
		// Repeated calls return the cached string until setBinaryValue is called again.
		return fValue;
	}
	
	/**
	 * Set the value
	 * @param value is the value
	 */	
	public void setValue(String value) {
		// This does not mark the value as processed. A string set before the first getValue is
		// replaced by the converted bytes.
		fValue = value;
	}
	
	/**
	 * Return the byte array of binary data for the variable
	 * @return the binary value
	 */	
	public byte[] getBinValue() {
		return fBinValue;
	}
	
	/**
	 * Set the byte array of binary data for the variable
	 * @param value is the value
	 */	
	public void setBinValue(byte[] value) {
		// This does not clear the processed flag. Call setBinaryValue afterwards so that getValue
		// converts the new bytes.
		fBinValue = value;
	}
	
	/**
	 * Set the flag indicating whether binary value processing needed
	 * @param binaryValue is true if processing needed, otherwise false
	 */	
	public void setBinaryValue(boolean binaryValue) {
		// reset binary value processing flag as new value is set
		fIsBinaryValue = binaryValue;
		// Forces the next getValue to convert again using the new flag.
		fBinValueProcessed = false;
	}
	
	/**
	 * Return the ename
	 * @return the ename
	 */
	public String getEName() {
		return fEName;
	}
	
	/**
	 * Set the ename
	 * @param ename is the ename
	 */
	public void setEName(String ename) {
		fEName = ename;
	}
	
	/**
	 * Return the etype
	 * @return the etype
	 */
	public int getEType() {
		return fEType;
	}
	
	/**
	 * Set the etype
	 * @param etype is the etype
	 */
	public void setEType(int etype) {
		fEType = etype;
	}

	/**
	 * Return the esize
	 * @return the esize
	 */
	public int getESize() {
		return fESize;
	}
	
	/**
	 * Set the esize
	 * @param esize is the esize
	 */
	public void setESize(int esize) {
		fESize = esize;
	}
	
	/**
	 * Return the escale
	 * @return the escale
	 */
	public int getEScale() {
		return fEScale;
	}
	
	/**
	 * Set the escale
	 * @param escale is the escale
	 */
	public void setEScale(int escale) {
		fEScale = escale;
	}
	
	/**
	 * Return the eupdatable
	 * @return the eupdatable
	 */
	public int getEUpdatable() {
		return fEUpdatable;
	}

}
